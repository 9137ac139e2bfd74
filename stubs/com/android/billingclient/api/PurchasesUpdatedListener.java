/*
 * Receives flow results, with a null list on cancel.
 */
package com.android.billingclient.api;

import java.util.List;

/** Billing stand-in, see BillingClient. */
public interface PurchasesUpdatedListener
{
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
