package kr.co.cymetor.utils;

/**
 * Stand-in for the Cymetor utility library's string helper (no public artifact): the padding BinaryUtil calls.
 */
public class StringUtil {

	/** pads str with pad up to len characters, on the right when right is true, else on the left */
	public static String format(String str, int len, char pad, boolean right) {
		StringBuilder sb = new StringBuilder(str == null ? "" : str);
		while (sb.length() < len) {
			if (right) sb.append(pad); else sb.insert(0, pad);
		}
		return sb.toString();
	}
}
