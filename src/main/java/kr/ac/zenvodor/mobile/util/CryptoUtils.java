/*
 * Encrypts user values with AES in CBC mode for the portal API and returns them as Base64. It also
 * computes a Base64 SHA-1 hash over the app's signing certificates. Both methods return "" on any
 * failure instead of throwing.
 */
package kr.ac.zenvodor.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 포털 API로 보내는 사용자 정보 암호화와 앱 서명 키 해시
 */
public class CryptoUtils {

    /** 포털과 공유하는 AES-128 키와 IV */
    private static final byte[] KEY = "snu-mobile-portal".substring(0, 16).getBytes(StandardCharsets.UTF_8);
    /**
     * AES-CBC needs a 16-byte IV; another length makes cipher.init throw, and encrypt then returns
     * "".
     */
    private static final byte[] IV = "portal-iv-snuapp".getBytes(StandardCharsets.UTF_8);

    /** AES/CBC 암호화 후 Base64 (빈 값은 그대로) */
    public static String encrypt(String plain) {
        // Null or empty input is returned as "" without encryption.
        if (TextUtils.isEmpty(plain)) return "";
        try {
            // A new Cipher on each call, so concurrent callers share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            // NO_WRAP keeps line breaks out of the value placed in the form body.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure gives "", which callers cannot tell apart from an empty input.
            return "";
        }
    }

    /** 앱 서명 인증서의 SHA-1 해시 (Base64), 서명이 없으면 빈 문자열 */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return "";
            // "SHA" selects SHA-1.
            MessageDigest md = MessageDigest.getInstance("SHA");
            // Every signature is fed into one digest, so several signatures give a single combined
            // hash.
            for (Signature signature : info.signatures) {
                md.update(signature.toByteArray());
            }
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
