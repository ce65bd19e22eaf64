/*
 * Computes an RFC 2104 HMAC over an OtpDigest. init derives both pads from the key and feeds the
 * inner pad into the shared MessageDigest, callers stream message bytes through digest.update, and
 * doFinal hashes that inner result under the outer pad. The digest carries state between these
 * calls and doFinal leaves it reset, so init must run again before each new MAC.
 */
package crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;

/** HMAC (RFC 2104) over an OtpDigest with the given block size: init(key), digest.update(..), doFinal(out, off). */
public class OtpHmac {
    public final OtpDigest digest;
    public final int macSize;
    private final int blockSize;
    private byte[] outerPad;

    public OtpHmac(OtpDigest digest, int blockSize) {
        this.digest = digest;
        this.blockSize = blockSize;
        this.macSize = digest.getDigestSize();
    }

    public void init(HmacKey key) throws InvalidKeyException {
        byte[] k = key.key;
        if (k.length == 0) throw new InvalidKeyException("HMAC key");
        // A key longer than the block is replaced by its digest, and the loop below zero-pads any
        // shorter key to the block size.
        if (k.length > blockSize) k = digest.md.digest(k);
        byte[] inner = new byte[blockSize];
        outerPad = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            byte b = i < k.length ? k[i] : 0;
            inner[i] = (byte) (b ^ 0x36);
            outerPad[i] = (byte) (b ^ 0x5c);
        }
        digest.md.reset();
        digest.md.update(inner);
    }

    public int doFinal(byte[] out, int off) {
        byte[] innerHash = digest.md.digest();
        MessageDigest md = digest.md;
        md.update(outerPad);
        md.update(innerHash);
        byte[] mac = md.digest();
        System.arraycopy(mac, 0, out, off, mac.length);
        return mac.length;
    }
}
