package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the encrypted parts of a push message (PVK, PBK): AES/CBC, the key the message names (its first
 * 32 bytes, AES-256, or 16, AES-128), the IV its first 16 bytes.
 */
public class CipherUtil {
    public static byte[] decrypt(String encoded, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = Arrays.copyOf(k, k.length >= 32 ? 32 : 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
        return c.doFinal(Base64.decode(encoded, Base64.DEFAULT));
    }
}
