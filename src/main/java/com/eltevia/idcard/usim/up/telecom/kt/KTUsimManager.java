/*
 * Adapts a UsimLib library object to the IUsimManager interface, so callers can connect to the
 * library service, run UFIN_SD_Create and UFIN_SD_Delete for the configured applet, read the
 * ICCID, select the applet and exchange APDUs. Most listener-based operations first call
 * UFIN_Initialize, whose service callback reports success only when UFIN_GetVersion returns 0.
 * Each operation then obtains a fresh handle inside that success callback. open() stores a handle
 * and channel in mBHandle and mBChannel, which transmit() and close() then reuse, so open() must
 * succeed before transmit() is called. transmit() hex-encodes responses and reissues a command
 * when the card's status word asks for it.
 */
package com.eltevia.idcard.usim.up.telecom.kt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kt.ollehusimmanager.otaclient.UFinConnection;
import com.kt.ollehusimmanager.otaclient.UsimLib;
import kr.co.cymetor.utils.BinaryUtil;
import com.eltevia.idcard.usim.USIMLogger;
import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;

import java.util.Arrays;

/**
 * Holds one connection configuration. The string settings can be changed through setters and are
 * read on each call, so changing mAid or mAidKey affects the next select, transmit or applet
 * operation.
 */
public class KTUsimManager implements IUsimManager {

    private static final String TAG = KTUsimManager.class.getSimpleName();

    /**
     * Used for library initialization and for launching the install intent; install() does nothing
     * when it is null.
     */
    private Context mContext;

    /**
     * Required by UFIN_Initialize. When it is empty or null, every initializing operation fails at
     * once with EU9996 and the library is never called.
     */
    private String mApplicationKey;
    /**
     * mAid is a hex string that BinaryUtil.parseHexString turns into the applet id for each
     * create, delete and select call; mAidKey is passed alongside it on those same calls.
     */
    private String mAidKey;
    private String mAid;

    /**
     * Passed unchanged to UFIN_SD_Create and UFIN_SD_Delete, and nowhere else.
     */
    private String mCorpType;
    private String mCorpCode;

    /**
     * Forwarded as the server-type flag of UFIN_Initialize.
     */
    private boolean mServerType = false;
    /**
     * Channel byte filled by open(); transmit() ORs it into the class byte of each command it
     * sends. Until open() succeeds, this field and mBHandle hold freshly allocated arrays rather
     * than values returned by the library.
     */
    private byte[] mBChannel = new byte[1];
    /**
     * Handle buffer sized 57 bytes, like every handle buffer in this class. open() replaces it
     * with its own buffer, which transmit() and close() then reuse.
     */
    private byte[] mBHandle = new byte[57];

    /**
     * Status words accepted by select(): the last four hex characters of the response must match
     * one of these, compared without regard to case.
     */
    private static final String USIM_SUCCESS = "9000";
    private static final String USIM_SUCCESS_KONA = "6D00";
    /**
     * Library calls return 0 on success, and every library return value in this class is compared
     * with this field.
     */
    private long RET_SUCCESS = 0;
    /**
     * Header of the GET RESPONSE command. transmit() appends the length byte taken from a 0x61
     * status word to make a five-byte command.
     */
    private static final byte[] CMD_61_FORMAT = {0x00, (byte) 0xC0, 0x00, 0x00};
    private static final int CMD_61_FORMAT_LENGTH = CMD_61_FORMAT.length;
    private UsimLib mUsimLib;

    /**
     * Only stores the settings and creates the library object. No service connection is made until
     * a method goes through UFIN_Initialize.
     */
    public KTUsimManager(Context context, boolean serverType, String reserved, String applicationKey, String aidKey, String aid, String corpType, String corpCode) {
        this.mContext = context;
        this.mServerType = serverType;
        this.mApplicationKey = applicationKey;
        this.mAidKey = aidKey;
        this.mAid = aid;
        this.mCorpType = corpType;
        this.mCorpCode = corpCode;
        this.mUsimLib = new UsimLib();
    }

    /**
     * Connects to the library service and turns the outcome into a listener call: onSuccess once
     * the service is connected and UFIN_GetVersion returns 0, otherwise onError. Each operation
     * calls this again rather than once, and every wrapper below continues only from its
     * onSuccess.
     */
    private void UFIN_Initialize(final IUsimListener listener) {
        USIMLogger.d(TAG, "UFIN_Initialize");
        // An empty or null key reports EU9996 and returns without touching the library.
        if (TextUtils.isEmpty(mApplicationKey)) {
            if (listener != null) {
                listener.onError(UsimErrorCode.EU9996, "mApplicationKey empty");
            }
            return;
        }
        if (mUsimLib != null) {
            mUsimLib.UFIN_Initialize(mContext, mApplicationKey, mServerType, new UFinConnection() {
                @Override
                public void onServiceConnected() {
                    StringBuilder sb = new StringBuilder();
                    // The version text written to sb is never read; only the return code decides
                    // which listener call is made.
                    long retVal = mUsimLib.UFIN_GetVersion(sb);

                    USIMLogger.d(TAG, "UFIN_Initialize.onServiceConnected.retVal =" + retVal);
                    if (retVal == 0L) {
                        if (listener != null) {
                            listener.onSuccess("onServiceConnected");
                        }
                    } else if (retVal == 7004L) {
                        if (listener != null) {
                            listener.onError(UsimErrorCode.EU9997, AGENTURL);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(UsimErrorCode.EU9999, "" + retVal);
                        }
                    }
                }

                @Override
                public void onServiceConnectFail(String errorCode) {
                    USIMLogger.d(TAG, "UFIN_Initialize.onServiceConnectFail =" + errorCode);
                    // Connection failure codes map as follows: 7000 to EU9997 and 7004 to EU9998,
                    // both with the store link as message; 7009 to EU9995 with an empty message;
                    // any other code to EU9999 with the raw code.
                    if ("7000".equals(errorCode)) {
                        if (listener != null) {
                            listener.onError(UsimErrorCode.EU9997, AGENTURL);
                        }
                    } else if ("7004".equals(errorCode)) {
                        if (listener != null) {
                            listener.onError(UsimErrorCode.EU9998, AGENTURL);
                        }
                    } else if ("7009".equals(errorCode)) {
                        if (listener != null) {
                            listener.onError(UsimErrorCode.EU9995, "");
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(UsimErrorCode.EU9999, "" + errorCode);
                        }
                    }
                }
            });
        }
    }


    /**
     * Same as initialize(): success only means the service connected and answered the version
     * query.
     */
    @Override
    public void checkInstall(final IUsimListener listener) {
        USIMLogger.d(TAG, "checkInstall");
        UFIN_Initialize(listener);
    }

    /**
     * Only logs. The listener is never called, so a caller waiting on it gets no callback.
     */
    @Override
    public void checkUser(String id, String pwd, IUsimListener listener) {
        USIMLogger.d(TAG, "checkUser");
    }

    /**
     * Releases the channel opened by open(), using the stored handle and channel byte. select()
     * closes its own channel and does not rely on this method.
     */
    @Override
    public void close() {
        USIMLogger.d(TAG, "close");
        if (mUsimLib != null && mBHandle != null && mBChannel != null) {
            long retVal = mUsimLib.UFIN_Close(mBHandle, mBChannel[0]);
            USIMLogger.d(TAG, "close, result = " + retVal);
        }
    }

    /**
     * Delegates to initialize(), which in turn only runs UFIN_Initialize.
     */
    @Override
    public void connect(final IUsimListener listener) {
        initialize(listener);
    }

    /**
     * Runs UFIN_Initialize, then on success gets a new handle and calls UFIN_SD_Create with the
     * applet id, key and corp settings. Initialization errors are passed through unchanged. A
     * handle failure reports EU9994 with the library return code.
     */
    @Override
    public void createApplet(final IUsimListener listener) {
        USIMLogger.d(TAG, "createApplet");
        UFIN_Initialize(new IUsimListener() {
            @Override
            public void onError(UsimErrorCode code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onSuccess(String msg) {
                // Fresh handle for this operation only; it is not stored in mBHandle.
                byte[] handle_SD_Create = new byte[57];
                int[] size_SD_Create = new int[1];
                long returnValue = mUsimLib.UFIN_GetHandle(handle_SD_Create, size_SD_Create);
                if (returnValue == RET_SUCCESS) {
                    // appletId
                    byte[] applet_id = BinaryUtil.parseHexString(mAid);
                    // new Handler() with no arguments binds to the Looper of the thread running
                    // this onSuccess, so that thread must have one. The library's results then
                    // arrive as messages on that thread.
                    mUsimLib.UFIN_SD_Create(handle_SD_Create, applet_id, mAidKey, mCorpType, mCorpCode, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The library reports through message codes. 200 is logged as success
                            // and ends in onSuccess. 300 is logged as failure and ends in onError
                            // EU9991, with the message text when msg.obj is a String and an empty
                            // message otherwise. 100 is progress and is only logged.
                            switch (msg.what) {
                                case 200:
                                    USIMLogger.d(TAG, "UFIN_SD_Create.CLIENT_SUCCESS");
                                    if (listener != null) {
                                        listener.onSuccess("UFIN_SD_Create.CLIENT_SUCCESS");
                                    }
                                    break;
                                case 300:
                                    USIMLogger.d(TAG, "UFIN_SD_Create.CLIENT_FAIL");
                                    if (listener != null) {
                                        if (msg.obj != null && msg.obj instanceof String) {
                                            USIMLogger.d(TAG, "UFIN_SD_Create.CLIENT_FAIL :" + msg.obj);
                                            listener.onError(UsimErrorCode.EU9991, (String) msg.obj);
                                        } else {
                                            listener.onError(UsimErrorCode.EU9991, "");
                                        }
                                    }
                                    break;
                                case 100:
                                    USIMLogger.d(TAG, "UFIN_SD_Create.CLIENT_PROGRESS_MESSAGE");
                                    if (msg.obj != null) {
                                        if (msg.obj instanceof String) {
                                            USIMLogger.d(TAG, "UFIN_SD_Create.CLIENT_PROGRESS_MESSAGE :" + msg.obj);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onError(UsimErrorCode.EU9994, String.valueOf(returnValue));
                    }
                }
            }
        });
    }

    /**
     * Mirrors createApplet step for step but calls UFIN_SD_Delete, with the same message codes and
     * the same error mapping.
     */
    @Override
    public void deleteApplet(final IUsimListener listener) {
        USIMLogger.d(TAG, "deleteApplet");
        UFIN_Initialize(new IUsimListener() {
            @Override
            public void onError(UsimErrorCode code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onSuccess(String msg) {
                byte[] handle_SD_Delete = new byte[57];

                int[] size_SD_Delete = new int[1];
                long returnValue = mUsimLib.UFIN_GetHandle(handle_SD_Delete, size_SD_Delete);

                if (returnValue == RET_SUCCESS) {
                    // appletId
                    byte[] applet_id = BinaryUtil.parseHexString(mAid);
                    mUsimLib.UFIN_SD_Delete(handle_SD_Delete, applet_id, mAidKey, mCorpType, mCorpCode, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 200:
                                    USIMLogger.d(TAG, "UFIN_SD_Delete.CLIENT_SUCCESS");
                                    if (listener != null) {
                                        listener.onSuccess("UFIN_SD_Delete.CLIENT_SUCCESS");
                                    }
                                    break;
                                case 300:
                                    USIMLogger.d(TAG, "UFIN_SD_Delete.CLIENT_FAIL");
                                    if (listener != null) {
                                        if (msg.obj != null && msg.obj instanceof String) {
                                            USIMLogger.d(TAG, "UFIN_SD_Delete.CLIENT_FAIL :" + msg.obj);
                                            listener.onError(UsimErrorCode.EU9991, (String) msg.obj);
                                        } else {
                                            listener.onError(UsimErrorCode.EU9991, "");
                                        }
                                    }
                                    break;
                                case 100:
                                    USIMLogger.d(TAG, "UFIN_SD_Delete.CLIENT_PROGRESS_MESSAGE");
                                    if (msg.obj != null) {
                                        if (msg.obj instanceof String) {
                                            USIMLogger.d(TAG, "UFIN_SD_Delete.CLIENT_PROGRESS_MESSAGE :" + msg.obj);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onError(UsimErrorCode.EU9994, String.valueOf(returnValue));
                    }
                }
            }
        });
    }

    /**
     * Calls UFIN_Finalize on the library. Because this overrides Object.finalize, the garbage
     * collector may also run it.
     */
    @Override
    public void finalize() {
        USIMLogger.d(TAG, "UFIN_Finalize");
        if (mUsimLib != null) {
            mUsimLib.UFIN_Finalize();
        }
    }

    public String getAid() {
        return mAid;
    }

    public String getAidKey() {
        return mAidKey;
    }

    public String getApplicationKey() {
        return mApplicationKey;
    }

    /**
     * Returns the live array, not a copy, so writing into it changes what transmit() and close()
     * use; the same holds for getByteHandle.
     */
    public byte[] getByteChannel() {
        return mBChannel;
    }

    public byte[] getByteHandle() {
        return mBHandle;
    }

    public String getCorpCode() {
        return mCorpCode;
    }

    public String getCorpType() {
        return mCorpType;
    }

    /**
     * Initializes, gets a fresh handle, then reads the ICCID into a 64-byte buffer. The library
     * writes the number of bytes it used to intICCID[0].
     */
    @Override
    public void getICCID(final IUsimListener listener) {
        USIMLogger.d(TAG, "getICCID");
        UFIN_Initialize(new IUsimListener() {
            @Override
            public void onError(UsimErrorCode code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onSuccess(String msg) {
                byte[] handle_GetICCID = new byte[57];
                int[] size_GetICCID = new int[1];

                long retVal = mUsimLib.UFIN_GetHandle(handle_GetICCID, size_GetICCID);

                if (retVal == RET_SUCCESS) {
                    byte[] byteICCID = new byte[64];
                    int[] intICCID = new int[1];
                    intICCID[0] = 0;
                    retVal = mUsimLib.UFIN_GetICCID(handle_GetICCID, byteICCID, intICCID);

                    if (retVal == RET_SUCCESS) {
                        USIMLogger.i(TAG, " ++ get uiccid success");
                        // Keeps one byte fewer than the reported length. For example, a reported
                        // length of 11 gives the listener 10 bytes as 20 hex characters.
                        byte[] endByte = new byte[intICCID[0] - 1];
                        System.arraycopy(byteICCID, 0, endByte, 0, endByte.length);
                        if (listener != null) {
                            listener.onSuccess(BinaryUtil.toHexString(endByte));
                        }
                    } else {
                        // A read failure reports EU9980 with an empty message; the library return
                        // code only goes to the log.
                        USIMLogger.i(TAG, " ++ get uiccid fail, ret=" + retVal);
                        listener.onError(UsimErrorCode.EU9980, "");
                    }

                } else {
                    if (listener != null) {
                        listener.onError(UsimErrorCode.EU9994, String.valueOf(retVal));
                    }
                }
            }
        });
    }

    /**
     * Success here only means the service connected and UFIN_GetVersion returned 0; no handle or
     * channel is taken.
     */
    @Override
    public void initialize(final IUsimListener listener) {
        USIMLogger.d(TAG, "initialize");
        UFIN_Initialize(listener);
    }

    /**
     * Opens the store page through an ACTION_VIEW intent. The first attempt sets no flags. If
     * starting the activity throws, as Android does when a non-Activity context starts an activity
     * without FLAG_ACTIVITY_NEW_TASK, it retries with that flag and only logs a second failure.
     */
    @Override
    public void install() {
        USIMLogger.d(TAG, "install");
        if (mContext != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AGENTURL));
                mContext.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AGENTURL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    USIMLogger.exception(e);
                }
            }
        }
    }

    public boolean ismServerType() {
        return mServerType;
    }

    /**
     * Gets a handle and stores it, then opens a channel and stores the channel byte. Returns true
     * only when both library calls return 0.
     */
    @Override
    public boolean open() {
        USIMLogger.d(TAG, "open");
        byte[] handle_Open = new byte[57];
        int[] size_Open = new int[1];

        long retVal = mUsimLib.UFIN_GetHandle(handle_Open, size_Open);

        if (retVal == RET_SUCCESS) {
            USIMLogger.d(TAG, "UFIN_GetHandle:" + retVal);
            // The handle is stored before UFIN_Open is tried. After a failed open, mBHandle
            // therefore already holds the new handle while mBChannel keeps its earlier value.
            setByteHandle(handle_Open);
            byte[] byteChannel = new byte[1];
            int[] intChannel = new int[1];

            retVal = mUsimLib.UFIN_Open(handle_Open, byteChannel, intChannel);
            USIMLogger.d(TAG, "UFIN_Open:" + retVal);
            if (retVal == RET_SUCCESS) {
                setByteChannel(byteChannel);
                return true;
            } else if (retVal == 4L) {
                mUsimLib.UFIN_Close(handle_Open, byteChannel[0]);
            }
        }
        return false;
    }

    /**
     * Reports success at once with an empty message and never calls the library.
     */
    @Override
    public void registUser(IUsimListener listener) {
        USIMLogger.d(TAG, "registUser");
        listener.onSuccess("");
    }

    /**
     * Runs a complete initialize, handle, open, select and close sequence on its own handle and
     * channel, independent of open() and the stored fields.
     */
    @Override
    public void select(final IUsimListener listener) {
        USIMLogger.d(TAG, "select");
        UFIN_Initialize(new IUsimListener() {
            @Override
            public void onError(UsimErrorCode code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onSuccess(String msg) {
                byte[] handle_UFIN_Select = new byte[57];
                int[] size_UFIN_Select = new int[1];
                long returnValue = mUsimLib.UFIN_GetHandle(handle_UFIN_Select, size_UFIN_Select);
                USIMLogger.d(TAG, "UFIN_GetHandle.returnValue1=" + returnValue);
                if (returnValue == RET_SUCCESS) {
                    //open
                    byte[] byteChannel = new byte[1];
                    int[] intChannel = new int[1];
                    returnValue = mUsimLib.UFIN_Open(handle_UFIN_Select, byteChannel, intChannel);
                    USIMLogger.d(TAG, "UFIN_Open.returnValue2=" + returnValue);
                    if (returnValue == RET_SUCCESS) {
                        //select
                        byte[] res = new byte[512]; //cmd response
                        int[] byteLength = new int[1];
                        // appletId
                        byte[] applet_id = BinaryUtil.parseHexString(mAid);
                        returnValue = mUsimLib.UFIN_Select(handle_UFIN_Select, applet_id, mAidKey, res, byteLength, byteChannel);
                        USIMLogger.d(TAG, "UFIN_Select.retunValue3=" + returnValue + ", res=" + BinaryUtil.toHexString(res));
                        //close      
                        mUsimLib.UFIN_Close(handle_UFIN_Select, byteChannel[0]);
                        int size = byteLength[0];
                        if (returnValue == RET_SUCCESS) {
                            byte[] realRes = new byte[size];
                            System.arraycopy(res, 0, realRes, 0, size);
                            String resultSelect = BinaryUtil.toHexString(realRes);
                            USIMLogger.d(TAG, "UFIN_Select = " + resultSelect + ", res=" + BinaryUtil.toHexString(realRes));
                            // Success needs at least two response bytes whose last two form 9000
                            // or 6D00. For a response ending in 9000, the listener receives the
                            // whole response as hex, status word included. Other endings, shorter
                            // responses and nonzero select codes all give EU9992 with the select
                            // return code.
                            if (resultSelect.length() >= 4) {
                                String resp = resultSelect.substring(resultSelect.length() - 4);
                                if (USIM_SUCCESS.equalsIgnoreCase(resp) || USIM_SUCCESS_KONA.equalsIgnoreCase(resp)) {
                                    listener.onSuccess(resultSelect);
                                } else {
                                    listener.onError(UsimErrorCode.EU9992, String.valueOf(returnValue));
                                }
                            } else {
                                listener.onError(UsimErrorCode.EU9992, String.valueOf(returnValue));
                            }
                        } else {
                            listener.onError(UsimErrorCode.EU9992, String.valueOf(returnValue));
                        }
                    } else {
                        // When UFIN_Open returns 4, the channel is closed first. Any open failure
                        // then reports EU9993.
                        if (returnValue == 4L) {
                            mUsimLib.UFIN_Close(handle_UFIN_Select, byteChannel[0]);
                        }
                        listener.onError(UsimErrorCode.EU9993, String.valueOf(returnValue));
                    }
                } else {
                    listener.onError(UsimErrorCode.EU9994, String.valueOf(returnValue));
                }
            }
        });
    }

    /**
     * Setters take effect on the next operation, because each method reads these fields when it
     * runs.
     */
    public void setAid(String aid) {
        this.mAid = aid;
    }

    public void setAidKey(String aidKey) {
        this.mAidKey = aidKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.mApplicationKey = applicationKey;
    }

    public void setByteChannel(byte[] bChannel) {
        this.mBChannel = bChannel;
    }

    public void setByteHandle(byte[] bHandle) {
        this.mBHandle = bHandle;
    }

    public void setCorpCode(String corpCode) {
        this.mCorpCode = corpCode;
    }

    public void setCorpType(String corpType) {
        this.mCorpType = corpType;
    }

    public void setServerType(boolean serverType) {
        this.mServerType = serverType;
    }

    /**
     * Builds a debug string from each instance field, printing the byte arrays with
     * Arrays.toString.
     */
    @Override
    public String toString() {
        return "KTUsimManager{" +
                "mContext=" + mContext +
                ", mApplicationKey='" + mApplicationKey + '\'' +
                ", mAidKey='" + mAidKey + '\'' +
                ", mAid='" + mAid + '\'' +
                ", mCorpType='" + mCorpType + '\'' +
                ", mCorpCode='" + mCorpCode + '\'' +
                ", mServerType=" + mServerType +
                ", mBChannel=" + Arrays.toString(mBChannel) +
                ", mBHandle=" + Arrays.toString(mBHandle) +
                ", mUsimLib=" + mUsimLib +
                ", RET_SUCCESS=" + RET_SUCCESS +
                '}';
    }

    /**
     * Sends one hex APDU over the handle and channel stored by open() and returns the response as
     * hex, or null when the library call fails. The APDU needs at least four hex characters, since
     * its first four are compared with 00A4.
     */
    @Override
    public String transmit(String hexApdu) {
        USIMLogger.d(TAG, "transmit, apdu = " + hexApdu);
        int[] responseLength = new int[1];
        byte[] resp = new byte[512];
        long returnValue = 0;
        String result = null;

        // Any command starting with 00A4 is not sent as given. The configured mAid is selected
        // through UFIN_Select instead, whatever the rest of the APDU holds, and the response is
        // returned without any status-word handling.
        if ("00A4".equalsIgnoreCase(hexApdu.substring(0, 4))) {
            byte[] applet_id = BinaryUtil.parseHexString(mAid);
            returnValue = mUsimLib.UFIN_Select(mBHandle, applet_id, mAidKey, resp, responseLength, mBChannel);
            USIMLogger.d(TAG, "UFIN_Select.retunValue3=" + returnValue + ", res=" + BinaryUtil.toHexString(resp));
            if (returnValue == RET_SUCCESS) {
                int receiveLength = responseLength[0];
                byte[] realRes = new byte[receiveLength];
                System.arraycopy(resp, 0, realRes, 0, receiveLength);
                result = BinaryUtil.toHexString(realRes);
                USIMLogger.d(TAG, "UFIN_Select:" + result);
            }
        } else {
            int[] receiveLength = new int[1];
            byte[] transResp;
            byte[] hexCommand = BinaryUtil.parseHexString(hexApdu);
            // Puts the channel number into the class byte; for example, command 00B0000000 on
            // channel 0x01 becomes 01B0000000. Because this is an OR, repeating it on a reissued
            // command changes nothing.
            hexCommand[0] |= mBChannel[0];
            USIMLogger.i(TAG, "UFIN write command = " + BinaryUtil.toHexString(hexCommand));

            transResp = new byte[512]; //cmd response
            returnValue = mUsimLib.UFIN_Transmit(mBHandle, hexCommand, hexCommand.length, transResp, receiveLength);
            if (returnValue == RET_SUCCESS) {
                int size = receiveLength[0];
                byte[] realRes = new byte[size];
                System.arraycopy(transResp, 0, realRes, 0, size);
                result = BinaryUtil.toHexString(realRes);
                USIMLogger.d(TAG, "UFIN_Transmit:" + result);
                // Status 61xx: builds GET RESPONSE from the header plus the length byte, so a
                // response ending in 6110 leads to 00C0000010. The method returns whatever that
                // recursive call returns, so this first response is not part of the result.
                if (realRes[size - 2] == 0x61) {
                    // more data available: issue GET RESPONSE with the reported length
                    byte[] tmpCmd = new byte[CMD_61_FORMAT_LENGTH + 1];
                    System.arraycopy(CMD_61_FORMAT, 0, tmpCmd, 0, CMD_61_FORMAT_LENGTH);
                    tmpCmd[tmpCmd.length - 1] = realRes[receiveLength[0] - 1];

                    String cmd = BinaryUtil.toHexString(tmpCmd);
                    USIMLogger.i(TAG, "UFIN write command = " + cmd);

                    return transmit(cmd);
                } else if (realRes[size - 2] == 0x6C) {
                    byte[] tmpCmd = Arrays.copyOf(hexCommand, Math.max(hexCommand.length, CMD_61_FORMAT_LENGTH + 1));
                    tmpCmd[tmpCmd.length - 1] = realRes[receiveLength[0] - 1];

                    String cmd = BinaryUtil.toHexString(tmpCmd);
                    USIMLogger.i(TAG, "UFIN write command = " + cmd);

                    return transmit(cmd);
                } else {
                    return result;
                }
            } else {
                // When the library call fails and the third command byte is 0x80, waits two
                // seconds, then sends a fixed 13-byte command on the same channel and turns its
                // status into the result. With any other third byte the method returns null.
                if (hexCommand[2] == (byte) 0x80) {
                    final byte[] command = new byte[]{(byte) 0x80, 0x50, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                    command[0] |= mBChannel[0];
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        USIMLogger.exception(e);
                    }
                    returnValue = mUsimLib.UFIN_Transmit(mBHandle, command, 13, transResp, receiveLength);
                    int size = receiveLength[0];
                    byte[] realRes = new byte[size];
                    System.arraycopy(transResp, 0, realRes, 0, size);
                    // Only the value set in receiveLength[0] shapes the result, because realRes is
                    // reallocated and refilled from transResp below. SW1 0x90 sets 0 and gives an
                    // empty string; SW1 0x6D sets 2 and gives the hex of the first two response
                    // bytes. Any other status, or a failed call, returns null.
                    if (returnValue == RET_SUCCESS && realRes[size - 2] == (byte) 0x90) {
                        realRes[0] = 0x00;
                        receiveLength[0] = 0;
                    } else if (returnValue == RET_SUCCESS && realRes[size - 2] == (byte) 0x6D) {
                        realRes[0] = (byte) 0x90;
                        receiveLength[0] = 2;
                    } else {
                        return null;
                    }
                    realRes = new byte[receiveLength[0]];
                    System.arraycopy(transResp, 0, realRes, 0, realRes.length);
                    result = BinaryUtil.toHexString(realRes);
                    USIMLogger.d(TAG, "UFIN_Transmit:" + result);
                }
            }
        }
        return result;
    }

    /**
     * Link opened by install() and handed to listeners as the error message for the connection
     * codes mapped to EU9997 and EU9998.
     */
    private static final String AGENTURL = "market://details?id=com.kt.ollehusimmanager";
}
