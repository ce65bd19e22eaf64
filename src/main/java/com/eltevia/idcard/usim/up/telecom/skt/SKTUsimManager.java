/*
 * Drives a SIM applet through two vendor service stacks. The SEM stack (Perso, SEIO, NfcAuth)
 * handles applet issuance, deletion, status checks, NFC authorization and raw APDU exchange, and
 * the UCP stack (UCPAuth, UCPTelephony) reads the SIM serial number. Most operations bind a
 * service with initialize and the station id, then send their real request only from
 * onServiceConnected, so results reach an IUsimListener asynchronously. Several methods keep that
 * listener in a shared field that later callbacks read when they fire, so a newer call redirects
 * the results of an older pending one. Raw exchange needs connect, open, transmit and close in
 * that order, and finalize releases the SEM objects that were created.
 */
package com.eltevia.idcard.usim.up.telecom.skt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.applet.Perso;
import com.cysanix.smarttouch.sem.applet.SEIO;
import com.cysanix.smarttouch.sem.manage.CertiUSIM;
import com.cysanix.smarttouch.sem.nfc.NfcAuth;
import com.cysanix.smarttouch.sem.telco.SEUtility;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.skt.usp.UCPManagerConnection;
import com.skt.usp.telco.UCPUtility;
import com.skt.usp.tools.UCPLibraryFeatures;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.common.UCPException;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.UCPResultData;
import com.skt.usp.ucp.api.UCPTelephony;
import com.skt.usp.ucp.auth.UCPAuth;
import kr.co.cymetor.utils.BinaryUtil;
import com.eltevia.idcard.usim.USIMLogger;
import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;

/**
 * Each SEM and UCP service object is created by the method that uses it and is then kept in a
 * field, so helper methods, later calls and finalize can reach it.
 */
public class SKTUsimManager implements IUsimManager {
    private static final String TAG = "SKTUsimManager";
    /**
     * Store address that install opens; checkInstall never uses it and only asks SEUtility whether
     * the agent package is present.
     */
    private static final String SKP_MARKET_URL = "market://details?id=com.cysanix.seio";
    private NfcAuth mNfcAuth;
    private SEIO mSEIO;
    private Perso mPerso;
    private Context mContext;
    private CertiUSIM mUsimInfo;
    /**
     * Shared listener, set by checkInstall, select, initialize, getICCID, createApplet and
     * deleteApplet. Their callbacks, checkSKTTelephony and getUcpGetSimSerialNumber read it when
     * they fire, not when the request was made. registUser, connect and checkUser report to their
     * own parameter and leave this field untouched.
     */
    private IUsimListener listener;
    private String mStId;
    private String mAid;
    private String mAppletVersion;

    /**
     * Created by checkSKTTelephony and needed by getUcpGetSimSerialNumber; it stays null until the
     * UCP telephony path has started.
     */
    private UCPTelephony ucpTelephony = null;
    /**
     * Created in getICCID just before it is bound; hasUcpYn and ucpApiAvailableYn are called on it
     * only after that binding connects.
     */
    private UCPAuth ucpAuth = null;

    /**
     * Pushed into the SEM LibraryFeatures only by setServerType, and into UCPLibraryFeatures on
     * each getICCID call. The constructor only stores it, so the SEM flags keep their earlier
     * values until setServerType runs.
     */
    private boolean mServerType;

    /**
     * Only records the settings and binds no service. The stId goes to every initialize call, and
     * the aid and applet version go to every Perso request.
     */
    public SKTUsimManager(Context context, boolean isServer, String aid, String appletVersion, String stId) {
        mContext = context;
        mServerType = isServer;
        mAid = aid;
        mStId = stId;
        mAppletVersion = appletVersion;
    }

    public String getStId() {
        return mStId;
    }

    public void setStId(String stId) {
        mStId = stId;
    }

    public String getAid() {
        return mAid;
    }

    public void setAid(String aid) {
        mAid = aid;
    }

    public String getAppletVersion() {
        return mAppletVersion;
    }

    public void setAppletVersion(String appletVersion) {
        mAppletVersion = appletVersion;
    }

    /**
     * Hands agent installation to SEUtility with the current context and two fixed integer
     * arguments passed through unchanged.
     */
    public void installSEIOAgent() {
        SEUtility.installSEIOAgent(mContext, 1, 1);
    }

    public boolean isServerType() {
        return mServerType;
    }

    /**
     * Writes the same value to both the real-server and release flags of the SEM LibraryFeatures,
     * so the two cannot differ through this setter. The UCP flags are set separately in getICCID.
     */
    public void setServerType(boolean isRealServerType) {
        mServerType = isRealServerType;
        LibraryFeatures.setREAL_SERVER(mServerType);
        LibraryFeatures.setRELEASE(mServerType);
    }

    /**
     * Unlike the other operations, this answers synchronously. It reports success with an empty
     * string when the agent is found and EU8998 otherwise, and it also stores the listener in the
     * shared field.
     */
    @Override
    public void checkInstall(IUsimListener listener) {
        this.listener=listener;
        boolean installedSeioAgent = SEUtility.isInstalledSeioAgent(mContext);
        USIMLogger.d(TAG, "isInstalledSeioAgent : " + installedSeioAgent);
        if (installedSeioAgent) {
            if(this.listener!=null)this.listener.onSuccess("");
        } else {
            if(this.listener!=null) this.listener.onError(UsimErrorCode.EU8998, "usim manager not installed.");
        }
    }

    @Override
    public void install() {
        Uri uri = Uri.parse(SKP_MARKET_URL);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity, and mContext may be an application context.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure such as no app handling the store scheme is only logged, so callers get no
        // signal that the page did not open.
        try {
            mContext.startActivity(it);
        } catch (Exception e) {
            USIMLogger.exception(e);
        }
    }

    /**
     * Binds Perso and, once connected, posts the second personalization result for mAid. The
     * parameter listener is used directly, so it must not be null. If Perso.getInstance returns
     * null, nothing is reported at all.
     */
    @Override
    public void registUser(IUsimListener listener) {
        mPerso = Perso.getInstance(mContext);
        if (mPerso != null) {
            mPerso.initialize(mStId, new SEManagerConnection() {
                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "onServiceConnected : " + name);
                    // The request is sent from this callback rather than after initialize returns,
                    // because the binding completes asynchronously.
                    mPerso.postSecondPersoResult(mAid);
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", state=" + state);
                    // 50: available, 0: initial state; anything else is an error
                    if (50 == state || 0 == state) { /* nothing */ }
                    else {
                        // Any state other than 50 or 0 is turned into a description by
                        // getSEMConstantsDescription and reported as EU8999.
                        listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                    }
                }

                @Override
                public void onResultAPI(SEMResultData data) {
                    USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                    // Results of any other API type are logged and dropped here, whereas select,
                    // createApplet and deleteApplet report EU8996 for them.
                    if (com.cysanix.smarttouch.sem.tools.common.APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT.equals(data.getType())) {
                        if (com.cysanix.smarttouch.sem.tools.common.APIResultCode.SUCCESS.equals(data.getResultCode())) {
                            boolean result = (Boolean) data.getData();
                            USIMLogger.d(TAG, "registUser : " + result);
                            // Success is reported whenever the result code is SUCCESS; the boolean
                            // payload above only reaches the log.
                            listener.onSuccess("registUser");
                        } else {
                            // A non-SUCCESS code for this request becomes EU8985 with an empty
                            // message.
                            listener.onError(UsimErrorCode.EU8985, "");
                        }
                    }
                }

                @Override
                public void onDispatchAPI(SEMDispatchData data) {
                    USIMLogger.d(TAG, "onDispatchAPI : getType=" + data.getType() + ", getStatus=" + data.getStatus() + ", getMessage=" + data.getMessage());
                }
            });
        }
    }

    /**
     * Binds SEIO. Success means only that the service is bound, and open must still be called
     * before transmit can exchange data. If SEIO.getInstance returns null, EU8989 is reported at
     * once, and results and dispatches after binding are only logged.
     */
    @Override
    public void connect(IUsimListener listener) {
        USIMLogger.d(TAG, "connect");
        mSEIO = SEIO.getInstance(mContext);
        if (mSEIO != null) {
            mSEIO.initialize(mStId, new SEManagerConnection() {
                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "onServiceConnected : " + name);
                    listener.onSuccess("connect");
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", " + state);
                    if (50 == state || 0 == state) { /* nothing */ }
                    else {
                        listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                    }
                }

                @Override
                public void onResultAPI(SEMResultData data) {
                    USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                }

                @Override
                public void onDispatchAPI(SEMDispatchData data) {
                    USIMLogger.d(TAG, "onDispatchAPI.getStatus : " + data.getStatus());
                    USIMLogger.d(TAG, "onDispatchAPI.getMessage : " + data.getMessage());
                }
            });
        } else {
            // The listener is null-checked only on this branch; the callbacks above call it
            // without a check.
            if (listener != null) listener.onError(UsimErrorCode.EU8989, "");
        }
    }

    /**
     * Does nothing if connect never ran. Otherwise the disconnect return code is only logged and
     * nothing reaches a listener.
     */
    @Override
    public void close() {
        if (mSEIO!=null) {
            int rc = mSEIO.disconnect();
            USIMLogger.d(TAG, "close:" + rc);
        }
    }

    /**
     * mSEIO must already be set by connect. A handle above zero counts as an open channel: for
     * example, 3 gives true and 0 or -1 gives false.
     */
    @Override
    public boolean open() {
        USIMLogger.d(TAG, "open");
        int handle = mSEIO.connect();
        USIMLogger.d(TAG, "open:" + handle);
        if (handle > 0) return true;
        return false;
    }

    /**
     * The command must be a hex string, which is parsed to bytes. The reply lands in a 512-byte
     * buffer, and ret gives how many of its bytes are valid. Those bytes are copied out and
     * hex-encoded, so a 2-byte reply comes back as 4 hex characters. Null is returned when connect
     * never ran or when ret is zero or negative.
     */
    @Override
    public String transmit(String commands) {
        USIMLogger.d(TAG, "transmit:" + commands);
        if (mSEIO != null) {
            // The reply is written into this fixed buffer, and only the first ret bytes are read
            // back below.
            byte[] response = new byte[512];
            byte[] commandsByte = BinaryUtil.parseHexString(commands);
                int ret = mSEIO.transmit(commandsByte, response);
                if (ret > 0) {
                    byte[] data = new byte[ret];
                    System.arraycopy(response, 0, data, 0, ret);
                    String val = BinaryUtil.toHexString(data);
                    USIMLogger.d(TAG, "transmit:" + val);
                    return val;
                }
        }

        return null;
    }

    /**
     * Releases Perso, SEIO and NfcAuth when they exist, checking each one separately. The UCP
     * objects are not touched here.
     */
    @Override
    public void finalize() {
        if (mPerso!= null) {
            mPerso.finalize();
        }

        if(mSEIO!=null) {
            mSEIO.finalize();
        }
        if(mNfcAuth!=null) {
            mNfcAuth.finalize();
        }
    }

    /**
     * Binds NfcAuth and calls authNfcYn once connected, reporting to the parameter listener. A
     * SUCCESS payload is read either as a plain Boolean, with the message taken from the result
     * code, or as an STAuthInfo carrying its own flag and message. Any negative outcome is
     * reported as EU8986.
     */
    @Override
    public void checkUser(String type, String UsimType, final IUsimListener listener) {
        USIMLogger.d(TAG, "checkUser");
        mNfcAuth = NfcAuth.getInstance(mContext);
        mNfcAuth.initialize(mStId, new SEManagerConnection() {
            @Override
            public void onServiceConnected(String name) {
                USIMLogger.d(TAG, "onServiceConnected : " + name);
                mNfcAuth.authNfcYn();
            }

            @Override
            public void onServiceDisconnected(String name, int state) {
                USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", state=" + state);
                if (50 == state || 0 == state) { /* nothing */ }
                else {
                    listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                }
            }

            @Override
            public void onResultAPI(SEMResultData data) {
                USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                if (com.cysanix.smarttouch.sem.tools.common.APITypeCode.NFC_AUTH_AUTH_NFC_YN.equals(data.getType())) {
                    if (com.cysanix.smarttouch.sem.tools.common.APIResultCode.SUCCESS.equals(data.getResultCode())) {
                        boolean nfcUser = false;
                        String msg = "";
                        // A null payload, or one of another type, leaves nfcUser false and msg
                        // empty, so it ends as EU8986 with no text.
                        if (data.getData() != null) {
                            if (data.getData() instanceof Boolean) {
                                nfcUser = (Boolean) data.getData();
                                msg = data.getResultCode().getMessage();
                            } else if (data.getData() instanceof STAuthInfo) {
                                STAuthInfo mStAuthInfo = (STAuthInfo) data.getData();
                                USIMLogger.d(TAG, "stAuthInfo : " + mStAuthInfo);

                                nfcUser = mStAuthInfo.isAuthResult();
                                msg = mStAuthInfo.getAuthResult_msg();
                            }
                        }

                        USIMLogger.d(TAG, "nfcUser : " + nfcUser);
                        if (nfcUser) listener.onSuccess("nfcUser");
                        else listener.onError(UsimErrorCode.EU8986, msg);
                    } else {
                        // Here the API type matched but the call failed, so the result code's own
                        // message is passed on.
                        listener.onError(UsimErrorCode.EU8986, data.getResultCode().getMessage());
                    }
                } else {
                    // Any other result type also counts as a failed check, but with an empty
                    // message.
                    listener.onError(UsimErrorCode.EU8986, "");
                }
            }

            @Override
            public void onDispatchAPI(SEMDispatchData data) {
                USIMLogger.d(TAG, "onDispatchAPI : getType=" + data.getType() + ", getStatus=" + data.getStatus() + ", getMessage=" + data.getMessage());
            }
        });
    }

    /**
     * Binds Perso and asks for the first personalization status of mAid, reporting through the
     * shared listener field. If Perso.getInstance returns null, EU8997 is reported immediately.
     */
    @Override
    public void select(final IUsimListener listener) {
        USIMLogger.d(TAG, "select");
        this.listener = listener;
        mPerso = Perso.getInstance(mContext);
        if (mPerso != null) {
            mPerso.initialize(mStId, new SEManagerConnection() {
                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "onServiceConnected : " + name);
                    mPerso.getFirstPersoStatus(mAid);
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", " + state);
                    if (50 == state || 0 == state) { /* nothing */ }
                    else {
                        SKTUsimManager.this.listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                    }
                }

                @Override
                public void onResultAPI(SEMResultData data) {
                    USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                    if (com.cysanix.smarttouch.sem.tools.common.APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS.equals(data.getType())) {
                        if (com.cysanix.smarttouch.sem.tools.common.APIResultCode.SUCCESS.equals(data.getResultCode())) {
                            String result = (String) data.getData();
                            USIMLogger.d(TAG, "onResultAPI : " + result);
                            // Matching ignores case, so "personalized" succeeds with the message
                            // "APPLET_PERSO_GET_FIRST_PERSO_STATUS : personalized". A null status
                            // matches neither constant and falls to EU8994 with a null message.
                            if ("PERSONALIZED".equalsIgnoreCase(result)) {
                                SKTUsimManager.this.listener.onSuccess("APPLET_PERSO_GET_FIRST_PERSO_STATUS : " + result);
                            } else if ("INSTALLED".equalsIgnoreCase(result)) {
                                // An applet that is installed but not personalized gets its own
                                // code, EU8984, so callers can tell it apart from other statuses,
                                // which get EU8994.
                                SKTUsimManager.this.listener.onError(UsimErrorCode.EU8984, result);
                            } else {
                                SKTUsimManager.this.listener.onError(UsimErrorCode.EU8994, result);
                            }
                        } else {
                            USIMLogger.d(TAG, "onResultAPI : " + data.getType());
                            USIMLogger.d(TAG, "onResultAPI.getCode : " + data.getResultCode().getCode());
                            USIMLogger.d(TAG, "onResultAPI.getMessage : " + data.getResultCode().getMessage());
                            // A failed status query becomes EU8995 with the result code's message;
                            // a result of another API type below becomes EU8996.
                            SKTUsimManager.this.listener.onError(UsimErrorCode.EU8995, data.getResultCode().getMessage());
                        }
                    } else {
                        SKTUsimManager.this.listener.onError(UsimErrorCode.EU8996, "");
                    }
                }

                @Override
                public void onDispatchAPI(SEMDispatchData data) {
                    USIMLogger.d(TAG, "onDispatchAPI.getStatus : " + data.getStatus());
                    USIMLogger.d(TAG, "onDispatchAPI.getMessage : " + data.getMessage());
                }
            });
        } else {
            listener.onError(UsimErrorCode.EU8997, "Perso null.");
        }
    }

    /**
     * Only binds Perso and reports success with the connected service name; no request is sent, so
     * results and dispatches are just logged. Every listener call is null-checked, so a null
     * listener is allowed.
     */
    @Override
    public void initialize(IUsimListener listener) {
        USIMLogger.d(TAG, "initialize");
        this.listener = listener;
        mPerso = Perso.getInstance(mContext);
        if (mPerso != null) {
            mPerso.initialize(mStId, new SEManagerConnection() {
                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "onServiceConnected : " + name);
                    if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onSuccess(name);
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", " + state);
                    if (50 == state || 0 == state) { /* nothing */
                    } else {
                        if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                    }
                }

                @Override
                public void onResultAPI(SEMResultData data) {
                    USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                }

                @Override
                public void onDispatchAPI(SEMDispatchData data) {
                    USIMLogger.d(TAG, "onDispatchAPI.getStatus : " + data.getStatus());
                    USIMLogger.d(TAG, "onDispatchAPI.getMessage : " + data.getMessage());
                }
            });
        } else {
            // A null Perso instance is reported as EU8999 here, while the other Perso methods use
            // EU8997.
            if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8999, "Perso.getInstance null.");
        }
    }

    /**
     * Reads the SIM serial number through UCP. First the agent must be installed and at least
     * version 2.7. Then UCPAuth is bound: if hasUcpYn is true, checkSKTTelephony runs directly;
     * otherwise ucpApiAvailableYn is asked and its answer arrives in onResultAPI. Every failure
     * along the way is reported as EU8980, EU8998, or an EU8999 mapped state.
     */
    @Override
    public void getICCID(final IUsimListener listener)
    {
        USIMLogger.d(TAG, "getICCID");
        this.listener = listener;
        // This uses UCPUtility's own agent check, not the SEUtility one used by checkInstall.
        boolean installedSeioAgent = UCPUtility.isInstalledSeioAgent(mContext);
        USIMLogger.d(TAG, "isInstalledSeioAgent : " + installedSeioAgent);
        if ( installedSeioAgent) {
            String verName = UCPUtility.getApplicationVersionName(mContext, "con.skp.seio");
            USIMLogger.d(TAG, "verName : " + verName);
            // The version check is a string comparison: "2.6" compares below "2.7" and is rejected
            // with EU8998 and the package name, while "2.8" passes. An empty or null version name
            // skips the check entirely.
            if ( !TextUtils.isEmpty(verName) && (verName.compareTo("2.7") < 0) ) {
                if (this.listener != null)
                    this.listener.onError(UsimErrorCode.EU8998, UCPUtility.getPackageName(mContext));
                return;
            }

            String v = UCPLibraryFeatures.getUCPVersion();
            USIMLogger.d(TAG, "getUCPVersion : " + v);
            // The UCP server and release flags are set from mServerType before UCPAuth is obtained
            // and bound.
            UCPLibraryFeatures.setREAL_SERVER(mServerType);
            UCPLibraryFeatures.setRELEASE(mServerType);
            ucpAuth = UCPAuth.getInstance(mContext);
            ucpAuth.initialize(mStId, new UCPManagerConnection() {

                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "UCPAuth > onServiceConnected, " + name);
                    try {
                        // hasUcpYn answers synchronously. Only a false answer leads to the
                        // asynchronous ucpApiAvailableYn query, whose result is handled in
                        // onResultAPI below.
                        boolean hasUcpYn = ucpAuth.hasUcpYn();
                        USIMLogger.d(TAG, "hasUcpYn, " + hasUcpYn);
                        if (hasUcpYn) {
                            checkSKTTelephony();
                        } else {
                            ucpAuth.ucpApiAvailableYn();
                        }
                    } catch (UCPException e) {
                        USIMLogger.e(TAG, "ERR ", e);
                        // A UCPException from either call is reported as EU8980, with the text
                        // prefixed by "hasUcpYn, ".
                        if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8980, "hasUcpYn, " + e.getMessage());
                    }
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "UCPAuth > onServiceDisconnected, " + name + ", " + state);
                    // In the UCP callbacks only negative states count as failures; a zero or
                    // positive disconnect state is just logged.
                    if (SKTUsimManager.this.listener != null  && state < 0) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8980, "" + state);
                }

                @Override
                public void onResultAPI(UCPResultData data) {
                    USIMLogger.d(TAG, "UCPAuth, onResultAPI, type, " + data.getType().name());
                    USIMLogger.d(TAG, "UCPAuth, onResultAPI, message, " + data.getResultCode().getMessage());

                    // Only the availability query's result is acted on; results of other types are
                    // logged and dropped.
                    if (APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN.equals(data.getType())) {
                        boolean availableUser = false;
                        String authMessage = "";

                        if (APIResultCode.SUCCESS.equals(data.getResultCode())) {
                            // On SUCCESS the payload is expected to be a UCPAuthInfo, and its auth
                            // flag decides whether the telephony step runs.
                            UCPAuthInfo ucpAuthInfo = (UCPAuthInfo) data.getData();

                            availableUser = ucpAuthInfo.isAuthResult();
                            authMessage = ucpAuthInfo.getAuthResult_msg();
                            USIMLogger.d(TAG, "UCPAuthInfo, isAuthResult, " + availableUser);
                            USIMLogger.d(TAG, "UCPAuthInfo, authMessage, " + authMessage);

                            if (availableUser) { /* isAuthResult() true */
                                checkSKTTelephony();
                            } else {
                                if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8980, "isAuthResult, " + authMessage);

                            }
                        } else {
                            if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8980, "ucpApiAvailableYn, " + data.getResultCode().getMessage());
                        }
                    }
                }
            });
        } else {
            if (this.listener != null) this.listener.onError(UsimErrorCode.EU8998, UCPUtility.getPackageName(mContext));
        }
    }

    /**
     * Binds UCPTelephony and reads the serial number once connected. If a disconnect state equals
     * SUCCESS_NEED_REBOOT's code, an EF refresh is requested. A successful refresh result calls
     * this method again, which binds afresh and reads the serial on the next connection.
     */
    public void checkSKTTelephony()
    {
        USIMLogger.d(TAG, "checkSKTTelephony, ");
        ucpTelephony = UCPTelephony.getInstance(mContext);
        ucpTelephony.initialize(mStId,new UCPManagerConnection() {

            @Override
            public void onServiceConnected(String name) {
                USIMLogger.d(TAG, "UCPTelephony, onServiceConnected, " + name);
                getUcpGetSimSerialNumber();
            }

            @Override
            public void onServiceDisconnected(String name, int state) {
                USIMLogger.d(TAG, "UCPTelephony, onServiceDisconnected, " + name + ", " + state);
                // The numeric state is compared with the integer code of SUCCESS_NEED_REBOOT,
                // since this callback receives a plain int rather than an APIResultCode.
                if (APIResultCode.SUCCESS_NEED_REBOOT.getCode() == state) {
                    ucpTelephony.reqEFRefresh();
                } else {
                    // 오류 처리.
                    if (SKTUsimManager.this.listener != null && state < 0) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8980, "" + state);

                }
            }

            @Override
            public void onResultAPI(UCPResultData data) {
                USIMLogger.d(TAG, "UCPTelephony, onResultAPI, type, " + data.getType().name());
                USIMLogger.d(TAG, "UCPTelephony, onResultAPI, message, " + data.getResultCode().getMessage());

                // A successful EF refresh restarts the whole telephony step, and a failed one ends
                // the flow as EU8980 with the result's message.
                if (APITypeCode.UCP_API_REQ_EFREFRESH.equals(data.getType())) {
                    if (APIResultCode.SUCCESS.equals(data.getResultCode())) {
                        checkSKTTelephony();
                    } else {
                        if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8980, "reqEFRefresh, " + data.getResultCode().getMessage());
                    }
                } else {
                    // A single result code can match at most one of these two checks. Any other
                    // code for a non-refresh result is ignored, and the listener hears nothing.
                    if (APIResultCode.SUCCESS.equals(data.getResultCode())) {
                        getUcpGetSimSerialNumber();
                    }
                    if (APIResultCode.SUCCESS_NEED_REBOOT.equals(data.getResultCode())) {
                        ucpTelephony.reqEFRefresh();
                    }
                }
            }

        });
    }

    /**
     * ucpTelephony must already be bound by checkSKTTelephony. The serial is read synchronously
     * and its last character is dropped, so a 20-character value is reported as its first 19
     * characters. A UCPException is reported as EU8980 with its message.
     */
    private void getUcpGetSimSerialNumber() {
        try {
            String simSerialNumber = ucpTelephony.ucpGetSimSerialNumber(); /* UCPException */
            simSerialNumber = simSerialNumber.substring(0, simSerialNumber.length() - 1);
            USIMLogger.d(TAG, "UCPTelephony, getUcpGetSimSerialNumber, simSerialNumber, " + simSerialNumber);
            if(this.listener!=null) this.listener.onSuccess(simSerialNumber);
        } catch (UCPException ucpException) {
            USIMLogger.d(TAG, "ERR: ", ucpException);
            if(this.listener!=null) this.listener.onError(UsimErrorCode.EU8980,ucpException.getMessage());
        }
    }

    /**
     * Binds Perso and, once connected, requests issuance of the applet mAid at mAppletVersion. A
     * SUCCESS result reports "ISSUE_APPLET", another result code reports EU8993, another API type
     * reports EU8996, and a null Perso instance reports EU8997 at once.
     */
    @Override
    public void createApplet(final IUsimListener listener) {
        USIMLogger.d(TAG, "createApplet");
        this.listener = listener;
        mPerso = Perso.getInstance(mContext);
        if (mPerso != null) {
            mPerso.initialize(mStId, new SEManagerConnection() {
                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "onServiceConnected : " + name);
                    // Both mAid and mAppletVersion are read at connection time, so setters called
                    // before the service connects still affect this request.
                    mPerso.requestIssueApplet(mAid, mAppletVersion);
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", " + state);
                    if (50 == state || 0 == state) { /* nothing */ }
                    else {
                        SKTUsimManager.this.listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                    }
                }

                @Override
                public void onResultAPI(SEMResultData data) {
                    USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                    if (com.cysanix.smarttouch.sem.tools.common.APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET.equals(data.getType())) {
                        if (com.cysanix.smarttouch.sem.tools.common.APIResultCode.SUCCESS.equals(data.getResultCode())) {
                            String msg = (String) data.getData();
                            USIMLogger.d(TAG, "onResultAPI : " + msg);
                            if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onSuccess("ISSUE_APPLET");
                        } else {
                            USIMLogger.d(TAG, "onResultAPI : ");
                            USIMLogger.d(TAG, "onResultAPI.getCode : " + data.getResultCode().getCode());
                            USIMLogger.d(TAG, "onResultAPI.getMessage : " + data.getResultCode().getMessage());
                            if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8993, data.getResultCode().getMessage());
                        }
                    } else {
                        if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8996, "");
                    }
                }

                @Override
                public void onDispatchAPI(SEMDispatchData data) {
                    USIMLogger.d(TAG, "onDispatchAPI.getStatus : " + data.getStatus());
                    USIMLogger.d(TAG, "onDispatchAPI.getMessage : " + data.getMessage());
                }
            });
        } else {
            if (this.listener != null) this.listener.onError(UsimErrorCode.EU8997, "Perso null.");
        }
    }

    /**
     * Same flow as createApplet, but the request deletes mAid at mAppletVersion. A failed deletion
     * reports EU8987, a result of another API type reports EU8996, and a null Perso instance
     * reports EU8997.
     */
    @Override
    public void deleteApplet(IUsimListener listener) {
        USIMLogger.d(TAG, "createApplet");
        this.listener = listener;
        mPerso = Perso.getInstance(mContext);
        if (mPerso != null) {
            mPerso.initialize(mStId, new SEManagerConnection() {
                @Override
                public void onServiceConnected(String name) {
                    USIMLogger.d(TAG, "onServiceConnected : " + name);
                    // Issued only after the Perso binding connects, like the other Perso requests;
                    // nothing is sent if the bind never succeeds.
                    mPerso.requestDeleteApplet(mAid, mAppletVersion);
                }

                @Override
                public void onServiceDisconnected(String name, int state) {
                    USIMLogger.d(TAG, "onServiceDisconnected : " + name + ", " + state);
                    if (50 == state || 0 == state) { /* nothing */ }
                    else {
                        SKTUsimManager.this.listener.onError(UsimErrorCode.EU8999, getSEMConstantsDescription(state));
                    }
                }

                @Override
                public void onResultAPI(SEMResultData data) {
                    USIMLogger.d(TAG, "onResultAPI : getType=" + data.getType() + ", getResultCode=" + data.getResultCode() + ", getData=" + data.getData());
                    if (com.cysanix.smarttouch.sem.tools.common.APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET.equals(data.getType())) {
                        if (com.cysanix.smarttouch.sem.tools.common.APIResultCode.SUCCESS.equals(data.getResultCode())) {
                            String msg = (String) data.getData();
                            USIMLogger.d(TAG, "onResultAPI : " + msg);
                            if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onSuccess("ISSUE_APPLET");
                        } else {
                            USIMLogger.d(TAG, "onResultAPI : ");
                            USIMLogger.d(TAG, "onResultAPI.getCode : " + data.getResultCode().getCode());
                            USIMLogger.d(TAG, "onResultAPI.getMessage : " + data.getResultCode().getMessage());
                            if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8987, data.getResultCode().getMessage());
                        }
                    } else {
                        if (SKTUsimManager.this.listener != null) SKTUsimManager.this.listener.onError(UsimErrorCode.EU8996, "");
                    }
                }

                @Override
                public void onDispatchAPI(SEMDispatchData data) {
                    USIMLogger.d(TAG, "onDispatchAPI.getStatus : " + data.getStatus());
                    USIMLogger.d(TAG, "onDispatchAPI.getMessage : " + data.getMessage());
                }
            });
        } else {
            if (this.listener != null) this.listener.onError(UsimErrorCode.EU8997, "Perso null.");
        }
    }

    /**
     * Maps an SEM service state to a fixed descriptive message. The codes -40, -30, -20, -10, -2,
     * 0 and 50 each have their own text, and any other value, such as -1 or 7, gets the default
     * text. Every caller here first excludes 50 and 0, so those two cases are never reached from
     * this class.
     */
    private String getSEMConstantsDescription(int errorCode) {
        String msg = "";
        switch (errorCode) {
            case -40:
                msg = "SEIO 서비스 바인드 실패로 사용 불가능 상태";
                break;
            case -30:
                msg = "SEIO AGENT 서비스 바인드 실패로 사용 불가능 상태";
                break;
            case -10:
                msg = "패키지 권한 획득 실패로 사용 불가능 상태";
                break;
            case -2:
                msg = "STID 비정상 상태";
                break;
            case 50:
                msg = "사용 가능 상태";
                break;
            case 0:
                msg = "컴포넌트 초기 상태";
                break;
            case -20:
                msg = "권한이 없어 사용 불가능 상태";
                break;
            default:
                msg = "알수 없는 에러로 인한 사용 불가능 상태";
                break;
        }

        return msg;
    }
}
