package com.eltevia.idcard.usim;

/**
 * One BER-TLV element: its tag (hex) and value bytes.
 */
public class BerTLVObject {
    public String tag;
    public byte[] byteValue;

    BerTLVObject(String tag, byte[] byteValue) {
        this.tag = tag;
        this.byteValue = byteValue;
    }
}
