/*
 * Plain mutable holder of notification builder settings whose public fields callers set directly.
 * Only autoCancel, priority and visibility have initializers (true, the default priority, public
 * visibility), and every other field starts at Java's zero, false or null.
 */
package ie;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

/**
 * How a push notification looks (PushManager.buildNotification reads it); an app's custom_push class may
 * return one.
 */
public class NotificationConfig {
    public NotificationChannel channel;
    /**
     * NotificationHelper uses channelId only when channel is also non-null; otherwise it falls
     * back to the package name as the channel id.
     */
    public String channelId;
    public boolean autoCancel = true;
    public String contentTitle;
    public String contentText;
    public int smallIcon;
    public Bitmap largeIcon;
    public Uri sound;
    public PendingIntent contentIntent;
    public int priority = NotificationCompat.PRIORITY_DEFAULT;
    public int defaults;
    public NotificationCompat.Style style;
    public String contentInfo;
    public String subText;
    public String settingsText;
    public boolean groupSummary;
    public String group;
    public boolean usesChronometer;
    public boolean onlyAlertOnce;
    public boolean ongoing;
    public boolean localOnly;
    public String category;
    public long[] vibrate;
    public int visibility = NotificationCompat.VISIBILITY_PUBLIC;
    public String ticker;
    public int number;
    public int color;
}
