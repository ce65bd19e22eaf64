/*
 * Derives an AES-128 key and a CBC IV from a SHA-256 digest of the package name and an index
 * string. Uses them to encrypt and decrypt Base64 text and raw streams. Each constructor call
 * replaces the shared static instance, which getInstance creates lazily from the stored KEY_INDEX.
 * decryptStream reads that static field directly, so some KeyProvider must have been built before
 * it is called.
 */
package util;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.ByteStreams;

/**
 * The push library's key: AES-128/CBC, the key made from the app package and the security index of the
 * manifest (KEY_INDEX). It decrypts the stored values and the encrypted manifest (Manifest.xml.enc).
 */
public class KeyProvider {

    private static KeyProvider instance;
    private final byte[] key;
    private final byte[] iv;

    public KeyProvider(Context ctx, String index) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((ctx.getPackageName() + ":" + index).getBytes(StandardCharsets.UTF_8));
            // The 32-byte digest is split in two: bytes 0–15 become the key and bytes 16–31 the
            // IV. The same package and index therefore always give the same pair.
            key = Arrays.copyOfRange(hash, 0, 16);
            iv = Arrays.copyOfRange(hash, 16, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        instance = this;
    }

    public static KeyProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new KeyProvider(ctx, prefs.PushPrefs.getString("KEY_INDEX", ctx));
        }
        return instance;
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    public String encrypt(String plain) throws Exception {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encoded) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** The message key (PBK messages), in the encrypted form decrypt() opens. */
    public String getKey() throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each key byte becomes two lowercase hex digits, so the 16-byte key yields a 32-character
        // string before it is encrypted.
        for (byte b : key) hex.append(String.format("%02x", b));
        return encrypt(hex.toString());
    }

    public static byte[] decryptStream(InputStream in) throws Exception {
        return instance.run(Cipher.DECRYPT_MODE, new ByteStreams().readAll(in));
    }
}
