/*
 * Missing periods give null here, unlike the library's optString, which gives an empty string.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Billing stand-in, see BillingClient: a product's details read from the store's JSON. */
public class SkuDetails
{
    private final JSONObject _parsed;

    public SkuDetails(String json) throws JSONException
    {
        _parsed = new JSONObject(json);
    }

    public String getSku()
    {
        return _parsed.optString("productId");
    }

    public String getType()
    {
        return _parsed.optString("type");
    }

    public String getPrice()
    {
        return _parsed.optString("price");
    }

    public long getPriceAmountMicros()
    {
        return _parsed.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode()
    {
        return _parsed.optString("price_currency_code");
    }

    public String getSubscriptionPeriod()
    {
        return _parsed.optString("subscriptionPeriod", null);
    }

    public String getFreeTrialPeriod()
    {
        return _parsed.optString("freeTrialPeriod", null);
    }
}
