/*
 * Keeps the product lists that native code sends and reports store results back to native code
 * through fgGame.CallFromJava and CallFromJava4. Init, Term, onResume and onActivityResult do
 * nothing here. IsActive is fixed at false, so Purchase always logs and returns false. The send
 * helpers build the "iap…" calls that native code receives.
 */
package com.fenvarex.fglib;

import android.content.Intent;

import java.util.ArrayList;

public class fgIAP
{
    protected fgGame _game;
    /**
     * Consumable and non-consumable items go in _iaps and subscriptions in _subs; _FindItem
     * searches both lists.
     */
    ArrayList<fgIAPItem> _iaps = new ArrayList<>();
    ArrayList<fgIAPItem> _subs = new ArrayList<>();

    public fgIAP(fgGame game)
    {
        _game = game;
    }

    void Init()
    {
    }

    /**
     * Parallel arrays: ids[i] is a product id and subs[i] its kind, "subscription", "consumable"
     * or else non-consumable. prices[i], native code's own price text, is not read.
     */
    void InitIAPs(String[] ids, String[] subs, String[] prices)
    {
        // Example: ids {gold, noads, vip} with subs {consumable, nonconsumable, subscription}
        // gives gold (consumable) and noads in _iaps and vip in _subs. subs must be at least as
        // long as ids, and a second call appends to the lists rather than replacing them.
        for (int i = 0; i < ids.length; i++)
        {
            boolean subscription = subs[i].equals("subscription");
            fgIAPItem item = new fgIAPItem(ids[i], subs[i].equals("consumable"), subscription);
            (subscription ? _subs : _iaps).add(item);
        }
    }

    boolean IsActive()
    {
        return false;
    }

    /**
     * The checks run in order, activity first and then a known id; type is not read. A true result
     * means only that both checks passed, since no purchase is started here.
     */
    public boolean Purchase(String id, String type)
    {
        if (!IsActive())
        {
            _Log("Purchase " + id + ": billing not active");
            return false;
        }
        if (_FindItem(id) == null)
        {
            _Log("Purchase: unknown product " + id);
            return false;
        }
        return true;
    }

    void Term()
    {
    }

    void onResume()
    {
    }

    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    void _Log(String message)
    {
        _game.Log("fgIAP", message);
    }

    /**
     * This is a linear search of _iaps before _subs, so on a duplicate id the first match wins,
     * and an id in neither list gives null.
     */
    fgIAPItem _FindItem(String id)
    {
        for (fgIAPItem item : _iaps)
        {
            if (item.id.equals(id)) return item;
        }
        for (fgIAPItem item : _subs)
        {
            if (item.id.equals(id)) return item;
        }
        return null;
    }

    /**
     * This makes two native calls, "iapinfos|id|text|price|currency" and then
     * "iapperiods|id|subscription|trial|", with price turned to text and an empty fourth value.
     */
    void sendInfos(String id, String price_text, int price, String currency, String subscription_period, String trial_period)
    {
        fgGame.CallFromJava4("iapinfos", id, price_text, String.valueOf(price), currency);
        fgGame.CallFromJava4("iapperiods", id, subscription_period, trial_period, "");
    }

    /**
     * Native code receives "1" for success and "0" for failure.
     */
    void Inited(boolean ok)
    {
        fgGame.CallFromJava("iapinited", ok ? "1" : "0");
    }

    /**
     * Only the item's id is sent, not its consumable or subscription flags.
     */
    void setAsPurchased(fgIAPItem item, String json, String signature)
    {
        fgGame.CallFromJava4("iappurchased", item.id, json, signature, "");
    }

    void setAsNotPurchased(String id)
    {
        fgGame.CallFromJava("iapnotpurchased", id);
    }
}
