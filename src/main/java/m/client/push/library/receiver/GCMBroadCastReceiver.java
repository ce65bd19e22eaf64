/*
 * Logs every extra of an incoming push intent and, when a registration_id extra is present,
 * registers that token with the push server on a background task. The account details come from
 * stored preferences; the push handler's state decides between a push-service-only registration
 * and a combined service-and-user registration. Each registration reports its outcome as a
 * package-scoped ACTION_COMPLETED broadcast. Whether or not a token was found, the same intent is
 * then forwarded to GCMIntentService as a wakeful service start, and the receiver's result is set
 * to RESULT_OK.
 */
package m.client.push.library.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import push.PushHandler;

import app.push.AccountInfo;

import app.push.CallerLogger;

import java.util.Map;

import app.callback.GcmPushService;

import app.callback.LogUploader;

import prefs.PushPrefs;

import m.client.push.library.service.GCMIntentService;

public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {
/**
 * Log tag for every message this receiver writes, the fully qualified class name.
 */
String tag = GCMBroadCastReceiver.class.getName();

@Override
public void onReceive(final Context context, final Intent intent) {

  Log.i(tag, "|=================|");

  final BaseBundle extras = intent.getExtras();

  // Each extra is logged as "key : value (type)" between the separator lines.
  for (String key : extras.keySet()) {
    Object value1 = extras.get(key);
    Log.i(tag, "|" + String.format("%s : %s (%s)", key, value1.toString(), value1.getClass().getName()) + "|");

    // The key match ignores case, and one background registration task starts for each matching
    // key.
    if (key.equalsIgnoreCase("registration_id") == true) {

      // Read before the task starts so the anonymous task can capture it as a final local.
      final String registrationId = extras.getString(key);
      new AsyncTask<Void, Void, String>() {
        @Override
        protected String doInBackground(Void... params) {
          try {
            AccountInfo accountInfo = new AccountInfo();
            // CUID and CNAME fall back to "GUEST" when nothing is stored, so an unregistered user
            // still registers as a guest.
            String type = PushPrefs.getStringOrDefault("CUID", context, "GUEST");
            accountInfo.setCuid(type);
            accountInfo.setCname(PushPrefs.getStringOrDefault("CNAME", context, "GUEST"));
            accountInfo.setAppId(PushPrefs.getAppId(context));
            accountInfo.setDeviceId(PushPrefs.getDeviceId(context));
            accountInfo.setPushType("GCM");
            accountInfo.setPsid(registrationId);

            // When the handler is already READY, only the push service is registered; any other
            // state registers both service and user.
            if (PushHandler.registerState == PushHandler.STATE_READY) {
              new GcmPushService() {
                @Override
                public void onResult(Map<String, String> map) {
                  Log.i(tag, "[GCMInstanceIDListenerService] task Completed! taskNo : " + map.toString());
                  // With package "a.b" the action is "a.b.ACTION_COMPLETED"; the BUNDLE extra
                  // tells listeners which registration call produced RESULT.
                  Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
                  intent.putExtra("API_TYPE", "GCM");
                  intent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
                  intent.putExtra("RESULT", map.toString());
                  PushPrefs.sendBroadcast(context, intent);
                }
              }.registerPushService(context, accountInfo);
            } else {
              new GcmPushService() {
                @Override
                public void onResult(Map<String, String> map) {
                  Log.i(tag, "[GCMInstanceIDListenerService] task Completed! taskNo : " + map.toString());
                  Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
                  intent.putExtra("API_TYPE", "GCM");
                  intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
                  intent.putExtra("RESULT", map.toString());
                  PushPrefs.sendBroadcast(context, intent);
                }
              }.registerServiceAndUser(context, accountInfo);
            }
          } catch (Exception e) {
            e.printStackTrace();
            // The exception is always printed, but it is uploaded only when error reporting is
            // enabled in PushPrefs.
            if (PushPrefs.errorReportEnabled) {
              /* Send Error Report to developer... */
              LogUploader.getInstance(context).reportError(CallerLogger.formatException(e));
            }
          }
          // The task's result is never read; the broadcasts in the callbacks carry the outcome.
          return null;
        }
      }.execute(null, null, null);
    }
  }
  Log.i(tag, "|=================|");

  // An explicit component sends the forwarded intent only to GCMIntentService inside this app's
  // own package.
  ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());

  // Start the service, keeping the device awake while it is launching.
  WakefulBroadcastReceiver.startWakefulService(context, (intent.setComponent(comp)));

  // Sets the result code that the broadcast's sender receives.
  setResultCode(Activity.RESULT_OK);
}
}
