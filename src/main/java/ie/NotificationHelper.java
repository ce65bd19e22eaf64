/*
 * Turns a push intent into a shown notification. It parses the JSON extra and, when no config is
 * given, builds one from the app label and the aps alert text. It then makes sure the channel
 * exists, wraps the app's launch intent (carrying the push extras) in a PendingIntent, and posts
 * what PushManager builds. Any exception along the way is printed and no notification is posted.
 */
package ie;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import push.PushManager;

/**
 * Shows an arrived push message (extra "JSON": aps.alert, mps) as a notification that opens the app.
 */
public class NotificationHelper {

    public static void showNotification(Context context, Intent intent, NotificationConfig config, String pushType) {
        try {
            JSONObject json = new JSONObject(intent.getStringExtra("JSON"));
            JSONObject aps = json.optJSONObject("aps");
            String alert = aps == null ? "" : aps.optString("alert");
            if (config == null) {
                config = new NotificationConfig();
                config.contentTitle = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                config.contentText = alert;
                config.ticker = alert;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = config.channel != null ? config.channelId : context.getPackageName();
            if (nm.getNotificationChannel(channelId) == null) {
                nm.createNotificationChannel(new NotificationChannel(channelId, config.contentTitle, NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) launch = new Intent();
            launch.putExtras(intent);
            // Using the current time as the request code keeps each notification's PendingIntent
            // distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
            // notification.
            PendingIntent content = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = PushManager.buildNotification(context, config, content,
                    context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat);
            // SEQNO is the tag, so a repeated sequence number replaces the earlier notification;
            // when it is absent, the time string makes each tag new.
            nm.notify(json.optString("SEQNO", String.valueOf(System.currentTimeMillis())), 0, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
