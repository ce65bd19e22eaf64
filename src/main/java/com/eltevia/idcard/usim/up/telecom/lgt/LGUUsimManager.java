/*
 * Drives a USIM applet through the installed TSM proxy agent using TsmClient. Asynchronous
 * operations go through connectTsm, which reuses a connected client or builds and connects one
 * from the stored keys and server mode, then runs the requested step. Results reach the caller's
 * IUsimListener, and failures are mapped to UsimErrorCode values. open, transmit and close are
 * synchronous and only act once a prior connect or initialize has set mConnected; finalize drops
 * the client so later calls reconnect.
 */
package com.eltevia.idcard.usim.up.telecom.lgt;

import android.content.Context;
import android.content.pm.PackageManager;

import com.priralio.usimlib.TsmClient;
import com.priralio.usimlib.TsmClientConnectListener;
import com.priralio.usimlib.TsmClientRequestListener;
import com.priralio.usimlib.TsmRequest;
import com.priralio.usimlib.TsmResponse;
import com.priralio.usimlib.TsmUtil;
import com.eltevia.idcard.usim.USIMLogger;
import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;

import org.json.JSONObject;

import kr.co.cymetor.utils.BinaryUtil;

public class LGUUsimManager implements IUsimManager {

    private static final String TAG = "LGUUsimManager";
    private static final String AGENT_PACKAGE = "com.priralio.tsmproxy";
    /**
     * The value a TSM response carries in errorCode on success.
     */
    private static final String TSM_SUCCESS = "0000";
    /**
     * The hex status a successful SELECT response must end with.
     */
    private static final String USIM_SUCCESS = "9000";

    private Context mContext;
    /**
     * True selects the production server and real issue type; false selects the verification
     * server and test issue type.
     */
    private boolean mServerType;
    private String mAid;
    private String mAppKey;
    private String mClientId;
    private String mUiccIdEncKey;
    /**
     * Shared by every operation; it is created and configured only in connectTsm and released only
     * in finalize.
     */
    private TsmClient mTsmClient;
    /**
     * Set true only from onServiceConnected; it gates reuse of mTsmClient and the synchronous
     * channel calls.
     */
    private boolean mConnected;

    public LGUUsimManager(Context context, boolean serverType, String aid, String appKey, String clientId, String uiccIdEncKey) {
        mContext = context;
        mServerType = serverType;
        mAid = aid;
        mAppKey = appKey;
        mClientId = clientId;
        mUiccIdEncKey = uiccIdEncKey;
    }

    /**
     * mAid is read on every request, so a change applies at once.
     */
    public void setAid(String aid) {
        mAid = aid;
    }

    /**
     * The app key, client id, UICC key and server mode are read only when connectTsm builds a
     * client, so changes made after connecting take effect only after finalize.
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setUiccIdEncKey(String uiccIdEncKey) {
        mUiccIdEncKey = uiccIdEncKey;
    }

    public void setServerType(boolean isProductMode) {
        mServerType = isProductMode;
    }

    /**
     * TSM proxy 에 연결한 뒤 next 를 실행한다.
     */
    private void connectTsm(final IUsimListener listener, final Runnable next) {
        // When already connected, next runs at once on the calling thread.
        if (mTsmClient != null && mConnected) {
            next.run();
            return;
        }
        // Without the agent, the caller gets EU7999 with a store link for the agent package, and
        // next never runs.
        if (!isAgentInstalled()) {
            listener.onError(UsimErrorCode.EU7999, "market://details?id=" + AGENT_PACKAGE);
            return;
        }
        // A client that exists but is not connected is replaced here by a fresh one.
        mTsmClient = new TsmClient(mContext);
        mTsmClient.setClientId(mClientId);
        mTsmClient.setAppKey(mAppKey);
        mTsmClient.setUiccIdEncKey(mUiccIdEncKey);
        mTsmClient.setServerType(mServerType ? TsmUtil.SERVER_PRODUCTION : TsmUtil.SERVER_VERIFICATION);
        mTsmClient.setIssueType(mServerType ? TsmClient.ISSUE_TYPE_REAL : TsmClient.ISSUE_TYPE_TEST);
        mTsmClient.setConnectListener(new TsmClientConnectListener() {
            @Override
            public void onServiceConnected() {
                USIMLogger.d(TAG, "TsmClient onServiceConnected");
                mConnected = true;
                // next runs from the connect callback, so the queued step waits for the service.
                next.run();
            }

            @Override
            public void onServiceConnectFail() {
                USIMLogger.d(TAG, "TsmClient onServiceConnectFail");
                mConnected = false;
                // A connection failure is reported with EU7998 and an empty message.
                listener.onError(UsimErrorCode.EU7998, "");
            }
        });
        mTsmClient.connectToService();
    }

    private boolean isAgentInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // read as not installed.
            mContext.getPackageManager().getPackageInfo(AGENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * TSM 요청의 결과를 listener 에 전달한다. 성공 시 resultKey 의 값(없으면 요청 종류)을 넘긴다.
     */
    private TsmClientRequestListener requestListener(final IUsimListener listener, final UsimErrorCode errorCode, final String resultKey) {
        return new TsmClientRequestListener() {
            @Override
            public void onProgressChanged(JSONObject progress) {
                USIMLogger.d(TAG, "onProgressChanged : " + progress);
            }

            @Override
            public void onRequestStopped(TsmRequest req, TsmResponse res) {
                USIMLogger.d(TAG, "onRequestStopped : " + req + " -> " + res);
                // Success needs a non-null response whose errorCode is "0000"; otherwise the
                // operation's error code is reported with errorMsg, or an empty string when there
                // is no response.
                if (res != null && TSM_SUCCESS.equals(res.optString("errorCode"))) {
                    // With no resultKey, the request type is passed on; with one, such as
                    // "uiccid", its value is passed, and an empty or missing value counts as
                    // failure.
                    String value = resultKey == null ? res.optString("reqType", "") : res.optString(resultKey, "");
                    if (resultKey != null && value.isEmpty()) {
                        listener.onError(errorCode, "");
                    } else {
                        listener.onSuccess(value);
                    }
                } else {
                    listener.onError(errorCode, res == null ? "" : res.optString("errorMsg"));
                }
            }
        };
    }

    @Override
    public void checkInstall(IUsimListener listener) {
        USIMLogger.d(TAG, "checkInstall");
        // This only checks the package; no connection is made.
        if (isAgentInstalled()) {
            listener.onSuccess("");
        } else {
            listener.onError(UsimErrorCode.EU7999, "market://details?id=" + AGENT_PACKAGE);
        }
    }

    @Override
    public void checkUser(String mobile, String mCarrierId, final IUsimListener listener) {
        USIMLogger.d(TAG, "checkUser");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                // Success comes only for STATE_CODE_USABLE; any other state number becomes the
                // EU7997 message text.
                int state = mTsmClient.requestAgentState();
                if (state == TsmClient.STATE_CODE_USABLE) {
                    listener.onSuccess(String.valueOf(state));
                } else {
                    listener.onError(UsimErrorCode.EU7997, String.valueOf(state));
                }
            }
        });
    }

    @Override
    public void close() {
        USIMLogger.d(TAG, "close");
        // Closes the applet channel but keeps the service connection; errors are logged and not
        // reported.
        if (mTsmClient != null && mConnected) {
            try {
                mTsmClient.closeChannel();
            } catch (Exception e) {
                USIMLogger.exception(e);
            }
        }
    }

    @Override
    public void connect(IUsimListener listener) {
        initialize(listener);
    }

    @Override
    public void createApplet(final IUsimListener listener) {
        USIMLogger.d(TAG, "createApplet");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                // The listener is set on the shared client just before the request, so the
                // response reaches this caller with this operation's error code (EU7994 here).
                mTsmClient.setRequestListener(requestListener(listener, UsimErrorCode.EU7994, null));
                mTsmClient.requestIssueApplet(mAid);
            }
        });
    }

    @Override
    public void deleteApplet(final IUsimListener listener) {
        USIMLogger.d(TAG, "deleteApplet");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                mTsmClient.setRequestListener(requestListener(listener, UsimErrorCode.EU7995, null));
                mTsmClient.requestDeleteApplet(mAid);
            }
        });
    }

    @Override
    public void finalize() {
        if (mTsmClient != null) {
            // Clearing the client makes the next connectTsm build and configure a new one with the
            // current settings.
            mTsmClient.disconnectFromService();
            mTsmClient = null;
        }
        mConnected = false;
    }

    @Override
    public void getICCID(final IUsimListener listener) {
        USIMLogger.d(TAG, "getICCID");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                mTsmClient.setRequestListener(requestListener(listener, UsimErrorCode.EU7987, "uiccid"));
                mTsmClient.requestUiccId();
            }
        });
    }

    @Override
    public void initialize(final IUsimListener listener) {
        USIMLogger.d(TAG, "initialize");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                // Reports the same fixed text whether the connection was just made or already
                // existed.
                listener.onSuccess("onServiceConnected");
            }
        });
    }

    @Override
    public void install() {
        TsmUtil.installUsimAgent(mContext);
    }

    @Override
    public boolean open() {
        USIMLogger.d(TAG, "open");
        // Returns false until a connection exists, and also on any exception.
        if (mTsmClient == null || !mConnected) {
            return false;
        }
        try {
            return mTsmClient.openChannel(mAid);
        } catch (Exception e) {
            USIMLogger.exception(e);
            return false;
        }
    }

    @Override
    public void registUser(final IUsimListener listener) {
        USIMLogger.d(TAG, "registUser");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                mTsmClient.setRequestListener(requestListener(listener, UsimErrorCode.EU7993, null));
                mTsmClient.requestRegisterPerso(mAid);
            }
        });
    }

    @Override
    public void select(final IUsimListener listener) {
        USIMLogger.d(TAG, "select");
        connectTsm(listener, new Runnable() {
            @Override
            public void run() {
                try {
                    // Opens the channel, reads the SELECT response and closes it again, so select
                    // leaves no channel open.
                    if (mTsmClient.openChannel(mAid)) {
                        String res = BinaryUtil.toHexString(mTsmClient.getSelectResponse());
                        mTsmClient.closeChannel();
                        // Success needs the hex response to end in 9000, ignoring case, and passes
                        // the whole hex string; a failed open or any other ending gives EU7996
                        // with an empty message.
                        if (res != null && res.toUpperCase().endsWith(USIM_SUCCESS)) {
                            listener.onSuccess(res);
                            return;
                        }
                    }
                    listener.onError(UsimErrorCode.EU7996, "");
                } catch (Exception e) {
                    USIMLogger.exception(e);
                    listener.onError(UsimErrorCode.EU7996, e.getMessage());
                }
            }
        });
    }

    @Override
    public String transmit(String cmd) {
        USIMLogger.d(TAG, "transmit:" + cmd);
        // Returns null rather than a status when not connected or when conversion or transmission
        // throws.
        if (mTsmClient == null || !mConnected) {
            return null;
        }
        try {
            // Hex in, hex out: "00A40400" is sent as four bytes and the reply is returned
            // hex-encoded.
            return BinaryUtil.toHexString(mTsmClient.transmitApdu(BinaryUtil.parseHexString(cmd)));
        } catch (Exception e) {
            USIMLogger.exception(e);
            return null;
        }
    }
}
