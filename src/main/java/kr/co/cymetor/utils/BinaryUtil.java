package kr.co.cymetor.utils;

import java.io.UnsupportedEncodingException;

/**
 * <pre>
 * NAME : BinaryUtil.java
 * DESC : Binary, HexString 등을 다루기 위한 Class
 * </pre>
 */
public class BinaryUtil {

	/**
	 * <pre>
	 * NAME : parseBinary
	 * DESC : int 값을 byte[] 로 생성한다.
	 * PARAM : int
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param int
	 * @return byte[]
	 */
	public static byte[] parseBinary(int intValue) {
		// Big-endian: the most significant byte comes first, so 0x12345678 gives {0x12, 0x34,
		// 0x56, 0x78}.
		byte[] bbuf = new byte[4];
		for (int i = 0; i < 4; i++) {
			// The cast keeps only the low 8 bits of each shifted value, so the shift count alone
			// picks the byte.
			bbuf[i] = (byte) (intValue >>> (3 - i) * 8);
		}
		return bbuf;
	}

	/**
	 * <pre>
	 * NAME : parseBinary
	 * DESC : Object 로 Binary 데이터를 byte[] 로 생성한다.
	 * PARAM : Object
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param (Object) String, Byte, Integer, Short or byte[]
	 * @return byte[]
	 */
	public static byte[] parseBinary(Object object) {
		if (object instanceof String) {
			return parseBinary((String) object);
		} else if (object instanceof Byte) {
			return new byte[] { (Byte) object };
		} else if (object instanceof Integer) {
			return parseBinary(((Integer) object).intValue());
		} else if (object instanceof Short) {
			return parseBinary(((Short) object).shortValue());
		} else if (object instanceof byte[]) {
			// The result is a new array, so later writes to it do not reach the caller's array.
			byte[] _buf = new byte[((byte[]) object).length];
			System.arraycopy(object, 0, _buf, 0, _buf.length);
			return _buf;
		}
		// Any other type, null included, gives null.
		return null;
	}

	/**
	 * <pre>
	 * NAME : parseBinary
	 * DESC : Object 를 byte[] 로 생성한다.
	 * PARAM : Object (String, Byte, Integer, Short or byte[]), int
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param (Object)
	 * @return byte[]
	 */
	public static byte[] parseBinary(Object object, int base) {
		if (object instanceof String) {
			return parseBinary((String) object);
		} else if (object instanceof Byte) {
			return new byte[] { (Byte) object };
		} else if (object instanceof Integer) {
			return parseBinary(((Integer) object).intValue());
		} else if (object instanceof Short) {
			return parseBinary(((Short) object).shortValue());
		} else if (object instanceof byte[]) {
			byte[] _buf = new byte[((byte[]) object).length];
			System.arraycopy(object, 0, _buf, 0, _buf.length);
			return _buf;
		}
		return null;
	}

	/**
	 * <pre>
	 * NAME : parseBinary
	 * DESC : String 값을 byte[] 로 생성한다.
	 * PARAM : String
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param String
	 * @return byte[]
	 */
	public static byte[] parseBinary(String strValue) {
		// This uses the platform default charset, so the bytes can differ between JVMs.
		return strValue.getBytes();
	}

	/**
	 * <pre>
	 * NAME : parseBinary
	 * DESC : String 문자열을 주어진 charset 형식으로 byte[] 로 변환한다.
	 * PARAM : String
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param (String)
	 *            String, Charset
	 * @return byte[]
	 */
	public static byte[] parseBinary(String strValue, String charset) {
		byte[] result = null;
		try {
			result = strValue.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
		}
		// An unsupported charset name gives null instead of an exception.
		return result;
	}

	/**
	 * <pre>
	 * NAME : parseBinary
	 * DESC : short 값을 byte[] 로 생성한다.
	 * PARAM : short
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param short
	 * @return byte[]
	 */
	public static byte[] parseBinary(short shortValue) {
		byte[] bbuf = new byte[2];
		for (int i = 0; i < 2; i++) {
			// The short is sign-extended to int before the shift, but the cast keeps the low byte,
			// so (short) -1 gives {0xFF, 0xFF}.
			bbuf[i] = (byte) (shortValue >>> (1 - i) * 8);
		}
		return bbuf;
	}

	/**
	 * <pre>
	 * NAME : parseBinaryString
	 * DESC : 이진수 문자열을 10진수 체계에 의한 값으로 반환한다. 변환할 수 없으면 0 을 반환한다.
	 * PARAM : String
	 * RETURN : int
	 * </pre>
	 * 
	 * @param String
	 * @return int
	 */
	public static int parseBinaryString(String strValue) {
		int result = 0;
		try {
			// Null, empty or non-binary input gives 0, the same as "0". A leading '-' is accepted,
			// so "-101" gives -5.
			result = Integer.parseInt(strValue, 2);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * <pre>
	 * NAME : parseBinaryString
	 * DESC : 문자열로부터 지정한 위치의 이진수 문자열을 추출하여 10진수 체계의 값을 반환한다.
	 * PARAM : String String(원본) int(부터) int(까지)
	 * RETURN : int
	 * </pre>
	 * 
	 * @param String
	 *            String int int
	 * @return int
	 */
	public static int parseBinaryString(String str, int start, int end) {
		int result = 0;
		try {
			// The end index is exclusive. Bad indices or a null string also give 0.
			result = BinaryUtil.parseBinaryString(str.substring(start, end));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * <pre>
	 * NAME : parseHexString
	 * DESC : HexString 으로 구성된 문자열을 byte[] 로 생성한다.
	 * PARAM : String
	 * RETURN : byte[]
	 * </pre>
	 * 
	 * @param String
	 * @return byte[]
	 */
	public static byte[] parseHexString(String str) {

		if (str == null)
			return null;

		// Upper-casing lets 'a' to 'f' match the 'A' to 'F' branches.
		str = str.toUpperCase();
		// An odd trailing character is dropped, so "ABC" gives the single byte 0xAB.
		int byteLength = str.length() / 2;
		byte[] result = new byte[byteLength];

		for (int i = 0; i < byteLength; i++) {
			int firstIntValue = 0;
			int secondIntValue = 0;

			// A character that is not a hex digit counts as 0.
			if (str.charAt(i * 2) >= '0' && str.charAt(i * 2) <= '9') {
				firstIntValue = str.charAt(i * 2) - '0';
			} else if (str.charAt(i * 2) >= 'A' && str.charAt(i * 2) <= 'F') {
				firstIntValue = str.charAt(i * 2) - 'A' + 10;
			}

			if (str.charAt(i * 2) >= '0' && str.charAt(i * 2 + 1) <= '9') {
				secondIntValue = str.charAt(i * 2 + 1) - '0';
			} else if (str.charAt(i * 2 + 1) >= 'A'
					&& str.charAt(i * 2 + 1) <= 'F') {
				secondIntValue = str.charAt(i * 2 + 1) - 'A' + 10;
			}
			// For example, "7F" gives 127, and "FF" gives 255, which is stored as (byte) -1.
			result[i] = (byte) ((firstIntValue * 16) + secondIntValue);
		}
		return result;
	}

	/**
	 * <pre>
	 * NAME : toBinaryString
	 * DESC : byte 를 8자리 Binary String 으로 변환한다.
	 * PARAM : byte
	 * RETURN : String
	 * </pre>
	 * 
	 * @param byte
	 * @return String
	 */
	public static String toBinaryString(byte byteValue) {
		// Masking with 0xff stops sign extension. Without it, byte -1 would print as 32 ones.
		String ret = Integer.toBinaryString(byteValue & 0xff);
		// The result is padded to 8 characters with '0', so 5 gives "00000101".
		String result = StringUtil.format(ret, 8, '0', false);
		return result;
	}

	/**
	 * <pre>
	 * NAME : toBinaryString
	 * DESC : byte[] 를 Binary String 으로 변환한다.
	 * PARAM : byte[]
	 * RETURN : String
	 * </pre>
	 * 
	 * @param byte[]
	 * @return String
	 */
	public static String toBinaryString(byte[] bits) {
		if (bits == null) {
			return null;
		}

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < bits.length; i++) {
			buf.append(toBinaryString(bits[i]));
		}
		return buf.toString();
	}

	/**
	 * <pre>
	 * NAME : toBinaryString
	 * DESC : byte[]의 offset 부터 length 만큼을 Binary String 으로 변환한다.
	 * PARAM : byte[], int, int
	 * RETURN : String
	 * </pre>
	 * 
	 * @param byte[]
	 *            , int, int
	 * @return String
	 */
	public static String toBinaryString(byte[] bits, int offset, int length) {
		if (bits == null)
			return null;

		// There is no bounds check, so a range past the array end throws. A length of 0 or less
		// gives "".
		int end = offset + length;
		StringBuffer buf = new StringBuffer();

		for (int i = offset; i < end; i++) {
			buf.append(toBinaryString(bits[i]));
		}
		return buf.toString();
	}

	/**
	 * <pre>
	 * NAME : toHexString
	 * DESC : byte 값을 16진수 String 으로 변환한다.
	 * PARAM : byte
	 * RETURN : String
	 * </pre>
	 * 
	 * @param byte
	 * @return String
	 */
	public static String toHexString(byte byteValue) {
		// The result is always two uppercase hex characters.
		return toHexString(new byte[] { byteValue });
	}

	/**
	 * <pre>
	 * NAME : toHexString
	 * DESC : byte[]를 String 으로 변환한다.
	 * PARAM : byte[]
	 * RETURN : String
	 * </pre>
	 * 
	 * @param byte[]
	 * @return String
	 */
	public static String toHexString(byte[] bits) {
		if (bits == null)
			return null;

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < bits.length; i++) {
			// The arithmetic shift can sign-extend, but the mask keeps one nibble, so 0xAB gives
			// 'A' and then 'B'.
			int firstUInt = (int) ((bits[i] >> 4) & 0x0f);
			if (firstUInt <= 9) {
				buf.append(firstUInt);
			} else {
				buf.append((char) ('A' + (firstUInt - 10)));
			}

			int secondUInt = (int) (bits[i] & 0x0f);
			if (secondUInt <= 9) {
				buf.append(secondUInt);
			} else {
				buf.append((char) ('A' + (secondUInt - 10)));
			}
		}

		return buf.toString();
	}

	/**
	 * <pre>
	 * NAME : toHexString
	 * DESC : byte[]의 offset 부터 length 만큼을 String 으로 변환한다.
	 * PARAM : byte[] 에서 구간지정
	 * RETURN : String
	 * </pre>
	 * 
	 * @param byte[]
	 *            , int, int
	 * @return String
	 */
	public static String toHexString(byte[] bits, int offset, int length) {
		// Unlike the whole-array overload, a length of 0 or less gives null, not "".
		if (length <= 0)
			return null;
		if (bits == null)
			return null;

		int end = offset + length;

		StringBuffer buf = new StringBuffer();

		for (int i = offset; i < end; i++) {
			int firstUInt = (int) ((bits[i] >> 4) & 0x0f);
			if (firstUInt <= 9) {
				buf.append(firstUInt);
			} else {
				buf.append((char) ('A' + (firstUInt - 10)));
			}

			int secondUInt = (int) (bits[i] & 0x0f);
			if (secondUInt <= 9) {
				buf.append(secondUInt);
			} else {
				buf.append((char) ('A' + (secondUInt - 10)));
			}
		}
		return buf.toString();
	}
}
