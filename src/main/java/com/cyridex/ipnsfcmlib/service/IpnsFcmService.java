/*
 * Receives Firebase Cloud Messaging callbacks and relays them to the app as RECEIVE broadcasts
 * that IpnsReceiver dispatches. onMessageReceived converts the data payload through Gson into an
 * IpnsMessage and hands it to processMessage. processMessage copies the fields into an
 * IpnsPublicMessage, decrypting them when encryptyn is "y", stores the message id, optionally
 * reports receipt, and then calls broadcastMessage. onNewToken stores the token under "token" and
 * broadcasts it.
 */
package com.cyridex.ipnsfcmlib.service;

import android.content.Intent;
import android.text.TextUtils;

import com.cyridex.ipnsfcmlib.manager.PreferenceManager;
import com.cyridex.ipnsfcmlib.manager.RetrofitSenderManager;
import com.cyridex.ipnsfcmlib.model.message.IpnsMessage;
import com.cyridex.ipnsfcmlib.model.message.IpnsPublicMessage;
import com.cyridex.ipnsfcmlib.security.IpnsSecurity;
import com.cyridex.ipnsfcmlib.util.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

public class IpnsFcmService extends FirebaseMessagingService {

    private static final String serviceTag = IpnsFcmService.class.getSimpleName();

    private void processMessage(final IpnsMessage message, final RemoteMessage parcelData) {
        boolean isNonIpnsMessage = false;

        IpnsPublicMessage publicMessage = new IpnsPublicMessage();
        boolean notiYn = false;
        boolean reportYn = false;

        // 1. 메시지 데이터 처리
        if( message == null || TextUtils.isEmpty(message.getMessageid()) ) {
            isNonIpnsMessage = true;
        } else {
            Log.print(serviceTag, Log.getPrefix() + ", message : " + message.toString());

            if( "y".equalsIgnoreCase(message.getEncryptyn()) ) {
                if( !TextUtils.isEmpty(message.getAlert()) ) {
                    // decrypt returns null on any failure, so a field that cannot be decrypted
                    // reaches the app as null rather than as ciphertext.
                    publicMessage.setAlert(IpnsSecurity.decrypt(this, message.getAlert()));
                }
                if( !TextUtils.isEmpty(message.getTitle()) ) {
                    publicMessage.setTitle(IpnsSecurity.decrypt(this, message.getTitle()));
                }
                if( !TextUtils.isEmpty(message.getLinkimage()) ) {
                    publicMessage.setImageLink(IpnsSecurity.decrypt(this, message.getLinkimage()));
                }
                if( !TextUtils.isEmpty(message.getMessage()) ) {
                    publicMessage.setMessage(IpnsSecurity.decrypt(this, message.getMessage()));
                }
            } else {
                if( !TextUtils.isEmpty(message.getAlert()) ) {
                    publicMessage.setAlert(message.getAlert());
                }
                if( !TextUtils.isEmpty(message.getTitle()) ) {
                    publicMessage.setTitle(message.getTitle());
                }
                if( !TextUtils.isEmpty(message.getLinkimage()) ) {
                    publicMessage.setImageLink(message.getLinkimage());
                }
                if( !TextUtils.isEmpty(message.getMessage()) ) {
                    publicMessage.setMessage(message.getMessage());
                }
            }
            if( !TextUtils.isEmpty(message.getMessageid()) ) {
                publicMessage.setRequestID(message.getMessageid());
            }

            notiYn = "y".equalsIgnoreCase(message.getNotiyn());
            // Both flags are true only for "y" in either case; null or any other value means no.
            reportYn = !(message.getReportyn() == null
                    || !"y".equalsIgnoreCase(message.getReportyn()) );

            // 2. 메시지 리포트 처리
            PreferenceManager.getInstance().setStringData(this, "msgId", message.getMessageid());

            if( reportYn ) {
                RetrofitSenderManager.getInstance().reportReceive(this);
            }
        }

        // 3. 메시지 전송 처리
        broadcastMessage(publicMessage, notiYn, isNonIpnsMessage, parcelData);
    }

    private void broadcastMessage(final IpnsPublicMessage message, final boolean notiYn, final boolean nonIpnsYn, final RemoteMessage parcelData) {
        Intent intent = new Intent("com.cyridex.ipnsfcmlib.intent.RECEIVE");
        // Non-IPNS intents carry the original RemoteMessage as "parcel" and omit notiYn. IPNS
        // intents carry the IpnsPublicMessage instead, so receivers must read "parcel" according
        // to nonIpnsYn.
        if( nonIpnsYn ) {
            intent.putExtra("nonIpnsYn", true);
            intent.putExtra("parcel", parcelData);
        } else {
            intent.putExtra("notiYn", notiYn);
            intent.putExtra("parcel", message);
        }
        intent.addCategory(getPackageName());
        // Only receivers holding this permission get the broadcast, and a receiver's intent filter
        // must declare the package-name category added above to match.
        sendBroadcast(intent, getPackageName() + ".permission.SEND_TO_MYSELF");
    }

    private void broadcastToken(final String token) {
        Intent intent = new Intent("com.cyridex.ipnsfcmlib.intent.RECEIVE");
        intent.putExtra("fcmToken", token);
        intent.addCategory(getPackageName());
        sendBroadcast(intent, getPackageName() + ".permission.SEND_TO_MYSELF");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if( message == null ) return;

        // 0. 메시지 처리
        Log.print(serviceTag, Log.getPrefix() + ", " + message.toString() + ", " + message.getData());

        Map<String, String> data = message.getData();
        if( data != null ) {
            IpnsMessage ipnsMessage;
            JsonElement jsonData;

            Gson parser = new Gson();
            // The string map becomes a JSON object tree whose keys Gson maps onto IpnsMessage
            // fields. An empty data map still yields an IpnsMessage, with null fields, and so
            // takes the non-IPNS path.
            jsonData = parser.toJsonTree(data);
            if (jsonData != null) {
                ipnsMessage = parser.fromJson(jsonData, IpnsMessage.class);

                Log.print(serviceTag, Log.getPrefix() + ", ipnsMessage : " + ipnsMessage.toString());

                // 1. 메시지 처리부로 Message Data 전송
                processMessage(ipnsMessage, message);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // 0. Token 발행
        super.onNewToken(token);

        // An empty token is neither stored nor broadcast.
        if( TextUtils.isEmpty(token) ) return;

        Log.d(serviceTag, Log.getPrefix() + ", token : " + token);

        // 1. Token 저장
        PreferenceManager.getInstance().setStringData(this, "token", token);

        // 2. Token 브로드캐스트
        broadcastToken(token);
    }

}
