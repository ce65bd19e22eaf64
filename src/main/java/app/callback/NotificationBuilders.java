package app.callback;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilders {
    /** Creates a Notification.Builder using the given Android context and channel ID. */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
