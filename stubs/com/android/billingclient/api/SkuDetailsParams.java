/*
 * Only holds type and product list for BillingClient's filter.
 */
package com.android.billingclient.api;

import java.util.List;

/** Billing stand-in, see BillingClient. */
public class SkuDetailsParams
{
    String _type;
    List<String> _skus;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private final SkuDetailsParams _params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus)
        {
            _params._skus = skus;
            return this;
        }

        public Builder setType(String type)
        {
            _params._type = type;
            return this;
        }

        public SkuDetailsParams build()
        {
            return _params;
        }
    }
}
