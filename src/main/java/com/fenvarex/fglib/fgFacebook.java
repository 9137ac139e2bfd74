/*
 * Sends game analytics events to the Facebook App Events logger. The constructor creates a logger
 * tied to the activity and switches SDK debug output on or off from the build's debug flag.
 * EventFromGame maps a game event name to one of three logging methods, and each of them builds a
 * parameter Bundle.
 */
package com.fenvarex.fglib;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class fgFacebook
{
    public static String TAG = "fgFacebook";

    AppEventsLogger _logger;

    fgFacebook(fgGame activity)
    {
        Log.d(TAG, "Constr");
        _logger = AppEventsLogger.newLogger(activity);

        // SDK debug output follows the app's build flag, so it is off in release builds.
        FacebookSdk.setIsDebugEnabled(fgGenerated.BuildConfig_DEBUG());
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    void AdShow(String name)
    {
        Log.d(TAG, "AdShow"+name);
        Bundle params = new Bundle();
        params.putString("ad_type", name);
        _logger.logEvent("AdImpression", params);
    }

    void CompleteLevel(String level)
    {
        Log.d(TAG, "Complete level "+level);
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        _logger.logEvent("fb_mobile_level_achieved", params);
    }

    void CompleteTutorial()
    {
        Log.d(TAG, "Tutorial");
        Bundle params = new Bundle();
        params.putInt("fb_success", 1);
        _logger.logEvent("fb_mobile_tutorial_completion", params);
    }

    /**
     * event_name must not be null because equals is called on it. event_data carries the level or
     * the ad type and is not used for the tutorial event.
     */
    public void EventFromGame(String event_name, String event_data)
    {
        if (event_name.equals("complete_tuto"))
        {
            CompleteTutorial();
        }
        else if (event_name.equals("complete_level"))
        {
            CompleteLevel(event_data);
        }
        else if (event_name.equals("ad_show"))
        {
            AdShow(event_data);
        }
        else
        {
            // An unrecognised name is only logged as an error, and no event is sent.
            Log.e(TAG, "Invalid event "+event_name);
        }
    }

}
