package com.fenvarex.fglib;

/**
 * fgGame calls each method from its own of the same name; onBackPressed answers whether an ad
 * took the press. No call in this code shows an ad.
 */
public class fgAds
{
    public fgAds(fgGame game)
    {
    }

    boolean onBackPressed()
    {
        return false;
    }

    void onDestroy()
    {
    }

    void onPause()
    {
    }

    void onResume()
    {
    }

    void onStart()
    {
    }

    void onStop()
    {
    }
}
