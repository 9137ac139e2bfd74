/*
 * One product from fgIAP.InitIAPs, holding its id and kind; when both flags are false the product
 * is non-consumable.
 */
package com.fenvarex.fglib;

public class fgIAPItem
{
    public String id;
    public boolean consumable;
    public boolean subscription;

    fgIAPItem(String id, boolean consumable, boolean subscription)
    {
        this.id = id;
        this.consumable = consumable;
        this.subscription = subscription;
    }
}
