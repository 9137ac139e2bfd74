/*
 * Google Play Billing backend for the purchase base class. InitIAPs registers the items and
 * creates a BillingManager with the listener and the licensing key. When client setup finishes,
 * the client is marked active and SKU details are queried for in-app items and subscriptions, and
 * each result is sent through sendInfos and Inited. Purchase updates consume consumables and mark
 * them purchased once consumption succeeds. Other purchases are marked purchased directly, and
 * subscriptions missing from the update are marked not purchased. onResume re-queries purchases
 * while active, and Term destroys the manager.
 */
package com.fenvarex.fglib;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fenvarex.fglib.billing.BillingManager;

import java.util.ArrayList;
import java.util.List;

public class fgIAPSpecific extends fgIAP
{
    public static String TAG = "fgIapGoogle";

    /**
     * Null until InitIAPs runs and again after Term.
     */
    BillingManager _billing_manager;
    /**
     * Holds the purchase between consumeAsync and onConsumeFinished, which marks it purchased.
     */
    Purchase _purchasing_consumable;
    fgAppLovin _appLovin = null;
    /**
     * Set only when billing client setup finishes. It gates the purchase refresh in onResume.
     */
    boolean _active = false;
    int REQUEST_CODE = 94315;



    public fgIAPSpecific(fgGame game, fgAppLovin applovin)
    {
        super(game);
        _appLovin = applovin;

    }
    @Override
    void Init()
    {
        super.Init();
    }

    @Override
    void InitIAPs(String[] ids, String[] subs, String[] prices)
    {
        super.InitIAPs(ids, subs, prices);
        _billing_manager = new BillingManager(_game, mBillingUpdatesListener);
        _billing_manager.BASE_64_ENCODED_PUBLIC_KEY = Key();

    }

    @Override
    boolean IsActive()
    {
        return _active;
    }
    @Override
    public boolean Purchase(String id, String type)
    {
        // The billing flow starts only if the base class accepts the purchase. The SKU type is
        // chosen by whether the id appears in _iaps or _subs.
        if (super.Purchase(id, type))
        {
            for (fgIAPItem item : _iaps)
            {
                if (item.id.equals(id)) {
                    _billing_manager.initiatePurchaseFlow(id, BillingClient.SkuType.INAPP);
                }
            }
            for (fgIAPItem item : _subs)
            {
                if (item.id.equals(id)) {
                    _billing_manager.initiatePurchaseFlow(id, BillingClient.SkuType.SUBS);
                }
            }
        }
        return false;

    }

    @Override
    void Term()
    {
        super.Term();
        // The null check covers a Term that runs before InitIAPs ever created a manager.
        if (_billing_manager !=null) _billing_manager.destroy();
        _billing_manager=null;
    }


    @Override
    void onResume()
    {
        super.onResume();
        // Refresh owned purchases on resume
        if (_billing_manager != null && _active) {
            _billing_manager.queryPurchases();
        }
    }

    @Override
    void _Log(String message)
    {
        _game.Log(TAG, message);
    }

    /**
     * The licensing public key comes from fgGameSpecific.
     */
    String Key()
    {
        return fgGameSpecific.IAPKey();
    }

    // Listener that's called when we finish querying the items and subscriptions we own


    BillingManager.BillingUpdatesListener mBillingUpdatesListener = new BillingManager.BillingUpdatesListener() {

        @Override
        public void onBillingClientSetupFinished() {
            // Active is set before querying, so onResume refreshes only once setup has completed.
            _active=true;
            QuerySkuDetails();
        }

        @Override
        public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
            // A non-OK result leaves the item unpurchased and keeps the pending consumable
            // reference.
            if (result==BillingClient.BillingResponse.OK)
            {
                _Log("Consumption successful");
                _setAsPurchased(_purchasing_consumable);
                _purchasing_consumable = null;
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // subscriptions not found in the purchases are marked as not purchased
            List<String> missing=new ArrayList<>();
            for (fgIAPItem item : _subs)
            {
              missing.add(item.id);
            }
            for (Purchase purchase : purchases) {
                fgIAPItem item=_FindItem(purchase.getSku());
                // The item is looked up by the purchase's SKU, and its flags decide between
                // consuming it and marking it owned.
                if (item.consumable)
                {
                    _Log("Consuming");
                    _purchasing_consumable = purchase;
                    _billing_manager.consumeAsync(purchase.getPurchaseToken());
                }
                else
                {
                    _setAsPurchased(purchase);
                    if (item.subscription)
                    {
                        missing.remove(item.id);
                    }
                }
            }
            for (String id : missing)
            {
                setAsNotPurchased(id);
            }
        }
    };
    SkuDetailsResponseListener mSkuDetailsListener =new SkuDetailsResponseListener() {

        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
            _Log("Query details finished.");

            boolean qs_ok=true;
            // A null list is treated as a failed query, just like a non-OK response code.
            if (responseCode != BillingClient.BillingResponse.OK || skuDetailsList==null) {
                _Log("failed inventory query");
                qs_ok=false;
            } else {
                for (SkuDetails skudetails : skuDetailsList) {
                    // Micros divided by 10000 gives hundredths of the currency unit. For example,
                    // 1990000 micros (1.99) becomes 199.
                    int price=(int)(skudetails.getPriceAmountMicros()/10000);
                    sendInfos(skudetails.getSku(),skudetails.getPrice(), price, skudetails.getPriceCurrencyCode(),
                            skudetails.getSubscriptionPeriod()==null?"":skudetails.getSubscriptionPeriod(),
                            skudetails.getFreeTrialPeriod()==null?"":skudetails.getFreeTrialPeriod());
                }
            }
            // Inited runs once per response, so it runs once for the in-app query and once for the
            // subscription query.
            Inited(qs_ok);
        }
    };

    /**
     * Both asynchronous queries share mSkuDetailsListener, so their responses are handled the same
     * way.
     */
    void QuerySkuDetails()
    {
        List<String> iap_skus= new ArrayList<>();
        for (fgIAPItem item : _iaps)
        {
            iap_skus.add(item.id);
        }
        _Log("Query details for "+iap_skus.size()+" iaps");
        _billing_manager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, iap_skus, mSkuDetailsListener);
        List<String> subs_skus= new ArrayList<>();
        for (fgIAPItem item: _subs)
        {
            subs_skus.add(item.id);
        }
        _Log("Query details for "+subs_skus.size()+" subs");
        _billing_manager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, subs_skus, mSkuDetailsListener);
    }


    /**
     * Passes the purchase's original JSON and its signature to the base class for the item that
     * matches the SKU.
     */
    void _setAsPurchased(Purchase p)
    {
        fgIAPItem item=_FindItem(p.getSku());
        setAsPurchased(item, p.getOriginalJson(),p.getSignature());
    }
}
