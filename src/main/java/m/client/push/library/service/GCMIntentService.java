package m.client.push.library.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import prefs.PushPrefs;
import push.PushReceiver;

/**
 * The FCM service of the push library: a message goes to PushReceiver, a new token is kept as the GCM PSID.
 */
public class GCMIntentService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushReceiver.getInstance().onMessage(this, message);
    }

    @Override
    public void onNewToken(String token) {
        PushPrefs.putString("GCM_PSID", token, this);
    }
}
