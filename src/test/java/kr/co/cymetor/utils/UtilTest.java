package kr.co.cymetor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    /** A number in a fixed-size field, padded with spaces or nulls as the card's records are, is read whole. */
    @Test
    public void paddedFieldsAreReadAsTheirNumber() {
        assertEquals(120000L, Util.ATOL("120000    ".getBytes()));
        assertEquals(120000L, Util.ATOL(new byte[] {'1', '2', '0', '0', '0', '0', 0, 0}));
        assertEquals(120000L, com.skt.usp.utils.Util.ATOL("120000    "));
    }
}
