package crypto;

import java.util.Arrays;

/** A MAC key: the first len bytes of the given array. */
public class HmacKey {
    public final byte[] key;

    public HmacKey(byte[] bytes, int len) {
        this.key = Arrays.copyOf(bytes, len);
    }
}
