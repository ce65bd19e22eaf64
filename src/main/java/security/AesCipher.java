package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * HCE 카드 DB 값 암호화 (AES-256/CBC, Base64).
 * 같은 값은 같은 암호문이 되어야 WHERE 절로 찾을 수 있으므로 IV 는 키에서 정한다.
 */
public class AesCipher {

    private Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return cipher;
    }

    public String encrypt(String plain, String key) throws Exception {
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }

    public String decrypt(String encrypted, String key) throws Exception {
        byte[] dec = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(dec, StandardCharsets.UTF_8);
    }
}
