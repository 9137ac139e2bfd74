/*
 * Setup-result and disconnect callbacks.
 */
package com.android.billingclient.api;

/** Billing stand-in, see BillingClient. */
public interface BillingClientStateListener
{
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
