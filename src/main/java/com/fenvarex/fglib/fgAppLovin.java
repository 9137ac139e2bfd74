package com.fenvarex.fglib;

/**
 * fgGame creates it and hands it to fgIAPSpecific; no member of it is called.
 */
public class fgAppLovin
{
    public fgAppLovin(fgGame game)
    {
    }
}
