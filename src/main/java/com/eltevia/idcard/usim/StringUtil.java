/*
 * Static string and byte helpers: padding and byte-length truncation, null and "null"
 * normalisation, number and date formatting, stream reading, and two parsers for BER-TLV encoded
 * card data. byteToParseTLV walks a TLV byte array as a small state machine (tag, then length,
 * then value) and returns the hex of the first primitive value whose tag starts with the requested
 * bytes. parseAID cuts a sub-range out of a response at fixed hex offsets and hands it to BerTLV
 * to collect every "4f" object. The null helpers share one rule: null and the text "null" in any
 * letter case count as empty, and isEmpty, nullToEmpty, trim and cutErrorMessage all build on it.
 */
package com.eltevia.idcard.usim;

import kr.co.cymetor.utils.BinaryUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class StringUtil {
    
    /**
     * Returned by abbreviate when its input is null.
     */
    private static final String EMPTY = "";
    
    private StringUtil() {
    }
    
    /**
     * Prepends padStr once per missing character, so LPAD("7", 3, "0") gives "007", but a
     * two-character padStr gives LPAD("7", 3, "ab") = "abab7". Input longer than maxLength keeps
     * its first maxLength characters, so LPAD("12345", 3, "0") gives "123". Input must be
     * non-null.
     */
    public static String LPAD(String input, int maxLength, String padStr) {
        String result = input;
        int resultLength = result.length();
        if (resultLength < maxLength) {
            int i = maxLength - resultLength;
            while (i > 0) {
                result = padStr + result;
                i--;
            }
        } else {
            result = result.substring(0, maxLength);
        }
        return result;
    }
    
    /**
     * Truncates by encoded byte count in the platform default charset, not by character count.
     * Each character's byte size is added in turn, and copying stops at the first one that would
     * exceed maxWidth; the marker is then appended and is not counted in maxWidth. With UTF-8,
     * "가나다" is 9 bytes, so maxWidth 6 keeps "가나" and then adds the marker.
     */
    public static String abbreviate(String str, int maxWidth, String abbrevMarker) {
        String result;
        if (str == null) {
            result = EMPTY;
        } else {
            System.out.println("Original byte length = " + str.getBytes().length);
            StringBuilder sb = new StringBuilder();
            if (str.getBytes().length > maxWidth) {
                int cnt = 0;
                for (int i = 0; i < str.length(); i++) {
                    char ch = str.charAt(i);
                    cnt += getByteSize(String.valueOf(ch));
                    if (cnt > maxWidth) {
                        break;
                    }
                    sb.append(ch);
                }
                result = sb.append(abbrevMarker).toString();
            } else {
                result = str;
            }
            
        }
        return result;
    }

    /**
     * Searches anBytTlv up to anLenTlv bytes for a primitive TLV whose tag starts with the first
     * anLenTag bytes of anBytTag, and returns its value as hex, or "" if none is found.
     * Constructed single-byte tags are not skipped: after their length is read, parsing returns to
     * the tag state, so their children are searched. With anLenTag 0, nothing ever matches.
     */
    public static String byteToParseTLV(byte[] anBytTag, int anLenTag, byte[] anBytTlv, int anLenTlv) {

        int temp;
        int calcLen = 0;
        int nTagLen;
        int nLenOfLen;
        byte[] tByte;
        byte[] vByte;
        boolean nMatch = false;
        boolean nIsConstructed = false;
        // Tag and value buffers are fixed at 1024 bytes, so a value longer than that makes
        // arraycopy throw.
        tByte = new byte[1024];
        vByte = new byte[1024];

        temp = 0;

        //Parsing Tag & Value
        int tmp = 0;
        while (true) {
            switch (tmp) {
                case 0:    //tag

                    // constructed flag, only taken for single-byte tags
                    nIsConstructed = ((int) anBytTlv[temp] & 0x1f) != 0x1f && ((int) anBytTlv[temp] & 0x20) == 0x20;

                    //0001 1111
                    if (((int) anBytTlv[temp] & 0x1f) == 0x1f) {
                        int anTotalTagLen = 0;
                        while (true) {
                            tByte[anTotalTagLen] = anBytTlv[temp];
                            anTotalTagLen++;
                            temp++;
                            tByte[anTotalTagLen] = anBytTlv[temp];
                            anTotalTagLen++;
                            if ((anBytTlv[temp] & 0x80) != 0x80) break;
                        }

                    } else
                        tByte[0] = anBytTlv[temp];

                    temp++;
                    tmp = 1;
                    break;

                case 1:    //length

                    // Long-form length: the low seven bits give the count of following length
                    // bytes, which are read big-endian. For example, 82 01 2C gives nLenOfLen 2
                    // and calcLen 0x012C = 300, and the offset then skips both length bytes.
                    if (((int) anBytTlv[temp] & 0x80) == 0x80) {
                        nLenOfLen = (byte) (anBytTlv[temp] ^ 0x80);
                        calcLen = 0;

                        for (int i = temp + 1; i <= temp + nLenOfLen; i++) {
                            calcLen = (calcLen << 8) | ((int) anBytTlv[i] & 0xFF);
                        }
                        temp += nLenOfLen;
                        temp++;
                    } else {
                        // Short form: bit 0x80 is clear, so the byte itself is the length, in the
                        // range 0 to 127.
                        calcLen = anBytTlv[temp];
                        temp++;
                    }

                    //Constructed 형태인지 판단하고
                    //일치하는 경우 상위 tag까지 가져와서 하위 tag를 더 알아볼 수 있도록 한다.
                    if (nIsConstructed) {
                        tmp = 0;
                    } else {
                        tmp = 2;
                    }
                    break;

                case 2:    //value

                    System.arraycopy(anBytTlv, temp, vByte, 0, calcLen);

                    //Tag Data 전달해주기 전에 상위 tag와 매칭여부 최종 확인
                    nTagLen = 0;

                    // Compares only the first anLenTag bytes of the current tag, so a one-byte
                    // search tag such as 9F matches any tag starting with 9F.
                    for (int i = 0; i < anLenTag; i++) {
                        if (tByte[i] != anBytTag[i]) {
                            break;
                        }
                        nTagLen++;
                    }
                    if (anLenTag > 0 && nTagLen == anLenTag)
                        nMatch = true;
                    else
                        nMatch = false;
                    if (nMatch == true) {
                        return BinaryUtil.toHexString(Arrays.copyOf(vByte, calcLen));
                    }
                    // The value did not match, so the offset skips it and parsing continues with
                    // the next tag.
                    temp += calcLen;
                    tmp = 0;
                    break;

                // tmp is only ever set to 0, 1 or 2, so this branch is not reached.
                default:
                    //Abnormal point!.
                    break;
            }

            // Checked after every state step, so parsing stops once the offset reaches anLenTlv,
            // even between a length and its value.
            if (temp < anLenTlv) continue;
            else break;

        }

        return "";
    }

    /**
     * Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50". It uses the
     * default locale's symbols and DecimalFormat's default HALF_EVEN rounding.
     */
    public static String decimalFormat(double lfNum) {
        String result = String.valueOf(new DecimalFormat("#,##0.00").format(lfNum));
        return result;
    }

    public static String empty() {
        return "";
    }
    
    /**
     * Length in bytes under the default charset; returns 0 for null or an empty string.
     */
    public static int getByteSize(String str) {
        if (str != null && str.length() != 0) {
            return str.getBytes().length;
        }
        return 0;
    }

    /**
     * Reads the whole stream line by line in the default charset and ends every line with "\n", so
     * "\r\n" becomes "\n" and non-empty input always ends with a newline. Closing the reader also
     * closes the stream.
     */
    public static String inputStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }

        reader.close();
        String contents = sb.toString();

        return contents;
    }
    
    /**
     * The literal text "null" in any case counts as empty, so "NULL" gives true; whitespace such
     * as " " gives false.
     */
    public static boolean isEmpty(String pStrValue) {
        return ((pStrValue == null) || (empty().equals(pStrValue)) || ("null".equalsIgnoreCase(pStrValue)));
    }

    /**
     * Formats the current time in the default time zone, using Locale.KOREA for locale-dependent
     * text such as month or weekday names.
     */
    public static String nowFormatted(String pattern) {
        SimpleDateFormat tz = new SimpleDateFormat(pattern, Locale.KOREA);
        return tz.format(Calendar.getInstance().getTime()).toString();
    }

    /**
     * String.valueOf calls the object's toString; if that throws, the exception is logged and ""
     * is returned.
     */
    public static String nullToEmpty(Object obj) {
        String strEmpty = empty();
        try {
            strEmpty = obj == null ? empty() : "null".equalsIgnoreCase(String.valueOf(obj)) ? empty() : String.valueOf(obj);
        } catch (Exception e) {
            USIMLogger.exception(e);
        }

        return strEmpty;
    }

    public static String nullToEmpty(String pStrValue) {
        return ((pStrValue == null) || ("null".equalsIgnoreCase(pStrValue))) ? empty() : pStrValue;
    }

    /**
     * Only null and "null" become "0"; an empty string is returned unchanged.
     */
    public static String nullToEmptyInt(String pStrValue) {
        return ((pStrValue == null) || ("null".equalsIgnoreCase(pStrValue))) ? "0" : pStrValue;
    }

    /**
     * Returns null for null input or input of 23 bytes or fewer. In hex, characters 44–45 (byte
     * 22) give the list length in bytes, which is doubled to hex characters, and the list starts
     * at byte 23. For example, byte 22 = 0x10 gives 32 hex characters, so bytes 23 to 38 are
     * parsed as TLV and every "4f" object is collected.
     */
    public static String[] parseAID(byte[] packedData) {

        if (packedData == null) return null;

        BerTLV mTLV = new BerTLV();
        Vector<BerTLVObject> VEC = null;
        String[] aidList;
        aidList = null;

        if (packedData.length > 23) {
            try {
                //packedData -> Hex
                String packedHexString = BinaryUtil.toHexString(packedData);
                //** - aid list length(int)
                int aidListLengthPoint = 44;
                int aidListLength = Integer.parseInt(packedHexString.substring(aidListLengthPoint, 46), 16) * 2;
                USIMLogger.i("ParseAID", "**- aid list length(int)=" + aidListLength);
                //**- aid list start point
                int aidListStartPoint = 46;
                //**-aid list end point
                int aidListEndpoint = aidListStartPoint + aidListLength;

                //for test
                USIMLogger.i("ParseAID", "**- packedHexString=" + packedHexString + ". packedHexString.length=" + packedHexString.length());
                USIMLogger.i("ParseAID", "**- aidListStartPoint=" + aidListStartPoint);
                USIMLogger.i("ParseAID", "**- aidListEndpoint=" + aidListEndpoint);

                //aid list parsing
                String aidListHexString = packedHexString.substring(aidListStartPoint, aidListEndpoint);
                //aid list Hex Data -> Byte
                byte[] transPackedData = BinaryUtil.parseHexString(aidListHexString);

                //for test
                USIMLogger.i("ParseAID", "**- transPackedData=" + transPackedData);
                USIMLogger.i("ParseAID", "**- transPackedData_to_Hex=" + BinaryUtil.toHexString(transPackedData));

                mTLV.setData(transPackedData);
                VEC = mTLV.getBerTLVObject("4f");//aid list
            } catch (Exception e) {
                USIMLogger.exception(e);
                USIMLogger.i("ParseAID", "occur Exception : " + e.getMessage());
            }

            // VEC stays null if the offset-based step threw, for example when the stated length
            // runs past the data, or if getBerTLVObject returned null; the whole input is then
            // searched instead.
            if (VEC == null) {
                USIMLogger.i("ParseAID", "VEC null ");
                //VEC null 이면 try에서 transPackedData가 정상적으로 만들어지지 않은 것이므로 그냥 아래와 같이 사용해줘야 함
                mTLV.setData(packedData);
                VEC = mTLV.getBerTLVObject("4f");
            }

            if (VEC != null) {
                aidList = new String[VEC.size()];
                for (int i = 0; i < VEC.size(); i++) {
                    // Each AID is the hex of one "4f" object's value, in the order BerTLV returned
                    // them.
                    aidList[i] = BinaryUtil.toHexString((VEC.elementAt(i)).byteValue);
                }
            }
        }
        return aidList;

    }

    public static int parseInt(Object value) {
        return parseInt(value, "0");
    }

    /**
     * The value is passed through String.valueOf, so null becomes "null" and fails to parse, and
     * so does " 12", because Integer.parseInt does not trim. If defaultValue also fails to parse,
     * the result is 0.
     */
    public static int parseInt(Object value, String defaultValue) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            USIMLogger.exception(e);
            try {
                intValue = Integer.parseInt(String.valueOf(defaultValue));
            } catch (Exception de) {
                USIMLogger.exception(e);
            }
        }
        return intValue;
    }

    /**
     * Logs the title, then the command and response as hex, at debug level.
     */
    public static void printCommandDebugLog(String title, byte[] command, byte[] response) {
        USIMLogger.d("printCommandDebugLog", "[ " + title + " ]");
        USIMLogger.d("printCommandDebugLog", "Command = " + BinaryUtil.toHexString(command) + "\n Response = " + BinaryUtil.toHexString(response));
    }

    /**
     * Null or "null" becomes "". Other text is trimmed, so "  null " becomes "null" rather than
     * "".
     */
    public static String trim(String pStrValue) {
        return nullToEmpty(pStrValue).trim();
    }

    /**
     * Keeps the text before the marker. A marker at index 0 fails the > 0 test, so that message is
     * returned unchanged, as are null and "null".
     */
    public static String cutErrorMessage(String errMsg) {
        if (!isEmpty(errMsg)) {
            if (errMsg.indexOf("<< Core 에러 메시지") > 0) {
                return errMsg.substring(0, errMsg.indexOf("<< Core 에러 메시지"));
            }
        }
        return errMsg;
    }

}
