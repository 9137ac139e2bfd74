/*
 * Posts every callback to the main looper. Setup here always succeeds, unlike the library, and
 * after endConnection calls answer SERVICE_DISCONNECTED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Billing Library 1.x, which is not served: a store where nothing is paid.
 * Details and owned purchases are only those a test registers; a flow answers that nothing was bought.
 */
public class BillingClient
{
    public @interface BillingResponse
    {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType
    {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final List<SkuDetails> details = new ArrayList<>();
    public static final Map<String, List<Purchase>> owned = new HashMap<>();
    public static final List<String> flows = new ArrayList<>();

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener _listener;
    private boolean _ready;

    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    public static class Builder
    {
        private final BillingClient _client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            _client._listener = listener;
            return this;
        }

        public BillingClient build()
        {
            return _client;
        }
    }

    public void startConnection(BillingClientStateListener listener)
    {
        _handler.post(() -> {
            _ready = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection()
    {
        _ready = false;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        if (!_ready)
        {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        flows.add(params._type + ":" + params._sku);
        // Unlike the library, no purchase screen opens: the flow is only recorded and always ends
        // as USER_CANCELED with a null list.
        _handler.post(() -> _listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        return BillingResponse.OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener)
    {
        _handler.post(() -> {
            List<SkuDetails> found = new ArrayList<>();
            for (SkuDetails skuDetails : details)
            {
                if (skuDetails.getType().equals(params._type) && params._skus.contains(skuDetails.getSku()))
                {
                    found.add(skuDetails);
                }
            }
            listener.onSkuDetailsResponse(_ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED, _ready ? found : null);
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType)
    {
        return new Purchase.PurchasesResult(_ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED,
                new ArrayList<>(owned.getOrDefault(skuType, new ArrayList<>())));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener)
    {
        _handler.post(() -> listener.onConsumeResponse(_ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED, purchaseToken));
    }
}
