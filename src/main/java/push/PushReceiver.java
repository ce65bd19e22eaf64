/*
 * Receives Firebase data messages for this push setup, logs them and hands the "message" payload
 * to a main-thread handler that takes one of two paths. A payload that is empty or contains
 * DOZ_DUMMY wakes the push connection: it schedules two alarms, restarts the connection service
 * and toggles the screen lock through timed steps. Any other payload is dropped if its sequence
 * number was already seen. Otherwise it may be decrypted according to mps.enc and is sent out as
 * two broadcasts. Seen sequence numbers, flags and keys are read and written through PushPrefs.
 */
package push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import m.client.push.library.receiver.UpnsActionReceiver;
import m.client.push.library.service.GCMIntentService;
import m.client.push.library.service.UPNSConnectService;
import m.client.push.library.service.UPNSJobService;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.AppLogger;
import app.push.CallerLogger;
import app.push.UserProfile;
import crypto.CipherUtil;
import util.KeyProvider;
import prefs.PushPrefs;

public class PushReceiver  {

	/**
	 * Single shared instance, created lazily by getInstance on first call.
	 */
	static PushReceiver instance;

	public static PushReceiver getInstance() {
		if (instance == null) instance = new PushReceiver();
		return instance;
	}


	public void reset(Context context) {
		PushPrefs.reset(context);
	}

	/**
	 * Fires an alarm-clock broadcast to UpnsActionReceiver 500 ms from now, using wall-clock time
	 * and no show intent. Any failure, including a null AlarmManager, is swallowed.
	 */
	void scheduleAlarmClock(Context context) {

		try {
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// This intent has no action while scheduleActionAlarm's has one, so the two
			// PendingIntents stay distinct even though both use request code 0.
			Intent intent= new Intent(context, UpnsActionReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			long triggerTime = System.currentTimeMillis() + 500;
			am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime,null),pendingIntent);
		}catch (Exception e) {

		}

	}

	/**
	 * Schedules an exact RTC_WAKEUP broadcast 2 seconds ahead that may fire in idle mode.
	 * FLAG_UPDATE_CURRENT replaces the extras of a matching pending broadcast instead of keeping
	 * the old ones.
	 */
	private void scheduleActionAlarm(Context context) {
		try {
			Intent intent = new Intent(context, UpnsActionReceiver.class);
			intent.setAction(context.getPackageName()+ ".ACTION_UPNS");
			intent.putExtra("BUNDLE", ".ALARM_ON");

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntent);
		}catch (Exception e) {
		}
	}

	/**
	 * Restarts the push connection. With KEY_IS_DUMMY_RECONNECT set (default false) it first asks
	 * UPNSJobService to reconnect, then starts the service 100 ms later only if the job service is
	 * not running. With the flag off it starts the service at once.
	 */
	private void restartPushService(final Context context) {
		boolean isUpnsDelayConnection = PushPrefs.getBoolean("KEY_IS_DUMMY_RECONNECT", context, false);

		if (isUpnsDelayConnection) {
			UPNSJobService.getInstance().reconnect(context);
		}

		if (isUpnsDelayConnection) {
			// A Handler with no Looper binds to the calling thread; from handlePayload this is the
			// main looper.
			Handler uiHandler = new Handler();
			uiHandler.postDelayed(new Runnable() {
				@Override public void run() {
					if (!UPNSJobService.getInstance().isRunning()) {
						Intent i = new Intent(context, UPNSConnectService.class);
						i.setAction(".RESTART_PUSHSERVICE");
						// Starting a foreground service obliges the service to call
						// startForeground soon after, as Android requires from API 26.
						ContextCompat.startForegroundService(context, i);
						UPNSJobService.getInstance().setScreenLock(true, context);
					}
				}
			}, 100);
		} else {
			Intent i = new Intent(context, UPNSConnectService.class);
			i.setAction(".RESTART_PUSHSERVICE");
			ContextCompat.startForegroundService(context, i);
			UPNSJobService.getInstance().setScreenLock(true, context);
		}
	}

	/**
	 * Reuses the given intent, re-targeted to GCMIntentService inside this package, and starts
	 * that service with it. setComponent changes the caller's intent object.
	 */
	public void restartAfterKill(Context context, Intent intent) {

		CallerLogger.error(" app is kill");
		context.startService(intent.setComponent(new ComponentName(context.getPackageName(),GCMIntentService.class.getName())));

	}

	public void onMessage(final Context context, RemoteMessage message) {

		// Messages that PushPrefs.isMPush rejects are logged and ignored.
		boolean isMyPackagePush = PushPrefs.isMPush(message);

		if(!isMyPackagePush){
			CallerLogger.info("is MPush : false");
			return;
		}

		UserProfile pi  = PushHandler.getInstance().getPushConfig(context);

		// A config with isLedEnabled turns on file logging before the message is logged.
		if (pi != null && pi.isLedEnabled()){
			AppLogger.enableFileLog(context,"Y",true);
		}

		if (message != null) {
			// Metadata logging is best effort; any exception is reported as one error line.
			try {
				AppLogger.info("onMessageReceived", "data : " + message.getData().toString());
				AppLogger.info("onMessageReceived", "collapsekey : " + message.getCollapseKey());
				AppLogger.info("onMessageReceived", "from : " + message.getFrom());
				AppLogger.info("onMessageReceived", "messageid : " + message.getMessageId());
				AppLogger.info("onMessageReceived", "msg type : " + message.getMessageType());
				AppLogger.info("onMessageReceived", "getTo : " + message.getTo());
				AppLogger.info("onMessageReceived", "sentTime : " + message.getSentTime());
				AppLogger.info("onMessageReceived", " Ttl : " + message.getTtl());
			}catch (Exception e) {
				CallerLogger.error("messsge is null");
			}

			// Payload comes from the "message" data key and may be null.
			String payload = message.getData().get("message");

			try {
				JSONObject payloadJson;
				// A non-dummy payload is parsed only to pretty-print it with indent 1. Invalid
				// JSON lands in the catch and is logged raw. An empty or null payload is replaced
				// with "DOZ_DUMMY", so it later takes the wake-up path.
				if (!TextUtils.isEmpty(payload) && !payload.contains("DOZ_DUMMY")) {
					payloadJson = new JSONObject(payload);
					AppLogger.info("onMessageReceived", payloadJson.toString(1));
				} else if (!TextUtils.isEmpty(payload)) {
					AppLogger.info("onMessageReceived", payload);
				} else {
					payload = "DOZ_DUMMY";
				}
			} catch (JSONException je) {
				AppLogger.info("onMessageReceived", !TextUtils.isEmpty(payload) ? payload.toString() : "data is null");
			}


			// batch messages are not delivered
			if (!payload.equals("DOZ_DUMMY")) {
				// Uses equals, not contains, so a payload that merely contains DOZ_DUMMY is still
				// parsed here. Parse failures are ignored and the message continues.
				try {
					JSONObject jObject1 = new JSONObject(payload);
					JSONObject aps = jObject1.optJSONObject("aps");
					JSONObject mps = jObject1.optJSONObject("mps");
					String batch = mps.optString("batch");
					// optString returns "" for a missing key, so only an explicit batch value of
					// "1" drops the message.
					if (batch.equals("1")) {
						return;
					}
				} catch (JSONException jsone) {

				}
			}

			if (!TextUtils.isEmpty(payload)) {

				// The collapse key is preferred as the sequence number. When it is empty the SEQNO
				// data field is used; for example, a null collapse key with SEQNO "42" gives "42".
				String seqno = "0";

				try {
					seqno = message.getCollapseKey();
				}catch (Exception e) {

				}

				if (TextUtils.isEmpty(seqno)) {
					try {
						seqno = message.getData().get("SEQNO");

					}catch (Exception e)
					{

					}
				}

				handlePayload(context, payload, seqno);
			}
		}

	}


	/**
	 * Posts all work to the main looper, so every new Handler() created inside binds to the main
	 * thread too.
	 */
	private void handlePayload(final Context context, final String payload, final String seqno) {

		AppLogger.info("notificatoin", payload);

		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {

			@Override public void run() {
				try {

				final String jsonString = payload;
				if(TextUtils.isEmpty(jsonString))
				{
					AppLogger.debug("GCMIntentService", "JsonString::: "	+ jsonString);
					return;
				}
				if (jsonString.contains("DOZ_DUMMY"))
				{
					Handler uiHandler = null;

					CallerLogger.info("UPNS START : true");
					// UPNS_STOP is cleared before the duplicate check, so a repeated dummy still
					// clears it.
					PushPrefs.putBoolean("UPNS_STOP", false,context);

					if (PushPrefs.isDummyReceived(context, seqno)){
						CallerLogger.info("UPNS is already received ");
						return;
					}
					AppLogger.debug("GCM IntentService", "[IntentService] DOZ_DUMMY received.");

					// Alarms, screen lock and service restart run in this order. A failure stops
					// the remaining steps in the block, but the timed tasks below are still
					// posted.
					try {
						scheduleAlarmClock(context);
						scheduleActionAlarm(context);

						UPNSJobService.getInstance().setScreenLock(true, context);

						restartPushService(context);
					}catch (Exception e) {
						e.printStackTrace();
					}

					// After 100 ms, cancels the notification tagged ".DOZE_DUMMY_STRING" with id
					// 0. It then logs after 3000 ms if KEY_IS_DOZEMODE_DELAY_CONNECTION is set
					// (default true), else at once.
					uiHandler = new Handler();
					uiHandler.postDelayed(new Runnable()
					{
						@Override public void run()
						{
							AppLogger.info("GCM IntentService", "[IntentService] doze.");
							NotificationManager notiM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							notiM.cancel(".DOZE_DUMMY_STRING", 0);
							AppLogger.debug("GCM IntentService", "[IntentService] DOZE NOTIFICATION CANCEL");

							boolean isUpnsDelayConnection = PushPrefs.getBoolean("KEY_IS_DOZEMODE_DELAY_CONNECTION", context, true);
							CallerLogger.info("doze delay :" + (isUpnsDelayConnection));

							long logDelay = 0;
							if (isUpnsDelayConnection)
							{
								logDelay = 3000;
							}
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
							{
								@Override public void run()
								{
									AppLogger.debug("GCM IntentService", "[IntentService] DOZE MODE GCM Received :: [UPNSCallback] connectionLost:: UPNSService Reconnect");
								}
							}, logDelay);
						}
					}, 100);

					// At 5 s the screen lock is released and re-taken. It is released for good 15
					// s later, about 20 s after the dummy arrived.
					uiHandler = new Handler();
					uiHandler.postDelayed(new Runnable()
					{
						@Override public void run()
						{
							UPNSJobService.getInstance().setScreenLock(false, context);
							UPNSJobService.getInstance().setScreenLock(true, context);

							Handler uiHandler1 = new Handler();
							uiHandler1.postDelayed(new Runnable()
							{
								@Override public void run()
								{
									UPNSJobService.getInstance().setScreenLock(false, context);
								}
							}, 15000);
						}
					}, 5000);
				}else
				{
					// A seqno already seen ends handling here; a new one is stored before parsing,
					// so it counts as seen even if parsing then fails.
					if (PushPrefs.isDuplicateSeqno(context, seqno)) {
						AppLogger.debug("fcm multi push", "============== multiple fcm message seqno [ " + seqno + "] exception =============");
						return;
					} else {
						PushPrefs.saveSeqno(context, seqno);
					}

					// Invalid JSON throws to the outer catch, which prints it and sends no
					// broadcast.
					JSONObject jsonObj 		= new JSONObject(jsonString);
					JSONObject aps 			= jsonObj.optJSONObject("aps");
					JSONObject mps 			= jsonObj.optJSONObject("mps");
					String appid 			= mps.optString("appid");

					final String IntentName_GCM =  context.getPackageName()+".GCM_MESSAGE_ARRIVED";
					final String IntentName_BASIC =  context.getPackageName()+".BASIC_MESSAGE_ARRIVED";

					Intent intent 		= new Intent(IntentName_GCM);
					Intent intent2 		= new Intent(IntentName_BASIC);

					{
						// "PVK" decrypts with the stored GCM_PSID string and "PBK" with the key
						// from KeyProvider; any other value sends the fields unchanged.
						String encType = PushPrefs.getJsonStringOrDefault(mps, "enc", "");

						if (encType.equals("PVK")) {
							String title = PushPrefs.getJsonStringOrDefault(aps, "alert", "");
							String extme = PushPrefs.getJsonStringOrDefault(mps, "ext", "");

							try {
								// On success, aps.alert is replaced and "aps" is written back as a
								// string, not an object. On failure the original value stays.
								// Alert and ext are decrypted independently.
								title = new String(CipherUtil.decrypt(title, PushPrefs.getString("GCM_PSID", context)));
								aps.put("alert", title);
								jsonObj.put("aps", aps.toString());
								CallerLogger.warn("[IntentService] alert decrypted");
							} catch (Exception e) {
								CallerLogger.error("[IntentService] alert decrypt error");
							}

							try {
								extme = new String(CipherUtil.decrypt(extme, PushPrefs.getString("GCM_PSID", context)));
								mps.put("ext", extme);
								jsonObj.put("mps", mps.toString());
								CallerLogger.warn("[IntentService] ext decrypted");
							} catch (Exception e) {
								CallerLogger.error("[IntentService] ext decrypt error");
							}

						} else if (encType.equals("PBK")) {
							String title = PushPrefs.getJsonStringOrDefault(aps, "alert", "");
							String extme = PushPrefs.getJsonStringOrDefault(mps, "ext", "");

							String init_key = "";

							try {
								KeyProvider ky = KeyProvider.getInstance(context);
								// If key retrieval fails, init_key stays empty and decryption is
								// still attempted with it.
								init_key = ky.decrypt(ky.getKey());
								// a 16-character key is doubled to 32 characters
								if (init_key.length() == 16) {
									init_key = init_key + init_key;
								}
							} catch (Exception e) {

							}

							try {
								title = new String(CipherUtil.decrypt(title, init_key));
								aps.put("alert", title);
								jsonObj.put("aps", aps.toString());
								CallerLogger.warn("[IntentService] alert decrypted");
							} catch (Exception e) {
								CallerLogger.error("[IntentService] alert decrypt error");
							}

							try {
								extme = new String(CipherUtil.decrypt(extme, init_key));
								mps.put("ext", extme);
								jsonObj.put("mps", mps.toString());
								CallerLogger.warn("[IntentService] ext decrypted");
							} catch (Exception e) {
								CallerLogger.error("[IntentService] ext decrypt error");
							}

						}
					}

					// Both intents carry the same four extras. getBytes() encodes the untouched
					// original payload in the platform default charset.
					final String resultJsonString = jsonObj.toString();
					intent.putExtra("JSON", resultJsonString);
					intent.putExtra("PSID", PushPrefs.getString("GCM_PSID", context));
					intent.putExtra("ORIGINAL_PAYLOAD_STRING", payload);
					intent.putExtra("ORIGINAL_PAYLOAD_BYTES", payload.getBytes());

					intent2.putExtra("JSON", resultJsonString);
					intent2.putExtra("PSID", PushPrefs.getString("GCM_PSID", context));
					intent2.putExtra("ORIGINAL_PAYLOAD_STRING", payload);
					intent2.putExtra("ORIGINAL_PAYLOAD_BYTES", payload.getBytes());

					// With KEY_USE_SCREEN_LOCK set (default true), the screen lock is held for 15
					// s around delivery.
					boolean isUseScreenLock = PushPrefs.getBoolean("KEY_USE_SCREEN_LOCK", context, true);

					if (isUseScreenLock) {
						UPNSJobService.getInstance().setScreenLock(true, context);
						Handler uiHandler1 = new Handler();
						uiHandler1.postDelayed(new Runnable()
						{
							@Override public void run()
							{
								UPNSJobService.getInstance().setScreenLock(false, context);
							}
						}, 15000);
					}

					PushPrefs.sendBroadcast(context, ".GCM_MESSAGE_ARRIVED", intent);
					PushPrefs.sendBroadcast(context, ".BASIC_MESSAGE_ARRIVED", intent2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
	}
}
