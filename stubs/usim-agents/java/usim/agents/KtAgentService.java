package usim.agents;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.kt.ollehusimmanager.aidl.IUsimManager;
import com.kt.ollehusimmanager.aidl.IVerify;
import com.kt.ollehusimmanager.aidl.IVerifyConnection;
import com.kt.ollehusimmanager.wallet.data.UFinInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for KT's agent app "olleh USIM manager" (com.kt.ollehusimmanager/.KTClientService), bound in-process
 * through Robolectric's service binding. Its IVerify checks the caller's app key and the device (a rooted device
 * answers 7009), then hands over an IUsimManager over the USIM and a Messenger for OTA applet create/delete
 * (what 0x0102, otaType I or D), which replies 1000 (done) or 4000 (error, "key").
 */
public class KtAgentService extends IVerify.Stub {

    public static final String PACKAGE = "com.kt.ollehusimmanager";
    public static final String CLASS = "com.kt.ollehusimmanager.KTClientService";
    static final long OK = 0, ERR_HANDLE = 3, ERR_CHANNEL = 4, ERR_KEY = 9;

    private final UsimCard card;
    private final Set<String> appKeys;
    private final String versionName;
    private final Set<String> handles = new HashSet<>();
    private byte channel;

    public KtAgentService(UsimCard card, String versionName, String... appKeys) {
        this.card = card;
        this.versionName = versionName;
        this.appKeys = new HashSet<>(Arrays.asList(appKeys));
    }

    static boolean isRooted() {
        return (Build.TAGS != null && Build.TAGS.contains("test-keys"))
                || new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }

    @Override
    public void registerCallback(String packageName, String ufinKey, boolean serverType, IVerifyConnection connection) throws RemoteException {
        if (isRooted()) {
            connection.onDisconnected("7009");
        } else if (!appKeys.contains(ufinKey)) {
            connection.onDisconnected("7002");
        } else {
            connection.onConnected(usimManager.asBinder(), messenger.getBinder());
        }
    }

    @Override
    public void unregisterCallback(IVerifyConnection connection) {
        handles.clear();
    }

    private boolean valid(byte[] handle) {
        return handle != null && handles.contains(UsimCard.hexString(handle));
    }

    private static long fill(byte[] src, byte[] dst, int[] len) {
        System.arraycopy(src, 0, dst, 0, src.length);
        len[0] = src.length;
        return OK;
    }

    private final IUsimManager.Stub usimManager = new IUsimManager.Stub() {
        @Override
        public long ufinInfo(UFinInfo info, int[] length) {
            info.setUfinVerName(versionName);
            info.setUfinVerCode(Integer.parseInt(versionName.replace(".", "")));
            info.setUfinApiLevel(Build.VERSION.SDK_INT);
            length[0] = versionName.length();
            return OK;
        }

        @Override
        public long ufinGetHandle(byte[] handle, int[] handleLength) {
            byte[] h = new byte[handle.length];
            new java.util.Random().nextBytes(h);
            handles.add(UsimCard.hexString(h));
            return fill(h, handle, handleLength);
        }

        @Override
        public long ufinICCID(byte[] handle, byte[] iccid, int[] length) {
            if (!valid(handle)) return ERR_HANDLE;
            // the ICCID digits, then the terminating 0x00 (counted in the length)
            return fill(UsimCard.concat(card.iccidBcd(), new byte[1]), iccid, length);
        }

        @Override
        public long ufinCSN(byte[] handle, byte[] csn, int[] length) {
            return ERR_HANDLE;
        }

        @Override
        public long ufinCIN(byte[] handle, byte[] cin, int[] length) {
            return ERR_HANDLE;
        }

        @Override
        public long ufinPhoneNumber(byte[] handle, byte[] phone, int[] length) {
            return ERR_HANDLE;
        }

        @Override
        public long ufinOpen(byte[] handle, byte[] channelOut, int[] channelNum) {
            if (!valid(handle)) return ERR_HANDLE;
            if (channel != 0) return ERR_CHANNEL;
            channel = 1;
            channelOut[0] = channel;
            channelNum[0] = 1;
            return OK;
        }

        @Override
        public long ufinTransmit(byte[] handle, byte[] request, int requestSize, byte[] response, int[] responseSize) {
            if (!valid(handle) || channel == 0) return ERR_HANDLE;
            return fill(card.transmit(Arrays.copyOf(request, requestSize)), response, responseSize);
        }

        @Override
        public long ufinSelect(byte[] handle, byte[] aid, String aidKey, byte[] response, int[] responseSize, byte[] channelIn) {
            if (!valid(handle) || channel == 0) return ERR_HANDLE;
            String key = card.keyOf(UsimCard.hexString(aid));
            if (key != null && !key.equals(aidKey)) return ERR_KEY;
            byte[] select = UsimCard.concat(new byte[]{channel, (byte) 0xA4, 0x04, 0x00, (byte) aid.length}, aid);
            return fill(card.transmit(select), response, responseSize);
        }

        @Override
        public long ufinClose(byte[] handle, byte channelNum) {
            if (channelNum == channel) channel = 0;
            return OK;
        }
    };

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0x0102 || msg.replyTo == null) return;
            Bundle b = (Bundle) msg.obj;
            Bundle reply = new Bundle();
            int status;
            String aid = UsimCard.hexString(b.getByteArray("aid"));
            if (!valid(b.getByteArray("handle"))) {
                status = 4000;
                reply.putString("key", String.valueOf(ERR_HANDLE));
            } else if ("I".equals(b.getString("otaType"))) {
                card.install(aid, b.getString("aidKey"));
                status = 1000;
            } else if (card.delete(aid)) {
                status = 1000;
            } else {
                status = 4000;
                reply.putString("key", "6A88");
            }
            try {
                msg.replyTo.send(Message.obtain(null, 0x0102, status, msg.arg2, reply));
            } catch (RemoteException e) {
                // the app went away
            }
        }
    });
}
