/*
 * Wraps a Play BillingClient for one Activity and reports to a BillingUpdatesListener. The
 * constructor builds the client with this object as its purchase listener and starts connecting at
 * once. When setup answers OK, it tells the listener and then queries owned purchases of both
 * kinds. Owned purchases from queryPurchases and flow results from the client both pass through
 * onPurchasesUpdated, which filters them with _Verify before handing them on. Consumes answer
 * through onConsumeFinished, and destroy ends the connection.
 */
package com.fenvarex.fglib.billing;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.*;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/** Hands on only the purchases whose signature verifies against BASE_64_ENCODED_PUBLIC_KEY. */
public class BillingManager implements PurchasesUpdatedListener
{
    /**
     * _Verify decodes this field on every call, so it must hold the base64 X.509 RSA public key
     * before any purchase arrives, and changing it affects later checks.
     */
    public String BASE_64_ENCODED_PUBLIC_KEY = "";

    public interface BillingUpdatesListener
    {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity _activity;
    private final BillingUpdatesListener _listener;
    private final BillingClient _client;

    public BillingManager(Activity activity, BillingUpdatesListener listener)
    {
        _activity = activity;
        _listener = listener;
        _client = BillingClient.newBuilder(activity).setListener(this).build();
        _client.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(int responseCode)
            {
                // On any other code nothing is reported and no purchases are queried; a disconnect
                // (the empty method below) is not reported either.
                if (responseCode == BillingResponse.OK)
                {
                    _listener.onBillingClientSetupFinished();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
            }
        });
    }

    /**
     * The result does not come back from this call; it arrives later through onPurchasesUpdated,
     * and only if the code is OK and the list is not null.
     */
    public void initiatePurchaseFlow(String skuId, String billingType)
    {
        _client.launchBillingFlow(_activity, BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build());
    }

    public void consumeAsync(String token)
    {
        // The client calls back with (code, token), and the listener takes them the other way
        // round as (token, code).
        _client.consumeAsync(token, (responseCode, purchaseToken) -> _listener.onConsumeFinished(purchaseToken, responseCode));
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener)
    {
        _client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build(), listener);
    }

    public void queryPurchases()
    {
        List<Purchase> purchases = new ArrayList<>();
        // INAPP is queried first, then SUBS, and both go into one list so the listener sees every
        // owned purchase in a single call. If either query is not OK, the method returns without
        // reporting, so a partial list is never passed on.
        for (String type : new String[] { SkuType.INAPP, SkuType.SUBS })
        {
            Purchase.PurchasesResult result = _client.queryPurchases(type);
            if (result.getResponseCode() != BillingResponse.OK)
            {
                return;
            }
            purchases.addAll(result.getPurchasesList());
        }
        onPurchasesUpdated(BillingResponse.OK, purchases);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
    {
        // A non-OK code, such as a cancelled flow, or a null list reports nothing to the listener.
        if (responseCode == BillingResponse.OK && purchases != null)
        {
            // The copy keeps removeIf from changing the list the client handed in.
            List<Purchase> verified = new ArrayList<>(purchases);
            verified.removeIf(purchase -> !_Verify(purchase.getOriginalJson(), purchase.getSignature()));
            _listener.onPurchasesUpdated(verified);
        }
    }

    public void destroy()
    {
        _client.endConnection();
    }

    /**
     * Checks a SHA1withRSA signature over the UTF-8 bytes of the purchase JSON. A key or signature
     * that does not decode, or any other exception, gives false.
     */
    boolean _Verify(String json, String signature)
    {
        try
        {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT))));
            verifier.update(json.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
