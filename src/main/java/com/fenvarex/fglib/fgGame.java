/*
 * Main game activity that connects the native C++ game to Android services. Native code calls the
 * static CallFromCPP overloads, which copy any arrays and post the work to the UI thread. There
 * the _JNICall overloads dispatch by call name to notifications, sharing, purchases and Facebook
 * events. Calls back into native code go through CallFromJava. onCreate stores the instance in
 * Get, builds the helper objects and passes the cache directory, version name and instant-app flag
 * to native code. Lifecycle callbacks are forwarded to the ads and purchase helpers.
 */
package com.fenvarex.fglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.instantapps.InstantApps;

import java.io.File;
import java.text.NumberFormat;

import org.cocos2dx.cpp.AppActivity;

public class fgGame extends AppActivity
{
    /**
     * Assigned in onCreate. The static CallFromCPP methods dereference it, so they may only run
     * after onCreate has started.
     */
    public static fgGame Get;
    public static String TAG = "fgGame";
    protected fgNotifications _notifications;
    protected fgIAP _iap;
    protected fgAds _ads;
    protected fgAppLovin _appLovin;
    protected fgFacebook _facebook;

    public static void CallFromCPP(final String call, final String data) // called from cpp thread!!
    {
        // Posting to the UI thread means _JNICall and the helpers it reaches always run on the
        // main thread, not on the native thread.
        Get.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Get._JNICall(call, data);
            }
        });
    }

    public static void CallFromCPP(final String call, final String[] datas) // called from cpp thread!!
    {
        // The references are copied into a new array before posting, so the Runnable keeps its own
        // array instead of the caller's.
        String[] data_str = new String[datas.length];
        System.arraycopy(datas, 0, data_str, 0, datas.length);
        Get.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Get._JNICall(call, data_str);
            }
        });
    }

    /**
     * Used for iapinit, which needs three arrays at once: item ids, subscription ids and prices.
     */
    public static void CallFromCPP(final String call, final String[] array1, final String[] array2, final String[] array3) // called from cpp thread!!
    {
        String[] data_str = new String[array1.length];
        System.arraycopy(array1, 0, data_str, 0, array1.length);
        String[] data_str2 = new String[array2.length];
        System.arraycopy(array2, 0, data_str2, 0, array2.length);
        String[] data_str3 = new String[array3.length];
        System.arraycopy(array3, 0, data_str3, 0, array3.length);
        Get.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Get._JNICall(call, data_str, data_str2, data_str3);
            }
        });
    }

    /**
     * Runs on the calling thread and formats in the default locale with grouping. For example,
     * 1234.5678 with 2 decimals gives "1,234.57" in an English locale.
     */
    public static String FormatFromCPP(float i, int decimals) // called from cpp thread
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(decimals);
        return nf.format(i);
    }

    /**
     * Forwards to native logging only in debug builds, as one "tag:message" string.
     */
    public void Log(String tag, String message)
    {
        if (fgGenerated.BuildConfig_DEBUG())
        {
            CallFromJava("log", tag + ":" + message);
        }
    }

    /**
     * The "notification" extra marks a launch from a notification. Its value is reported to native
     * code, and the extra is then removed from the activity's stored intent.
     */
    void _CheckFromNotification(Intent intent)
    {
        String notification_str = intent.getStringExtra("notification");
        if (notification_str != null)
        {
            Log.d(TAG, "notification in intent: " + notification_str);
            CallFromJava("notificationorigin", notification_str);
            getIntent().removeExtra("notification");
        }
    }

    /**
     * notificationaskpermissions and debug are accepted and do nothing. Any other unknown name is
     * logged as an error.
     */
    void _JNICall(String call, String data)
    {
        if (fgGenerated.BuildConfig_DEBUG()) {
            Log.d(TAG, "JNICall: " + call + " " + data);
        }
        if (call.equals("notificationcancel"))
        {
            _notifications.Cancel(data);
        }
        else if (call.equals("notificationaskpermissions"))
        {
        }
        else if (call.equals("debug"))
        {
        }
        else
        {
            Log.e(TAG, "(str)UNKNOWN CALL "+call);
        }
    }

    /**
     * Array positions are fixed per call. For notificationset, data[1] must parse as an int or
     * parseInt throws. For share, the second element is used only when the array has exactly two
     * entries, and "" is used otherwise.
     */
    void _JNICall(String call, String[] data)
    {
        if (fgGenerated.BuildConfig_DEBUG()) {
            Log.d(TAG, "JNICall: " + call + " array:" + data.length);
        }
        if (call.equals("notificationset"))
        {
            _notifications.Set(data[0], Integer.parseInt(data[1]), data[2]);
        }
        else if (call.equals("share"))
        {
            fgShare.Share(Get, data[0], data.length==2?data[1]:"");
        }
        else if (call.equals("iappurchase"))
        {
            _iap.Purchase(data[0], data[1]);
        }
        else if (call.equals("kochava"))
        {
            // ignored
        }
        else if (call.equals("facebook"))
        {
            _facebook.EventFromGame(data[0], data[1]);
        }
        else
        {
            Log.e(TAG, "(list)UNKNOWN CALL "+call);
        }
    }

    /**
     * Only iapinit uses three arrays, and they are passed to the purchase helper's InitIAPs
     * unchanged.
     */
    void _JNICall(String call, String[] data1, String[] data2, String[] data3)
    {
        if (fgGenerated.BuildConfig_DEBUG()) {
            Log.d(TAG, "JNICall: " + call + " array:" + data1.length + " array2:" + data2.length + " array3:" + data3.length);
        }
        if (call.equals("iapinit"))
        {
            _iap.InitIAPs(data1, data2, data3);
        }
        else
        {
            Log.e(TAG, "(list,list)UNKNOWN CALL "+call);
        }
    }

    /**
     * Implemented in the native library. This is how Java sends named messages to the game.
     */
    public static native void CallFromJava(String call, String data);
    public static native void CallFromJava4(String call, String data, String data2, String data3, String data4);

    @Override
    protected void onLoadNativeLibraries()
    {
        super.onLoadNativeLibraries();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate and before anything else, so the static bridge methods can
        // find this instance.
        Get=this;
        super.onCreate(savedInstanceState);

        // Before API 18, user portrait falls back to sensor portrait
        if (Build.VERSION.SDK_INT < 18) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        // The screen stays on during play, and the volume keys adjust the music stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "onCreate");
        // AppLovin is created first because the purchase helper takes it as a constructor
        // argument.
        _appLovin=new fgAppLovin(this);
        _iap=new fgIAPSpecific(this, _appLovin);
        _iap.Init();
        _ads=new fgAds(this);
        _notifications=new fgNotifications(this);
        _facebook=new fgFacebook(this);

        // Handles a cold start from a notification. Later launches arrive through onNewIntent.
        _CheckFromNotification(getIntent());

        // The images subfolder is created if it is missing. The path is sent with a trailing slash
        // so native code can append file names to it.
        File images = new File(Get.getCacheDir(), "images");
        images.mkdir();
        CallFromJava("cachedir", images.getAbsolutePath()+"/");

        CallFromJava("version_name", fgGenerated.BuildConfig_VERSION_NAME());

        InstantApps.PackageManagerCompat packageManagerCompat = InstantApps.getPackageManagerCompat(getApplicationContext());
        boolean instant=packageManagerCompat.isInstantApp();
        // Native code receives "1" for an instant app and "0" otherwise.
        CallFromJava("googleplay_instant", instant?"1":"0");
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        _CheckFromNotification(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        _ads.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        _ads.onStop();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        _ads.onResume();
        _iap.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        _ads.onPause();
    }
    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data )
    {
        // The result goes first to the purchase helper and then to native code.
        super.onActivityResult( requestCode, resultCode, data );
        _iap.onActivityResult(requestCode, resultCode, data);
        nativeOnActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        _ads.onDestroy();
        _iap.Term();
    }

    @Override
    public void onBackPressed()
    {
        // Ads get the first chance to consume the back press. Default handling runs only when they
        // return false.
        if (!_ads.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    private static native void nativeOnActivityResult(Activity activity, int requestCode,
                                                      int resultCode, Intent data);


}
