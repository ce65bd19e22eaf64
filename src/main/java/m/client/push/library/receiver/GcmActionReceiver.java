/*
 * Receives a broadcast whose "BUNDLE" string extra names a push-service operation, reads that
 * operation's argument from the intent's extras, and starts the matching call on a new anonymous
 * GcmPushService. Each anonymous subclass overrides onResult, copies the result map into a
 * HashMap, and usually broadcasts an intent with action "<package>.ACTION_COMPLETED", API_TYPE
 * "GCM", a BUNDLE tag that drops the "GCM_" part (".GCM_REG_USER" becomes ".REG_USER") and RESULT
 * set to the map's toString. Several callbacks send nothing when the configured user name is
 * "ALL". The app-alive callback records an update marker instead of broadcasting. PushHandler is
 * initialised with the context before any operation is dispatched.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import push.PushHandler;

import app.push.CallerLogger;
import app.push.AppLogger;
import app.push.AccountInfo;
import app.push.PushRegistration;
import app.push.PersonalInfo;

import java.util.HashMap;
import java.util.Map;

import app.callback.PushRegistrar;

import app.callback.GcmPushService;

import prefs.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-broadcast state; the only field is the log tag, and each received broadcast builds
 * its own service object.
 */
public class GcmActionReceiver extends BroadcastReceiver {
private static final String logTag = "GcmActionReceiver";

@Override
public void onReceive(final Context context, Intent intent1) {
  // Runs before any branch, so the handler already has the context when callbacks later call
  // getPushConfig(context).
  PushHandler.getInstance().init(context);

  // Any exception from logging, extra casting or starting a service call lands in the outer catch,
  // which only logs it, so onReceive always returns normally.
  try {

    String bundle = intent1.getStringExtra("BUNDLE");

    // Without a BUNDLE extra there is no operation to dispatch, so the broadcast is dropped after
    // a log line.
    if (bundle == null) {
      CallerLogger.info("[GcmActionReceiver] Empty Bundle !!");
      return;
    }

    CallerLogger.verbose(intent1.getStringExtra("LOCAL_BROADCAST"));
    // An intent with no action throws NullPointerException here; the outer catch logs it and no
    // operation runs.
    CallerLogger.debug(intent1.getAction().toString());
    CallerLogger.info(intent1.getExtras().toString());

    // A mismatched action is only logged and processing continues, so the branch taken below
    // depends on the BUNDLE value alone.
    if (!intent1.getAction().equals(context.getPackageName() + ".ACTION_GCM")) {
      CallerLogger.info("[GcmActionReceiver] Not Support Action : " + context.getPackageName() + ".ACTION_GCM");
    }

    // Branches are chosen by exact string comparison on BUNDLE, so ".GCM_REG_USER" reaches
    // registerUser while a value with different case or spacing falls through to the final else.
    if (bundle.equals(".GCM_IS_REGISTERED_SERVICE")) {
      // A missing extra gives null, which is passed on as is; an extra of another type throws
      // ClassCastException, which the outer catch logs.
      AccountInfo accountInfo = (AccountInfo) intent1.getSerializableExtra("upns_checkon_info");
      new GcmPushService() {
        @Override
        public void onResult(final Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          try {
            Map<String, String> temp = new HashMap<String, String>();
            // The result is copied before use, and RESULT carries HashMap.toString, so a map
            // holding only key a with value 1 is sent as "{a=1}"; with several entries the order
            // follows the HashMap, not the source map.
            temp.putAll(map);
            AppLogger.debug(logTag, "[GCMActionReceiver] ACTION_GCM_CHECKON_SERVICE task Completed! taskNo: " + temp.toString());
            intent.putExtra("BUNDLE", ".IS_REGISTERED_SERVICE");
            intent.putExtra("RESULT", temp.toString());

            // Delivery goes through PushPrefs.sendBroadcast rather than context.sendBroadcast.
            PushPrefs.sendBroadcast(context, intent);
          } catch (Exception e) {
            CallerLogger.formatException(e);
          }
        }
      }.checkRegisteredService(context, accountInfo);


    } else if (bundle.equals(".GCM_REG_PUSHSERVICE")) {
      AccountInfo registPushInfo = (AccountInfo) intent1.getSerializableExtra("regist_push_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          // Putting the literal first means a null user name counts as "not ALL" and the result is
          // still broadcast; an exception in building or sending is caught and logged inside this
          // callback.
          if (!"ALL".equals(PushHandler.getInstance().getPushConfig(context).getUserName())) {
            try {
              Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
              intent.putExtra("API_TYPE", "GCM");
              Map<String, String> temp = new HashMap<String, String>();
              temp.putAll(map);
              CallerLogger.debug(temp.toString());
              intent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
              intent.putExtra("RESULT", temp.toString());
              PushPrefs.sendBroadcast(context, intent);
            } catch (Exception e) {
              CallerLogger.formatException(e);
            }
          }
        }
      }.registerPushService(context, registPushInfo);


    } else if (bundle.equals(".GCM_REG_SERVICE_AND_USER")) {
      AccountInfo registPushInfo = (AccountInfo) intent1.getSerializableExtra("regist_push_info");
      // The service object is held through the PushRegistrar type and registerServiceAndUser is
      // called through it, so GcmPushService is assignable to PushRegistrar.
      PushRegistrar pushRegistrar = new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");

          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          CallerLogger.debug(temp.toString());

          try {
            // For the "ALL" user the result is broadcast only when the stored flag
            // KEY_BROADCAST_FCM is true, and it reads as false when absent; any other user name
            // always gets the broadcast.
            if ("ALL".equals(PushHandler.getInstance().getPushConfig(context).getUserName())) {
              boolean allowFCM = PushPrefs.getBoolean("KEY_BROADCAST_FCM", context, false);
              if (allowFCM) {
                intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
                intent.putExtra("RESULT", temp.toString());
                PushPrefs.sendBroadcast(context, intent);

                CallerLogger.info(temp.toString());
              }
            } else {
              intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER");
              intent.putExtra("RESULT", temp.toString());
              PushPrefs.sendBroadcast(context, intent);
            }
          } catch (Exception e) {

          }
        }
      };
      pushRegistrar.registerServiceAndUser(context, registPushInfo);

    } else if (bundle.equals(".GCM_REG_SERVICE_AND_USER_FOR_CHANGE")) {
      // Calls the same registerServiceAndUser as the branch above; it differs only in its reply
      // tag and in dropping the reply for "ALL" with no preference check.
      AccountInfo registPushInfo = (AccountInfo) intent1.getSerializableExtra("regist_push_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);

          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_REG_PUSHSERVICE task Completed! map.toString(): " + temp.toString());
          // Unlike the callback above, this one has no try block of its own around building and
          // sending the reply.
          if (!"ALL".equals(PushHandler.getInstance().getPushConfig(context).getUserName())) {
            intent.putExtra("BUNDLE", ".REG_SERVICE_AND_USER_FOR_CHANGE");
            intent.putExtra("RESULT", temp.toString());
            PushPrefs.sendBroadcast(context, intent);
          }
        }
      }.registerServiceAndUser(context, registPushInfo);

    } else if (bundle.equals(".GCM_UPDATE_PUSHSERVICE_DATE")) {
      AccountInfo registPushInfo = (AccountInfo) intent1.getSerializableExtra("regist_push_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_GCM_UPDATE_PUSHSERVICE_DATE task Completed! map.toString(): " + temp.toString());
          // The reply reuses the ".REG_PUSHSERVICE" tag of the .GCM_REG_PUSHSERVICE branch, so a
          // listener sees a date update under that registration tag.
          intent.putExtra("BUNDLE", ".REG_PUSHSERVICE");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);

        }

      }.updatePushServiceDate(context, registPushInfo);

    } else if (bundle.equals(".GCM_UNREG_PUSHSERVICE")) {
      // No extra is read for this operation; unregisterPushService receives only the context.
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! map.toString(): " + temp.toString());

          if (!"ALL".equals(PushHandler.getInstance().getPushConfig(context).getUserName())) {
            intent.putExtra("BUNDLE", ".UNREG_PUSHSERVICE");
            intent.putExtra("RESULT", temp.toString());
            PushPrefs.sendBroadcast(context, intent);
          }
        }
      }.unregisterPushService(context);

    } else if (bundle.equals(".GCM_REG_USER")) {
      AccountInfo registPushInfo = (AccountInfo) intent1.getSerializableExtra("regist_push_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_REG_USER task Completed! map.toString(): " + temp.toString());
          // Registration results for the "ALL" user are not broadcast, while the matching
          // unregister callback below broadcasts for every user.
          if (!"ALL".equals(PushHandler.getInstance().getPushConfig(context).getUserName())) {
            intent.putExtra("BUNDLE", ".REG_USER");
            intent.putExtra("RESULT", temp.toString());
            PushPrefs.sendBroadcast(context, intent);
          }

        }
      }.registerUser(context, registPushInfo);

    } else if (bundle.equals(".GCM_UNREG_USER")) {
      AccountInfo registPushInfo = (AccountInfo) intent1.getSerializableExtra("regist_push_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_UNREG_USER task Completed! map.toString(): " + temp.toString());
          // The reply is sent whatever the configured user name.
          intent.putExtra("BUNDLE", ".UNREG_USER");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);

        }
      }.unregisterUser(context, registPushInfo);

    } else if (bundle.equals(".GCM_SEND_MESSAGE")) {
      // Message sending takes a PersonalInfo from "send_msg_info" instead of the AccountInfo used
      // by the registration branches.
      PersonalInfo personalInfo = (PersonalInfo) intent1.getSerializableExtra("send_msg_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_SEND_MESSAGE task Completed! map.toString(): " + temp.toString());
          intent.putExtra("BUNDLE", ".SEND_MESSAGE");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);

        }

      }.sendMessage(context, personalInfo);

    } else if (bundle.equals(".GCM_READ_CONFIRM")) {
      // Read and receive confirmations both carry a PushRegistration, each under its own extra
      // key.
      PushRegistration readMsg = (PushRegistration) intent1.getSerializableExtra("read_msg_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_READ_CONFIRM task Completed! map.toString(): " + temp.toString());
          intent.putExtra("BUNDLE", ".READ_CONFIRM");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);

        }
      }.readConfirm(context, readMsg);

    } else if (bundle.equals(".GCM_RECEIVE_CONFIRM")) {
      PushRegistration receiveMsg = (PushRegistration) intent1.getSerializableExtra("receive_msg_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_GCM_RECEIVE_CONFIRM task Completed! map.toString(): " + temp.toString());
          intent.putExtra("BUNDLE", ".RECEIVE_CONFIRM");
          intent.putExtra("RESULT", temp.toString());

          PushPrefs.sendBroadcast(context, intent);

        }

      }.receiveConfirm(context, receiveMsg);

    } else if (bundle.equals(".GCM_INITBADGENO")) {
      // If the "badge_info" text fails to parse as JSON, the JSONException is printed, json stays
      // null, and initBadgeNo is still called with null.
      JSONObject json = null;
      try {
        json = new JSONObject(intent1.getStringExtra("badge_info"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      final JSONObject finalJson = json;
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[GcmActionReceiver] ACTION_INITBADGE_COMPLETED task Completed! map.toString(): " + temp.toString());
          intent.putExtra("BUNDLE", ".INITBADGENO");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);
        }
      }.initBadgeNo(context, finalJson);


    } else if (bundle.equals(".GCM_APPALIVE")) {
      // Same parsing as the badge branch: a JSONException leaves json null, and appAlive is then
      // called with null.
      JSONObject json = null;
      try {
        json = new JSONObject(intent1.getStringExtra("app_alive_info"));
      } catch (JSONException e) {
        e.printStackTrace();
      }

      final JSONObject finalJson = json;

      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);

          CallerLogger.debug(" [GcmActionReceiver] ACTION_GCM_APPALIVE task Completed! taskNo: " + temp.toString());

          // No completion broadcast is sent for this operation; the result is only logged and the
          // "GCM_APPALIVE_UPDATE" marker is set through PushPrefs.
          PushPrefs.markUpdated(context, "GCM_APPALIVE_UPDATE");
        }
      }.appAlive(context, finalJson);

    }

    else if (bundle.equals(".GCM_REG_GROUP")) {
      // Group operations pass "group_info" as a raw string, unlike the badge and app-alive
      // branches, which parse their extras into JSON first.
      final String info = intent1.getStringExtra("group_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);
          AppLogger.debug(logTag, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + temp.toString());
          intent.putExtra("BUNDLE", ".REG_GROUP");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);
        }
      }.registerGroup(context, info);

    } else if (bundle.equals(".GCM_UNREG_GROUP")) {
      // A missing "group_info" extra gives null, which is handed to unregisterGroup unchanged.
      final String groupInfo = intent1.getStringExtra("group_info");
      new GcmPushService() {
        @Override
        public void onResult(Map<String, String> map) {
          Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
          intent.putExtra("API_TYPE", "GCM");
          Map<String, String> temp = new HashMap<String, String>();
          temp.putAll(map);

          AppLogger.debug(logTag, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + temp.toString());
          intent.putExtra("BUNDLE", ".UNREG_GROUP");
          intent.putExtra("RESULT", temp.toString());
          PushPrefs.sendBroadcast(context, intent);
        }
      }.unregisterGroup(context, groupInfo);

    } else {
      // An unrecognised BUNDLE value is logged and dropped, and no completion broadcast is sent.
      AppLogger.debug(logTag, "[GcmActionReceiver] Not supported GCM action!");
    }

  } catch (Exception e) {
    // Exceptions thrown while dispatching are formatted into the log and not rethrown, so the
    // sender gets no completion broadcast for that operation.
    CallerLogger.formatException(e);
  }
}
}
// end of class
