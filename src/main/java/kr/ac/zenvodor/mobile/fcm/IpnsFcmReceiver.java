/*
 * Handles push messages delivered through the IpnsReceiver callbacks and turns them into system
 * notifications. Both message callbacks go through handleIpnsMessage, which drops the push during
 * the user's quiet hours, otherwise reads the JSON payload into instance fields in Korean or
 * English by device language, and then calls showNotification, which builds the notification from
 * those fields. The fields are the only link between parsing and display, so they must be filled
 * before showNotification runs. Token refresh callbacks store the new FCM token in SNUApp.
 */
package kr.ac.zenvodor.mobile.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cyridex.ipnsfcmlib.model.message.IpnsPublicMessage;
import com.cyridex.ipnsfcmlib.receiver.IpnsReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.ac.zenvodor.mobile.MainWebviewActivity;
import kr.ac.zenvodor.mobile.R;
import kr.ac.zenvodor.mobile.SNUApp;
import kr.ac.zenvodor.mobile.api.ApiResponse;
import kr.ac.zenvodor.mobile.api.UrlConfig;
import kr.ac.zenvodor.mobile.util.AppUtils;
import kr.ac.zenvodor.mobile.util.Logger2;

/**
 * Fields below are written by handleIpnsMessage and read by showNotification.
 */
public class IpnsFcmReceiver extends IpnsReceiver {

    public static final String TAG = IpnsFcmReceiver.class.getSimpleName();

    /**
     * 푸시 수신 번호
     */
    private long pushSeq;
    /**
     * 푸시 종류(한글명)
     */
    private String categoryKorName;
    /**
     * 푸시 종류(영문명)
     */
    private String categoryEngName;
    /**
     * 발송일시
     */
    private String runDate;
    /**
     * 푸시 타이틀
     */
    private String title;
    /**
     * 푸시 내용
     */
    private String content;
    /**
     * 푸시 이미지 URL
     */
    private String imageUrl;
    /**
     * 푸시 링크 URL
     */
    private String linkUrl;


    /**
     * Builds and posts one notification whose tap opens MainWebviewActivity via a snulink deep
     * link; the title and content come from the fields.
     */
    private void showNotification(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);

        // 푸시 메세지 클릭 시 이동할 화면
        intent.setComponent(new ComponentName(context, MainWebviewActivity.class));
        String appLink;
        // The link points at UrlConfig.getPushUrl() for every push.
        appLink = "snumobile://snulink?from=" + IpnsFcmReceiver.class.getSimpleName() + "&url=" + UrlConfig.getPushUrl();
        intent.setData(Uri.parse(appLink));
        // FLAG_IMMUTABLE keeps the tap intent from being altered by whoever fires it.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Starts on the silent channel; the sound setting below may switch it.
        String CHANNEL_ID = "SNU_NOTI_SILENT";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SNU_NOTI_SILENT");
        builder.setContentTitle(title);                       //타이틀
        builder.setContentText(content);                 //내용
        builder.setTicker(title);
        // From API 21 a dedicated status-bar icon is tinted with the accent colour; older versions
        // use the launcher icon.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));   //아이콘
            builder.setSmallIcon(R.drawable.push_icon);     // 상태바 아이콘
            builder.setColor(Color.parseColor("#376dc8"));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);     // 상태바 아이콘
        }
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);  // true: 클릭 시 자동 삭제
        builder.setWhen(System.currentTimeMillis());
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        // "1" selects sound, "2" vibration, and anything else, null included, stays on the silent
        // channel.
        String sound = SNUApp.getInstance().getNotiSoundSetting();
        if (sound != null && sound.equals("1")) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            CHANNEL_ID = "SNU_NOTI_SOUND";
        } else if (sound != null && sound.equals("2")) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            CHANNEL_ID = "SNU_NOTI_VIBRATION";
        }
        // Overrides the channel given to the builder's constructor with the one chosen above.
        builder.setChannelId(CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE).setPriority(NotificationCompat.PRIORITY_HIGH).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        SNUApp.getInstance().notifyPushReceived();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // pushSeq is narrowed to int as the notification id, so a second push with the same
        // sequence number replaces the first.
        notificationManager.notify((int) pushSeq, builder.build());
    }

    /**
     * Returns true only when quiet time is enabled with "Y" and the current clock time lies in the
     * start–end window, both ends inclusive; any parse failure yields false, so the push is shown.
     */
    private boolean isQuietHours() {
        if (TextUtils.equals(SNUApp.getInstance().getQuietTimeYn(), "Y")) {
            String stime = SNUApp.getInstance().getQuietStartTime();
            String etime = SNUApp.getInstance().getQuietEndTime();

            @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat ("HHmm");
            Date startTime = null;
            Date endTime = null;
            Date nowTime = null;
            try {
                startTime = formatter.parse(stime);
                endTime = formatter.parse(etime);
                @SuppressLint("SimpleDateFormat") DateFormat nowSdf = new SimpleDateFormat("HHmm");
                // Formatting now as HHmm and parsing it back puts all three times on the same day,
                // so only hours and minutes are compared.
                nowTime= formatter.parse(nowSdf.format(System.currentTimeMillis()));

                long startDt = startTime.getTime();
                long endDt = endTime.getTime();
                long nowDt = nowTime.getTime();

                // 시작 시각이 종료 시각보다 늦으면 자정을 넘는 구간
                if (startDt <= endDt) {
                    if (startDt <= nowDt && nowDt <= endDt) {
                        return true;
                    }
                } else {
                    if (startDt <= nowDt ||  nowDt <= endDt) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private IpnsPublicMessage extractMessage(Intent intent) {
        // The payload travels as a Parcelable under "parcel"; a null intent gives null.
        return intent != null ? (IpnsPublicMessage) intent.getParcelableExtra("parcel") : null;
    }

    private void handleIpnsMessage(Context context, Intent intent) {
        IpnsPublicMessage msg = extractMessage(intent);

        // Quiet hours are checked before parsing, so a push arriving then is dropped with no
        // notification at all.
        if (isQuietHours()) {
            return;
        }

        // "ko" selects the Korean keys; every other language gets the English ones.
        String lang = Locale.getDefault().getLanguage();

        String message = "";
        if (null != msg) {
            String title = msg.getTitle();
            String alert = msg.getAlert();
            message = msg.getMessage();

            Logger2.debug(TAG, "onNotiReceive title:" + title);
            Logger2.debug(TAG, "onNotiReceive alert:" + alert);
            Logger2.debug(TAG, "onNotiReceive message:" + message);
        }

        // An absent message or an empty message body skips parsing, yet a notification is still
        // posted from the fields as they stand.
        if (!TextUtils.isEmpty(message)) {
            ApiResponse response = new ApiResponse(message);

            // The sequence number also becomes the notification id in showNotification.
            pushSeq = response.getLong("pushRecprSeq");                  // 푸시 수신 번호
            categoryKorName = response.getString("pushCategKorNm");      // 푸시 종류(한글명)
            categoryEngName = response.getString("pushCategEngNm");      // 푸시 종류(영문명)
            runDate = response.getString("runDttm");                   // 발송일시

            if (TextUtils.equals(lang, "ko")) {
                // Titles and content go through AppUtils.decodeText before display, while URLs are
                // stored as received.
                title = AppUtils.decodeText(response.getString("pushKorTtl"));    // 푸시 타이틀
                content = AppUtils.decodeText(response.getString("pushKorCtnt"));      // 푸시 내용
                imageUrl = response.getString("imgKorUrl");                 // 푸시 이미지 URL
                linkUrl = response.getString("linkKorUrl");                 // 푸시 링크 URL
            } else {
                title = AppUtils.decodeText(response.getString("pushEngTtl"));       // 영문 푸시 타이틀
                content = AppUtils.decodeText(response.getString("pushEngCtnt"));         // 영문 푸시 내용
                imageUrl = response.getString("imgEngUrl");                 // 영문 푸시 이미지 URL
                linkUrl = response.getString("linkEngUrl");                 // 영문 푸시 링크 URL
            }
        }

        // Runs only after the fields above have been assigned, since it reads them.
        showNotification(context);
    }

    /**
     * FCM 토큰값이 변경될 경우 호출되는 콜백
     */
    @Override
    public void onFCMTokenRefresh(Context context, Intent intent) {
        // A null intent is ignored, and an empty or missing token is logged without replacing the
        // stored one.
        if (intent != null) {
            String refreshedToken = intent.getStringExtra("fcmToken");
            if (!TextUtils.isEmpty(refreshedToken)) {
                Logger2.debug(TAG, "refresh token received");
                SNUApp.getInstance().setFcmToken(refreshedToken);
            } else {
                Logger2.debug(TAG, "token should not be null...");
            }
        }
    }

    /**
     * 메시지 수신 시 호출되는 콜백
     */
    @Override
    public void onMsgReceive(Context context, Intent intent) {
        // Data messages take the same path as notification messages.
        handleIpnsMessage(context, intent);
    }

    /**
     * IPNS Message를 포함하지 않은 메시지 수신 시 호출되는 콜백 (처리하지 않음)
     */
    @Override
    public void onNonIpnsMsgReceive(Context context, Intent intent) {
    }

    /**
     * 알림 메시지 수신 시 호출되는 콜백
     */
    @Override
    public void onNotiReceive(Context context, Intent intent) {
        // Notification messages share handleIpnsMessage, including the quiet-hours check.
        handleIpnsMessage(context, intent);
    }

}
