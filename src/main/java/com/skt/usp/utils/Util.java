package com.skt.usp.utils;

import kr.co.cymetor.utils.LOG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class Util {

	public final static int DATE_LENGTH = 9;
	public final static int SEED_OPERATION_NUM = 5;
	public final static byte PADDING = 0x20;

	/**
	 * @param s
	 *            the <code>String</code> to parse
	 * @return the integer value represented by the argument in decimal or 0 on
	 *         error
	 */
	public static int ATOI(String s) {
		return ATOI(s.getBytes());
	}

	/**
	 * 문자열(byte array)을 무조건 AtoI 한다.
	 * 
	 * @param digits
	 *            the <code>byte[]</code> to ATOI
	 * @return the integer value represeted by the argument in decimal or 0 on
	 *         error
	 */
	public static int ATOI(byte[] digits) {
		return ATOI(digits, 0, digits.length);
	}

	/**
	 * Parses the byte array with given length starting at offset argument as a
	 * signed decimal integer.
	 * 
	 * If the length argument is given by -1, then ASCII zero-terminated string
	 * is assumed.
	 * 
	 * Right spaces and ',' characters are removed and everything from the
	 * first '.' on is dropped. Any other invalid character makes the result 0.
	 */
	public static int ATOI(byte[] digits, int offset, int length) {
		int r = 0;

		if (length == -1) {
			length = STRLEN(digits, offset);
		}
		byte[] buf = new byte[length + 1]; // 숫자변환에서 , ( 콤마 ) 를 없앤다.
		IgnoreRightSpace(buf, 0, digits, offset, length); // Copy With Ignore
		// Right Space.

		byte[] buf2 = RemoveChar(buf, ','); // 콤마를 제거한다.

		// '.' 이 들어 있는 경우 0 으로 바꿔 버린다.
		byte[] buf3 = ReplaceChar(buf2, 0, STRLEN(buf2), (byte) '.', (byte) 0, null);

		// buf3 이 모두 0일 경우 atoi 파싱하면 exception 남
		if (STRLEN(buf3) == 0) {
			return r;
		}

		try {
			r = Integer.parseInt(MakeString(buf3, 0));
		} catch (NumberFormatException nfe) {
		}
		return r;
	}

	/**
	 * @param s
	 *            the <code>String</code> containing the long representation to
	 *            be parsed
	 * @return the long value represented by the argument in decimal
	 */
	public static long ATOL(String s) {
		return ATOL(s.getBytes());
	}

	/**
	 * @param digits
	 *            the <code>byte[]</code> containing the long representation to
	 *            be parsed
	 * @return the long value represented by the argument in decimal
	 */
	public static long ATOL(byte[] digits) {
		return ATOL(digits, 0, digits.length);
	}

	public static long ATOL(byte[] digits, int offset, int length) {
		long r = 0;

		if (length == -1) {
			length = STRLEN(digits, offset);
		}

		try {
			String data = new String(digits, offset, length).trim();
			r = Long.parseLong(data);
		} catch (NumberFormatException nfe) {
		}
		return r;
	}

	public static byte[] AsciiGetBytes(String s) {
		int len = s.length();
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) s.charAt(i);
		}

		return buf;
	}

	/**
	 * Copies specific number of bytes from <code>source</code> byte array
	 * to <code>dest</code> array.
	 * 
	 * @param dest
	 *            destination byte array
	 * @param offsetDest
	 *            destination offset
	 * @param source
	 *            source byte array
	 * @param offsetSrc
	 *            source offset
	 * @param size
	 *            number of bytes to copy
	 * @return the numbers of bytes actually copied.
	 */
	public static int BYTENCPY(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {
		if (source == null) {
			return 0;
		}
		int copyNum = Math.min(source.length, size);
		System.arraycopy(source, offsetSrc, dest, offsetDest, copyNum);
		return copyNum;
	}

	/**
	 * Converts bytes to int memory order
	 */
	public static int BytesToInt(byte[] buf, int offset, int len) {
		int r = 0;
		for (int i = 0; i < len; i++) {
			r = r | (buf[(offset + i)] & 0xFF) << (8 * i);
		}
		return r;
	}

	/**
	 * Converts bytes to int established order of transmission
	 */
	public static int BytesToIntByBidEndian(byte[] buf, int offset, int len) {
		int r = 0;
		for (int i = 0; i < len; i++) {
			r = r | (buf[(offset + i)] & 0xFF) << (8 * (len - i - 1));
		}
		return r;
	}

	public static long BytesToLong(byte[] buf, int offset, int len) {
		long r = 0;
		for (int i = 0; i < len; i++) {
			r = r | (buf[(offset + i)] & 0xFFL) << (8 * i);
		}
		return r;
	}

	public static final byte[] CloneBytes(byte[] buf, int offset, int len) {
		byte[] newBuf = new byte[len];
		System.arraycopy(buf, offset, newBuf, 0, len);
		return newBuf;
	}

	public static final byte[] CloneBytesArray(byte[] buf) {
		int len = buf.length;
		byte[] newBuf = null;

		if (len == 0) {
			return null;
		}
		newBuf = new byte[len];
		System.arraycopy(buf, 0, newBuf, 0, len);

		return newBuf;
	}

	public final static void DumpPacket(String pstrName, byte[] pbyBuffer, int siSize) {
		DumpPacket(pstrName, pbyBuffer, 0, siSize);
	}

	public final static void DumpPacket(String pstrName, byte[] pbyBuffer, int siOffset, int siSize) {
		byte[] szBuf = new byte[17];
		String strTmp = "";
		String strRecv = "";
		String strLine = "";

		int siDataSIze = 0;
		int siLeft = 0;
		int siLine = 0;
		int siLienSize = 16;
		int siAddr;

		LOG.info(pstrName + "()================================= " + ",size={" + " [" + (siSize + siOffset) + "]");

		siDataSIze = siSize + siOffset;

		for (siAddr = siOffset; siAddr < siDataSIze; siAddr += siLienSize) {

			strLine = "";
			strTmp = "";

			for (int i = siAddr; i < siLienSize + siAddr; i++) {
				if (i < siDataSIze) {
					strTmp = Integer.toHexString(pbyBuffer[i] & 0xFF);

					if (strTmp.length() < 2) {
						strTmp = "0" + strTmp;
					}
				} else {
					strTmp = "  ";
				}

				strLine += strTmp;

				if (i % 2 != 0) {
					strLine += " ";
				}
			}
			strLine += "   |";

			Util.MEMSET(szBuf, 0, PADDING, 17);

			if ((siAddr + siLienSize) < siDataSIze) {
				Util.STRNCPY(szBuf, 0, pbyBuffer, siAddr, siLienSize);
			} else {
				siLeft = siDataSIze - siAddr;
				Util.STRNCPY(szBuf, 0, pbyBuffer, siAddr, siLeft);
			}

			for (int ii = 0; ii < siLienSize; ii++) {
				siLine = Util.BytesToInt(szBuf, ii, 1);

				if (sanitizeChar(siLine) == 0) {
					szBuf[ii] = '.';
				}
			}

			/* offset column, zero-padded to 8 hex digits */
			StringBuffer sb = new StringBuffer("00000000");

			String strTagAddr = Integer.toHexString(siAddr - siOffset);
			int dstStartIndex = sb.length();
			int srcIndex = strTagAddr.length();
			for (int ii = 1; ii <= srcIndex; ii++) {
				sb.setCharAt(dstStartIndex - ii, strTagAddr.charAt(srcIndex - ii));
			}

			strRecv = sb.toString();
			strRecv += "  ";

			strRecv += strLine;
			strRecv += new String(szBuf);
			LOG.info(strRecv);

		}

		LOG.info(" ================================= }" + pstrName + "() end!");
	}

	/**
	 * Returns the current time in milliseconds.
	 * 
	 * @return LONG type value which has milliseconds from 01/01/1970.
	 */
	public static long GET_SECONDS() {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		return cal.getTime().getTime();
	}

	/**
	 * Converts hex string to byte array.
	 */
	public static byte[] HexToBytes(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		int len = s.length() / 2;
		byte[] ret = new byte[len];
		for (int i = 0; i < len; i++) {
			ret[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return ret;
	}

	/**
	 * Copies specific number of chars from <code>source</code> byte array
	 * to <code>dest</code> array and ignores space.
	 * 
	 * @param dest
	 *            destination byte array
	 * @param offsetDest
	 *            offset of dest
	 * @param source
	 *            source byte array
	 * @param offsetSrc
	 *            offset of source
	 * @param size
	 *            copy size
	 * @return the numbers of bytes actually copied.
	 */
	public static int IgnoreLeftSpace(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {

		while ((source[offsetSrc] == ' ') && (size > 0)) {
			offsetSrc++;
			size--;
		}
		Util.STRNCPY(dest, offsetDest, source, offsetSrc, size);
		dest[offsetDest + size] = 0;

		return size;
	}

	public static int IgnoreRightSpace(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {

		size = Util.STRNCPYWithIgnoreSpace(dest, offsetDest, source, offsetSrc, size);
		dest[offsetDest + size] = 0;

		return size;
	}

	public static int IgnoreSpace(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {
		byte[] buf = new byte[size + 1];
		size = IgnoreRightSpace(buf, 0, source, offsetSrc, size);
		size = IgnoreLeftSpace(dest, offsetDest, buf, 0, size);

		return size;
	}

	public static int IntFromBytes(byte[] pbyStr, int siOffset, int len) {
		int siRetVal = 0;
		byte[] pByteIntValue = new byte[len + 1];

		int siLen = Util.STRNCPYWithIgnoreZeroChar(pByteIntValue, 0, pbyStr, siOffset, len, false);

		String strTMP = new String(pByteIntValue, 0, siLen);
		try {
			siRetVal = Integer.parseInt(strTMP);
		} catch (NumberFormatException nfe) {
		}

		return siRetVal;
	}

	public static void IntToBytes(byte[] buf, int off, int len, int val) {
		for (int i = 0; i < len; i++) {
			buf[off + i] = (byte) (val >>> (i * 8));
		}
	}

	public static byte[] IntToBytes(int len, int val) {
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) (val >>> (i * 8));
		}
		return buf;
	}

	public static byte[] IntToBytesByBidEndian(byte[] buf, int off, int len, int val) {
		for (int i = 0; i < len; i++) {
			buf[off + i] = (byte) (val >>> (8 * (len - i - 1)));
		}
		return buf;
	}

	/**
	 * @param pPIN
	 *            A pointer to PIN.
	 * @return True if the PIN is suitable. It is suitable if the digits are
	 *         not all equal and the digits are not a series of increasing 1 or
	 *         a series of decreasing 1.
	 */
	public static boolean IsPINSuitable(final byte[] pPIN) {
		short nPINLen = (short) STRLEN(pPIN);

		char chPINFirsDigit = (char) pPIN[0];
		boolean bFlag = false;

		// Check all digits equal
		for (short i = 1; i < nPINLen; i++) {
			if (chPINFirsDigit != (char) pPIN[i]) {
				bFlag = true;
				break;
			}
		}

		if (bFlag == false) {
			return false;
		}

		bFlag = false;

		// Check a series of increasing 1 or a series of decreasing 1
		for (short i = 0; i < (nPINLen - 1); i++) {
			short sTemp = (short) (pPIN[0] - pPIN[i + 1]);
			if ((sTemp != (i + 1)) && (sTemp != (-(i + 1)))) {
				bFlag = true;
				break;
			}
		}

		return bFlag;
	}

	public static long LongFromBytes(byte[] pbyStr, int siOffset, int len) {

		long lnRetVal = 0l;
		byte[] pByteLongValue = new byte[len + 1];

		int siLen = Util.STRNCPYWithIgnoreZeroChar(pByteLongValue, 0, pbyStr, siOffset, len, false);

		String strTMP = new String(pByteLongValue, 0, siLen);
		try {
			lnRetVal = Long.parseLong(strTMP);
		} catch (NumberFormatException nfe) {
		}

		return lnRetVal;
	}

	/**
	 * Compares at most <code>size</code> number of bytes between the
	 * specified byte array <code>arr1</code> and <code>arr2</code>.
	 * 
	 * @param a
	 *            byte array
	 * @param offsetA
	 *            offset of a
	 * @param b
	 *            byte array
	 * @param offsetB
	 *            offset of b
	 * @param size
	 *            numbers of bytes to compare
	 * @return negative value if the first differing byte of <code>arr1</code>
	 *         is larger than that of <code>arr2</code>, positive value if the
	 *         first differing byte of <code>arr1</code> is smaller than that
	 *         of <code>arr2</code> and 0 if no differences are found.
	 */
	public static int MEMCMP(byte[] a, int offsetA, byte[] b, int offsetB, int size) {
		for (int i = 0; i < size; i++) {
			if (a[offsetA] != b[offsetB]) {
				if (a[offsetA] > b[offsetB]) {
					return -1;
				} else {
					return 1;
				}
			}
			offsetA++;
			offsetB++;
		}
		return 0;
	}

	/**
	 * Copies specific number of bytes from <code>source</code> byte array
	 * to <code>dest</code> array.
	 * 
	 * @param dest
	 *            destination byte array
	 * @param offsetDest
	 *            destination offset
	 * @param source
	 *            source byte array
	 * @param offsetSrc
	 *            source offset
	 * @param size
	 *            number of bytes to copy
	 * @return the numbers of bytes actually copied.
	 */
	public static int MEMCPY(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {
		System.arraycopy(source, offsetSrc, dest, offsetDest, size);
		return size;
	}

	/**
	 * Sets byte array to specifed byte value.
	 * 
	 * @param buf
	 *            target byte array
	 * @param off
	 *            offset
	 * @param val
	 *            byte value
	 * @param len
	 *            set size
	 */
	public static void MEMSET(byte[] buf, int off, byte val, int len) {
		int end = off + len;
		for (int i = off; i < end; i++) {
			buf[i] = val;
		}
	}

	/**
	 * siData 의 값을 comma value 형태의 문자열로 만든다. 예) 100000 => 100,000 사용법 byte
	 * aData[] = {'1', '0', '0', '0', '0', '0', 0}; String sData =
	 * Util.MakeCommaValueFromBytes(aData, 0);
	 *
	 * @param siData
	 *            처리할 문자열
	 * @param iOff
	 *            siData 의 시작 offset
	 * @return 처리된 문자열
	 */
	public static String MakeCommaValueFromBytes(byte[] siData, int iOff) {
		int i, j, k = 0;
		int iDataLen = 0, iCommaValueArrayLen = 0;
		int iCommaCount = 0, iOffCount = 0;
		int iSign = 0;
		int iOrgOff = iOff;
		byte btSign = siData[iOff];
		byte[] btCtmp = null;

		// sign 처리.
		if (siData[iOff] == '-' || siData[iOff] == '+') {
			// '-', '+' 부부는 계산에서 무시하고 나중에 붙여주기로 한다.
			// 계산에 포함되면, 계산이 꼬여서 결과가 이상해 진다.
			iSign = 1;
			iOff++;
		}

		// 0 으로 끝나는 숫자부의 길이.
		iDataLen = STRLEN(siData, iOff);

		// comma 처리
		iCommaCount = iDataLen / 3;

		if (iDataLen % 3 == 0 && iCommaCount > 0) {
			iCommaCount--;
		}

		// comma value 를 만들 배열의 크기를 구한다.
		iCommaValueArrayLen = iDataLen + iCommaCount;

		// sign 부호를 붙이기 위한 원래 배열의 첫 offset 캐릭터가 부호인지 확인한다.
		if (siData[iOff] != siData[iOrgOff]) {
			// 그렇다면 방도 하나 더 만들어야지~~
			iCommaValueArrayLen++;
		}

		// comma 처리한 문자열을 넣을 배열.
		btCtmp = new byte[iCommaValueArrayLen];

		for (i = 0; i < iCommaCount; i++) {
			// comma 자리를 잡음.
			j = (iOffCount + 3) * (i + 1);

			// 만들어 줄 문자열의 offset 을 위에서 해당 위치로 변경해 준다.
			k = iCommaValueArrayLen - (j + i);

			// copy 한다.
			System.arraycopy(siData, iOff + iDataLen - j, btCtmp, k, 3);
			// 콤마 자리에 , ( 콤마 ) 를 넣어 준다.
			btCtmp[k - 1] = ',';
		}

		System.arraycopy(siData, iOff, btCtmp, iCommaValueArrayLen - (iDataLen + iCommaCount),
				iDataLen - iCommaCount * 3);

		// sign 처리.
		if (iSign == 1) {
			// '-' or '+'
			btCtmp[0] = btSign;
		}

		return (new String(btCtmp));
	}

	/**
	 * 들어온 값을 comma value 형태의 문자열로 만든다.
	 *
	 * @param iData
	 *            처리할 문자열
	 * @return 처리된 문자열
	 */
	public static String MakeCommaValueFromNum(int iData) {

		byte[] btData = null;

		// 문자열로 만들어 준다.
		btData = AsciiGetBytes(String.valueOf(iData));
		// comma 값을 만들어서 return.
		return MakeCommaValueFromBytes(btData, 0);
	}

	/**
	 * 들어온 값을 comma value 형태의 문자열로 만든다.
	 *
	 * @param strData
	 *            처리할 문자열
	 * @return 처리된 문자열
	 */
	public static String MakeCommaValueFromStr(String strData) {

		byte[] btData = null;

		btData = AsciiGetBytes(strData);

		return MakeCommaValueFromBytes(btData, 0);
	}

	/**
	 * 들어온 값을 comma value 형태의 문자열로 만든다.
	 *
	 * @param longData
	 *            처리할 문자열
	 * @return 처리된 문자열
	 */
	public static String MakeCommaValueFromlong(long longData) {

		byte[] btData = null;

		// 문자열로 만들어 준다.
		btData = AsciiGetBytes(String.valueOf(longData));
		// comma 값을 만들어서 return.
		return MakeCommaValueFromBytes(btData, 0);
	}

	/**
	 * 한글(ksc 5601)문자열을 만들어 준다.
	 *
	 * @param pbyData
	 *            변환할 원본.
	 * @param off
	 *            변환할 원본의 시작 offset
	 * @param length
	 *            원본에서의 길이
	 * @return 변환한 String
	 */
	public static String MakeKSC5601String(byte[] pbyData, int off, int length) {
		int i;
		byte[] temp;

		for (i = off; i < off + length; i++) {
			if (((int) pbyData[i] & 0xFF) >= 128) {
				i++;
			}
		}

		if (i > off + length) { // 한글일 경우, 마지막 데이터만 떨어져 나와서 한글을 깨트리는것을 방지.
			temp = new byte[length - 1];
		} else {
			temp = new byte[length];
		}

		System.arraycopy(pbyData, off, temp, 0, temp.length);

		return new String(temp);
	}

	public static String MakeString(byte[] pbyData) {
		if (pbyData == null) {
			return null;
		}
		// With offset = 0
		return MakeKSC5601String(pbyData, 0, STRLEN(pbyData, 0));
	}

	public static String MakeString(byte[] pbyData, int off) {
		if (pbyData == null) {
			return null;
		}

		return MakeKSC5601String(pbyData, off, STRLEN(pbyData, off));
	}

	public static void NumToBytes(byte[] pbyBuffer, int iOffset, int iNum) {

		STRCPY(pbyBuffer, iOffset, String.valueOf(iNum));
	}

	public static byte[] NumToBytes(int iNum) {

		return String.valueOf(iNum).getBytes();
	}

	/**
	 * Packs ascii buffer to bcd buffer as follows.
	 * <p>
	 * [Sample] <br>
	 * src: 31 32 33 34 <br>
	 * dest: 12 34
	 * <p>
	 *
	 * @param dest
	 *            destination buffer
	 * @param dstOffset
	 *            destination offset
	 * @param src
	 *            source buffer
	 * @param srcOffset
	 *            source offset
	 * @param len
	 *            packed length of source buffer
	 * @return always <code>true</code>
	 */
	public static boolean PackData(byte[] dest, int dstOffset, byte[] src, int srcOffset, int len) {
		int end = dstOffset + len;
		int nHi, nLo;

		for (int i = dstOffset; i < end; i++) {
			nHi = Util.BytesToInt(src, srcOffset, 1);
			if ((nHi >= 0x41) && (nHi <= 0x5a)) { // A~Z
				nHi = nHi - 0x41 + 10;
			} else if ((nHi >= 0x61) && (nHi <= 0x7a)) { // a~z
				nHi = nHi - 0x61 + 10;
			} else {
				nHi -= 0x30;
			}
			nLo = Util.BytesToInt(src, srcOffset + 1, 1);
			if ((nLo >= 0x41) && (nLo <= 0x5a)) {
				nLo = nLo - 0x41 + 10;
			} else if ((nLo >= 0x61) && (nLo <= 0x7a)) {
				nLo = nLo - 0x61 + 10;
			} else {
				nLo -= 0x30;
			}

			dest[i] = (byte) ((nHi << 4) | nLo);
			srcOffset += 2;
		}

		return true;
	}

	public static final byte[] ReallocBytes(byte[] pSrc, int siOffset, int siSize, int siNewSize) {
		byte[] pRet = new byte[siNewSize];
		if (pSrc != null) {
			System.arraycopy(pSrc, siOffset, pRet, 0, Math.min(siSize, siNewSize));
		}

		return pRet;
	}

	public static final int[] ReallocIntArray(int[] pSrc, int siOffset, int siSize, int siNewSize) {
		int[] pRet = new int[siNewSize];
		if (pSrc != null) {
			System.arraycopy(pSrc, siOffset, pRet, 0, Math.min(siSize, siNewSize));
		}

		return pRet;
	}

	public static final Object[] ReallocObjects(Object[] pSrc, int siOffset, int siSize, int siNewSize) {
		Object[] pRet = new Object[siNewSize];

		if (pSrc != null) {
			System.arraycopy(pSrc, siOffset, pRet, 0, Math.min(siSize, siNewSize));
		}

		return pRet;
	}

	/**
	 *
	 * <p>
	 * 원래 buf 에서 chRemove 를 제거 하고 새로운 buf 를 만들어 낸다. <br>
	 * 주의 해야 할 점 :: 반드시 리턴된 배열만을 이용해야 한다.
	 * <p>
	 *
	 * @param buf
	 *            원래 buf
	 * @param chRemove
	 *            제거할 문자
	 *
	 * @return removed buffer
	 */
	static public byte[] RemoveChar(byte[] buf, char chRemove) {
		return RemoveChar(buf, 0, chRemove);
	}

	/**
	 *
	 * <p>
	 * 원래 buf 에서 chRemove 를 제거 하고 새로운 buf 를 만들어 낸다. <br>
	 * 주의 해야 할 점 :: 반드시 리턴된 배열만을 이용해야 한다.
	 * <p>
	 *
	 * @param buf
	 *            원래 buf
	 * @param siOffset
	 *            원래 buf 에서의 offset
	 * @param chRemove
	 *            제거할 문자
	 *
	 * @return removed buffer
	 */
	static public byte[] RemoveChar(byte[] buf, int siOffset, char chRemove) {
		int len = STRLEN(buf, siOffset);
		byte[] retBuf = new byte[len + 1];

		byte chRmv = (byte) chRemove;
		int retLen = 0;

		for (int i = 0; i < len; i++) {
			if (buf[siOffset + i] != chRmv) {
				retBuf[retLen++] = buf[siOffset + i];
			}
		}

		retBuf[retLen] = 0;

		return retBuf;
	}

	public static byte[] ReplaceChar(byte[] buf, int siOff, int len, byte chOldC, byte chNewC,
			short[] nReplaceCount) {
		byte[] rBuf = null;

		rBuf = CloneBytes(buf, siOff, len);

		short w = 0;

		for (int i = 0; i < len; i++) {
			if (rBuf[i] == chOldC) {
				rBuf[i] = chNewC;
				w++;
			}
		}

		if (nReplaceCount != null) {
			nReplaceCount[0] = w;
		}

		return rBuf;
	}

	/**
	 * 문 자 열 끝에 아스키(ASCII) 값을 각 자리에 넣어준다.
	 *
	 * <br>
	 * Writes the value as a right-aligned ASCII number padded with '0'. <br>
	 *
	 * @param pbyDst
	 *            : destination.
	 * @param off
	 *            : offset.
	 * @param siVal
	 *            : source value.
	 * @param len
	 *            : size.
	 */
	public static void RightAlignedNumericString(byte[] pbyDst, int off, int siVal, int len) {

		// 문 자 열 끝에 아스키(ASCII) 값을 각 자리에 넣어준다.
		STRNCPYToZero(pbyDst, off, AsciiGetBytes(Integer.toString(siVal)), 0, len);
	}

	public static int SHORTNCPY(final short[] pDest, final int iDestOffset, final short[] pSource,
			final int iSourceOffset, int iPrecision) {
		int iRealPrecision = Math.min(pSource.length, iPrecision);

		for (int i = 0; i < iRealPrecision; i++) {
			pDest[iDestOffset + i] = pSource[iSourceOffset + i];
		}

		return iRealPrecision;
	}

	public static int STRCAT(byte[] pbyBuf, int offset, String str) {
		offset = offset + STRLEN(pbyBuf, offset);

		return STRCPY(pbyBuf, offset, AsciiGetBytes(str), 0);
	}

	public static int STRCAT(byte[] buf, int off, byte[] buf2, int off2) {
		int len = STRLEN(buf, off);

		return (len + STRCPY(buf, off + len, buf2, off2));
	}

	public static int STRCAT(byte[] buf, String str) {
		return STRCPY(buf, STRLEN(buf, 0), str.getBytes(), 0);
	}

	public static int STRCAT(byte[] buf, byte[] buf2, int off2) {
		int len = STRLEN(buf);

		return (len + STRCPY(buf, len, buf2, off2));
	}

	public static int STRCMP(byte[] a, int offsetA, byte[] b, int offsetB) {
		int lenA = STRLEN(a, offsetA);
		int lenB = STRLEN(b, offsetB);

		int min = Math.min(lenA, lenB);

		for (int i = 0; i < min; i++) {
			if (a[offsetA] != b[offsetB]) {
				if (a[offsetA] > b[offsetB]) {
					return -1;
				} else {
					return 1;
				}
			}
			offsetA++;
			offsetB++;
		}
		if (lenA > lenB) {
			return -1;
		} else if (lenA < lenB) {
			return 1;
		}
		return 0; // equals
	}

	/**
	 *
	 * char *bytes2와 같은 의미의 넘긴 buf2 의 길이까지만 비교하는 함수가 필요하다면 그냥 strncmp 를 쓰면 되지만,
	 * buf2의 길이를 정확하게 모를때는 strcmp 를 쓰면 된다.
	 *
	 * @param a
	 *            char * bytes1
	 * @param b
	 *            char * bytes2
	 *
	 * @return bytes1 - bytes2
	 */
	public static int STRCMP(byte[] a, byte[] b) {

		int lenA = STRLEN(a);
		int lenB = STRLEN(b);

		int min = Math.min(lenA, lenB);

		for (int i = 0; i < min; i++) {
			if (a[i] != b[i]) {
				if (a[i] > b[i]) {
					return -1;
				} else {
					return 1;
				}
			}
		}
		if (lenA > lenB) {
			return -1;
		} else if (lenA < lenB) {
			return 1;
		}
		return 0; // equals
	}

	public static boolean STRCMP(String str1, String str2) {
		return (str1.compareTo(str2) == 0) ? false : true;
	}

	/**
	 * String 을 null 이 붙은 byte array 로 복사 한다.
	 *
	 * @param buf
	 *            destination 복사될 버퍼
	 * @param offsetBuf
	 *            destination 버퍼의 offset
	 * @param source
	 *            source 복사할 source
	 * @return 복사된 bytes 개수
	 */
	public static int STRCPY(byte[] buf, int offsetBuf, String source) {
		return STRCPY(buf, offsetBuf, source.getBytes(), 0);
	}

	/**
	 * byte array 를 null 이 붙은 byte array 로 복사 한다.
	 *
	 * @param buf
	 *            destination 복사될 버퍼
	 * @param offsetBuf
	 *            destination 버퍼의 offset
	 * @param source
	 *            source 복사할 source
	 * @param offsetSrc
	 *            source 버퍼의 offset
	 * @return 복사된 bytes 개수
	 */
	public static int STRCPY(byte[] buf, int offsetBuf, byte[] source, int offsetSrc) {
		int len = STRLEN(source, offsetSrc);
		int move = Math.min((buf.length - 1), len);

		if (move != 0) {
			System.arraycopy(source, offsetSrc, buf, offsetBuf, move);
		}
		buf[offsetBuf + move] = 0;

		return move;
	}

	public static int STRCPY(byte[] buf, String source) {
		return STRCPY(buf, 0, source.getBytes(), 0);
	}

	public static int STRCPY(byte[] buf, byte[] source) {
		return STRCPY(buf, 0, source, 0);
	}

	public static byte[] STRDUP(byte[] source) {
		if (source == null) {
			return null;
		}

		int len = STRLEN(source, 0);
		byte[] ret = new byte[len + 1];

		System.arraycopy(source, 0, ret, 0, len);

		ret[len] = 0;

		return ret;
	}

	public static int STRLEN(String str) {
		return (STRLEN(str.getBytes(), 0));
	}

	/**
	 * Returns lenth of byte array given as an argument. The length is counted
	 * by finding occurence of zero-terminator exclusive.
	 */
	public static int STRLEN(byte[] buf) {
		return (STRLEN(buf, 0));
	}

	public static int STRLEN(byte[] buf, int offset) {
		int len = 0;
		if (buf == null) {
			return 0;
		}

		int maxLen = buf.length - offset;

		while (len < maxLen) {
			if (buf[offset + len] == 0) {
				break;
			}
			len++;
		}

		return len;
	}

	/*********************************************************************
	 * Compares bytes between two byte arrays up to MaxSizeToCompare. (like C// strncmp)
	 *********************************************************************/
	public static int STRNCMP(byte[] a, int offsetA, byte[] b, int offsetB, int count) {
		int lenA = STRLEN(a, offsetA);
		int lenB = STRLEN(b, offsetB);

		int min = Math.min(lenA, lenB);
		min = Math.min(min, count);

		for (int i = 0; i < min; i++) {
			if (a[offsetA] != b[offsetB]) {
				if (a[offsetA] < b[offsetB]) {
					return -1;
				} else {
					return 1;
				}
			}
			offsetA++;
			offsetB++;
		}
		if (count > min) {
			if (lenA < lenB) {
				return -1;
			} else if (lenA > lenB) {
				return 1;
			}
		}
		return 0; // equals
	}

	/**
	 * Copies specific number of bytes from <code>source</code> byte array
	 * to <code>dest</code> array.
	 *
	 * @param dest
	 *            destination byte array
	 * @param offsetDest
	 *            destination offset
	 * @param source
	 *            source byte array
	 * @param offsetSrc
	 *            source offset
	 * @param size
	 *            number of bytes to copy. It will copy until null pointer found.
	 * @return the numbers of bytes actually copied.
	 */
	public static int STRNCPY(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {
		int len = STRLEN(source, offsetSrc);
		int move = Math.min(len, size);

		if (move == 0) {
			return move;
		}

		System.arraycopy(source, offsetSrc, dest, offsetDest, move);
		return move;
	}

	/**
	 * byte array 를 space 가 붙은 byte array 로 복사 한다. "A", 7 이 들어 왔을 경우, "A ". 을
	 * 만들어 낸다.
	 *
	 * @param buf
	 *            destination 복사될 버퍼
	 * @param offsetBuf
	 *            destination 버퍼의 offset
	 * @param source
	 *            source 복사할 source
	 * @param offsetSrc
	 *            source 버퍼의 offset
	 * @param dstSize
	 *            set size
	 * @return 복사된 bytes 개수
	 */
	public static int STRNCPYToSpace(byte[] buf, int offsetBuf, byte[] source, int offsetSrc, int dstSize) {
		int move = Math.min(STRLEN(source, offsetSrc), dstSize);
		move = Math.min(dstSize, move);
		System.arraycopy(source, offsetSrc, buf, offsetBuf, move);

		// fill spaces if length is less than size
		if (move != (buf.length - offsetBuf)) {
			for (int j = move; j < dstSize; j++) {
				buf[offsetBuf + j] = ' ';
			}
			move = dstSize;
		}

		return move;
	}

	/**
	 * byte array 를 "0" 가 포함 byte array 로 복사 한다. "A", 7 이 들어 왔을 경우, "000000A". 을
	 * 만들어 낸다.
	 *
	 * @param buf
	 *            destination 복사될 버퍼
	 * @param offsetBuf
	 *            destination 버퍼의 offset
	 * @param source
	 *            source 복사할 source
	 * @param offsetSrc
	 *            source 버퍼의 offset
	 * @param size
	 *            set size
	 */
	public static void STRNCPYToZero(byte[] buf, int offsetBuf, byte[] source, int offsetSrc, int size) {
		int move = STRLEN(source, offsetSrc);
		int nLen = size - move;
		MEMSET(buf, offsetBuf, (byte) '0', nLen);
		System.arraycopy(source, offsetSrc, buf, offsetBuf + nLen, move);
	}

	public static int STRNCPYWithIgnoreSpace(byte[] dest, int offsetDest, byte[] source, int offsetSrc, int size) {

		byte[] tmpBuff = new byte[size + 1];
		size = STRNCPY(tmpBuff, 0, source, offsetSrc, size);
		size = TrimRight(tmpBuff, 0, ' ', size);
		STRNCPY(dest, offsetDest, tmpBuff, 0, size);
		return size;
	}

	/**
	 * Copies specific number of chars from <code>source</code> byte array
	 * to <code>dest</code> array and ignores '0' in front of valid numbers.
	 *
	 * @param dest
	 *            destination byte array
	 * @param offsetDest
	 *            offset of dest
	 * @param source
	 *            source byte array
	 * @param offsetSrc
	 *            offset of source
	 * @param size
	 *            copy size
	 * @param isPoint
	 *            numeric value with point
	 * @return the numbers of bytes actually copied.
	 */

	public static int STRNCPYWithIgnoreZeroChar(byte[] dest, int offsetDest, byte[] source, int offsetSrc,
			int size, boolean isPoint) {
		if (size < 0) {
			size = STRLEN(source, offsetSrc);
		}

		int endIdx = offsetSrc + size;
		int idxPoint = -1;
		int dotLen = 0;

		// skip leading zeros
		while ((size > 0) && (source[offsetSrc] == '0')) {
			offsetSrc++;
			size--;
		}

		if (isPoint && offsetSrc < endIdx) {
			// 0이 아닌경우는 '.' 을 찾는다.
			if (source[offsetSrc] == '.') {
				idxPoint = offsetSrc;
				dotLen = endIdx - offsetSrc;
			} else {
				for (int i = offsetSrc; i < endIdx; i++) {
					if (source[i] == '.') {
						idxPoint = i;
						dotLen = endIdx - i;
						break;
					}
				}
			}
		}

		// keep one '0' when nothing or only the fraction is left
		if (size == 0 || source[offsetSrc] == '.') {
			offsetSrc--;
			size++;
		}

		if (isPoint) {
			byte[] temp_dest = new byte[size + 1];
			if (idxPoint != -1) {
				size = size - dotLen;
			}
			System.arraycopy(source, offsetSrc, temp_dest, 0, size);

			temp_dest[size] = 0;

			// format 의 변화가 가장 먼저 적용돼야 한다.
			String result_str = MakeCommaValueFromBytes(temp_dest, 0);

			// 데이터에 dot 가 있으면, 이 데이터를 붙여준다.
			if (idxPoint != -1) {
				result_str += new String(source, idxPoint, dotLen);
			}

			size = BYTENCPY(dest, offsetDest, AsciiGetBytes(result_str), 0, result_str.length());
		} else {
			System.arraycopy(source, offsetSrc, dest, offsetDest, size);
		}

		return size;
	}

	public static long TIME_DAY(final int iDay) {
		return (long) iDay * 24l * 60l * 60l * 1000l;
	}

	public static long TIME_HOUR(final int iHour) {
		return (long) iHour * 60l * 60l * 1000l;
	}

	/**
	 * buffer 의 특정 데이터에 대해 right 에서 부터 지정된 데이터가 아닐때 까지 모두 치환 한다.
	 *
	 * @param pbyBuffer
	 *            buffer
	 * @param offsetBuf
	 *            offset
	 * @param chTrim
	 *            trim characters : 지정된 특정 데이터 (지정된 char)
	 * @param length
	 *            lenght of buffer : -1 은 Null-term 문자열 을 의미한다.
	 * @return the changed number of bytes except chTrim.
	 */
	public static int TrimRight(byte[] pbyBuffer, int offsetBuf, char chTrim, int length) {
		int i, len = 0;

		if (length == 0) {
			return 0;
		}

		if (length == -1) {
			length = STRLEN(pbyBuffer, offsetBuf);
			//
			if (length == 0) {
				return 0;
			}
		}

		length = length - 1;

		for (i = length; i >= 0; i--) {
			if ((pbyBuffer[offsetBuf + i] != chTrim) && (pbyBuffer[offsetBuf + i] != 0)) {
				break;
			}
			pbyBuffer[offsetBuf + i] = 0;
		}

		if (pbyBuffer[offsetBuf + length] != 0) {
			len = i + 1;
		} else {
			len = STRLEN(pbyBuffer, offsetBuf);
		}

		return len;
	}

	public static void UnPackData(byte[] pbyDst, int off, byte[] pbySrc, int off2, int len) {
		byte chH, chL;
		int i, end;

		end = off2 + len;

		for (i = off2; i < end; i++) {
			chH = (byte) ((pbySrc[i] >>> 4) & 0x0F); // 상위 4비트
			chL = (byte) (pbySrc[i] & 0x0F); // 하위 4비트

			if (chH > 9) {
				chH = (byte) (chH - 10 + (int) 'a'); // 'a' = 0x61
			} else {
				chH = (byte) (chH + 0x30);
			}

			if (chL > 9) {
				chL = (byte) (chL - 10 + (int) 'a'); // 'a' = 0x61
			} else {
				chL = (byte) (chL + 0x30);
			}

			pbyDst[off] = chH;
			pbyDst[off + 1] = chL;

			// 정수비트가 10 보다 클때는 아스키 'a'(0x61)를 더하고 작을때는 숫자이므로 0x30 을 더한다.
			off += 2;
		}

	}

	private static int sanitizeChar(int c) {
		if (c < 32) {
			return 0;
		}
		if (c == '%') {
			return 0;
		}
		return c;
	}

	private static void writeYearMonthDay(Calendar cal, byte[] target, int offset) {

		StringBuffer sb = new StringBuffer(14);

		sb.append(cal.get(Calendar.YEAR));

		int month = cal.get(Calendar.MONTH) + 1;
		if (month < 10) {
			sb.append('0');
		}
		sb.append(month);

		int day = cal.get(Calendar.DATE);
		if (day < 10) {
			sb.append('0');
		}
		sb.append(day);

		byte[] bytes = sb.toString().getBytes();

		BYTENCPY(target, offset, bytes, 0, DATE_LENGTH - 1);

		target[offset + DATE_LENGTH - 1] = 0;
	}

	public static final int byteArrayToEuckrWithSpace(String source, byte[] target, int nTargetOff, int nTargetSize)
			throws UnsupportedEncodingException {

		if (nTargetSize == 0 || source == null) {
			return 0;
		}

		// 한글처리를 지원한단. 다국어 확장 처리해야된다.
		byte[] tmp = source.getBytes("euc-kr");

		STRNCPYToSpace(target, nTargetOff, tmp, 0, nTargetSize);

		return nTargetSize;
	}

	/**
	 * byte 형태로 들어온 값을 16진수 스트링으로 변환하여 넘겨줍니다.
	 *
	 * @param b
	 *            바이트배열 데이터
	 * @return 16진수 스트링
	 */
	public static String byteArrayToHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

	/**
	 * byte 형태로 들어온 값을 Int값으로 변환하여 넘겨줍니다.
	 *
	 * @param data
	 *            바이트값
	 * @return Int값
	 */
	public static int byteArrayToInt(byte[] data) {

		ByteBuffer buff = ByteBuffer.allocate(4);
		byte[] tmp = new byte[4];
		// 마지막 4바이트를 앞쪽을 0으로 채워 big-endian int 로 읽는다.
		for (int i = 0; i < 4; i++) {
			if ((data.length + i) < 4) {
				tmp[i] = 0;
			} else {
				tmp[i] = data[data.length + i - 4];
			}

		}
		ByteBuffer bf = ByteBuffer.wrap(tmp);
		bf.order(ByteOrder.BIG_ENDIAN);

		return bf.getInt();
	}

	/**
	 * 숫자 형태의 데이터를 정수로 변환한다.
	 *
	 * @param pszData
	 *            데이터
	 * @param siStartOffset
	 *            데이터의 시작 위치
	 * @param siDataLength
	 *            데이터의 길이
	 * @return 정수 데이터, 입력된 데이터가 숫자가 아닐 경우 0을 return
	 * @exception Exception
	 */
	public static final int encodingUTF8andInteger(byte pszData[], int siStartOffset, int siDataLength)
			throws Exception {
		String strUTFData = new String(pszData, siStartOffset, siDataLength);
		strUTFData = strUTFData.trim();
		if (isDigit(strUTFData)) {
			return Integer.parseInt(strUTFData);
		}

		return 0;
	}

	/**
	 * 복합 메시지 길이측정 알고리즘:
	 * 
	 * @param str
	 *            숫자 및 영문: 1byte 한글: 2byte <br>
	 *            특수기호: 1byte
	 * @return byte 크기
	 */
	public static final int getByteSizeToComplex(String str) {
		char[] ccc = str.toCharArray();
		int rCnt = 0; // english
		int kCnt = 0; // korean
		int oCnt = 0; // other

		for (int i = 0; i < ccc.length; i++) {
			if (ccc[i] >= 65 && ccc[i] <= 122) {
				rCnt++;
			} else if (ccc[i] >= 44032 && ccc[i] <= 55203) {
				kCnt = kCnt + 2;
			} else {
				oCnt++;
			}
		}

		int strSize = rCnt + kCnt + oCnt;
		return strSize;
	}

	/**
	 * Method - 문자열을 byte로 변환 / 최대길이보다 작으면, NULL로 채움<br>
	 * Class - Util<br>
	 *
	 * @param str
	 *            문자열
	 * @param max_len
	 *            최대길이
	 * @return byte[]
	 */
	public static byte[] getByteString(String str, int max_len) throws IOException {
		int slen = 0;
		java.io.ByteArrayOutputStream bufOut = new java.io.ByteArrayOutputStream();

		if (max_len <= 0) {
			return null;
		}
		if (str == null) {
			slen = 0;
		} else {
			slen = str.length();
		}
		if (slen > max_len) {
			str = str.substring(0, max_len);
			slen = max_len;
		}
		if (str != null) {
			byte[] strBytes = str.getBytes();
			slen = Math.min(strBytes.length, max_len);
			bufOut.write(strBytes, 0, slen);
		}
		while (slen < max_len) {
			bufOut.write(0);
			slen = slen + 1;
		}
		byte[] ba = bufOut.toByteArray();
		bufOut.close();
		return ba;
	}

	public static int getByteStringLen(String str) {

		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			char cs = str.charAt(i);
			if ((cs >= (char) 44032) && ((char) 55203 >= cs)) {
				len++;
				len++;
			} else {
				len++;
			}
		}

		return len;
	}

	public static int getByteStringLen(byte[] byteBuf) {

		return getByteStringLen(new String(byteBuf));
	}

	public static void getCurrentDate(byte[] target) {
		getCurrentDate(target, 0);
	}

	/**
	 * Makes the date as 8 characters and NULL term ("20000930" + NULL(1byte)).
	 */
	public static void getCurrentDate(byte[] target, int offset) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		writeYearMonthDay(cal, target, offset);
	}

	public static void getDate(long time, byte[] target) {

		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		cal.setTime(new java.util.Date(time));

		writeYearMonthDay(cal, target, 0);
	}

	public static int getDateType(int batchDay) {
		String yyyyMMdd = getYearMonthDay("yyyyMMdd");
		int batDay = 0;

		if (yyyyMMdd != null) {
			byte buf[] = new byte[2];
			Util.MEMSET(buf, 0, (byte) ' ', 2);
			System.arraycopy(yyyyMMdd.getBytes(), (batchDay * 2) + 2, buf, 0, 2);
			batDay = Util.ATOI(buf);
		}

		return batDay;
	}

	public static String getHexChar(byte b) {
		return Integer.toString((b & 0xFF) + 0x100, 16).substring(1);
	}

	/**
	 * byte 형태로 들어온 값을 16진수 스트링으로 변환하여 넘겨줍니다.
	 *
	 * @param data
	 *            바이트배열 데이터
	 * @return 16진수 스트링
	 */
	public static String getHexString(byte[] data) {

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			result.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
		}
		return result.toString();
	}

	public static String getMoneyString(int val) {
		return getMoneyString(val, "거래금액 ");
	}

	public static String getMoneyString(int val, String firstStr) {
		return getMoneyString(val, firstStr, " 원");
	}

	public static String getMoneyString(int val, String firstStr, String lastStr) {
		StringBuffer txt = new StringBuffer();

		DecimalFormat formatter = new DecimalFormat("#,##0");

		String price = formatter.format((double) val);

		txt.append(firstStr).append(price).append(lastStr);

		return txt.toString();

	}

	/**
	 * 앞을 0 으로 채운 8자리 난수 문자열을 만든다.
	 */
	public static String getRandom() {
		int digit = 8;
		String pw = "" + new SecureRandom().nextInt(100000000);

		if (pw.length() != digit) {
			int b = digit - pw.length();
			if (b > 0) {
				for (int idx = 0; idx < b; idx++) {
					pw = "0" + pw;
				}
			}
		}

		return pw;
	}

	/**
	 * 2000년1월1일 00:00:00을 기준으로한 경과 초를 return 한다.
	 */
	public static int getTime() {
		Calendar calTray = Calendar.getInstance();
		return (calTray.get(Calendar.YEAR) - 2000) * 365 * 24 * 60 * 60 // 오차
		// 최대
		// 10
		// 일
		+ (calTray.get(Calendar.MONTH) + 1 - 1) * 30 * 24 * 60 * 60 // 오차
		+ (calTray.get(Calendar.DATE) - 1) * 24 * 60 * 60 + calTray.get(Calendar.HOUR_OF_DAY) * 60 * 60
				+ calTray.get(Calendar.MINUTE) * 60 + calTray.get(Calendar.SECOND);
	}

	public static String getYearMonthDay(int value) {
		int nYear = ATOI(getYearMonthDay("yyyy"));
		int nMonth = getDateType(1);

		for (int i = 0; i < value; i++) {
			if (nMonth > 1) {
				nMonth--;
			} else {
				nMonth = 12;
				nYear--;
			}
		}

		String strYear = Integer.toString(nYear);
		if (nMonth < 10) {
			strYear += "0";
		}
		strYear += Integer.toString(nMonth);

		return strYear;
	}

	public static String getYearMonthDay(String format) {
		return (new SimpleDateFormat(format)).format(new java.util.Date());
	}

	/**
	 * byte 형태로 들어온 값을 배열로 변환하여 넘겨줍니다. (16진수 스트링 데이터로 들어온 값에 대해 처리)
	 *
	 * @param s
	 *            16진수 스트링 데이터
	 * @return 바이트 배열 데이터
	 */
	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();

		byte[] data = new byte[len / 2];

		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Int값을 4바이트 big-endian 배열로 변환하여 넘겨줍니다.
	 *
	 * @param value
	 *            Int값
	 * @return 바이트 배열
	 */
	public static byte[] intToByteArray(int value) {

		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.putInt(value);
		bb.order(ByteOrder.BIG_ENDIAN);

		return bb.array();
	}

	/**
	 * 숫자로 이루어진 데이터인지 검증한다.
	 *
	 * @param strCheck
	 *            검증할 데이터
	 * @return 검증 결과값, 모두 숫자가 아닐경우 false
	 */
	public static boolean isDigit(String strCheck) {
		char strTemp[] = strCheck.toCharArray();

		if (strCheck.equals("")) {
			return false; // 빈 문자열인 경우
		}

		for (int i = 0; i < strTemp.length; i++) {
			if (!Character.isDigit(strTemp[i])) {
				return false;
			}
		}

		return true;
	}

	public static boolean isEmpty(String param) {
		if (param == null || param.length() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * MD5 Hash 값 산출
	 *
	 * @param value
	 *            해쉬 대상 원본
	 * @return 해쉬값
	 */
	public static byte[] makeHashMD5(final String value) {
		byte[] digest = null;

		if (value == null || value.length() == 0) {
			return null;
		}

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value.getBytes());

			digest = md.digest();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return digest;
	}

	public static byte[] makeHashMD5(final byte[] value) {
		byte[] digest = null;

		if (value == null || value.length == 0) {
			return null;
		}

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value);
			digest = md.digest();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return digest;
	}

	public final static String newStringUTF8(byte[] destArrayKSC5601, int offset, int length) {
		String convString = null;

		try {
			// USP Message의 기본 캐릭터셋은 KSC5601이다
			String strKSC5601 = new String(destArrayKSC5601, offset, length, "euc-kr");

			// UTF-8 string change
			convString = new String(strKSC5601.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		return convString.trim();
	}

}
