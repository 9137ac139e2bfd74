/*
 * Set schedules a wake-up alarm in elapsed real time that broadcasts to Receiver, and Receiver
 * posts a notification tagged with the id. Cancel removes both the pending alarm and any
 * notification already shown. Both depend on _Alarm giving an equal PendingIntent for the same id.
 */
package com.fenvarex.fglib;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

/**
 * An alarm for each id, whose Receiver posts the notification. Tapping it opens fgGame with the
 * extra "notification" set to the id.
 */
public class fgNotifications
{
    static String CHANNEL = "fgNotifications";
    /**
     * FLAG_UPDATE_CURRENT lets a second Set for an id replace the text in the existing
     * PendingIntent. Android 12 and later require a mutability flag, which FLAG_IMMUTABLE
     * supplies.
     */
    static int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    protected fgGame _game;

    public fgNotifications(fgGame game)
    {
        _game = game;
    }

    /** The id is the action, so each id has a PendingIntent of its own. */
    static PendingIntent _Alarm(Context context, String id, String text)
    {
        // Extras do not take part in PendingIntent matching, so the null text that Cancel passes
        // still finds the alarm set with text.
        Intent intent = new Intent(context, Receiver.class).setAction(id).putExtra("text", text);
        return PendingIntent.getBroadcast(context, 0, intent, FLAGS);
    }

    /**
     * The multiply is done in long so large values of seconds do not overflow; for example, 60
     * fires 60000 ms from now. A second Set for the same id replaces the earlier alarm.
     */
    void Set(String id, int seconds, String text)
    {
        ((AlarmManager) _game.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + seconds * 1000L, _Alarm(_game, id, text));
    }

    /**
     * The tag id with id 0 matches the notify call in Receiver.
     */
    void Cancel(String id)
    {
        ((AlarmManager) _game.getSystemService(Context.ALARM_SERVICE)).cancel(_Alarm(_game, id, null));
        ((NotificationManager) _game.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id, 0);
    }

    public static class Receiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String id = intent.getAction();
            String title = context.getString(fgGenerated.R_string_app_name());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26, and creating the channel again on each
            // alarm is allowed.
            if (Build.VERSION.SDK_INT >= 26)
            {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The action gives each id its own activity PendingIntent, because the extra alone
            // would not tell them apart. setAutoCancel removes the notification when it is tapped.
            Intent open = new Intent(context, fgGame.class).setAction(id).putExtra("notification", id);
            manager.notify(id, 0, new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(fgGenerated.R_mipmap_ic_launcher())
                    .setContentTitle(title)
                    .setContentText(intent.getStringExtra("text"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open, FLAGS))
                    .build());
        }
    }
}
