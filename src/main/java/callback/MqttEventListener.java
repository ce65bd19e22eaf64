/*
 * Handles MQTT callbacks for the push connection. A lost connection asks UPNSJobService to
 * schedule a reconnect. Each arriving message is parsed as JSON and dropped if its SEQNO is
 * already recorded; otherwise the SEQNO is recorded and the message is broadcast under two
 * package-prefixed actions. Unless the receive-confirm type is "manual", the payload then goes to
 * PushManager.handleMessage.
 */
package callback;

import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.CallerLogger;
import logging.LogSettings;
import m.client.push.library.service.UPNSJobService;
import prefs.PushPrefs;
import push.PushManager;

/**
 * Takes the messages the UPNS broker delivers: once per SEQNO, it broadcasts .UPNS_MESSAGE_ARRIVED and
 * .BASIC_MESSAGE_ARRIVED (which shows the notification) and has the receipt confirmed; a lost connection is
 * reconnected with the service's backoff.
 */
public class MqttEventListener implements MqttCallback {
    private final Context context;

    public MqttEventListener(Context context) {
        // Only the application context is kept, so the listener does not hold the component that
        // created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void connectionLost(Throwable cause) {
        CallerLogger.warn("[UPNS] connection lost: " + cause);
        UPNSJobService.getInstance().scheduleReconnect(context);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Bytes are decoded as UTF-8. A payload that is not valid JSON is logged and dropped
        // before any SEQNO is saved.
        String payload = new String(message.getPayload(), "UTF-8");
        if (LogSettings.debugEnabled) CallerLogger.info("[UPNS] " + topic + " : " + payload);
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            CallerLogger.warn("[UPNS] malformed message skipped: " + e);
            return;
        }
        String seqno = json.optString("SEQNO");
        // The SEQNO is saved before broadcasting. A redelivery of the same message is therefore
        // ignored here, even if a broadcast or handleMessage later throws.
        if (PushPrefs.isDuplicateSeqno(context, seqno)) {
            return;
        }
        PushPrefs.saveSeqno(context, seqno);

        for (String action : new String[] { ".UPNS_MESSAGE_ARRIVED", ".BASIC_MESSAGE_ARRIVED" }) {
            // Each action is prefixed with the package name, as in <package>.UPNS_MESSAGE_ARRIVED.
            // Both intents carry the payload as text and as raw bytes, plus the stored UPNS_PSID.
            Intent intent = new Intent(context.getPackageName() + action);
            intent.putExtra("JSON", payload);
            intent.putExtra("PSID", PushPrefs.getString("UPNS_PSID", context));
            intent.putExtra("ORIGINAL_PAYLOAD_STRING", payload);
            intent.putExtra("ORIGINAL_PAYLOAD_BYTES", message.getPayload());
            PushPrefs.sendBroadcast(context, action, intent);
        }
        // An unset KEY_RECEIVE_CONFIRM_TYPE counts as "auto"; only "manual" skips handing the
        // payload to PushManager.
        if (!"manual".equals(PushPrefs.getStringOrDefault("KEY_RECEIVE_CONFIRM_TYPE", context, "auto"))) {
            PushManager.getInstance().handleMessage(context, payload);
        }
    }

    /**
     * Nothing is done when an outgoing message is delivered.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
