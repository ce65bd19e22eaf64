/*
 * Decrypts hex-encoded message fields with AES in ECB mode and PKCS5 padding, using a per-device
 * key. decrypt builds the key string through getEncryptKey from the stored appId and the device
 * id. It turns both the key and the ciphertext hex into bytes with parseBytes and wraps the key
 * bytes via createKey. Any failure along the way, including a missing id, is caught and reported
 * as a null result.
 */
package com.cyridex.ipnsfcmlib.security;

import android.content.Context;

import com.cyridex.ipnsfcmlib.IpnsFcmLib;
import com.cyridex.ipnsfcmlib.manager.PreferenceManager;
import com.cyridex.ipnsfcmlib.util.ByteUtils;
import com.cyridex.ipnsfcmlib.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class IpnsSecurity {
    private final static String logTag = IpnsSecurity.class.getSimpleName();

    /**
     * 메시지 데이터 복호화 유틸리티
     */
    public static String decrypt(final Context context, String data){
        String decodingData = null;

        try {
            //복호화에 사용될 key 값 가져오기
            String key = getEncryptKey(context);

            //String타입을 Byte[]으로 바꿔서 복호화한다.
            // AES 128bit
            Cipher cipher = Cipher.getInstance("AES/" + "ECB" + "/" + "PKCS5Padding");
            // A null key string from getEncryptKey becomes a null byte array here, which makes key
            // creation throw and lands in the catch, so decrypt returns null.
            cipher.init(Cipher.DECRYPT_MODE,
                    createKey("AES", IpnsSecurity.parseBytes(key, 16)));
            byte[] bs = cipher.doFinal(IpnsSecurity.parseBytes(data, 16));

            //복호화된 데이터를 String타입으로 변환
            decodingData = new String(bs, "UTF-8");
        } catch (Exception e) {
            // 복호화 실패 시 null 반환
        }

        return decodingData;
    }

    private static Key createKey(final String algorithm, final byte[] key) throws NoSuchAlgorithmException,
            InvalidKeyException, InvalidKeySpecException {

        final String fixed_algorithm = algorithm.toUpperCase();

        KeySpec ks = null;
        if ("DES".equals(fixed_algorithm)) {
            ks = new DESKeySpec(key);
        } else if ("DESede".equals(fixed_algorithm) || "TripleDES".equals(fixed_algorithm)) {
            ks = new DESedeKeySpec(key);
        } else {
            // For "AES", as decrypt passes it, this branch wraps the raw 16 bytes directly without
            // a key factory.
            return new SecretKeySpec(key, algorithm);
        }

        final SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
        return skf.generateSecret(ks);
    }

    /**
     * 내부 함수
     * 복호화할때 사용될 key값 생성해주는 함수
     */
    private static String getEncryptKey(final Context context){
        String app_id = PreferenceManager.getInstance().getStringData(context, "appId");
        final String android_id = IpnsFcmLib.getInstance().getDeviceId(context);
        Log.print(logTag, "app_id = " + app_id + ", device_id = " + android_id);

        if(app_id == null || android_id == null){
            Log.print(logTag, "app_id = " + app_id + ", device_id = " + android_id);
            return null;
        }
        // The hex string holds two characters per byte of raw, so its first 32 characters are the
        // first 16 bytes of appId_deviceId, giving a 128-bit key. A raw value shorter than 16
        // bytes makes substring throw, which decrypt catches.
        String raw = app_id + "_" + android_id;
        byte[] bytes = raw.getBytes();
        String str_hex = ByteUtils.toHexString(bytes);

        return  str_hex.substring(0, 32);
    }

    private static byte[] parseBytes(String s, int radix) throws IllegalArgumentException {
        if( s == null ) {
            return null;
        }

        if( radix == 16 || radix == 10 || radix == 8 ) {
            int slen = 3;
            if( radix == 16 ) {
                slen = 2;
            }
            int len = s.length();
            if( len%slen == 1 ) {
                throw new IllegalArgumentException("For input string: \""+s+"\"");
            }
            byte[] bs = new byte[len/slen];
            for( int i=0; i<bs.length; i++ ) {
                // Each pair of hex digits, or triple of decimal or octal digits, is parsed as a
                // short and narrowed to its low 8 bits, so "ff" gives 255 and is stored as -1.
                // With three-digit groups, a length leaving a remainder of 2 drops the last two
                // digits.
                bs[i] = (byte)Short.parseShort(s.substring(i*slen, i*slen+slen), radix);
            }
            return bs;
        } else
            throw new IllegalArgumentException("For input radix: \""+radix+"\"");
    }

}
