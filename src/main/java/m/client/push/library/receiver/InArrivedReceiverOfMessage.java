/*
 * Handles a message-arrived broadcast by checking whether this app declares receivers for its
 * package-scoped GCM or UPNS arrival actions. Only when it declares none and the intent is the
 * BASIC arrival action does it show a notification itself. The JSON extra supplies an optional
 * aps.badge count, and a class named in the "custom_push" preference can supply a
 * NotificationConfig through reflection. Any exception thrown inside the outer try is printed and
 * ends handling.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import push.PushManager;

import ie.NotificationConfig;

import ie.NotificationHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import prefs.PushPrefs;

import org.json.JSONObject;

public class InArrivedReceiverOfMessage extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {

  // Actions are prefixed with the package name, so the lookups only match receivers declared for
  // this app's actions.
  final String action_CANDIDATE_GCM = (context.getPackageName() + ".GCM_MESSAGE_ARRIVED");
  final String action_CANDIDATE_BASIC = (context.getPackageName() + ".BASIC_MESSAGE_ARRIVED");
  final String action_CANDIDATE_UPNS = (context.getPackageName() + ".UPNS_MESSAGE_ARRIVED");


  try {
    // The stored API type is only passed through to NotificationHelper.
    String pushType = PushPrefs.getString("API_TYPE", context);

    final PackageManager packageManager = context.getPackageManager();

    List<String> actionName_list = new ArrayList<String>();

    Intent candidate_GCM = new Intent(action_CANDIDATE_GCM);
    // Finds the receivers registered for this action; their class names are collected only to test
    // whether any exist.
    final List gcmReceiverInfos = packageManager.queryBroadcastReceivers(candidate_GCM, 0);
    for (final Object gcmReceiverInfo : gcmReceiverInfos) {
      final ActivityInfo info = ((ResolveInfo) gcmReceiverInfo).activityInfo;
      if (info != null) {
        Log.d(".GCM_MESSAGE_ARRIVED", info.name);
        actionName_list.add(info.name);
      }
    }

    Intent candidate_UPNS = new Intent(action_CANDIDATE_UPNS);
    final List upnsReceiverInfos = packageManager.queryBroadcastReceivers(candidate_UPNS, 0);
    for (final Object upnsReceiverInfo : upnsReceiverInfos) {
      final ActivityInfo info = ((ResolveInfo) upnsReceiverInfo).activityInfo;
      if (info != null) {
        Log.d(".UPNS_MESSAGE_ARRIVED", info.name);
        actionName_list.add(info.name);
      }
    }

    // Finding even one GCM or UPNS receiver suppresses this default notification.
    if (actionName_list.size() == 0 && intent.getAction().equals(action_CANDIDATE_BASIC)) {
      //설정한 Receiver가 존재하지 않으면... Basic button 만 처리할 Notification으로 알람을 노출시킨다.
      String json = intent.getExtras().getString("JSON");

      String badgeNo = null;

      // A malformed JSON extra throws into the outer catch, so no notification is shown.
      JSONObject jsonObj = new JSONObject(json);
      JSONObject aps = jsonObj.optJSONObject("aps");

      if (aps != null) {
        // optString yields an empty string when badge is absent, and the emptiness check below
        // then skips the badge update.
        badgeNo = aps.optString("badge");
      }

      String customPush = PushPrefs.getStringOrDefault("custom_push", context, "");
      NotificationConfig config = null;
      if(customPush.isEmpty() == false)
      {
          try {
            // The class needs a public static getInstance; each public method named
            // showNotification is called with (intent, context), and the last result wins.
            // Reflection errors other than ClassNotFoundException reach the outer catch and show
            // nothing.
            Class<?> toClass = Class.forName(customPush);
          Method object = toClass.getMethod("getInstance");
          Object obj = object.invoke(null);
          object.invoke(obj);
          Method[] m = toClass.getMethods();
          for(Method atmp : m)
          {
              if(atmp.getName().equals("showNotification"))
                  config = (NotificationConfig) atmp.invoke(obj, intent, context);
          }
        }catch(ClassNotFoundException e)
        {

        }
      }
      try {
        // Only positive numbers update the badge: "3" does, while "0", "" or "abc" are skipped.
        if (!TextUtils.isEmpty(badgeNo) && Integer.parseInt(badgeNo) > 0)
          PushManager.getInstance().updateBadge(context, badgeNo);
      } catch (NumberFormatException e) {
      }
      // With no custom config, null is passed as the config.
      if (config != null) {
        NotificationHelper.showNotification(context, intent, config, pushType);
      } else {
        NotificationHelper.showNotification(context, intent, null, pushType);

      }
    }
  } catch (Exception e) {
    // Errors are printed only and not rethrown.
    e.printStackTrace();
  }
}
}
