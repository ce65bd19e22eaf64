package crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Checks an HMAC-SHA256 (the server's code_verifier) over data with the key given to init. */
public class HmacVerifier {
    private Mac mac;

    public void init(byte[] key) throws GeneralSecurityException {
        mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
    }

    public boolean verify(byte[] data, byte[] expected) {
        return MessageDigest.isEqual(mac.doFinal(data), expected);
    }
}
