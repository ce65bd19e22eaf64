package crypto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/** Decrypts a push field: Base64 of AES/CBC/PKCS5 under the key's bytes, the IV being the key's first 16 bytes. */
public class CipherUtil {
    public static byte[] decrypt(String data, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }
}
