/*
 * Encrypts and decrypts page strings with AES-128/CBC/PKCS5. Both key and IV are derived from an
 * app id and a device id, and the result travels as single-line Base64. The one-argument methods
 * take those ids from the package name and ANDROID_ID of AppConfig's context.
 */
package app.core;

import android.provider.Settings;
import android.util.Base64;

import app.controller.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings for the pages: AES-128/CBC, the key and IV from SHA-256 of the app id and device id.
 */
public class EncryptManager {

    public String encrypt(String plain) throws Exception {
        // The ids are the package name and ANDROID_ID, so text encrypted by one app or device does
        // not decrypt with another's ids.
        return encrypt(plain, appId(), deviceId());
    }

    public String decrypt(String encoded) throws Exception {
        return decrypt(encoded, appId(), deviceId());
    }

    public String encrypt(String plain, String aid, String did) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, aid, did).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String encoded, String aid, String did) throws Exception {
        // The wrong ids or changed input make doFinal throw, usually from the padding check.
        byte[] out = cipher(Cipher.DECRYPT_MODE, aid, did).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String aid, String did) throws Exception {
        // Hashing "aid:did" gives 32 bytes: the first 16 are the key, the last 16 the IV. The same
        // ids always give the same key and IV, so equal plaintexts encrypt to equal ciphertexts.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((aid + ":" + did).getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"), new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
        return c;
    }

    private static String appId() {
        return AppConfig.getInstance().getContext().getPackageName();
    }

    private static String deviceId() {
        return Settings.Secure.getString(AppConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
