/*
 * Only holds sku and type, which BillingClient records for each flow.
 */
package com.android.billingclient.api;

/** Billing stand-in, see BillingClient. */
public class BillingFlowParams
{
    String _sku;
    String _type;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private final BillingFlowParams _params = new BillingFlowParams();

        public Builder setSku(String sku)
        {
            _params._sku = sku;
            return this;
        }

        public Builder setType(String type)
        {
            _params._type = type;
            return this;
        }

        public BillingFlowParams build()
        {
            return _params;
        }
    }
}
