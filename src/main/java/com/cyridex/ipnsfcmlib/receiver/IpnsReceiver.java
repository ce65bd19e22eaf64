/*
 * Routes the library's RECEIVE broadcast to one of four abstract callbacks that an app subclass
 * implements. onReceive ignores null intents and other actions. A non-empty fcmToken extra means a
 * token refresh; otherwise the nonIpnsYn flag is checked before notiYn, and a plain message is the
 * fallback.
 */
package com.cyridex.ipnsfcmlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

@SuppressWarnings("unused")
public abstract class IpnsReceiver extends BroadcastReceiver {

    public abstract void onFCMTokenRefresh(Context context, Intent intent);

    public abstract void onMsgReceive(Context context, Intent intent);

    public abstract void onNotiReceive(Context context, Intent intent);

    public abstract void onNonIpnsMsgReceive(Context context, Intent intent);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if( intent != null && "com.cyridex.ipnsfcmlib.intent.RECEIVE".equals(intent.getAction()) ) {
            // The token check comes first, so a token intent never reaches the message callbacks,
            // even if it also carries message flags.
            if( TextUtils.isEmpty(intent.getStringExtra("fcmToken")) ) {
                if( intent.getBooleanExtra("nonIpnsYn", false) ) {
                    onNonIpnsMsgReceive(context, intent);
                } else if( intent.getBooleanExtra("notiYn", false) ) {
                    onNotiReceive(context, intent);
                } else {
                    onMsgReceive(context, intent);
                }
            } else {
                onFCMTokenRefresh(context, intent);
            }
        }
    }

}
