package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The digest under the OTP HMAC (SHA-1, as TOTP uses by default). */
public class OtpDigest {
    final MessageDigest md;

    public OtpDigest() {
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] in, int off, int len) {
        md.update(in, off, len);
    }

    public int getDigestSize() {
        return md.getDigestLength();
    }
}
