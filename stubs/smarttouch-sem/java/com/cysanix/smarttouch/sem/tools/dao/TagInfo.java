package com.cysanix.smarttouch.sem.tools.dao;

import kr.co.cymetor.utils.BinaryUtil;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): one BER-TLV element of a SELECT answer. getTagGbn is the number of its tag
 * bytes, getLen its length; a constructed element (getHasTag) is entered, not skipped.
 */
public class TagInfo {
	private String tagStr;
	private byte[] body;
	private boolean hasTag;
	private int tagGbn;
	private int len;
	private boolean skipLen;

	public static TagInfo parse(byte[] data, int offset) {
		TagInfo t = new TagInfo();
		if (data == null || offset >= data.length - 1) return t;
		int pos = offset;
		t.hasTag = (data[pos] & 0x20) != 0;
		if ((data[pos++] & 0x1F) == 0x1F) {
			while (pos < data.length && (data[pos++] & 0x80) != 0) { }
		}
		t.tagStr = BinaryUtil.toHexString(data, offset, pos - offset);
		t.tagGbn = pos - offset;
		if (pos >= data.length) return t;
		int len = data[pos] & 0xFF;
		if (len == 0x81) {
			len = data[++pos] & 0xFF;
			t.skipLen = true;
		}
		t.len = len;
		int start = pos + 1;
		int n = Math.max(0, Math.min(len, data.length - start));
		t.body = new byte[n];
		System.arraycopy(data, start, t.body, 0, n);
		return t;
	}

	public String getTagStr() {
		return tagStr;
	}

	public byte[] getBody() {
		return body;
	}

	public boolean getHasTag() {
		return hasTag;
	}

	public int getTagGbn() {
		return tagGbn;
	}

	public int getLen() {
		return len;
	}

	public boolean getSkipLen() {
		return skipLen;
	}
}
