package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The SDK's security module: the random source set up by SecretManager.initSDK and the hash used for the device PIN
 * and the V-number.
 */
public class PNICC {
    public static SecureRandom random;
    public static int role;

    public PNICC() {
    }

    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
