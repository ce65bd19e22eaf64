/*
 * Finishes FCM registration when the token callback fires. It stores the user and token in
 * PushPrefs, fills an AccountInfo with app, device and PushHandler config values, and broadcasts
 * it under the package-prefixed ACTION_GCM action. The FcmRegisterTask it is given supplies the
 * context, cuid and cname.
 */
package push;

import android.content.Intent;
import android.text.TextUtils;

import app.push.AccountInfo;
import app.push.AppLogger;
import app.push.CallerLogger;
import app.callback.LogUploader;
import prefs.PushPrefs;

import m.client.push.library.implement.OnTokenListener;

/*package*/ class TokenRegistrationListener implements OnTokenListener {

    /**
     * Supplies the context, cuid and cname used by every step of onCompleted.
     */
    final  /*package*/ FcmRegisterTask task;
    /*package*/ TokenRegistrationListener(FcmRegisterTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(String regId) {
        AppLogger.debug("PushHandler", "[registerGcmServiceAndUser] regId: " + regId);

        // An empty or null token is only reported, uploaded when log upload is enabled, and
        // processing still continues and stores it.
        if (TextUtils.isEmpty(regId)) {
            if (PushPrefs.uploadLogEnabled)
                LogUploader.getInstance(task.context).reportError(CallerLogger.formatLocation("gcm token is null"));
            CallerLogger.error("fcm token is null");
        }

        // CUID and CNAME are saved only when the config's user id equals "GCM"; the token is saved
        // in every case.
        if (PushHandler.config.getUserId().equals("GCM")) {
            PushPrefs.putString("CUID", task.cuid, task.context);
            PushPrefs.putString("CNAME", task.cname, task.context);
        }
        PushPrefs.putString("GCM_PSID", regId, task.context);

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAppId(PushPrefs.getAppId(task.context));
        accountInfo.setCuid(task.cuid);
        accountInfo.setCname(task.cname);
        accountInfo.setDeviceId(PushPrefs.getDeviceId(task.context));
        accountInfo.setPsid(regId);
        accountInfo.setPushType("GCM");
        // The server URL, credential, cookie and version come from the static PushHandler config,
        // which must be set before this callback runs.
        accountInfo.setServerUrl(PushHandler.config.getRegion());
        accountInfo.setCredential(PushHandler.config.getLanguage());
        accountInfo.setCookie(PushHandler.config.getAddress());
        accountInfo.setVersion(PushHandler.config.getAppVersion());

        Intent intent = new Intent(task.context.getPackageName() + ".ACTION_GCM");
        intent.putExtra("BUNDLE", ".GCM_REG_SERVICE_AND_USER");
        intent.putExtra("regist_push_info", accountInfo);
        PushPrefs.sendBroadcast(task.context, intent);
    }

}
