package com.fenvarex.fglib;

/**
 * fgGame calls a() on back press, which answers whether an ad took the press, and b() to f() on
 * destroy, pause, resume, start and stop. No call in this code shows an ad.
 */
public class fgAds
{
    protected fgGame _game;

    public fgAds(fgGame game)
    {
        _game = game;
    }

    boolean a()
    {
        return false;
    }

    void b()
    {
    }

    void c()
    {
    }

    void d()
    {
    }

    void e()
    {
    }

    void f()
    {
    }
}
