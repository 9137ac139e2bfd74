package com.fenvarex.fglib;

public class fgGameSpecific
{
    public static String KochavaAppGuid="koTODO-...";
    /**
     * fgIAPSpecific.InitIAPs assigns this key to BillingManager.BASE_64_ENCODED_PUBLIC_KEY.
     */
    public static String IAPKey()
    {
        return "M"+"I"+"I"+"B"+ // base64 Google Play licensing public key
                "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }
}
