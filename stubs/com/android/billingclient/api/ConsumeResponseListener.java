package com.android.billingclient.api;

/** Billing stand-in, see BillingClient. */
public interface ConsumeResponseListener
{
    void onConsumeResponse(int responseCode, String purchaseToken);
}
