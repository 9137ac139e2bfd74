package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the cocos2d-x engine's activity, which is not served; the engine is not rebuilt. */
public class AppActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
    }

    protected void onLoadNativeLibraries()
    {
    }
}
