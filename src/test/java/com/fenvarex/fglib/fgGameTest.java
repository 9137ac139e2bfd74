/*
 * Robolectric tests of fgGame launched from the launcher intent. fgNativeShadow records each
 * Java-to-native call as "name|values" in calls, and native-to-Java calls go in through
 * CallFromCPP. Billing runs on the BillingClient stub, whose callbacks are posted to the main
 * looper, so tests idle the looper before checking results. Static state such as calls and the
 * stub's lists persists between tests, which is why Launch and LaunchIAP clear it first.
 */
package com.fenvarex.fglib;

import static org.cocos2dx.cpp.fgNativeShadow.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.runMainLooperOneTask;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Native code's calls are made through fgGame.CallFromCPP, as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class fgGameTest
{
    /**
     * Resolves the manifest's launcher activity for the app's package; Launch then checks that it
     * is fgGame.
     */
    static Intent LauncherIntent()
    {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvarex.dnamutations");
    }

    /** The host's part first: Android sets up the manifest's FacebookInitProvider at process start. */
    static ActivityController<fgGame> Launch(Intent intent)
    {
        calls.clear();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        assertEquals(fgGame.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(fgGame.class, intent).setup();
    }

    static void Call(String call, String... data)
    {
        fgGame.CallFromCPP(call, data);
    }

    static List<String> Logged(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    @Test
    public void start()
    {
        ActivityController<fgGame> game = Launch(LauncherIntent());
        File images = new File(game.get().getCacheDir(), "images");
        assertTrue(images.isDirectory());
        // A plain launch makes exactly three native calls, in this order: the cache images path
        // with a trailing slash, the version name, and "0" for not an instant app.
        assertEquals(Arrays.asList("cachedir|" + images + "/", "version_name|1.0.9", "googleplay_instant|0"), calls);
        game.pause().stop().destroy();
    }

    @Test
    public void notificationOrigin()
    {
        ActivityController<fgGame> game = Launch(LauncherIntent().putExtra("notification", "daily"));
        // remove returns true only when the call is present. Removing it lets the final contains
        // check see only origins reported later.
        assertTrue(calls.remove("notificationorigin|daily"));
        // Neither recreating the activity nor an intent without the extra may report an origin,
        // but the "weekly" intent must report one, and afterwards the activity's intent no longer
        // carries the extra.
        game.recreate().newIntent(new Intent()).newIntent(new Intent().putExtra("notification", "weekly"));
        assertFalse(game.get().getIntent().hasExtra("notification"));
        assertTrue(calls.remove("notificationorigin|weekly"));
        assertFalse(calls.toString().contains("notificationorigin"));
    }

    @Test
    public void facebookEvents()
    {
        Launch(LauncherIntent());
        // In debug mode the SDK logs app events under FacebookSDK.AppEvents, which Logged reads.
        FacebookSdk.setIsDebugEnabled(true);
        for (String event : new String[] { "complete_tuto", "complete_level", "ad_show", "level_up" })
        {
            Call("facebook", event, "7");
        }
        List<String> events = Logged("FacebookSDK.AppEvents");
        // Four events are sent and three are valid, each with "7". complete_tuto maps to
        // tutorial_completion with fb_success 1, complete_level to level_achieved with fb_level 7,
        // and ad_show to AdImpression with ad_type 7. level_up is rejected and logged.
        assertEquals(3, events.size());
        assertTrue(events.toString().matches("(?s).*tutorial_completion\".*fb_success\":\"1.*level_achieved\".*fb_level\":\"7.*AdImpression\".*ad_type\":\"7.*"));
        assertTrue(Logged(fgFacebook.TAG).contains("Invalid event level_up"));
    }

    @Test
    public void formatAndLog()
    {
        Locale.setDefault(Locale.US);
        // In the US locale, 1234.567 with two decimals rounds and groups to "1,234.57", and 2.5
        // keeps no trailing zero.
        assertEquals("1,234.57", fgGame.FormatFromCPP(1234.567f, 2));
        assertEquals("2.5", fgGame.FormatFromCPP(2.5f, 2));
        Launch(LauncherIntent()).get().Log("tag", "message");
        // Log makes no native call, so only the three calls from launch remain.
        assertEquals(3, calls.size());
    }

    @Test
    public void lifecycle()
    {
        ActivityController<fgGame> controller = Launch(LauncherIntent());
        fgGame game = controller.get();
        List<String> seen = new ArrayList<>();
        // Each override records its forwarded lifecycle call so the order can be checked.
        game._ads = new fgAds(game)
        {
            boolean onBackPressed() { seen.add("back"); return false; }
            void onDestroy() { seen.add("destroy"); }
            void onPause() { seen.add("pause"); }
            void onResume() { seen.add("resume"); }
            void onStart() { seen.add("start"); }
            void onStop() { seen.add("stop"); }
        };
        game._iap = new fgIAPSpecific(game, null)
        {
            void onResume() { seen.add("iap resume"); }
            // Recording calls.size() shows that the native activityresult call had not yet been
            // made when this hook ran.
            void onActivityResult(int requestCode, int resultCode, Intent data) { seen.add("iap result " + calls.size()); }
            void Term() { seen.add("iap term"); }
        };
        // Expected order: pause, stop, then start on restart, then resume for ads followed by
        // resume for iap.
        controller.pause().stop().restart().resume();
        game.onActivityResult(7, 1, null);
        // These three unknown calls should produce log entries 1 to 3 under fgGame.TAG, one for
        // each argument shape.
        fgGame.CallFromCPP("nosuch", "x");
        fgGame.CallFromCPP("nosuch", new String[0]);
        fgGame.CallFromCPP("nosuch", new String[0], new String[0], new String[0]);
        // The ads hook returns false, so the press is not taken and the activity finishes.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        // On destroy, ads are destroyed before the iap is terminated.
        assertEquals(Arrays.asList("pause", "stop", "start", "resume", "iap resume", "iap result 3", "back", "pause", "stop", "destroy",
                "iap term"), seen);
        // Index 3 comes right after the three launch calls, so the native result follows the iap
        // hook.
        assertEquals("activityresult|7|1", calls.get(3));
        assertEquals("[(str)UNKNOWN CALL nosuch, (list)UNKNOWN CALL nosuch, (list,list)UNKNOWN CALL nosuch]", Logged(fgGame.TAG).subList(1, 4).toString());
    }

    /**
     * Registers details for gold (inapp, $1.99) and vip (subs, 4,99 EUR, monthly, with a trial),
     * and none for noads. Calls are cleared after launch so that only the calls that follow
     * iapinit remain.
     */
    static ActivityController<fgGame> LaunchIAP(Purchase... owned) throws Exception
    {
        BillingClient.details.clear();
        BillingClient.flows.clear();
        // Only the SUBS entry is replaced, and owned is never cleared.
        BillingClient.owned.put(BillingClient.SkuType.SUBS, Arrays.asList(owned));
        BillingClient.details.add(new SkuDetails("{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$1.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}"));
        BillingClient.details.add(new SkuDetails("{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"4,99 EUR\",\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1M\",\"freeTrialPeriod\":\"P3D\"}"));
        ActivityController<fgGame> controller = Launch(LauncherIntent());
        calls.clear();
        fgGame.CallFromCPP("iapinit", new String[] { "gold", "noads", "vip" }, new String[] { "consumable", "nonconsumable", "subscription" },
                new String[] { "1.99", "2.99", "4.99" });
        return controller;
    }

    @Test
    public void iapInit() throws Exception
    {
        LaunchIAP();
        // Idling runs the posted setup and the two detail queries. vip is reported not purchased
        // first. Then each kind's details arrive, gold's first, each followed by iapinited|1.
        // Price micros of 1990000 arrive as 199 and 4990000 as 499, and gold has empty periods.
        idleMainLooper();
        assertEquals(Arrays.asList("iapnotpurchased|vip", "iapinfos|gold|$1.99|199|USD", "iapperiods|gold|||", "iapinited|1",
                "iapinfos|vip|4,99 EUR|499|EUR", "iapperiods|vip|P1M|P3D|", "iapinited|1"), calls);
    }

    @Test
    public void iapPurchase() throws Exception
    {
        LaunchIAP();
        // This runs before the posted setup, so it starts no flow. Later, silver is unknown, while
        // vip and noads each start one flow tagged with their store type.
        Call("iappurchase", "gold", "consumable");
        idleMainLooper();
        Call("iappurchase", "silver", "consumable");
        Call("iappurchase", "vip", "subscription");
        Call("iappurchase", "noads", "nonconsumable");
        assertEquals(Arrays.asList("subs:vip", "inapp:noads"), BillingClient.flows);
    }

    @Test
    public void iapOwnedAtSetupAndResume() throws Exception
    {
        // An owned vip purchase whose signature is not accepted is reported not purchased both at
        // setup and again after resume, and is never reported purchased.
        ActivityController<fgGame> controller = LaunchIAP(new Purchase("{\"productId\":\"vip\",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl"));
        idleMainLooper();
        controller.pause().resume();
        assertEquals(2, Collections.frequency(calls, "iapnotpurchased|vip"));
        assertFalse(calls.toString().contains("iappurchased"));
    }

    @Test
    public void iapTermOnDestroy() throws Exception
    {
        ActivityController<fgGame> controller = LaunchIAP();
        // Only the setup task runs here. Destroy then ends the connection, so both queued detail
        // queries answer disconnected, giving iapinited|0 twice.
        runMainLooperOneTask();
        controller.pause().stop().destroy();
        idleMainLooper();
        assertEquals(Arrays.asList("iapnotpurchased|vip", "iapinited|0", "iapinited|0"), calls);
    }

    @Test
    public void notification() throws Exception
    {
        ActivityController<fgGame> controller = Launch(LauncherIntent());
        ShadowNotificationManager notifications = shadowOf(controller.get().getSystemService(NotificationManager.class));
        // Alarms fire as the looper's clock is advanced.
        ShadowAlarmManager.setAutoSchedule(true);
        Call("notificationset", "daily", "30", "old text");
        // This replaces the 30-second daily alarm. Nothing has fired at 59 s, and by 90 s (59 +
        // 31) only the 60-second daily has fired, because weekly was cancelled.
        Call("notificationset", "daily", "60", "Your cells miss you");
        Call("notificationset", "weekly", "90", "Mutate again");
        fgGame.CallFromCPP("notificationcancel", "weekly");
        idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(0, notifications.size());
        idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification("daily", 0);
        assertEquals("DNA Mutations", shadowOf(shown).getContentTitle());
        assertEquals("Your cells miss you", shadowOf(shown).getContentText());
        calls.clear();
        shown.contentIntent.send();
        // Sending the content intent starts fgGame, and delivering that intent as a new intent
        // reports the daily origin.
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("[notificationorigin|daily]", calls.toString());
        fgGame.CallFromCPP("notificationcancel", "daily");
        assertEquals(0, notifications.size());
    }

    @Test
    public void share()
    {
        fgGame game = Launch(LauncherIntent()).get();
        // With only text, the wrapped intent carries no stream.
        Call("share", "Beat my score");
        Intent shared = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Beat my score", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        Call("share", "Look", new File(game.getCacheDir(), "images/shot.png").getPath());
        shared = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A file in the cache images folder maps to the fileprovider authority with the path
        // images/shot.png.
        assertEquals(Uri.parse("content://com.fenvarex.dnamutations.fileprovider/images/shot.png"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
