/*
 * Details query answer; the list is null when disconnected.
 */
package com.android.billingclient.api;

import java.util.List;

/** Billing stand-in, see BillingClient. */
public interface SkuDetailsResponseListener
{
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
