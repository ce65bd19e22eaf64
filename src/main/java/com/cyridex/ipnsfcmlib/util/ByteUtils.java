/*
 * Renders bytes as lowercase hex, two digits per byte with the high nibble first; masking keeps
 * negative bytes correct, so (byte)-1 gives "ff".
 */
package com.cyridex.ipnsfcmlib.util;

public class ByteUtils {
    public static Byte zero = new Byte((byte)0);

    public static String toHexString(final byte[] b) {
        if( b == null ) return null;
        StringBuffer sb = new StringBuffer();
        for( byte bb : b ) {
            sb.append(Integer.toString((bb&0xf0)>>4, 16));
            sb.append(Integer.toString(bb&0xf, 16));
        }
        return sb.toString();
    }
}
