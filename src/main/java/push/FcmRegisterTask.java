/*
 * Sets up Firebase messaging on a background thread and starts a push token request. It first
 * checks the network, then initializes FirebaseApp. If PushPrefs says a reset is due and a token
 * is stored, it deletes the current token. It then passes a TokenRegistrationListener that wraps
 * this task to PushPrefs.requestToken.
 */
package push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.push.AppLogger;
import app.push.CallerLogger;
import app.callback.LogUploader;
import prefs.PushPrefs;

/*package*/ class FcmRegisterTask extends AsyncTask<Void, Void, String> {
    final /*package*/ Context context;
    final /*package*/ String cuid;
    final /*package*/ String cname;
    final  /*package*/ PushHandler handler;

    /*package*/ FcmRegisterTask(PushHandler pushHandler, Context context, String cuid, String cname) {
        this.handler = pushHandler;
        this.context = context;
        this.cuid = cuid;
        this.cname = cname;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Nothing ever assigns this, so the task always returns null and the token arrives only
        // through the listener.
        String token = null;
        try {
            // Without a network the task logs and stops before Firebase is initialized or any
            // token is requested.
            if (!PushPrefs.hasNetwork(this.context)) {
                CallerLogger.error("Network is Not Support");
                return token;
            }
            AppLogger.debug("PushHandler", "Firebase App Init");
            FirebaseApp.initializeApp(this.context);
            //check config token reset
            if (PushPrefs.isTokenResetRequired(this.context)) {
                CallerLogger.info("delete fcm token");
                String oldToken =  PushPrefs.getStringOrDefault("GCM_PSID", this.context, "");
                // The token is deleted only when a non-empty value is stored under "GCM_PSID"; if
                // nothing is stored, the request goes ahead without a deletion.
                if(!TextUtils.isEmpty(oldToken)){
                    CallerLogger.info("old token : "+ oldToken);
                    FirebaseMessaging.getInstance().deleteToken();
                }
            }
            AppLogger.debug("PushHandler", "Firebase App Init end ");
            // register token listener
            PushPrefs.requestToken(context, new TokenRegistrationListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (PushPrefs.uploadLogEnabled)
                LogUploader.getInstance(context).reportError(CallerLogger.formatException(e));
            // Any exception, including one from Firebase initialization, ends here; the error log
            // is uploaded only when uploadLogEnabled is set.
            PushPrefs.handleRegisterError(this.context);
        }
        return token;
    }
}
