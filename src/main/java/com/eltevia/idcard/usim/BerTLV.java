/*
 * Walks the buffer given to setData and returns copies of the values of matching elements in
 * buffer order, with tags compared as hex ignoring case. A null buffer gives an empty result. An
 * element that runs past its end stops the scan of its own nesting level only.
 */
package com.eltevia.idcard.usim;

import kr.co.cymetor.utils.BinaryUtil;

import java.util.Vector;

/**
 * BER-TLV reader: finds every element of a tag, also inside constructed elements.
 */
public class BerTLV {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public Vector<BerTLVObject> getBerTLVObject(String tag) {
        Vector<BerTLVObject> found = new Vector<>();
        collect(0, data == null ? 0 : data.length, tag, found);
        return found;
    }

    private void collect(int pos, int end, String tag, Vector<BerTLVObject> found) {
        while (pos < end) {
            int tagStart = pos;
            // Bit 0x20 marks a constructed element; only unmatched constructed elements are
            // searched recursively, and a matching one is returned without descending into it.
            boolean constructed = (data[pos] & 0x20) != 0;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < end && (data[pos++] & 0x80) != 0) { }
            }
            if (pos >= end) return;
            String tagHex = BinaryUtil.toHexString(data, tagStart, pos - tagStart);
            int len = data[pos++] & 0xFF;
            // Lengths above 0x80 give the count of length bytes that follow; for example, 82 01 2C
            // means 300.
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int i = 0; i < n && pos < end; i++) len = (len << 8) | (data[pos++] & 0xFF);
            }
            // A value longer than the remaining range ends this level; the enclosing level resumes
            // after this element.
            if (len > end - pos) return;
            if (tagHex.equalsIgnoreCase(tag)) {
                byte[] value = new byte[len];
                System.arraycopy(data, pos, value, 0, len);
                found.add(new BerTLVObject(tagHex, value));
            } else if (constructed) {
                collect(pos, pos + len, tag, found);
            }
            pos += len;
        }
    }
}
