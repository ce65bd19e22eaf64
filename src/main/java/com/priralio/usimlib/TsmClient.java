/*
 * Exchanges APDUs with applets through a bound remote service and sends JSON requests to that
 * service, passing it a server type and address. The app sets keys, ids and listeners and then
 * calls connectToService. Once bound, the ServiceConnection registers mServiceListenerStub and
 * stores the registration id that every later remote call carries. Asynchronous request* methods
 * build a TsmRequest and pass it to startRequest; the service's callbacks arrive on binder
 * threads, are posted to mHandler, and reach the app's listeners on the handler's thread.
 * Synchronous get* methods open a logical channel to a fixed AID, decode the APDU answers into a
 * JSONObject carrying errorCode and errorMsg, and close the channel in a finally block.
 */
package com.priralio.usimlib;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.priralio.tsmproxy.ITsmClientService;
import com.priralio.tsmproxy.ITsmClientServiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TsmClient {
    /**
     * Compared with the first byte of each per-entry GET DATA response in getCreditCards, and
     * stepped into as a constructed tag by the TLV walk in getMainPostPayTrans.
     */
    static final byte BYTE_TAG_FCI_TEMPLATE = (byte) 0xA5;
    /**
     * Number of two-byte entries read from the start of the first GET DATA response in
     * getCreditCards, so that response must carry at least 20 data bytes before its status word.
     */
    static final int MAX_CARD_COUNT = 10;
    /**
     * Passed as P2 of the READ RECORD commands built in getCoupons; READ_MEMBERSHIP_SFI plays the
     * same role in getMembershipByPartner.
     */
    static final byte READ_COUPON_SFI = (byte) 0x14;
    static final byte READ_MEMBERSHIP_SFI = (byte) 0x0c;
    static final byte SEARCH_COUPON_SFI = (byte) 0x02;
    static final byte BYTE_PAYMENT_SYS_MASTER = (byte) 0xff;    // 마스터
    static final byte BYTE_PAYMENT_SYS_NOEXIST = (byte) 0x00;    // 존재하지 않음
    static final byte BYTE_PAYMENT_SYS_EXIST = (byte) 0x0f;    // 존재
    /**
     * Fixed AIDs given to the service's openChannel; every get* method that opens one passes the
     * AID's fourth byte as the p2 argument.
     */
    static final byte[] AID_CREDITCARD = new byte[]{0x32, 0x50, 0x41, 0x59, 0x2e, 0x53, 0x59, 0x53, 0x2e, 0x44, 0x44, 0x46, 0x30, 0x31};
    static final byte[] AID_TCASH = new byte[]{(byte) 0xd4, 0x10, 0x00, 0x00, 0x03, 0x00, 0x01};
    static final byte[] AID_CASHBEE = new byte[]{(byte) 0xd4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01};
    static final byte[] AID_CONFIGDF = new byte[]{(byte) 0xa0, 0x00, 0x00, (byte) 0x04, 0x52, 0x00, 0x01};
    static final byte[] AID_MOBILETOUCH_SMARTPAY = new byte[]{(byte) 0xD4, 0x10, 0x00, 0x00, 0x11, 0x4B, 0x54, 0x10, 0x00, 0x01, 0x01, 0x00, 0x01};

    /**
     * Decides whether setOpenApiInfo and setRequestInfo send isTest as Y (ISSUE_TYPE_TEST) or N;
     * setIssueType accepts only these two values.
     */
    public static final int ISSUE_TYPE_REAL = 0;
    public static final int ISSUE_TYPE_TEST = 1;

    // User State
    public static final int STATE_CODE_USABLE = 2000;
    /**
     * STATE_CODE_UNUSABLE is also what requestAgentState and requestAgentStateWithUI return when
     * their remote call throws.
     */
    public static final int STATE_CODE_UNUSABLE = 2001;
    public static final int STATE_CODE_WAITING = 2002;
    public static final int STATE_CODE_REQUIRE_REBOOT = 2003;
    public static final int STATE_CODE_UNUSABLE_FROM_SERVER = 2004;
    public static final int STATE_CODE_SMSGW_SMSC_UNSUPPORTED = 2006;
    public static final int STATE_CODE_USIM_REMOUNT = 2007;
    public static final int STATE_CODE_NOT_ALLOWED_MVNO = 2008;

    // UICC State
    public static final int UICC_STATE_CODE_USABLE = 3000;
    /**
     * getUICCState falls back to UICC_STATE_CODE_UNUSABLE when the remote call throws.
     */
    public static final int UICC_STATE_CODE_UNUSABLE = 3001;
    public static final int UICC_STATE_CODE_REBOOT = 3002;

    /**
     * Each ITsmClientServiceListener callback posts one of these codes to mHandler, and
     * handleMessage maps it back to the matching listener method, with msg.obj as the payload.
     */
    static final int MSG_SESERVICE_CONNECTED = 1;
    static final int MSG_PROGRESS_UPDATE = 2;
    static final int MSG_REQUEST_STOPPED = 3;
    static final int MSG_AGENT_STATE = 4;
    static final int MSG_ARAM_PROGRESS_UPDATE = 5;
    static final int MSG_COMMON_API_REQUEST_DEVICE_ID = 6;
    static final int MSG_COMMON_API_REQUEST_IMEI = 7;
    static final int MSG_COMMON_API_REQUEST_MEID = 8;
    static final int MSG_COMMON_API_REQUEST_SIM_SERIAL_NUMBER = 9;
    static final int MSG_COMMON_API_REQUEST_SUBSCRIBER_ID = 10;
    static final int MSG_COMMON_API_REQUEST_SERIAL = 11;
    static final int MSG_COMMON_API_REQUEST_ERROR = 12;

    String mPkgName;
    Context mContext;
    ServiceConnection mConnection;
    ITsmClientService mService;
    /**
     * Id returned by registerClient in onServiceConnected and passed as the first argument of
     * every remote call.
     */
    int mRegId;
    /**
     * True from startRequest until a MSG_REQUEST_STOPPED message is handled; startRequest refuses
     * to start a second request while it is set.
     */
    boolean isRequesting;
    int mIssueType;
    /**
     * Request most recently built by a request* method; handleMessage hands it back to
     * onRequestStopped together with the response, and disconnectFromService clears it.
     */
    TsmRequest mReq;
    String mClientId;
    String mAppKey;
    String mUiccIdEncKey;
    /**
     * Kept so that onServiceConnected can push a type chosen before binding; setServerType also
     * forwards it at once when already connected.
     */
    int mServerType;
    String mServerAddr;
    String mCommonApiAuthKey;
    TsmClientConnectListener mConnectListener;
    TsmClientRequestListener mRequestListener;
    AgentStateListener mAgentStateListener;
    CommonApiRequestListener mCommonApiListener;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs TsmClient, and that thread must have one. All listener callbacks therefore run on
     * that thread rather than on binder threads.
     */
    Handler mHandler = new Handler() {
        // Dispatches on msg.what. Each case acts only when its listener is set, so a message that
        // arrives with no listener is dropped.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SESERVICE_CONNECTED:
                    if (mConnectListener != null) {
                        mConnectListener.onServiceConnected();
                    }
                    break;
                case MSG_PROGRESS_UPDATE:
                    if (mRequestListener != null) {
                        mRequestListener.onProgressChanged((JSONObject) msg.obj);
                    }
                    break;
                case MSG_REQUEST_STOPPED:
                    if (mRequestListener != null) {
                        TsmResponse res = (TsmResponse) msg.obj;
                        TsmUtil.logd("UsimLib", "mReq = " + mReq + ", res = " + res);
                        // isRequesting is cleared here, inside the listener check, so startRequest
                        // can run again only after a stopped message is handled while a request
                        // listener is set.
                        isRequesting = false;
                        mRequestListener.onRequestStopped(mReq, res);
                    }
                    break;
                case MSG_AGENT_STATE: {
                    if (mAgentStateListener != null) {
                        // onRequestState passed an int to obtainMessage, which boxed it to
                        // Integer, so it is unboxed here.
                        int state = (Integer) msg.obj;
                        mAgentStateListener.onRequestState(state);
                    }
                    break;
                }
                case MSG_ARAM_PROGRESS_UPDATE:
                    if (mAgentStateListener != null) {
                        mAgentStateListener.onProgressChanged((JSONObject) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_DEVICE_ID:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onRequestDeviceId((String) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_IMEI:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onRequestImei((String) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_MEID:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onRequestMeid((String) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_SIM_SERIAL_NUMBER:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onRequestSimSerialNumber((String) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_SUBSCRIBER_ID:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onRequestSubscriberId((String) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_SERIAL:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onRequestSerial((String) msg.obj);
                    }
                    break;
                case MSG_COMMON_API_REQUEST_ERROR:
                    if (mCommonApiListener != null) {
                        mCommonApiListener.onError((JSONObject) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * The callback stub is built first because the ServiceConnection created after it registers
     * that stub. No binding happens until connectToService is called.
     */
    public TsmClient(Context context) {
        mContext = context;
        mPkgName = context.getPackageName();
        TsmUtil.logd("UsimLib", "pkgName: " + mPkgName);

        // Binder callbacks run on binder threads. Each one only packs its arguments into a Message
        // and posts it to mHandler, so listeners receive them on the handler's thread.
        mServiceListenerStub = new ITsmClientServiceListener.Stub() {
            public void onProgressChanged(String progress, String msg) throws RemoteException {
                TsmUtil.logd("UsimLib", "onProgressChanged");
                try {
                    // Progress and message are wrapped as progress and msg keys; if building the
                    // JSON fails, the error is logged and the update is not posted.
                    JSONObject json = new JSONObject();
                    json.put("progress", progress);
                    json.put("msg", msg);
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_PROGRESS_UPDATE, json));
                } catch (JSONException e) {
                    TsmUtil.loge("UsimLib", "onProgressChanged, e: " + e.getMessage(), e);
                }
            }

            public void onAgentStateProgressChanged(String errorCode, String errorMsg) throws RemoteException {
                try {
                    JSONObject json = new JSONObject();
                    // Uses the same progress and msg keys as onProgressChanged, so the agent-state
                    // listener finds the error code under progress and the error text under msg.
                    json.put("progress", errorCode);
                    json.put("msg", errorMsg);
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_ARAM_PROGRESS_UPDATE, json));
                } catch (Exception e) {
                    TsmUtil.loge("UsimLib", "onAgentStateProgressChanged, e: " + e.getMessage(), e);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, String reqType) throws RemoteException {
                // The error is posted even when building the JSON fails, possibly with only some
                // of the three keys set.
                JSONObject json = new JSONObject();
                try {
                    json.put("errorCode", errorCode);
                    json.put("errorMsg", errorMsg);
                    json.put("reqType", reqType);
                } catch (Exception e) {
                    TsmUtil.loge("UsimLib", "onError, e: " + e.getMessage(), e);
                }

                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_ERROR, json));
            }

            // Ends an asynchronous request; handleMessage pairs this response with mReq before
            // calling the request listener.
            public void onRequestStopped(TsmResponse res) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REQUEST_STOPPED, res));
            }

            // This callback, not ServiceConnection.onServiceConnected, is what triggers the
            // connect listener's onServiceConnected.
            public void onSEServiceConnected() throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SESERVICE_CONNECTED));
            }

            public void onRequestState(int state) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_AGENT_STATE, state));
            }

            public void onRequestDeviceId(String deviceId) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_DEVICE_ID, deviceId));
            }

            public void onRequestImei(String imei) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_IMEI, imei));
            }

            public void onRequestMeid(String meid) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_MEID, meid));
            }

            public void onRequestSimSerialNumber(String simSerialNumber) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_SIM_SERIAL_NUMBER, simSerialNumber));
            }

            public void onRequestSubscriberId(String subscriberId) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_SUBSCRIBER_ID, subscriberId));
            }

            public void onRequestSerial(String serial) throws RemoteException {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMON_API_REQUEST_SERIAL, serial));
            }
        };

        mConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                // From here on mService is non-null, which is the condition the get* and request*
                // methods check before using the service.
                mService = ITsmClientService.Stub.asInterface(service);

                try {
                    // Registers the listener stub, then pushes the stored server type. A failure
                    // in either remote call is only logged, and mRegId keeps whatever it held
                    // before (zero on a first connect).
                    mRegId = mService.registerClient(mServiceListenerStub);
                    mService.setServerType(mRegId, mServerType);
                    TsmUtil.logd("UsimLib", "mRegId: " + mRegId);
                } catch (RemoteException e) {
                    TsmUtil.loge("UsumLib", "TsmClient, onServiceConnected", e);
                }

                TsmUtil.logd("UsimLib", "service onServiceConnected");
            }

            public void onServiceDisconnected(ComponentName className) {
                // Called when the service connection is lost; methods that check mService throw
                // IllegalStateException until onServiceConnected runs again.
                mService = null;
                TsmUtil.logd("UsimLib", "service onServiceDisconnected");
            }
        };
    }

    /**
     * Adds the fields common to open-API requests: tsm_agent as the semicolon-joined
     * PHONE;clientId;packageName;appKey, the UICC id key, and isTest. Because of string
     * concatenation, an unset id appears as the text null; with no app key set, for example, the
     * last part reads null.
     */
    void setOpenApiInfo() throws Exception {
        mReq.put("tsm_agent", "PHONE" + ";" + mClientId + ";" + mPkgName + ";" + mAppKey);
        mReq.put("uiccid_key", mUiccIdEncKey);

        String isTest = "N";
        if (mIssueType == ISSUE_TYPE_TEST) {
            isTest = "Y";
        }
        mReq.put("isTest", isTest);
    }

    /**
     * Fields for applet life-cycle requests: the same tsm_agent and isTest as setOpenApiInfo, plus
     * package_name, app_key and the device UICC id from getUiccId. aid is added only when
     * non-null.
     */
    void setRequestInfo(String aid) throws JSONException {
        mReq.put("tsm_agent", "PHONE" + ";" + mClientId + ";" + mPkgName + ";" + mAppKey);
        mReq.put("package_name", mPkgName);
        mReq.put("app_key", mAppKey);
        mReq.put("uiccid", getUiccId(mContext));
        mReq.put("uiccid_key", mUiccIdEncKey);

        if (aid != null) {
            mReq.put("aid", aid);
        }

        String isTest = "N";
        if (mIssueType == ISSUE_TYPE_TEST) {
            isTest = "Y";
        }
        mReq.put("isTest", isTest);
    }

    /**
     * Wallet requests carry only tsm_agent and the UICC id key, with no isTest;
     * requestWalletServiceList sends its own test_yn instead.
     */
    void setWalletApiInfo() throws Exception {
        mReq.put("tsm_agent", "PHONE" + ";" + mClientId + ";" + mPkgName + ";" + mAppKey);
        mReq.put("uiccid_key", mUiccIdEncKey);
    }

    /**
     * Below Android Q this reads the SIM serial number and makes sure it ends in F: a serial
     * ending in 7 gets F appended, while one already ending in F or f is left alone. On Q and
     * later it returns an empty string without asking TelephonyManager. SuppressLint silences only
     * the lint check; the runtime permission rule still applies.
     */
    @SuppressLint("MissingPermission")
    static String getUiccId(Context context) {
        String uiccid = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            uiccid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            if (!uiccid.endsWith("F") && !uiccid.endsWith("f")) {
                uiccid += "F";
            }
        }
        return uiccid;
    }

    /**
     * Normalises the line number. Null or empty gives null, the first +82 becomes 0, and a result
     * that then starts with 1 gets a leading 0, so +8210… and 10… both end up as 010….
     */
    @SuppressLint("MissingPermission")
    protected static String getCtn(Context context) {
        String ctn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (ctn == null) return null;
        if (ctn.equals("")) return null;
        ctn = ctn.replaceFirst("\\+82", "0");
        if (ctn.startsWith("1")) {
            ctn = "0" + ctn;
        }
        return ctn;
    }

    /**
     * Only one asynchronous request may run; a second call before MSG_REQUEST_STOPPED throws
     * RuntimeException. Callers that catch Exception log and swallow that exception, while callers
     * that catch only JSONException let it reach the app. isRequesting is set before the remote
     * call and stays set if that call throws RemoteException.
     */
    private void startRequest(TsmRequest req) {
        if (isRequesting) {
            throw new RuntimeException("A Task did not stopped, call stopRequest() first.");
        }

        try {
            isRequesting = true;
            mService.startRequest(mRegId, req);
        } catch (RemoteException e) {
            TsmUtil.loge("UsimLib", "TsmClient, startRequest", e);
        }
    }

    /**
     * Closes the service-side channel for this registration id, such as one opened through the
     * public openChannel overloads; throws IllegalStateException when not connected.
     */
    public void closeChannel() throws Exception {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }
        mService.closeChannel(mRegId);
    }

    /**
     * Binds by explicit class name and action, and BIND_AUTO_CREATE starts the service if needed.
     * A successful bind only means binding was accepted; mService is set later in
     * onServiceConnected, so get* and request* calls must wait until then. On failure the connect
     * listener is called directly, so it must be set before this call.
     */
    public void connectToService() {
        Intent intent = new Intent();
        intent.setClassName("com.priralio.tsmproxy", "com.priralio.tsmproxy.TsmClientService");
        intent.setAction("com.priralio.tsmproxy.ITsmClientService");

        if (mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            TsmUtil.logd("UsimLib", "bindService successful");
        } else {
            TsmUtil.logd("UsimLib", "bindService fail");
            mConnectListener.onServiceConnectFail();
        }
    }

    /**
     * Unregisters and then unbinds. A failure in one step is logged and does not stop the next,
     * and mService and mReq are cleared at the end so later calls see a disconnected client.
     * Returns at once when mService is null.
     */
    public void disconnectFromService() {
        if (mService == null) {
            return;
        }

        try {
            TsmUtil.loge("UsumLib", "TsmClient, unregsiterClient: " + mRegId);
            mService.unregisterClient(mRegId);
        } catch (RemoteException e) {
            TsmUtil.loge("UsumLib", "TsmClient, disconnectFromService unregisterClient", e);
        }

        try {
            mContext.unbindService(mConnection);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, disconnectFromService unbindService", e);
        }

        mService = null;
        mReq = null;
    }

    /**
     * Shared by getCashbeeBalance and getTmoneyBalance. It opens a channel to the given AID,
     * requires status 90 00 on the select response, sends a fixed command, and reads the first
     * four bytes of the answer as an unsigned big-endian balance. Any exception becomes errorCode
     * EXCP with the exception message, and the finally block closes the channel on every path.
     */
    JSONObject getBalance(byte[] aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, aid, aid[3])) {
                byte[] r = mService.getSelectResponse(mRegId);
                // Status words are the last two bytes. Anything other than 90 00 is reported as
                // errorCode EXCP with the status word as hex text; 6A 82, for example, gives 6A82.
                if (r == null || !(r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0x00)) {
                    String sw12 = String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
                    setJsonResult(ret, "EXCP", sw12);
                } else {
                    TsmUtil.logd("Payment", "r: " + TsmUtil.bytesToHex(r));
                    TsmUtil.logd("Payment", "r: " + r.length);

                    byte[] cmd = new byte[]{(byte) 0x90, (byte) 0x4c, 0x00, 0x00, 0x04};
                    byte[] res = mService.transmitApdu(mRegId, cmd);
                    TsmUtil.logd("Payment", "r: " + TsmUtil.bytesToHex(res));
                    TsmUtil.logd("Payment", "r: " + res.length);

                    // 4-byte big-endian balance
                    long balance = 0;
                    // Each byte is masked to 0..255 before shifting so sign extension cannot leak
                    // in. Answer bytes 00 01 86 A0, for example, give 0x000186A0, which is 100000.
                    for (int i = 0; i < 4; i++) {
                        balance |= (long) (res[i] & 0xff) << ((4 - i - 1) * 8);
                    }
                    setJsonResult(ret, "0000", "Success");
                    ret.put("balance", balance);
                }
            } else {
                TsmUtil.loge("Payment", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("Payment", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                // Runs after success, failure and exceptions alike, so the channel opened above is
                // closed; a failure here is only logged.
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    public JSONObject getCashbeeBalance() {
        return getBalance(AID_CASHBEE);
    }

    /**
     * Opens the AID_MOBILETOUCH_SMARTPAY applet and sends the given search command, treating each
     * data byte of the answer as a record number. Each record is read with READ RECORD (P1 is the
     * record number, P2 is READ_COUPON_SFI, Le is 0x45, which is 69 bytes) and decoded into a
     * coupon object. A first answer byte of FF means no records and yields errorCode NONE with
     * errorMsg "null".
     */
    JSONObject getCoupons(byte[] searchRecordCommand) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, AID_MOBILETOUCH_SMARTPAY, AID_MOBILETOUCH_SMARTPAY[3])) {
                byte[] r = mService.getSelectResponse(mRegId);
                if (r == null || !(r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0x00)) {
                    String sw12 = String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
                    setJsonResult(ret, "EXCP", sw12);
                } else {

                    // The search answer is a list of record numbers followed by the status word;
                    // 01 03 90 00, for example, leads to READ RECORD for records 1 and 3.
                    r = mService.transmitApdu(mRegId, searchRecordCommand);
                    if (r != null && r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0x00) {
                        if (r[0] == (byte) 0xff) {
                            setJsonResult(ret, "NONE", null);
                        } else {
                            JSONArray coupons = new JSONArray();
                            for (int i = 0; i < r.length - 2; ++i) {
                                byte[] readRecordCommand = new byte[]{0x00, (byte) 0xb2, r[i], READ_COUPON_SFI, 0x45};
                                byte[] couponRecord = mService.transmitApdu(mRegId, readRecordCommand);
                                // Stops at the first record read that fails. The return still
                                // passes through the finally block, so the channel is closed, and
                                // coupons decoded so far are not returned.
                                if (couponRecord == null || !(couponRecord[couponRecord.length - 2] == (byte) 0x90 && couponRecord[couponRecord.length - 1] == 0x00)) {
                                    String sw12 = String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
                                    setJsonResult(ret, "EXCP", sw12);
                                    return ret;
                                }

                                // Fixed record layout by byte offset: 0 partner, 1 affiliate,
                                // 2..11 franchise, 12..21 id, 22..23 attribute, 24..31 validity,
                                // 32..51 name, 52..54 discount, 55..57 adjustment, 58..61 base
                                // payment, 62 status, 63 count, 64..66 auth code, 67 and 68
                                // extension fields. That is 69 bytes in all, matching the Le
                                // above.
                                JSONObject coupon = new JSONObject();
                                coupon.put("partnerId", TsmUtil.bytesToHex(couponRecord, 0, 1));
                                coupon.put("affiliateID", TsmUtil.bytesToHex(couponRecord, 1, 1));
                                coupon.put("franchiseID", TsmUtil.bytesToHex(couponRecord, 2, 10));
                                coupon.put("id", TsmUtil.bytesToHex(couponRecord, 12, 10));
                                byte[] attr = new byte[]{couponRecord[22], couponRecord[23]};
                                coupon.put("attribute", TsmUtil.bytesToHex(attr));
                                String validityDate = TsmUtil.bytesToHex(couponRecord, 24, 8);
                                coupon.put("validityDate", validityDate);
                                coupon.put("name", TsmUtil.bytesToHex(couponRecord, 32, 20));
                                coupon.put("discount", TsmUtil.bytesToHex(couponRecord, 52, 3));
                                coupon.put("adjustmentId", TsmUtil.bytesToHex(couponRecord, 55, 3));
                                // The four bytes are read back from hex as an unsigned number; 00
                                // 00 27 10, for example, gives 10000.
                                coupon.put("basePayment", Long.parseLong(TsmUtil.bytesToHex(couponRecord, 58, 4), 16));
                                coupon.put("status", TsmUtil.bytesToHex(couponRecord, 62, 1));
                                coupon.put("count", TsmUtil.bytesToHex(couponRecord, 63, 1));
                                coupon.put("authCode", TsmUtil.bytesToHex(couponRecord, 64, 3));
                                coupon.put("extendLocation", TsmUtil.bytesToHex(couponRecord, 67, 1));
                                coupon.put("extendNo", TsmUtil.bytesToHex(couponRecord, 68, 1));
                                // The 8 validity bytes give 16 hex characters: the first 8 become
                                // startValidityDate and the last 8 become endValidityDate.
                                coupon.put("startValidityDate", validityDate.substring(0, 8));
                                coupon.put("endValidityDate", validityDate.substring(8, 16));
                                // First attribute byte: bits 7-5 give useCondition (0..7), bit 4
                                // gives discountType, and bits 3-0 are flags. A9, for example,
                                // gives useCondition 5, discountType 0, isUsePoint true,
                                // isUseMileage false, isUseMembership false and isDupUse true.
                                coupon.put("useCondition", (attr[0] & 0xe0) >> 5);
                                coupon.put("discountType", (attr[0] & 0x10) >> 4);
                                coupon.put("isUsePoint", (attr[0] & 0x08) != 0);
                                coupon.put("isUseMileage", (attr[0] & 0x04) != 0);
                                coupon.put("isUseMembership", (attr[0] & 0x02) != 0);
                                coupon.put("isDupUse", (attr[0] & 0x01) != 0);
                                // Second attribute byte: bit 7 gives isSelected, bits 6-5 useType,
                                // bits 4-2 useLimit (0..7) and bit 1 isEvent. isIssue is true when
                                // bit 0 is clear, the reverse of the other flags.
                                coupon.put("isSelected", (attr[1] & 0x80) != 0);
                                coupon.put("useType", (attr[1] & 0x60) >> 5);
                                coupon.put("useLimit", (attr[1] & 0x1c) >> 2);
                                coupon.put("isEvent", ((attr[1] & 0x02) >> 1) != 0);
                                coupon.put("isIssue", (attr[1] & 0x01) == 0);
                                coupons.put(coupon);
                            }
                            setJsonResult(ret, "0000", "Success");
                            ret.put("coupons", coupons);
                        }
                    } else {
                        String sw12 = String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
                        setJsonResult(ret, "EXCP", sw12);
                    }
                }
            } else {
                TsmUtil.loge("MobileTouch", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("MobileTouch", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Puts partnerID at index 5 of a fixed search command and hands it to getCoupons.
     */
    public JSONObject getCouponsInfoByPartner(byte partnerID) {
        byte[] searchRecordCommand = new byte[]{(byte) 0xa0, (byte) 0xa2, 0x02, 0x03, 0x02, partnerID, 0x00};
        return getCoupons(searchRecordCommand);
    }

    /**
     * Like getCouponsInfoByPartner, but with a different fixed header, the affiliate id at index 6
     * after the partner id, and a length byte at index 4 one larger.
     */
    public JSONObject getCouponsInfoByPartnerAffiliate(byte partnerID, byte affiliateID) {
        byte[] searchRecordCommand = new byte[]{(byte) 0xa0, (byte) 0xa2, 0x02, 0x05, 0x03, partnerID, affiliateID, 0x00};
        return getCoupons(searchRecordCommand);
    }

    /**
     * Reads a table of up to ten entries with GET DATA (P1 01, P2 00). For each entry whose second
     * byte is non-zero, it issues GET DATA again with P2 set to the entry's first byte and
     * collects the AID found in that response. Entries whose command returns null, or whose
     * response does not start with A5 and end with 90 00, are skipped, so aids can be shorter than
     * the number of active entries.
     */
    public JSONObject getCreditCards() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, AID_CREDITCARD, AID_CREDITCARD[3])) {
                byte[] getDataCmd = new byte[]{0x00, (byte) 0xCA, 0x01, 0x00, 0x00};
                byte[] getDataRes = mService.transmitApdu(mRegId, getDataCmd);
                TsmUtil.logi("Payment", "getCreditCards, getData res:" + TsmUtil.bytesToHex(getDataRes));

                if (getDataRes == null || !(getDataRes[getDataRes.length - 2] == (byte) 0x90 && getDataRes[getDataRes.length - 1] == 0x00)) {
                    String sw12 = String.format("%02X%02X", getDataRes[getDataRes.length - 2], getDataRes[getDataRes.length - 1]);
                    setJsonResult(ret, "EXCP", sw12);
                } else {
                    // Entry i occupies bytes 2i and 2i+1. A table starting 01 01 02 00, for
                    // example, makes entry 0 active with P2 01 and skips entry 1.
                    byte[][] mCardAids = new byte[MAX_CARD_COUNT][2];
                    for (int i = 0; i < MAX_CARD_COUNT; ++i) {
                        mCardAids[i][0] = getDataRes[i * 2];
                        mCardAids[i][1] = getDataRes[i * 2 + 1];
                    }

                    JSONArray aids = new JSONArray();
                    for (int i = 0; i < MAX_CARD_COUNT; ++i) {
                        if (mCardAids[i][1] == 0) {
                            continue;
                        }

                        // getDataCmd is reused: P1 stays 01 from the first command, P2 becomes the
                        // entry's first byte, and Le restarts at 00 for each entry.
                        getDataCmd[3] = mCardAids[i][0];
                        getDataCmd[4] = 0x00;
                        getDataRes = mService.transmitApdu(mRegId, getDataCmd);
                        if (getDataRes == null) {
                            continue;
                        } else if (getDataRes[0] == 0x6c) {
                            getDataCmd[4] = getDataRes[1];
                            getDataRes = mService.transmitApdu(mRegId, getDataCmd);
                            if (getDataRes == null) {
                                continue;
                            }
                        }

                        if (getDataRes[0] == BYTE_TAG_FCI_TEMPLATE && getDataRes[getDataRes.length - 2] == (byte) 0x90 && getDataRes[getDataRes.length - 1] == 0x00) {
                            // The AID length is read at the fixed offset 8 and the value follows
                            // it; a length byte 07 there, for example, yields bytes 9..15 as hex.
                            int pos = 8;
                            int valueLength = getDataRes[pos];
                            aids.put(TsmUtil.bytesToHex(getDataRes, pos + 1, valueLength));
                            TsmUtil.logi("Payment", "getCreditCards, mCardAids[" + i + "] " + "SUCCESS!!");
                        }
                    }
                    setJsonResult(ret, "0000", "Success");
                    ret.put("aids", aids);
                }
            } else {
                TsmUtil.loge("Payment", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("Payment", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Takes the AID_CREDITCARD select response as it is and reports Success. aid is added only
     * when the response is longer than 27 bytes, using byte 26 as the length of the value that
     * starts at byte 27; byte 26 = 07, for example, gives bytes 27..33.
     */
    public JSONObject getMainCard() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, AID_CREDITCARD, AID_CREDITCARD[3])) {
                byte[] res = mService.getSelectResponse(mRegId);
                TsmUtil.logi("Payment", "getMainCard, res:" + TsmUtil.bytesToHex(res));
                setJsonResult(ret, "0000", "Success");

                if (res.length > 27) {
                    int dfnameLength = res[26];
                    ret.put("aid", TsmUtil.bytesToHex(res, 27, dfnameLength));
                }
            } else {
                TsmUtil.loge("Payment", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("Payment", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Walks the AID_CONFIGDF select response as BER-TLV, looking for the first 4F tag, whose value
     * becomes aid. The result is preset to EXCP with message NONE, so a walk that ends without
     * finding 4F reports that.
     */
    public JSONObject getMainPostPayTrans() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, AID_CONFIGDF, AID_CONFIGDF[3])) {
                byte[] res = mService.getSelectResponse(mRegId);
                if (res == null || !(res[res.length - 2] == (byte) 0x90 && res[res.length - 1] == 0x00)) {
                    String sw12 = String.format("%02X%02X", res[res.length - 2], res[res.length - 1]);
                    setJsonResult(ret, "EXCP", sw12);
                } else {
                    setJsonResult(ret, "EXCP", "NONE");
                    for (int i = 0; i < res.length; ) {
                        // 6F and A5 are constructed templates: skipping only the tag and length
                        // bytes moves i onto their first inner tag rather than past their
                        // contents.
                        if (res[i] == 0x6f || res[i] == BYTE_TAG_FCI_TEMPLATE) {
                            ++i;
                            ++i;
                        } else if (res[i] == 0x4f) {
                            ++i;
                            int aidLength = res[i];
                            ++i;
                            setJsonResult(ret, "0000", "Success");
                            ret.put("aid", TsmUtil.bytesToHex(res, i, aidLength));
                            break;
                        } else {
                            int valueLenth;
                            // Tags whose low five bits are all set are treated as two bytes long:
                            // i moves past both, reads the length byte found there and advances by
                            // that length.
                            if ((byte) (res[i] & 0x1f) == 0x1f) {
                                ++i;
                                ++i;
                                valueLenth = res[i];
                            } else {
                                ++i;
                                valueLenth = res[i];
                                ++valueLenth;
                            }
                            i += valueLenth;
                        }
                    }
                }
            } else {
                TsmUtil.loge("Payment", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("Payment", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Reads the membership record for partnerID with READ RECORD (P1 is partnerID, P2 is
     * READ_MEMBERSHIP_SFI, Le is 0x2c, which is 44 bytes) from the AID_MOBILETOUCH_SMARTPAY
     * applet. A first byte of FF yields errorCode NONE. Otherwise the 44 bytes are split by fixed
     * offsets into hex fields, and the track field is split further.
     */
    public JSONObject getMembershipByPartner(byte partnerID) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, AID_MOBILETOUCH_SMARTPAY, AID_MOBILETOUCH_SMARTPAY[3])) {
                byte[] r = mService.getSelectResponse(mRegId);
                if (r == null || !(r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0x00)) {
                    String sw12 = String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
                    setJsonResult(ret, "EXCP", sw12);
                } else {
                    byte[] readRecordCommand = new byte[]{(byte) 0x00, (byte) 0xb2, partnerID, READ_MEMBERSHIP_SFI, 0x2c};
                    r = mService.transmitApdu(mRegId, readRecordCommand);
                    if (r == null || !(r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0x00)) {
                        String sw12 = String.format("%02X%02X", r[r.length - 2], r[r.length - 1]);
                        setJsonResult(ret, "EXCP", sw12);
                    } else {
                        if (r[0] == (byte) 0xff) {
                            setJsonResult(ret, "NONE", null);
                        } else {
                            // Starts a fresh object so the decoded fields and the Success result
                            // are its only keys. If anything below throws, the catch writes EXCP
                            // into this new object, which may already hold some fields.
                            ret = new JSONObject();
                            ret.put("partnerId", TsmUtil.bytesToHex(r, 0, 1));
                            ret.put("affiliateID", TsmUtil.bytesToHex(r, 1, 1));
                            String track = TsmUtil.bytesToHex(r, 2, 20);
                            ret.put("track", track);
                            ret.put("status", TsmUtil.bytesToHex(r, 22, 1));
                            ret.put("name", TsmUtil.bytesToHex(r, 23, 20));
                            ret.put("extend", TsmUtil.bytesToHex(r, 43, 1));

                            // The hex track is split on D. Only when exactly two parts result are
                            // memNumber, expire (first 4 characters of the second part) and cvc
                            // (the next 3) added; a second part 2512345F…, for example, gives
                            // expire 2512 and cvc 345. A second part shorter than 7 characters
                            // throws, and the result ends as EXCP.
                            String[] strings = track.split("D");
                            if (strings.length == 2) {
                                ret.put("memNumber", strings[0]);
                                ret.put("expire", strings[1].substring(0, 4));
                                ret.put("cvc", strings[1].substring(4, 7));
                            }
                            setJsonResult(ret, "0000", "Success");
                        }
                    }
                }
            } else {
                TsmUtil.loge("MobileTouch", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("MobileTouch", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Lists AIDs from the AID_CONFIGDF applet. After a select that returns 90 00, it sends a fixed
     * command with Le 00, resends it once with the exact length when the card answers 6C xx, and
     * then reads consecutive 4F TLVs from the start of the answer.
     */
    public JSONObject getPostPayTransList() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        JSONObject ret = new JSONObject();
        try {
            if (mService.openChannel(mRegId, AID_CONFIGDF, AID_CONFIGDF[3])) {
                byte[] res = mService.getSelectResponse(mRegId);
                if (res == null || !(res[res.length - 2] == (byte) 0x90 && res[res.length - 1] == 0x00)) {
                    String sw12 = String.format("%02X%02X", res[res.length - 2], res[res.length - 1]);
                    setJsonResult(ret, "EXCP", sw12);
                } else {
                    byte[] getDataCmd = new byte[]{(byte) 0x80, 0x42, 0x00, 0x01, 0x00};
                    byte[] getDataRes = mService.transmitApdu(mRegId, getDataCmd);
                    if (getDataRes == null) {
                        setJsonResult(ret, "EXCP", "response APDU nothing.");
                    } else {
                        TsmUtil.logd("Payment", "getPostPayTransList, res:" + TsmUtil.bytesToHex(getDataRes));
                        if (getDataRes[0] == 0x6c) {
                            getDataCmd[4] = getDataRes[1];
                            getDataRes = mService.transmitApdu(mRegId, getDataCmd);
                            if (getDataRes == null) {
                                setJsonResult(ret, "EXCP", "response APDU nothing.");
                                return ret;
                            } else {
                                TsmUtil.logd("Payment", "getPostPayTransList, res:" + TsmUtil.bytesToHex(getDataRes));
                            }
                        }

                        JSONArray aids = new JSONArray();
                        // Parses until the status word or the first byte that is not 4F; 4F 02 A1
                        // B2 4F 01 C3 90 00, for example, yields A1B2 and C3. The ++i inside the
                        // call moves i onto the value before i += valueLength jumps to the next
                        // tag.
                        for (int i = 0; i < getDataRes.length - 2; ) {
                            if (getDataRes[i] == 0x4f) {
                                ++i;
                                int valueLength = getDataRes[i];
                                aids.put(TsmUtil.bytesToHex(getDataRes, ++i, valueLength));
                                i += valueLength;
                            } else {
                                break;
                            }
                        }
                        setJsonResult(ret, "0000", "Success");
                        ret.put("aids", aids);
                    }
                }
            } else {
                TsmUtil.loge("Payment", "channel opening failed");
                setJsonResult(ret, "EXCP", "channel opening failed");
            }
        } catch (Exception e) {
            TsmUtil.loge("Payment", e.getMessage());
            try {
                setJsonResult(ret, "EXCP", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                mService.closeChannel(mRegId);
            } catch (Exception e) {
                TsmUtil.loge("Payment", "closeChannel: " + e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Returns the raw select response of the channel currently open for this client, with its
     * status word at the end.
     */
    public byte[] getSelectResponse() throws Exception {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }
        return mService.getSelectResponse(mRegId);
    }

    public JSONObject getTmoneyBalance() {
        return getBalance(AID_TCASH);
    }

    /**
     * Returns the service's UICC state, or UICC_STATE_CODE_UNUSABLE when the remote call throws.
     */
    public int getUICCState() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        try {
            return mService.getUICCState();
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, getUICCState", e);
        }
        return TsmClient.UICC_STATE_CODE_UNUSABLE;
    }

    /**
     * Hex form: converts with TsmUtil.hexToBytes, then goes through the byte[] overload, which
     * uses P2 00.
     */
    public boolean openChannel(String aidHex) throws Exception {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }
        return openChannel(TsmUtil.hexToBytes(aidHex));
    }

    public boolean openChannel(byte[] aid) throws Exception {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }
        return openChannel(aid, 0x00);
    }

    /**
     * The channel stays open until closeChannel is called; unlike the get* helpers, these public
     * overloads do not close it.
     */
    public boolean openChannel(byte[] aid, int p2) throws Exception {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }
        return mService.openChannel(mRegId, aid, p2);
    }

    /**
     * Sends the normalised line number from getCtn. Any exception, including the one raised when
     * mService is null, is logged and turned into STATE_CODE_UNUSABLE.
     */
    public int requestAgentState() {
        try {
            return mService.requestAgentState(mRegId, getCtn(mContext));
        } catch (Exception e) {
            TsmUtil.loge("UsimLib", "requestAgentState, error: " + e.getMessage(), e);
        }
        return TsmClient.STATE_CODE_UNUSABLE;
    }

    /**
     * Same fallback rules as requestAgentState, through the service's requestAgentStateWithUI
     * call.
     */
    public int requestAgentStateWithUI() {
        try {
            return mService.requestAgentStateWithUI(mRegId, getCtn(mContext));
        } catch (Exception e) {
            TsmUtil.loge("UsimLib", "requestAgentStateWithUI, error: " + e.getMessage(), e);
        }

        return TsmClient.STATE_CODE_UNUSABLE;
    }

    /**
     * Pattern shared by the request* methods: check the connection, replace mReq with a new
     * TsmRequest of the given type, add fields, and pass it to startRequest. The result arrives
     * later through onRequestStopped of the request listener.
     */
    public void requestAppletInfo(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("appletInfo");
        try {
            setOpenApiInfo();
            mReq.put("aid", aid);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestFindAppletInfo", e);
        }
    }

    /**
     * appletStatus and appletVersion add the device UICC id, which appletInfo does not send.
     */
    public void requestAppletStatus(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("appletStatus");
        try {
            setOpenApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            mReq.put("aid", aid);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestFindAppletStatus", e);
        }
    }

    public void requestAppletVersion(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("appletVersion");
        try {
            setOpenApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            mReq.put("aid", aid);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestFindAppletVersion", e);
        }
    }

    /**
     * The life-cycle requests (block, delete, enable, issue, lock, unlock and the set* ones) use
     * setRequestInfo and differ mainly in type and applet_run_type. They catch only JSONException,
     * so the RuntimeException from startRequest reaches the caller.
     */
    public void requestBlockApplet(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("blockApplet");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "BLOCKING");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestBlockApplet", e);
        }
    }

    /**
     * Sends the card type under partner_code, next to the device UICC id.
     */
    public void requestCreditCardList(String cardType) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("creditCardList");
        try {
            setOpenApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            mReq.put("partner_code", cardType);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestListCreditCards", e);
        }
    }

    public void requestDeleteApplet(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("deleteApplet");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "DELETE");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestDeleteApplet", e);
        }
    }

    /**
     * The common-API calls are one-way and pass mCommonApiAuthKey; the value comes back through
     * the matching CommonApiRequestListener method or its onError. They do not check mService, so
     * calling them before the connection is up throws.
     */
    public void requestDeviceId() throws Exception {
        mService.requestDeviceId(mRegId, mCommonApiAuthKey);
    }

    public void requestEnableApplet(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("enableApplet");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "ENABLE");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestEnableApplet", e);
        }
    }

    public void requestImei() throws Exception {
        mService.requestImei(mRegId, mCommonApiAuthKey);
    }

    /**
     * Returns without sending anything when both birthGender and ci are non-empty. Otherwise the
     * request carries the line number, plus birth_gender when it is non-null, or else ci.
     */
    public void requestIsMnoUser(String birthGender, String ci) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        if (birthGender != null && !birthGender.isEmpty() && ci != null && !ci.isEmpty()) {
            return;
        }

        mReq = new TsmRequest("isMnoUser");
        try {
            setOpenApiInfo();
            mReq.put("ctn", getCtn(mContext));
            if (birthGender != null) {
                mReq.put("birth_gender", birthGender);
            } else {
                mReq.put("ci", ci);
            }
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestFindIsMnoUser", e);
        }
    }

    public void requestIssueApplet(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("issueApplet");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "INSTALL");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestInstallApplet", e);
        }
    }

    /**
     * Sends only the common open-API fields plus the device UICC id.
     */
    public void requestIssuedList() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("issuedList");
        try {
            setOpenApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestListApplets", e);
        }
    }

    public void requestLockApplet(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("lockApplet");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "LOCK");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestLockApplet", e);
        }
    }

    /**
     * Same fields as requestLockApplet, with run type LOCKTRANS.
     */
    public void requestLockTransportCard(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("lockTransportCard");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "LOCKTRANS");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestLockTransportCard", e);
        }
    }

    public void requestMeid() throws Exception {
        mService.requestMeid(mRegId, mCommonApiAuthKey);
    }

    public void requestRegisterPerso(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("registerPerso");
        try {
            setOpenApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            mReq.put("aid", aid);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestRegisterPerso", e);
        }
    }

    public void requestSerial() throws Exception {
        mService.requestSerial(mRegId, mCommonApiAuthKey);
    }

    /**
     * otaBody is nested as a JSON object under ota_body, after the common fields.
     */
    public void requestSetConfigDF(String aid, JSONObject otaBody) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("setConfigDf");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "SETCONFIGDF");
            mReq.put("ota_body", otaBody);
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestSetConfigDF", e);
        }
    }

    /**
     * applet_ver goes with the AID here and in requestSetPPSE and requestSetTransportMainCard.
     */
    public void requestSetCreditMainCard(String aid, String appletVer) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("setCreditMaincard");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "SETCREDITMAINCARD");
            mReq.put("applet_ver", appletVer);
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestSetCreditMainCard", e);
        }
    }

    public void requestSetPPSE(String aid, String appletVer) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("setPpse");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "SETPPSE");
            mReq.put("applet_ver", appletVer);
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestSetPPSE", e);
        }
    }

    public void requestSetTransportMainCard(String aid, String appletVer) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("setTransportMaincard");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "SETTRANSMAINCARD");
            mReq.put("applet_ver", appletVer);
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestSetTransportMainCard", e);
        }
    }

    public void requestSimSerialNumber() throws Exception {
        mService.requestSimSerialNumber(mRegId, mCommonApiAuthKey);
    }

    public void requestSubscriberId() throws Exception {
        mService.requestSubscriberId(mRegId, mCommonApiAuthKey);
    }

    /**
     * cardType is sent as trans_type and merchantId as partner_code.
     */
    public void requestTransportCardList(String cardType, String merchantId) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("transportCardList");
        try {
            setOpenApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            mReq.put("trans_type", cardType);
            mReq.put("partner_code", merchantId);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestListTransportCards", e);
        }
    }

    /**
     * Identifies the subscriber by the line number from getCtn instead of a UICC id;
     * requestUsimInfo does the same.
     */
    public void requestUiccId() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("uiccId");
        try {
            setOpenApiInfo();
            mReq.put("ctn", getCtn(mContext));
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestFindUiccId", e);
        }
    }

    public void requestUnlockApplet(String aid) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("unlockApplet");
        try {
            setRequestInfo(aid);
            mReq.put("applet_run_type", "UNLOCK");
            startRequest(mReq);
        } catch (JSONException e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestUnlockApplet", e);
        }
    }

    public void requestUsimInfo() {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("usimInfo");
        try {
            setOpenApiInfo();
            mReq.put("ctn", getCtn(mContext));
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestFindUsimInfo", e);
        }
    }

    /**
     * imageType is sent as service_type here, while requestWalletServiceImage sends its imageType
     * as image_size.
     */
    public void requestWalletBanner(String serviceProviderId, String imageType) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("banner");
        try {
            setWalletApiInfo();
            mReq.put("partner_code", serviceProviderId);
            mReq.put("service_type", imageType);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestWalletBanner", e);
        }
    }

    public void requestWalletServiceAppInstallInfo(String serviceProviderId, String serviceId) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("serviceAppInstallInfo");
        try {
            setWalletApiInfo();
            mReq.put("partner_code", serviceProviderId);
            mReq.put("service_aid", serviceId);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestWalletServiceAppInstallInfo", e);
        }
    }

    public void requestWalletServiceImage(String serviceProviderId, String serviceId, String imageType) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("serviceImage");
        try {
            setWalletApiInfo();
            mReq.put("partner_code", serviceProviderId);
            mReq.put("service_aid", serviceId);
            mReq.put("image_size", imageType);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestWalletServiceImage", e);
        }
    }

    /**
     * test_yn comes from the isTest argument and does not depend on the type set with
     * setIssueType.
     */
    public void requestWalletServiceList(String serviceProviderId, String serviceTypeCode, String serviceStateCode, boolean isTest) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("serviceList");
        try {
            setWalletApiInfo();
            mReq.put("uiccid", getUiccId(mContext));
            mReq.put("partner_code", serviceProviderId);
            mReq.put("service_type", serviceTypeCode);
            mReq.put("svc_status", serviceStateCode);
            mReq.put("test_yn", isTest ? "Y" : "N");
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestWalletServiceList", e);
        }
    }

    public void requestWalletSpInfo(String spId) {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }

        mReq = new TsmRequest("spInfomation");
        try {
            setWalletApiInfo();
            mReq.put("partner_code", spId);
            startRequest(mReq);
        } catch (Exception e) {
            TsmUtil.loge("UsumLib", "TsmClient, requestWalletSpInfo", e);
        }
    }

    /**
     * These values are read when a request is built, so they must be set before the request* call
     * they should affect.
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setClientId(String expId) {
        mClientId = expId;
    }

    public void setCommonApiAuthKey(String key) {
        mCommonApiAuthKey = key;
    }

    /**
     * handleMessage reads the listener field when each message is handled, so messages already
     * queued go to whichever listener is set by then.
     */
    public void setCommonApiListener(CommonApiRequestListener l) {
        mCommonApiListener = l;
    }

    public void setConnectListener(TsmClientConnectListener l) {
        mConnectListener = l;
    }

    /**
     * Any value other than ISSUE_TYPE_REAL or ISSUE_TYPE_TEST is ignored and the previous type
     * stays; the field starts at 0, which is ISSUE_TYPE_REAL.
     */
    public void setIssueType(int type) {
        if (type == ISSUE_TYPE_REAL || type == ISSUE_TYPE_TEST) {
            mIssueType = type;
        }
    }

    /**
     * Writes the result pair that every get* method returns. A null message is stored as the text
     * "null" because JSONObject.put with a null value removes the key instead of storing it.
     */
    void setJsonResult(JSONObject json, String errorCode, String errorMsg) throws JSONException {
        json.put("errorCode", errorCode);
        if (errorMsg == null) errorMsg = "null";
        json.put("errorMsg", errorMsg);
    }

    public void setRequestListener(TsmClientRequestListener l) {
        mRequestListener = l;
    }

    /**
     * The address is forwarded at once only when already connected; onServiceConnected pushes only
     * the server type, so an address set before binding stays local.
     */
    public void setServerAddr(String serverAddr) {
        mServerAddr = serverAddr;

        if (mService != null) {
            try {
                mService.setServerAddr(mRegId, serverAddr);
            } catch (RemoteException e) {
                TsmUtil.loge("UsumLib", "TsmClient, setServerAddr", e);
            }
        }
    }

    /**
     * Stored and, when connected, forwarded at once; a type set before binding is forwarded by
     * onServiceConnected after registration.
     */
    public void setServerType(int type) {
        mServerType = type;

        if (mService != null) {
            try {
                mService.setServerType(mRegId, type);
            } catch (RemoteException e) {
                TsmUtil.loge("UsumLib", "TsmClient, setServerType", e);
            }
        }
    }

    public void setStateListener(AgentStateListener l) {
        mAgentStateListener = l;
    }

    public void setUiccIdEncKey(String key) {
        mUiccIdEncKey = key;
    }

    /**
     * Asks the service to stop the running request. isRequesting is cleared only when the stopped
     * callback is handled, not here.
     */
    public void stopRequest() {
        if (mService == null) {
            return;
        }
        try {
            mService.stopRequest(mRegId);
        } catch (RemoteException e) {
            TsmUtil.loge("UsumLib", "TsmClient, stopRequest", e);
        }
    }

    public byte[] transmitApdu(String apduHex) throws Exception {
        return transmitApdu(TsmUtil.hexToBytes(apduHex));
    }

    /**
     * Sends a raw APDU on the channel opened with openChannel and returns the response, whose last
     * two bytes are the status word.
     */
    public byte[] transmitApdu(byte[] cmd) throws Exception {
        if (mService == null) {
            throw new IllegalStateException("service not connected");
        }
        return mService.transmitApdu(mRegId, cmd);
    }

    /**
     * Created in the constructor and registered with the service in each onServiceConnected.
     */
    ITsmClientServiceListener.Stub mServiceListenerStub;
}
