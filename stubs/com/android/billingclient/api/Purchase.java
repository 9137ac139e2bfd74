/*
 * Keeps the JSON and signature as given and reads the id and token from the parsed JSON; malformed
 * JSON throws.
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Billing stand-in, see BillingClient: a purchase read from the store's JSON. */
public class Purchase
{
    private final String _json;
    private final String _signature;
    private final JSONObject _parsed;

    public Purchase(String json, String signature) throws JSONException
    {
        _json = json;
        _signature = signature;
        _parsed = new JSONObject(json);
    }

    public String getSku()
    {
        return _parsed.optString("productId");
    }

    public String getPurchaseToken()
    {
        return _parsed.optString("purchaseToken");
    }

    public String getOriginalJson()
    {
        return _json;
    }

    public String getSignature()
    {
        return _signature;
    }

    public static class PurchasesResult
    {
        private final int _code;
        private final List<Purchase> _purchases;

        PurchasesResult(int code, List<Purchase> purchases)
        {
            _code = code;
            _purchases = purchases;
        }

        public int getResponseCode()
        {
            return _code;
        }

        public List<Purchase> getPurchasesList()
        {
            return _purchases;
        }
    }
}
