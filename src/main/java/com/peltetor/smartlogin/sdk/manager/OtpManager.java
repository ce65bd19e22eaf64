/*
 * Produces time-based six-digit codes and a two-digit check number from a secret string, through
 * one shared singleton. Time comes from the wall clock or from device uptime plus timeOffset,
 * chosen by timeSettingAuto. syncTime stores the callback and starts an SntpManager request on a
 * background thread. The result comes back through the main-looper handler in handleMessage, which
 * updates timeOffset on success and reports the status.
 */
package com.peltetor.smartlogin.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;

import crypto.HmacKey;
import crypto.OtpDigest;
import crypto.OtpHmac;
import crypto.PNICC;

class OtpManager implements Handler.Callback {
    public static final int OTP_START_TIME = 59;
    public static OtpManager instance;
    /**
     * Bound to the main looper, so results posted from SntpManager's background thread reach
     * handleMessage on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), OtpManager.this);
    public final PNICC secretProvider = SecretManager.getInstance().getPnicc();
    public boolean timeSettingAuto = false;
    /**
     * Milliseconds added to elapsedRealtime to give wall-clock time; it stays 0 until a sync
     * succeeds.
     */
    public long timeOffset = 0L;
    public OtpInterface otpCallback;

    public OtpManager() {}

    public interface OtpInterface
    {
        void syncTimeResult(int state);
    }

    public static String truncateToDigits(byte[] hashNum, int digits) {

        // The low four bits of the last byte pick a start from 0 to 15; for example, a last byte
        // of 0x5A reads bytes 10 to 13 big-endian.
        int offset = hashNum[hashNum.length - 1] & 0xf;
        long code = 0;
        for(int i = 0; i < 4; i++) {
            code <<= 8;
            code |= (hashNum[offset + i] & 0xff);
        }
        // Clearing the sign bit and taking the remainder turns, for example, 1234567890 into
        // 567890 for six digits; the format then zero-pads, so 4321 becomes "004321".
        code &= 0x7fffffff;
        code %= Math.pow(10, digits);

        String format = "%0" + digits + "d";

        return String.format(format, code);
    }

    public static OtpManager getInstance() {
        if (instance == null) instance = new OtpManager();
        return instance;
    }

    public void setTimeSettingAuto(boolean t) { this.timeSettingAuto = t; }

    public void syncTime(OtpInterface callback) {
        this.otpCallback = callback;
        SntpManager.getInstance().ntpTimeGatheringInBackground(handler);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // A failed sync keeps the previous offset but still reports its status.
        if (msg.what == SntpManager.RESULT_OK)
            timeOffset = SntpManager.getInstance().getTimeErrorWithElapsedRealTime();

        otpCallback.syncTimeResult(msg.what);

        return false;
    }

    // OTP
    public String generateOTPNumber(String pinCode) {

        // The "10" prefix keeps the leading zero bytes of an even-length hex pin; for example,
        // "00ab" gives bytes 10 00 AB, and dropping the first byte leaves 00 AB.
        byte[] z = new BigInteger("10" + pinCode, 16).toByteArray();
        byte[] realZ = new byte[z.length - 1];
        if ((z.length - 1) >= 0) System.arraycopy(z, 1, realZ, 0, z.length - 1);

        long timecounter = (timeSettingAuto ? System.currentTimeMillis() : timeOffset + SystemClock.elapsedRealtime());
        // Converts milliseconds to 60-second steps, then writes the step as eight big-endian
        // bytes; for example, 120000 ms is step 2.
        timecounter = (timecounter / 1000L) / 60L;
        byte timecounterBytes[] = new byte[8];
        for (int timestepCounter = 8; timestepCounter-- > 0;) {
            timecounterBytes[timestepCounter] = (byte) (timecounter & 0xff);
            timecounter >>>= 8;
        }

        byte[] digitsForACodes;
        try {
            final OtpHmac famusMacLikeMineOne = new OtpHmac(new OtpDigest(), 64);
            if (realZ.length <= 0) throw new InvalidKeyException("HMAC key");
            famusMacLikeMineOne.init(new HmacKey(realZ, realZ.length));
            digitsForACodes = new byte[famusMacLikeMineOne.macSize];
            famusMacLikeMineOne.digest.update(timecounterBytes, 0, timecounterBytes.length);
            famusMacLikeMineOne.doFinal(digitsForACodes, 0);
        } catch (Exception e) {
            e.printStackTrace();
            digitsForACodes = null;
        }

        String otpNumber = truncateToDigits(digitsForACodes, 6);
        StringBuilder otpNumberWithBlank = new StringBuilder(otpNumber);
        // "123456" becomes "123 456".
        otpNumberWithBlank.insert(3, ' ');
        return otpNumberWithBlank.toString();
    }

    public int getRemainSecond() {
        long remainMilliSecond = (timeSettingAuto ? System.currentTimeMillis() : timeOffset + SystemClock.elapsedRealtime()) % 60000L;
        // For example, 15250 ms into the minute leaves 44; the result runs from 0 to 60.
        return (int) ((60000L - remainMilliSecond) / 1000L);
    }

    //V-number
    public String generateVNumber(String pinCode, String signVersion) {
        // Null is treated as empty, which selects the hex branch below.
        if (signVersion == null) signVersion = "";

        byte[] realZ;
        byte[] z;
        String countStr = "";

        countStr = pinCode.split("\\^")[0];

        if (signVersion.equals("2.0")) {
            realZ = Base64.decode(countStr, Base64.URL_SAFE);
        } else {
            z = new BigInteger("10" + countStr, 16).toByteArray();
            realZ = new byte[z.length - 1];
            if ((z.length - 1) >= 0) System.arraycopy(z, 1, realZ, 0, z.length - 1);
        }

        byte[] vOtpResult = PNICC.hash(realZ);
        vOtpResult = truncateToDigits(vOtpResult, 2).getBytes();
        int intVnumber = Integer.parseInt(new String(vOtpResult));
        String formatted = String.format("%02d", intVnumber);

        return formatted;
    }
}
