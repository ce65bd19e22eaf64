package com.kt.ollehusimmanager.otaclient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.kt.ollehusimmanager.rcvdata.OTAResultData;
import com.kt.ollehusimmanager.wallet.data.UFinInfo;

/**
 * Android Client 용
 * 애플리케이션에서 USIM 정보 접근시 사용하는 클래스.
 * 사용 전 UFIN_Initialize(Context, String, boolean, UFinConnection) API를 호출해야 한다.
 */
public class UsimLib extends AbstractManager {
    /**
     * Codes the caller's Handler receives. 100 comes with no obj on connect or with a String on
     * progress, 200 has no obj, 300 has the error code String, and 400 has the result data as obj.
     */
    public static final int CLIENT_PROGRESS_MESSAGE = 100;
    public static final int CLIENT_SUCCESS = 200;
    public static final int CLIENT_FAIL = 300;

    public static final int CLIENT_DATA = 400;

    /**
     * One handler is shared by every asynchronous call. The callback sends each reply to the
     * handler set by the most recent call, not the one that made the request.
     */
    private Handler handler;
    private Bundle bundle;

    // 최소 지원 버전 정보
    private static final String MINIMUM_VERSION = "2.1.5";

    public UsimLib() {}

    /**
     * UFIN_SD_Create
     * Applet 의 Create(OTA의 Install) 작업을 진행한다.
     *
     * @param aid    Applet ID
     * @param aidKey Applet Key
     * @param cardID 카드 번호
     */
    public void UFIN_SD_Create(byte[] handle, byte[] aid, String aidKey, String cardID, String cardCo, Handler handler) {
        this.handler = handler;
        bundle = new Bundle();
        bundle.putByteArray(UFinConst.SD_HANDLE, handle);
        bundle.putByteArray(UFinConst.APPLET_AID, aid);
        bundle.putString(UFinConst.APPLET_AID_KEY, aidKey);
        bundle.putString(UFinConst.APPLET_CARD_ID, cardID);
        bundle.putString(UFinConst.APPLET_CARD_CO, cardCo);
        // Create and delete use the same message type. Only this card type, "I" here and "D" in
        // UFIN_SD_Delete, tells them apart.
        bundle.putString(UFinConst.APPLET_CARD_TYPE, "I");
        sendMessage(UFinConst.CLIENT_SD_SERVICE_APPLET_AID, bundle, callback);
    }

    /**
     * UFIN_SD_Delete
     * Applet 을 USIM 카드에서 삭제시킨다.
     *
     * @param aid    Applet ID
     * @param aidKey Applet Key
     * @param cardID 카드 번호
     */
    public void UFIN_SD_Delete(byte[] handle, byte[] aid, String aidKey, String cardID, String cardCo, Handler handler) {
        this.handler = handler;
        bundle = new Bundle();
        bundle.putByteArray(UFinConst.SD_HANDLE, handle);
        bundle.putByteArray(UFinConst.APPLET_AID, aid);
        bundle.putString(UFinConst.APPLET_AID_KEY, aidKey);
        bundle.putString(UFinConst.APPLET_CARD_ID, cardID);
        bundle.putString(UFinConst.APPLET_CARD_CO, cardCo);
        bundle.putString(UFinConst.APPLET_CARD_TYPE, "D");
        sendMessage(UFinConst.CLIENT_SD_SERVICE_APPLET_AID, bundle, callback);
    }

    /**
     * UFIN_GetUsimInfo
     * USIM 의 정보를 확인한다.
     *
     * @param handle 핸들 바이트 배열 값
     */
    public void UFIN_GetUsimInfo(byte[] handle, Handler handler) {
        this.handler = handler;
        bundle = new Bundle();
        bundle.putByteArray(UFinConst.SD_HANDLE, handle);
        sendMessage(UFinConst.CLIENT_SERVICE_USIM_INFO, bundle, callback);
    }

    /**
     * UFIN_GetVersion
     * OTA 라이브러리의 버전을 조회한다.
     * @param version 버전 정보 출력 버퍼
     * @return 서비스 결과 값, 최소 지원 버전보다 낮은 경우 ERR_VERSION
     */
    public long UFIN_GetVersion(StringBuilder version) {
        try {
            // Synchronous calls return ERR_INIT until verifyConnection.onConnected has set
            // usimManager, even after UFIN_Initialize has returned.
            if (usimManager == null) return ERR_INIT;
            UFinInfo info = new UFinInfo();
            int[] leng = new int[1];
            long result = usimManager.ufinInfo(info, leng);

            // The whole builder is compared, so it must be empty on entry. For example, "2.1.4" is
            // below "2.1.5" and replaces the service result with ERR_VERSION.
            version.append(info.getUfinVerName());
            if (compareVersion(version.toString(), MINIMUM_VERSION) < 0) {
				result = ERR_VERSION;
			}
            return result;

        } catch (RemoteException e) {
            return ERR_LINK;
        } catch (RuntimeException e) {
            // A null version builder ends up here as ERROR_CLIENT_DEFINE.
            return ERROR_CLIENT_DEFINE;
        }
    }

    /**
     * 점으로 구분된 버전 문자열을 구성 요소별 숫자 크기로 비교한다.
     */
    private static int compareVersion(String a, String b) {
        // Each part is cut at its first non-digit and stripped of leading zeros, then compared by
        // length and then lexically. This gives numeric order without parsing, so long parts
        // cannot overflow.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * UFIN_GetHandle
     * KtAidl에서 핸들을 받아오게 한다.
     *
     * @param handle    핸들 값을 받아올 버퍼
     * @param handleLen 핸들 길이
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_GetHandle(byte[] handle, int[] handleLen) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinGetHandle(handle, handleLen);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_GetICCID
     * KtAIDL 에서 ICCID를 확인하도록 요청한다.
     *
     * @param handle    핸들
     * @param iccid     Iccid 값을 담기위한 바이트 배열 값
     * @param iccidLeng Iccid의 길이값
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_GetICCID(byte[] handle, byte[] iccid, int[] iccidLeng) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinICCID(handle, iccid, iccidLeng);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_GetCSN
     * KtAIDL에서 CSN을 확인하도록 요청한다.
     *
     * @param handle    핸들
     * @param csn       Csn 값을 담기위한 바이트 배열 값
     * @param csnLeng   CSN 길이 값
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_GetCSN(byte[] handle, byte[] csn, int[] csnLeng) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinCSN(handle, csn, csnLeng);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_GetCIN
     * KtAIDL에서 CIN 값을 요청한다.
     *
     * @param handle     핸들
     * @param cin        Cin 값을 담기위한 바이트 배열 값
     * @param cinLeng    Cin의 길이값
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_GetCIN(byte[] handle, byte[] cin, int[] cinLeng) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinCIN(handle, cin, cinLeng);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_GetPhoneNumber
     * KtAIDL에서 Phone Number을 확인하도록 요청한다.
     *
     * @param handle     핸들
     * @param phone      Phone Number을 담기위한 바이트 배열 값
     * @param phoneLeng  Phone Number의 길이값
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_GetPhoneNumber(byte[] handle, byte[] phone, int[] phoneLeng) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinPhoneNumber(handle, phone, phoneLeng);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_Open
     * 데이터를 읽거나 쓰기위한 채널을 Open 한다.
     *
     * @param handle     핸들
     * @param iccid      ICCID 값
     * @param channelNum 채널 번호
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_Open(byte[] handle, byte[] iccid, int[] channelNum) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinOpen(handle, iccid, channelNum);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_Transmit
     * 데이터를 읽거나 쓰기위해서 실제 데이터를 보낼때 사용
     *
     * @param handle          핸들
     * @param request         실제 전송할 데이터
     * @param requestSize     데이터 사이즈
     * @param response        응답 데이터
     * @param responseSize    응답 데이터 사이즈
     * @return 서비스 결과 값, 파라미터 오류시 ERR_PARAM, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_Transmit(byte[] handle, byte[] request, int requestSize, byte[] response, int[] responseSize) {
        try {
            if (usimManager == null) return ERR_INIT;

            // At least 3 bytes are required because index 1 (INS) is read next. requestSize is
            // passed on as given.
            if (request == null || request.length <= 2) {
                return ERR_PARAM;
            }

            // SELECT(INS 0xA4) 명령은 전송하지 않는다
            if (request[1] == (byte) 0xA4) {
                return ERR_PARAM;
            }

            return usimManager.ufinTransmit(handle, request, requestSize, response, responseSize);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_Select
     * AID 를 이용하여 Applet을 선택하기 위해 사용한다.
     *
     * @param handle          핸들
     * @param cmd             실제 전송할 데이터
     * @param cmdLen          전송할 데이터 길이
     * @param sResultSw       응답 데이터 SW
     * @param retSize         응답 데이터 사이즈
     * @param cmdRet          응답 데이터
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_Select(byte[] handle, byte[] cmd, String cmdLen, byte[] sResultSw, int[] retSize, byte[] cmdRet) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinSelect(handle, cmd, cmdLen, sResultSw, retSize, cmdRet);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * UFIN_Close
     * 데이터를 읽거나 쓰기 위해 오픈한 채널을 닫기 위해 사용한다.
     *
     * @param handle          핸들
     * @param channelNum      채널 번호
     * @return 서비스 결과 값, 미연결시 ERR_INIT, 통신 오류시 ERR_LINK
     */
    public long UFIN_Close(byte[] handle, byte channelNum) {
        try {
            if (usimManager == null) return ERR_INIT;
            return usimManager.ufinClose(handle, channelNum);

        } catch (RemoteException e) {
            return ERR_LINK;
        }
    }

    /**
     * 서비스 응답을 handler 메세지로 전달하는 콜백
     */
    private KtUFinLibCallback callback = new KtUFinLibCallback() {

        @Override
        public void onConnected() {
            // Connect and progress both arrive as CLIENT_PROGRESS_MESSAGE. Only progress carries a
            // String in obj.
            handler.sendEmptyMessage(CLIENT_PROGRESS_MESSAGE);
        }

        @Override
        public void onSuccess() {
            handler.sendEmptyMessage(CLIENT_SUCCESS);
        }

        @Override
        public void onMsg(String msg) {
            handler.sendMessage(Message.obtain(null, CLIENT_PROGRESS_MESSAGE, msg));
        }

        @Override
        public void onError(String msg) {
            handler.sendMessage(Message.obtain(null, CLIENT_FAIL, msg));
        }

        @Override
        public void onResultData(OTAResultData data) {
            handler.sendMessage(Message.obtain(null, CLIENT_DATA, data.getResultData()));
        }
    };

    /**
     * KtUFinLibCallback
     * Client 와의 이벤트 연결 콜백
     * Client 와의 연동을 위한 콜백 객체
     */
    public interface KtUFinLibCallback {

        void onConnected();

        void onSuccess();

        void onMsg(String msg);

        void onError(String errorCode);

        void onResultData(OTAResultData result);
    }

}
