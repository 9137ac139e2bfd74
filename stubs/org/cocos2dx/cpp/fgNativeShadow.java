/*
 * Replaces fgGame's native methods under Robolectric: instead of reaching C++, each call is
 * printed and appended to calls.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import com.fenvarex.fglib.fgGame;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's C++ library: a Robolectric shadow of fgGame that prints each native call
 * and keeps them in order, as "name|value|...".
 */
@Implements(fgGame.class)
public class fgNativeShadow extends ShadowActivity
{
    public static final List<String> calls = new ArrayList<>();

    static void _Receive(String... values)
    {
        String call = String.join("|", values);
        System.out.println("native <- " + call);
        calls.add(call);
    }

    @Implementation
    protected static void CallFromJava(String call, String data)
    {
        _Receive(call, data);
    }

    @Implementation
    protected static void CallFromJava4(String call, String data, String data2, String data3, String data4)
    {
        _Receive(call, data, data2, data3, data4);
    }

    @Implementation
    protected static void nativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        _Receive("activityresult", "" + requestCode, "" + resultCode);
    }
}
