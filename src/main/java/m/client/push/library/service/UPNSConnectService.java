/*
 * On each start it makes sure a minimum-importance notification channel named after the package
 * exists, enters the foreground with a notification that shows only the app icon, asks
 * UPNSJobService to reconnect when the intent carries the restart action, and then leaves the
 * foreground and stops itself.
 */
package m.client.push.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A foreground service that brings the UPNS connection back (action .RESTART_PUSHSERVICE) after a wake-up
 * push, then stops.
 */
public class UPNSConnectService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = getPackageName() + ".UPNS";
        if (nm.getNotificationChannel(channelId) == null) {
            nm.createNotificationChannel(new NotificationChannel(channelId, "Push", NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(1, new Notification.Builder(this, channelId).setSmallIcon(getApplicationInfo().icon).build());
        // A null intent, or any other action, skips the reconnect, but the service still leaves
        // the foreground and stops.
        if (intent != null && ".RESTART_PUSHSERVICE".equals(intent.getAction())) {
            UPNSJobService.getInstance().reconnect(getApplicationContext());
        }
        stopForeground(true);
        // stopSelf(startId) stops the service only if no later start has arrived, so a start that
        // comes in meanwhile keeps it alive.
        stopSelf(startId);
        // If the process is killed, the service is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
