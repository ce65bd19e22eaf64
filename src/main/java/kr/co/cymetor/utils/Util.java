/*
 * Static helpers for C-style handling of byte buffers: string length, copy, compare and
 * concatenate over zero-terminated byte arrays, little- and big-endian integer packing, ASCII
 * number parsing and comma grouping, hex packing and unpacking, hex dumps written through LOG,
 * date strings, MD5 digests and money text. Many routines find the end of a string with STRLEN, so
 * their results depend on where the first zero byte lies or, failing that, on the array end.
 * Higher-level helpers chain lower ones; for example, ATOI trims right spaces through
 * IgnoreRightSpace, STRNCPYWithIgnoreSpace, STRNCPY and TrimRight, then removes commas, cuts at
 * the decimal point and parses. No state is shared: each method works only on its arguments, the
 * system clock, the default time zone or charset, and a fresh Random.
 */
package kr.co.cymetor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * Final and holding only static members, so it is used purely through static calls.
 */
public final class Util
{
    /**
     * Byte that STRNCPYToSpace writes into the unused tail of a fixed-width field.
     */
    public static final byte PADDING = ' ';
    public static final int SEED_OPERATION_NUM = 5;
    /**
     * Eight yyyyMMdd digits plus one zero terminator; writeDate puts the terminator at offset +
     * DATE_LENGTH - 1.
     */
    public static final int DATE_LENGTH = 9;

    /**
     * Returns a new zero-filled array of realloc_size holding up to min(srcSize, realloc_size)
     * bytes of src taken from index from; a null src gives zeros only. For example, from 2,
     * srcSize 8 and realloc_size 4 copy src[2..5]. The range from..from+copied must lie inside
     * src, or arraycopy throws.
     */
    public static final byte[] ReallocBytes(byte[] src, int from, int srcSize, int realloc_size)
    {
        byte temp[] = new byte[realloc_size];

        if (src != null)
        {
            System.arraycopy(src, from, temp, 0, Math.min(srcSize, realloc_size));
        }
        return temp;
    }
    
    /**
     * Same as ReallocBytes for ints; slots past the copied part stay 0.
     */
    public static final int[] ReallocIntArray(int[] src, int from, int srcSize, int realloc_size)
    {
        int[] temp = new int[realloc_size];
        if (src != null)
        {
            System.arraycopy(src, from, temp, 0, Math.min(srcSize, realloc_size));
        }
        return temp;
    }
    
    /**
     * Same as ReallocBytes for object references; slots past the copied part stay null.
     */
    public static final Object[] ReallocObjects(Object[]  src, int from, int srcSize, int realloc_size)
    {
        Object[] temp = new Object[realloc_size];

        if (src != null)
        {
            System.arraycopy(src, from, temp, 0, Math.min(srcSize, realloc_size));
        }
        return temp;
    }

    /**
     * Exact copy of size bytes; src must be non-null and from + size must not exceed src.length.
     */
    public static final byte[] CloneBytes(byte[] src, int from, int size)
    {
        byte[] copy = new byte[size];

        System.arraycopy(src, from, copy, 0, size);

        return copy;
    }

    /**
     * An empty input gives null rather than an empty array; a null input throws
     * NullPointerException at bytes.length.
     */
    public static final byte[] CloneBytesArray(byte[] bytes)
    {
        int length = bytes.length;
        if (length == 0) return null;
        byte[] arr = new byte[length];
        System.arraycopy(bytes, 0, arr, 0, length);
        return arr;
    }
    
    public static final void DumpPacket(String fname, byte[] src, int len)
    {
        DumpPacket(fname, src, 0, len);
    }
    
    /**
     * Logs rows of 16 bytes, each as an eight-digit hex offset relative to from, hex pairs, and a
     * text column.
     */
    public static final void DumpPacket(String fname,byte[] src, int from, int len)
    {
        byte buffer[] = new byte[17];
        int col=16;
        int i,j;
        
        String k, log=null;

        // len becomes the end index, so the size printed in the header is from + len rather than
        // the byte count.
        len += from;

        LOG.info(fname + "()================================= ,size={ [" + len + "]");
        
        for (i = from; i<len;i+=col)
        {
            k = "";
            // Positions past the end get two spaces so the text column still lines up on a short
            // last row.
            for (j=i; j<i+col;j++)
            {
                if (j>=len)
                {
                    k += "  ";
                }
                else
                {
                    String tmp = Integer.toHexString(src[j]&0xFF); 
                    if (tmp.length() <2) tmp="0"+tmp;
                    k+=tmp; 
                }
                
                // A space follows every odd absolute index, so bytes are grouped in pairs; a dump
                // starting at an odd from groups differently.
                if (((j%2)!=0))
                {
                    k+=(" ");  
                }
            }
            
            k += ("   |");
            // The buffer is reset to spaces for each row; slot 16 is never written, so it stays a
            // space.
            MEMSET(buffer,0,(byte) 0x20,17); 
            // STRNCPY stops at a zero byte, so the text column shows a row only up to its first 0;
            // the remaining slots stay spaces.
            if (i+col<len) 
                STRNCPY(buffer,0,src,i,col);
            else
                STRNCPY(buffer,0,src,i,len-i);
            
            // Bytes below 0x20 and '%' become '.'; BytesToInt with size 1 yields 0..255, so bytes
            // of 0x80 and above pass unchanged and are decoded by new String with the default
            // charset.
            for (int _k=0; _k<16; _k++) 
            {
                if (filterPrintable(BytesToInt(buffer,_k,1)) == 0)
                {
                    buffer[_k] = (byte) '.';
                }
            }
            
            // Left-pads the hex offset to eight digits by overwriting the tail of "00000000";
            // offset 0x30 gives "00000030".
            StringBuffer questionmark = new StringBuffer("00000000");
            String hexString = Integer.toHexString(i-from); 

            for (int h = 1,len1 = questionmark.length(),len2 = hexString.length(); h <= len2; h++)
            {
                questionmark.setCharAt(len1-h,hexString.charAt(len2-h));
            }
            
            log = questionmark.toString();
            log += "  "+k+new String(buffer);
            LOG.info(log); 
        }

        LOG.info(" ================================= }" + fname + "() end!");
    }

    /**
     * Returns 0 for control bytes below 0x20 and for '%', otherwise the value itself, which
     * DumpPacket reads as printable.
     */
    private static int filterPrintable(int aChar)
    {
        if (aChar < 0x20) return 0;
        if (aChar == 0x25) return 0;
        return aChar;
    }

    /**
     * Fills n bytes from index from; n of zero or less writes nothing.
     */
    public static void MEMSET(byte[] src, int from, byte byteval, int n)
    {
        int i, len;

        len=from+n;
        for (i=from; i<len; i++) 
            src[i] = byteval;
    }

    /**
     * Compares signed bytes, so 0x80 counts as -128. Returns -1 when the first differing byte of
     * s1 is the greater and 1 when it is the smaller, so callers must read the sign that way; 0
     * means the first n bytes match.
     */
    public static int MEMCMP(byte[] s1, int from1, byte[] s2, int from2, int n)
    {
        int i;
        byte b1, b2;

        for (i=0;i<n;i++)
        {
            b1=s1[from1];
            b2=s2[from2];

            if(b1 > b2)
                return(-1);
            else if(b1 < b2)
                return(1);
            from1++;
            
            from2++;
        }
        return(0);
    }
    
    /**
     * Writes the low size bytes of s in little-endian order; s = 0x01020304 with size 2 gives 04
     * 03. Java masks int shift counts to five bits, so with size 5 the fifth byte repeats the
     * lowest one.
     */
    public static void IntToBytes(byte[] in, int from, int size, int s)
    {
        for (int i = 0; i < size; i++) 
            in[from+i] = (byte)(s >>> (8 * i));
    }
    
    public static byte[] IntToBytes(int size, int s)
    {
        byte[] in = new byte[size];
        
        for (int i = 0; i < size; i++)
            in[i] = (byte)(s >>> (8 * i));
        
        return in;
    }
    
    /**
     * Big-endian counterpart: size 2 and s = 0x0102 give 01 02. The same array is returned so the
     * call can be chained.
     */
    public static byte[] IntToBytesByBidEndian(byte[] in, int from, int size, int s)
    {
        for (int i = 0; i < size; i++)
        {
            in[from+i] = (byte)(s >>> ((size-i-1) * 8));
        }
        
        return in;
    }
    
    /**
     * 리틀 엔디안.(LSB).LE
     */
    public static int BytesToInt(byte[] bytes, int from, int size)
    {
        int result = 0;
        int i;

        for (i=0; i<size; i++)
            result |= ((int) (bytes[from+i]&0xFF)) << (8 * i);

        return result;
    }
    
    /**
     * Big 엔디안.(MSB).BE
     */       
    public static int BytesToIntByBidEndian(byte[] bytes, int from, int size)
    {
        int result = 0;
        int i;

        for (i=0; i<size; i++)
        {
            result |= ((int) (bytes[from+i]&0xFF)) << (8 * (size-i-1));
        }
        return result;
    }

    /**
     * The long cast before shifting lets up to eight bytes combine without the int shift limit.
     */
    public static long BytesToLong(byte[] bytes, int from, int size)
    {
        long result = 0;
        int i;

        for (i=0; i<size; i++)
            result |= ((long) (bytes[from+i]&0xFF)) << (8 * i);

        return result;
    }

    /**
     * Copies len bytes of src after dropping leading ASCII '0' characters (not zero bytes),
     * optionally adding comma grouping; a negative len means read up to the first zero byte.
     * Returns the number of bytes written to dest.
     */
    public static int STRNCPYWithIgnoreZeroChar(byte[] dest, int destPos, byte[] src, int srcPos, int len, final boolean isComma)
    {
        if (len < 0) len = STRLEN(src, srcPos);

        int startPos = srcPos;
        int final_len = startPos + len;

        // "000123" with len 6 moves startPos forward by three and leaves len 3.
        while (len > 0 && src[startPos] ==  '0')
        {
            startPos++;
            len--;
        }

        int decimal_len = 0;
        int decimal_start = -1;

        // Finds the '.' so that only the integer part is grouped; the fraction, dot included, is
        // appended unchanged later.
        if (isComma && startPos < final_len)
        {
            if (src[startPos] ==  '.')
            {
                decimal_start = startPos;
                decimal_len = final_len - decimal_start;
            }
            else
            {
                for (int i = startPos; i < final_len; i++)
                {
                    if (src[i] ==  '.')
                    {
                        decimal_start = i;
                        decimal_len = final_len - decimal_start;
                        break;
                    }
                }
            }
        }

        // Steps back one byte to keep a single '0' when only zeros remained or the value begins
        // with a dot: "0000" becomes "0" and "00.5" becomes "0.5".
        if (len == 0 || src[startPos] ==  '.')
        {
            startPos--;
            len++;
        }

        // Trace for "0001234.50" with len 10: startPos skips three zeros, the dot is found with
        // decimal_len 3, the integer part "1234" is grouped to "1,234", ".50" is appended, and
        // "1,234.50" is copied with its length, 8, returned.
        if (isComma)
        {
            byte dest2[] = new byte[len+1];
            String szComma;
            int realLength = len;

            /* Delimiter(.) 이후의 소수를 만드는 길이를 뺀다. */
            if(decimal_start != -1)
            {
                realLength -= decimal_len;
            }
            System.arraycopy(src, startPos, dest2, 0, realLength);
            dest2[realLength] = 0;

            szComma = MakeCommaValueFromBytes(dest2, 0);
            if(decimal_start != -1)
            {
                szComma += new String(src, decimal_start, decimal_len);
            }

            return BYTENCPY(dest, destPos, AsciiGetBytes(szComma), 0, szComma.length());
        }
        else
        {
            // Without grouping the trimmed bytes are copied as they are and no terminator is
            // written.
            System.arraycopy(src, startPos, dest, destPos, len);
            return len;
        }
    }

    /**
     * The string is narrowed to one byte per char by AsciiGetBytes before grouping.
     */
    public static String MakeCommaValueFromStr(final String szSrc)
    {
        return MakeCommaValueFromBytes(AsciiGetBytes(szSrc), 0);
    }

    /**
     * String.valueOf yields a leading '-' for negatives, which MakeCommaValueFromBytes keeps in
     * front.
     */
    public static String MakeCommaValueFromNum(final int iNum)
    {
        final String numStr = String.valueOf(iNum);
        return MakeCommaValueFromBytes(AsciiGetBytes(numStr), 0);
    }

    public static String MakeCommaValueFromlong(final long iNum)
    {
        final String numStr = String.valueOf(iNum);
        return MakeCommaValueFromBytes(AsciiGetBytes(numStr), 0);
    }

    /**
     * Groups the zero-terminated digits starting at from by threes from the right, keeping a
     * leading '+' or '-'. The comma count is len / 3, minus one when len divides by 3 exactly: 7
     * digits get 2 commas and 6 digits get 1.
     */
    public static String MakeCommaValueFromBytes(byte aSrcBytes[], int from)
    {
        byte commaChar = (byte) ',';
        byte sign = aSrcBytes[from];
        byte srcBytes[];
        boolean hasUnaryOperator;

        if (aSrcBytes[from] ==  '-' || aSrcBytes[from] ==  '+')
        {
            from++;
            hasUnaryOperator = true;
        }
        else
        {
            hasUnaryOperator = false;
        }

        int len = STRLEN(aSrcBytes, from);
        int commanum = (len / 3);
        if ((len % 3) == 0 && commanum > 0)
        {
            commanum--;
        }
        int digitsSize = len + commanum;
        int totalSize = digitsSize;

        // After a sign was skipped the byte at from is a digit and differs from the saved sign
        // byte, which reserves one slot for the sign.
        if (aSrcBytes[from] != sign)
        {
            totalSize++;
        }

        srcBytes = new byte[totalSize];
        // Trace for "1234567": len 7, two commas, totalSize 9; the first pass puts "567" at 6..8
        // and a comma at 5, the second "234" at 2..4 and a comma at 1, then the leading "1" goes
        // to 0, giving "1,234,567".
        for (int i = 0; i < commanum; i++)
        {
            System.arraycopy(aSrcBytes, from + len - ((i + 1) * 3), srcBytes, totalSize - (i + 1) * 3 - i, 3);
            srcBytes[totalSize - (i + 1) * 3 - i - 1] = commaChar;
        }
        // The leading group of one to three digits lands just after the sign slot, since totalSize
        // - digitsSize is 1 with a sign and 0 without.
        System.arraycopy(aSrcBytes, from, srcBytes, totalSize - digitsSize, len - (commanum * 3));

        if (hasUnaryOperator)
        {
            srcBytes[0] = sign;
        }

        return new String(srcBytes);
    }

    // Bytes the buffer returned is always terminated with zero-char(\0)
    public static byte[] RemoveChar(byte[] src, char chartoremove)
    {
        return RemoveChar(src, 0, chartoremove);
    }
    /**
     * Copies the zero-terminated run from index from, skipping each byte equal to the low eight
     * bits of chartoremove; "1,234" with ',' gives "1234" followed by zeros, as the result keeps
     * len + 1 bytes.
     */
    public static byte[] RemoveChar(byte[] src, int from, char chartoremove)
    {
        int len = STRLEN(src, from);

        byte[] result = new byte[len+1];

        int i,j;

        for (i=0,j=0; i<len; i++)
        {
            if (src[from+i] != (byte) chartoremove)
            {
                result[j++] = src[from+i];
            }
        }
        result[j] = 0;

        return result;
    }

    /**
     * Returns true when the strings differ and false when they are equal; a null first argument
     * throws NullPointerException.
     */
    public static boolean STRCMP(String string, String string2)
    {
        int i = string.compareTo(string2);

        if(i != 0) return true;
        else return false;
    }

    /**
     * Compares zero-terminated runs as signed bytes. Returns -1 when a has the greater first
     * differing byte or, with an equal prefix, is the longer; 1 in the reverse cases; 0 when
     * equal.
     */
    public static int STRCMP(byte[] a, int from1, byte[] b, int from2)
    {
        int alen = STRLEN(a, from1);
        int blen = STRLEN(b, from2);

        int l = Math.min(alen, blen);

        byte ai, bi;

        for (int i = 0; i < l; i++)
        {
            ai = a[from1];
            bi = b[from2];

            if (ai == bi)
            {
                from1++;

                from2++;
                continue;
            }

            if (ai > bi)
            {
                return (-1);
            }
            return (1);
        }

        if (alen > blen)
            return (-1);
        else if (alen < blen)
            return (1);
        return (0);
    }
    
    /**
     * Same rules as the offset overload, starting both strings at index 0.
     */
    public static int STRCMP(byte[] a, byte[] b)
    {
        int alen = STRLEN(a);
        int blen = STRLEN(b);

        int l = Math.min(alen, blen);

        byte ai, bi;

        for (int i = 0; i < l; i++)
        {
            ai = a[i];
            bi = b[i];

            if (ai == bi) continue;

            if (ai > bi)
            {
                return (-1);
            }
            return (1);
        }

        if (alen > blen)
            return (-1);
        else if (alen < blen)
            return (1);
        return (0);
    }

    /*
     * STRCPY which returns the number of bytes filled. other bytes left remain
     * unchanged.
     * 
     * Bytes the buffer returned is always terminated with zero-char(\0)
     */
    public static int STRCPY(byte[] dest, int dfrom, String src)
    {
        // Encodes with the platform default charset before copying.
        return STRCPY(dest, dfrom, src.getBytes(), 0);
    }

    /**
     * The copy is capped at dest.length - 1 whatever dfrom is, so callers must make sure dfrom +
     * STRLEN(src) + 1 still fits in dest.
     */
    public static int STRCPY( byte[] dest, int dfrom, byte[] src, int sfrom )
    {
        int dmaxlen, slen, copylen;

        slen = STRLEN( src, sfrom );
        dmaxlen = dest.length - 1; /* dest maxlen reserve 1 for null-char */

        copylen = Math.min( dmaxlen, slen );

        if(copylen != 0)
            System.arraycopy(src, sfrom, dest, dfrom, copylen);

        // The terminator is written even when nothing is copied, so an empty source leaves an
        // empty string at dfrom.
        dest[dfrom + copylen]= 0;

        return copylen;
    }

    public static int STRCPY(byte[] dest, String src)
    {
        return STRCPY(dest, 0, src.getBytes(), 0);
    }

    public static int STRCPY(byte[] dest, byte[] src)
    {
        return STRCPY(dest, 0, src, 0);
    }

    /**
     * Copies bytes up to the first zero and appends a single terminator; a null source gives null.
     */
    public static byte[] STRDUP(byte[] src)
    {
        if (src == null)
        {
            return null;
        }
        else
        {
            int length = Util.STRLEN(src,0);
            byte[] ret = new byte[length + 1];

            System.arraycopy(src, 0, ret, 0, length);

            ret[length] = (byte) '\0';

            return ret;
        }
    }

    /**
     * Counts bytes from index from up to the first zero, or to the array end if none;
     * {'a','b',0,'c'} gives 2. A null array, or from at or past the end, gives 0.
     */
    public static int STRLEN(byte[] src, int from)
    {
        if (src == null)
        {
            return 0;
        }
        else
        {
            int i = 0;

            for(int maxi = (src.length-from); i < maxi; i++)
            {
                if (src[from++] == '\0')
                break;
            }
            return i;
        }
    }
    
    public static int STRLEN(byte[] src)
    {
        return STRLEN(src, 0);
    }

    /**
     * Counts bytes of the default-charset encoding, so a multibyte character adds more than one.
     */
    public static int STRLEN(String string)
    {    
        return STRLEN(string.getBytes(), 0);
    }

    /**
     * Copies min(STRLEN(src, sfrom), n) bytes, writes no terminator and leaves the rest of dest
     * untouched; returns the count copied.
     */
    public static int STRNCPY(byte[] dest, int dfrom, byte[] src, int sfrom, int n)
    {
        int slen, copylen;

        slen = STRLEN(src, sfrom);
        copylen = Math.min(slen, n);

        if(copylen == 0)
        {
            return copylen;
        }

        System.arraycopy(src, sfrom, dest, dfrom, copylen);

        return copylen;
    }

    /**
     * Unlike STRCMP, -1 here means a is the smaller. Lengths decide only when the common prefix is
     * shorter than n: "ab" against "abc" gives -1 for n 3 but 0 for n 2.
     */
    public static int STRNCMP(byte[] a, int from1, byte[] b, int from2, int n)
    {
        int alen = STRLEN(a, from1);
        int blen = STRLEN(b, from2);

        int i, l = Math.min(Math.min(alen, blen), n);

        byte ai, bi;

        for (i = 0; i < l; i++)
        {
            ai = a[from1];
            bi = b[from2];

            if (ai == bi)
            {
                from1++;
                from2++;

                continue;
            }

            if (ai < bi)
            {
                return (-1);
            }
            else
            {
                return (1);
            }
        }

        if (n > l)
        {
            if (alen < blen)
                return (-1);
            else if (alen > blen)
                return (1);
        }

        return (0);
    }

    /*
     * Returns bytes filled.other Bytes left remain unchanged.
     */
    public static int STRNCPYToSpace(byte[] dest, int dfrom, byte[] src, int sfrom, int n)
    {
        int slen, copylen;

        slen = STRLEN(src, sfrom);
        copylen = Math.min(slen, n);
        copylen = Math.min(copylen, n);

        System.arraycopy(src, sfrom, dest, dfrom, copylen);

        // When the copy reached exactly the end of dest there is no room to pad, so the copied
        // count is returned instead of n.
        if (copylen == (dest.length - dfrom))
        {
            return copylen;
        }

        for (int i = copylen; i < n; i++)
        {
            dest[dfrom + i] = PADDING;
        }

        return n;
    }
    
    /**
     * The copy is capped by the whole src.length, not by what remains after sfrom, so sfrom +
     * min(src.length, n) must not exceed src.length.
     */
    public static int SHORTNCPY(short[] dest, int dfrom,short[] src, int sfrom, int n)
    {
        int slen, copylen;

        slen = src.length;
        copylen = Math.min(slen, n);

        for(int i=0;i<copylen;i++)
        {
            dest[dfrom + i] = src[sfrom + i];
        }

        return copylen;
    }
    
    /* 날짜를 yyyyMMdd 형태의 문자열로 result에 기록함. */
    private static void writeDate(Calendar date, byte[] result, int offset)
    {
        StringBuffer dateString = new StringBuffer(14);
        int value;

        dateString.append(date.get(Calendar.YEAR));
        value = date.get(Calendar.MONTH);
        value = value + 1;

        /* 월(Month)이 한 자리이면 앞에 '0'을 붙여줌. */
        if (value < 10)
            dateString.append('0');
        dateString.append(value);

        value = date.get(Calendar.DAY_OF_MONTH);
        /* 일(Day of Month)이 한 자리이면 앞에 '0'을 붙여줌. */ 
        if (value < 10)
            dateString.append('0');

        dateString.append(value);
        BYTENCPY(result, offset, dateString.toString().getBytes(), 0, 8);
        result[offset+DATE_LENGTH-1]=0;
    }
    
    public static void getCurrentDate(byte[] result)
    {
        getCurrentDate(result, 0);
    }
    
    /**
     * Uses the current time in the default time zone.
     */
    public static void getCurrentDate(byte[] result, int offset)
    {
        writeDate(Calendar.getInstance(TimeZone.getDefault()), result, offset);
    }
    
    /**
     * time is epoch milliseconds; the date is written at offset 0.
     */
    public static void getDate(long time, byte[] result)
    {
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTime(new Date(time));
        writeDate(date, result, 0);
    }
    
    /**
     * Approximate seconds since the start of 2000, counting every year as 365 days and every month
     * as 30 days; year offset 1, month 2, day 1 at midnight gives 31,536,000 + 2,592,000 =
     * 34,128,000.
     */
    public static int getTime()
    {
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR)-2000;
        int month = date.get(Calendar.MONTH)+1;
        int day = date.get(Calendar.DATE);
        int time = year*365*24*60*60 + (month-1)*30*24*60*60 + (day-1)*24*60*60 + date.get(Calendar.HOUR_OF_DAY)*60*60 + date.get(Calendar.MINUTE)*60 + date.get(Calendar.SECOND);
        return time;
    }

    /**
     * Encodes with the platform default charset; the whole array length is then passed as the
     * field length.
     */
    public static int ATOI(String string)
    {
        return ATOI(string.getBytes());
    }

    public static int ATOI(byte[] s)
    {
        return ATOI(s, 0, s.length);
    }

    /**
     * A length of -1 means read to the first zero byte. Trailing spaces are trimmed, commas
     * removed, the text cut at '.', then parsed; "1,234.56  " gives 1234. Leading spaces,
     * non-digits or values outside the int range make parseInt throw, and the catch returns 0.
     */
    public static int ATOI(byte[] src, final int from, int length)
    {
        int len;
        if (length==-1)
        {
            len = STRLEN(src, from);
        }
        else
        {
            len = length;
        }
        String string;
        byte[] s = new byte[len+1];

        IgnoreRightSpace(s, 0, src, from, len);
        // RemoveChar stops at the terminator IgnoreRightSpace placed after the trimmed text.
        s = RemoveChar(s, 0, ',');
        
        // Truncate at the decimal point and convert to int
        s = ReplaceChar(s, 0, STRLEN(s), (byte) '.', (byte) 0, null);
        if (Util.STRLEN(s) == 0)
            return 0;

        int i = 0;
        try
        {
            // MakeString reads only up to the first zero, which is where the '.' was.
            string = MakeString(s, 0);
            i = Integer.parseInt(string);
        }
        catch (NumberFormatException e)
        {
        }
        return i;
    }

    public static long ATOL(String string)
    {
        return ATOL(string.getBytes());
    }

    public static long ATOL(byte[] s)
    {
        return ATOL(s, 0, s.length);
    }

    /**
     * Parses after String.trim, which strips spaces and zero bytes at both ends, but commas and a
     * decimal point are not handled, so "1,234" or "12.5" give 0.
     */
    public static long ATOL(byte[] src, int from, int length)
    {
        int len;
        if (length==-1)
        {
            len = STRLEN(src, from);
        }
        else
        {
            len = length;
        }

        long i = 0;
        try
        {
            i = Long.parseLong(new String(src, from, len).trim());
        }
        catch (NumberFormatException e)
        {
        }
        return i;
    }
    
    /**
     * Returns false when every byte of the zero-terminated PIN is the same or when each byte
     * differs from the first by exactly its distance from it. "1111", "1234" and "4321" fail while
     * "1357" passes; since the sign is checked per position, "214" also fails. A PIN of length 0
     * or 1 fails too.
     */
    public static boolean IsPINSuitable(byte[] pin)
    {
        /** /*평문 PIN 번호 이용, 동일하면 안됨, 연속된 숫자이면 안됨*/
        
        //동일여부 확인
        short len = (short) STRLEN(pin);
        short i = 1;
        short j = 0;
        char a;
        boolean result = true;
        
        a = (char) pin[0];
        for(i = 1;i < len; i++) 
        {
            if(a != (char) pin[i])
            {
                j = 1;
                break;
            }
        }
        
        if(j == 0)
              result = false;
        
        //연속순서 확인
        boolean sequential = true;
        for(i = 0;i < len-1; i++) 
        {
            // j is the difference between the first byte and byte i + 1, which must be i + 1 or
            // -(i + 1) for the run to count as sequential.
            j = (short) (pin[0] - pin[i+1]);
            if(j != i+1 && j != -(i+1))
            {
                sequential = false;
                break;
            }
        }
        if(sequential)
              result = false;

        return result;
    }
    
  //--- TrimRight : 받은 length의 오른쪽 끝부터 예외 character 와 0 을 지운다.
    public static int TrimRight(byte[] source, int from, char exceptionChar, int length)
    {
        if(length == 0)
            return 0;

        if(length == -1)
        {
            length = STRLEN(source, from);

            if(length == 0)
                return 0;
        }

        length--;
        int i = length;

        while(i >= 0 && (source[i + from] == exceptionChar || source[i + from] == 0))
        {
            source[i + from] = 0;
            i--;
        }

        if(source[length+from] != 0)
            return length + 1;

        else
            return STRLEN(source, from);
    }
    
    /**
     * Copies up to n bytes, stopping at a zero byte, without trailing spaces, then terminates;
     * dest needs room for dfrom + the returned length + 1.
     */
    public static int IgnoreRightSpace(byte[] dest, int dfrom, byte[] src, int sfrom, int n)
    {
        int trim_len = STRNCPYWithIgnoreSpace(dest, dfrom, src, sfrom, n);

        dest[dfrom+trim_len] = 0; /* for ATOI */

        return trim_len;
    }
    
    /**
     * Trims the right side into a temporary buffer, then the left side into dest: "  ab  " gives
     * "ab" and returns 2.
     */
    public static int IgnoreSpace(byte[] dest, int dfrom, byte[] src, int sfrom, int n)
    {
        byte temp[] = new byte[n+1];
        int trim_len = IgnoreRightSpace(temp, 0, src, sfrom, n);
        return IgnoreLeftSpace(dest, dfrom, temp, 0, trim_len);
    }
    
    /**
     * The loop reads src[_srcfrom] before testing _size, so src[sfrom] must exist even when n is
     * 0. The returned count is the bytes left after the leading spaces, which can exceed what
     * STRNCPY copied if a zero byte comes first.
     */
    public static int IgnoreLeftSpace(byte[] dest, int dfrom, byte[] src, int sfrom, int n)
    {
        int  _srcfrom = sfrom;
        int _size= n, eos;

        while(src[_srcfrom] == ' ' && _size > 0)
        {
            _size--;
            _srcfrom++;
        }

        STRNCPY(dest, dfrom, src, _srcfrom, _size);

        eos =  dfrom + _size;
        dest[eos] = 0;

        return _size;
    }
    
    // Bytes copied with trailing spaces trimmed
    public static int STRNCPYWithIgnoreSpace(byte[] dest, int dfrom, byte[] src, final int sfrom, final int n)
    {
        // The n + 1 byte scratch copy lets TrimRight write zeros without touching src.
        byte temp[] = new byte[n+1];
        int trim_len = STRNCPY(temp, 0, src, sfrom, n);

        // Passing the copied length limits TrimRight's scan to the copied bytes.
        trim_len = TrimRight(temp, 0, ' ', trim_len);
        STRNCPY(dest, dfrom, temp, 0, trim_len);

        return trim_len;
    }
    
    /** Replace char src[srcpos]=oldChar to newChar. Return number of replaced chars in length[0]*/
    public static byte[] ReplaceChar(byte[] src, int srcpos, int len, byte oldChar, byte newChar, short[] length)
    {
        // Works on a copy of len bytes, so src is unchanged; ATOI uses this to turn '.' into a
        // terminator.
        byte[] tmp = CloneBytes(src, srcpos, len);
        
        int replace_count=0;

        for (int i=0; i<len; i++)
        {
            if (tmp[i] == oldChar)
            {
                tmp[i] = newChar;
                replace_count++;
            }
        }

        if (length != null) length[0] = (short) replace_count;
        
        return tmp;
    }
    
    // Right-aligned numeric string, filled with '0' on the left
    public static void RightAlignedNumericString(byte[] dest, int dfrom, int srcNumeric, int n)
    {
        String total = Integer.toString(srcNumeric);
        byte[] srcbytes = Util.AsciiGetBytes(total);
    
        STRNCPYToZero(dest,dfrom, srcbytes, 0, n);
    }
    
    
    /**
     * Writes no terminator; only the n bytes from dfrom are touched.
     */
    public static void STRNCPYToZero(byte[] dest, int dfrom, byte[] src, int sfrom, int n)
    {
        int slen,fill_len;

        slen = Util.STRLEN(src, sfrom);
        fill_len = n - slen;
        Util.MEMSET(dest, dfrom, (byte) '0', fill_len);
        System.arraycopy(src, sfrom, dest, dfrom + fill_len, slen);
    }
    
    //--- IntFromBytes : align right
    public static int IntFromBytes(byte[] bytes, int from, int size)
    {
        byte[] _buf = new byte[size+1];
        int encodebytesSize = STRNCPYWithIgnoreZeroChar(_buf, 0, bytes, from, size, false);
        
        String szTemp = new String(_buf, 0, encodebytesSize);
        try
        {
            return Integer.parseInt(szTemp);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
    
    //--- Long Long IntFromBytes : align right
    public static long LongFromBytes(byte[] bytes, int from, int size)
    {
        // Same as IntFromBytes with Long.parseLong, so values up to the long range parse.
        byte[] _buf = new byte[size+1];
        int encodebytesSize = STRNCPYWithIgnoreZeroChar(_buf, 0, bytes, from, size, false);
        
        String szTemp = new String(_buf, 0, encodebytesSize);
        try
        {
            return Long.parseLong(szTemp);
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }
    
    /**
     * Writes the decimal text followed by a zero terminator through STRCPY.
     */
    public static void NumToBytes(byte[] result, int rfrom, int number)
    {
        STRCPY(result, rfrom, String.valueOf(number));
    }
    
    /**
     * Returns the default-charset digits with no terminator.
     */
    public static byte[] NumToBytes(int number)
    {
        String num = String.valueOf(number);
        return num.getBytes();
    }
    
    /**
     * Keeps the low eight bits of each char, so the array length always equals the string length,
     * which the comma helpers rely on.
     */
    public static byte[] AsciiGetBytes(String string)
    {
        int strlen = string.length();
        byte result[] = new byte[strlen];

        for (int i = 0; i < strlen; i++)
        {
            result[i] = (byte) string.charAt(i);
        }

        return result;
    }
    
    /**
     * Null gives null; otherwise the bytes up to the first zero are decoded by MakeKSC5601String.
     */
    public static String MakeString(byte[] ebcdicEncodedBytes)
    {
        if (ebcdicEncodedBytes == null)
        {
            return null;
        }
        else
        {
            return MakeKSC5601String(ebcdicEncodedBytes, 0, STRLEN(ebcdicEncodedBytes, 0));
        }
    }
    
    public static String MakeString(byte[] ebcdicEncodedBytes, int offset)
    {
        if (ebcdicEncodedBytes == null)
        {
            return null;
        }
        else
        {
            return MakeKSC5601String(ebcdicEncodedBytes, offset, STRLEN(ebcdicEncodedBytes, offset));
        }
    }
    
    /**
     * Walks the bytes treating any byte of 0x80 or more as the first of a two-byte character. If
     * the last such byte has no partner inside size, size shrinks by one so the split character is
     * dropped: {0x41, 0xB0} gives just "A". Decoding uses the default charset.
     */
    public static String MakeKSC5601String(byte[] bytes, int offset, int size)
    {
        String retVal = null;

        int end = offset + size;
        int charIndex = offset;

        while (charIndex < end)
        {
            if ((bytes[charIndex] & 0xFF) < 0x80)
            {
                charIndex = charIndex + 1;
            }
            else
            {
                charIndex = charIndex + 2;
            }
        }

        if (charIndex > end)
        {
            size = size - 1;
        }
        
        retVal = new String(bytes, offset, size);

        return retVal;
    }
    
    /**
     * Reads 2n characters from from_offset and writes n bytes, each from a pair of hex digits:
     * "1F" gives 0x1F. Letters map by their offset from 'A' or 'a' plus 10 and other bytes by
     * subtracting '0', with no range check; the method returns true in every case.
     */
    public static boolean PackData(byte to[], int to_offset, byte from[], int from_offset, int n)
    {
        int i=2;
        byte upper = 0;
        byte lower = 0;
        
        for(int j=0;j < n; j++)
        {
            upper = (byte) BytesToInt(from, from_offset, 1);
            if(upper >= 'A' && upper <= 'Z')
            {
                upper -= 'A';
                upper += 0xA;
            }
            else if(upper >= 'a' && upper <= 'z')
            {
                upper -= 'a';
                upper += 0xA;
            }
            else
            {
                upper -= '0';
            }
              
            lower = (byte) BytesToInt(from, from_offset + 1, 1);
            if(lower >= 'A' && lower <= 'Z')
            {
                lower -= 'A';
                lower += 0xA;
            }
            else if(lower >= 'a' && lower <= 'z')
            {
                lower -= 'a';
                lower += 0xA;
            }
            else
            {
                lower -= '0';
            }
              
            to[to_offset + j] = (byte)((upper << 4) | lower);
            from_offset += i;
        }
          
        return true;
    }

    /**
     * Appends at the first zero at or after dfrom and returns only the number of bytes appended.
     */
    public static int STRCAT(byte[] dest, int dfrom, String string)
    {
        int destEos = STRLEN(dest,dfrom);

        return STRCPY(dest, dfrom + destEos, AsciiGetBytes(string), 0);
    }

    /**
     * Returns the total length from dfrom, the existing part plus the appended part.
     */
    public static int STRCAT(byte[] dest, int dfrom, byte[] src, int sfrom)
    {
        int destEos = STRLEN(dest,dfrom);

        return STRCPY(dest, dfrom + destEos, src, sfrom) + destEos;
    }

    /**
     * Uses the default charset, unlike the dfrom overload, and returns only the appended count.
     */
    public static int STRCAT(byte[] dest, String string)
    {
        int destEos = STRLEN(dest);

        byte[] byteString = string.getBytes();

        return STRCPY(dest, destEos, byteString, 0);
    }

    /**
     * Returns the total length from index 0.
     */
    public static int STRCAT(byte[] dest, byte[] src, int sfrom)
    {
        int destEos = STRLEN(dest);

        return STRCPY(dest, destEos, src, sfrom) + destEos;
    }


    /**
     * Copies min(src.length, count) bytes without stopping at zeros; the cap ignores sfrom, so
     * sfrom + copylen must fit in src. A null src copies nothing and returns 0.
     */
    public static int BYTENCPY(byte[] dest, int dfrom, byte[] src, int sfrom, int count)
    {
        if(src == null) return 0;

        int copylen = Math.min(src.length, count);

        System.arraycopy(src, sfrom, dest, dfrom, copylen );

        return copylen;
    }
    
    /**
     * Adding 0x100 forces three hex digits and substring drops the leading '1', giving two
     * lowercase digits: 0x0A gives "10a", then "0a".
     */
    public static String getHexChar(byte byt)
    {
        return Integer.toString((byt&0xFF)+0x100, 16).substring(1);
    }
    
    /**
     * Same two-digit encoding for each byte; an empty array gives "".
     */
    public static String getHexString(byte[] ByteStr)
    {
        StringBuffer sBuffer = new StringBuffer();
        String tempStr;
        for(int i=0;i<ByteStr.length;i++)
        {
            tempStr = Integer.toString((ByteStr[i]&0xFF) + 0x100, 16).substring(1);
            sBuffer.append(tempStr);
        }
        return sBuffer.toString();
    }
    
    /** /* 16진 -> 문자로 변환 */
    public static byte[] HexToBytes(String hexString)
    {
        // Null or empty gives null; with an odd length the last character is ignored; a non-hex
        // pair makes parseInt throw NumberFormatException.
        byte[] byteString;
        
        if (hexString == null || hexString.length() == 0) return null;
        
        byteString = new byte[hexString.length() / 2];
        for(int i=0; i < byteString.length; i++)
        {
            byteString[i] = (byte)Integer.parseInt(hexString.substring(i*2, (i*2)+2), 16);
        }
        return byteString;
    }
    
    /**
     * Same output as getHexString, built by string concatenation.
     */
    public static String byteArrayToHexString(byte[] bytes)
    {
        String ret = "";
        for(int idx = 0; idx < bytes.length; idx++)
        {
            String s = Integer.toString((bytes[idx]&0xFF)+0x100, 16).substring(1);
            ret += s;
        }
        return ret;
    }
    
    /**
     * An odd length makes charAt(i + 1) throw StringIndexOutOfBoundsException; a non-hex character
     * gives -1 from Character.digit, which is added in without an error.
     */
    public static byte[] hexStringToByteArray(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
        {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Decodes the bytes as EUC-KR, encodes them as UTF-8, decodes those bytes with the platform
     * default charset, then trims; the text survives unchanged only when that default is UTF-8. An
     * unsupported charset gives null.
     */
    public static final String newStringUTF8(byte[] bytes, int offset, int length)
    {
        String str = null;

        try
        {
            str = new String(new String(bytes, offset, length, "euc-kr").getBytes("utf-8"));
        }
        catch(UnsupportedEncodingException e)
        {
            return(null);
        }

        return str.trim();
    }
    
    /**
     * Decodes with the default charset and trims; only all-digit text is parsed, so "-5" gives 0,
     * and digits beyond the int range throw NumberFormatException to the caller.
     */
    public static final int encodingUTF8andInteger(byte[] bytes, int offset, int length) throws Exception
    {
        String temp = new String(bytes, offset, length).trim();
        
        int ret;
        
        if (Util.isDigit(temp) == true)
            ret = Integer.parseInt(temp);
        else
            ret = 0;
        
        return ret;
    }

    /**
     * Encodes str as EUC-KR and writes it at offset, padded with spaces to length; longer
     * encodings are cut at length, possibly inside a character. Returns length, or 0 for null or
     * zero length.
     */
    public static final int byteArrayToEuckrWithSpace(String str, byte[] bytes, int offset, int length) throws UnsupportedEncodingException
    {
        if(length == 0 || str == null)
            return 0;

        byte[] temp;

        temp = str.getBytes("euc-kr");

        STRNCPYToSpace(bytes, offset, temp, 0, length);

        return length;
    }
    
    /** /* MD5 해시를 생성함 */
    public static byte[] makeHashMD5(byte[] bytCert)
    {
        byte[] byteDigestValue = null;
        if (bytCert == null || bytCert.length == 0)
        {
            return byteDigestValue;
        }
        
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            
            md5.update(bytCert);
            byteDigestValue = md5.digest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return byteDigestValue;
    }
    
    /**
     * Encodes the string with the default charset before hashing.
     */
    public static byte[] makeHashMD5(String CERT)
    {
      byte[] byteDigestValue = null;
      if (CERT == null || CERT.length() == 0)
      {
          return byteDigestValue;
      }
      
      try
      {
          MessageDigest md5 = MessageDigest.getInstance("MD5");
          
          md5.update(CERT.getBytes());
          byteDigestValue = md5.digest();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      
      return byteDigestValue;
  }
    
    public static boolean isEmpty(String sValue)
    {
        if( null == sValue || 0 == sValue.length())
            return true;
        
        return false;
    }
    
    /**
     * Calls toCharArray before the empty check, so null throws; "" gives false. Character.isDigit
     * accepts Unicode digits, not only 0-9.
     */
    public static boolean isDigit(String str)
    {
        char[] ch = str.toCharArray();
        if(str.equals("")) return false;
        
        for(int i=0; ch.length>i; i++){
            if(!Character.isDigit(ch[i])) return false;
        }
        return true;
    }
    
    /**
     * Counts characters in U+AC00..U+D7A3 as two and all others as one, so two Latin letters and
     * one such syllable give 4.
     */
    public static final int getByteSizeToComplex(final String _str)
    {
        int en_cnt = 0;
        int ko_cnt = 0;
        int eu_cnt = 0;
        
        final char[] dd = _str.toCharArray();
        
        for(int i = 0; i < dd.length; i++)
        {
            if(dd[i] >='A' && dd[i] <='z')
            {
                en_cnt ++;
            }
            else if(dd[i] >= 0xac00 && dd[i] <=0xD7A3)
            {
                ko_cnt +=2;
            }
            else eu_cnt ++;
        }
        
        en_cnt = en_cnt + ko_cnt + eu_cnt;
        
        return en_cnt;
    }
    
    /**
     * Returns exactly len bytes: the default-charset bytes of str, cut to len and right-padded
     * with 0x00. A null str gives all zeros; len of zero or less gives null. The cut happens first
     * by characters and then by bytes, so a multibyte character can be split.
     */
    public static byte[] getByteString(String str, int len) throws IOException
    {

        ByteArrayOutputStream baDest = new ByteArrayOutputStream();

        // 유효 길이 메시지 생성
        if (len <= 0)
            return null;

        int l = 0;

        if (str == null)
            l = 0;
        else
            l = str.length();

        if (l > len)
        {
            str = str.substring(0, len);
            l = len;
        }

        if (str != null)
        {
            byte[] strBytes = str.getBytes();
            l = Math.min(strBytes.length, len);
            baDest.write(strBytes, 0, l);
        }

        while (l < len)
        {
            baDest.write(0x00);
            l++;
        }

        byte bytes[] = baDest.toByteArray();
        baDest.close();

        return bytes;
    }
    
    /**
     * 문자열의 길이를 리턴 한글-2byte ASCII-1byte
     * 
     * @param 	문자열
     * @return 	문자열의 길이
     */          
    public static int getByteStringLen(String str)
    {
        char tempChar;
        int len = 0;
        // Only the U+AC00..U+D7A3 block counts as two; every other character, including other
        // non-ASCII ones, counts as one.
        for (int i = 0; i < str.length(); i++)
        {
            tempChar = str.charAt(i);

            if (0xac00 <= tempChar && 0xd7a3 >= tempChar)
            {
                len += 2;
            }
            else
            {
                len += 1;
            }
        }
        return len;
    }
    
    /**
     * Decodes with the default charset before counting.
     */
    public static int getByteStringLen(byte[] buf){
        return getByteStringLen(new String(buf));
    }
    
    /**
     * Inverse of PackData: each byte becomes two lowercase hex characters, 0x1F giving '1' and
     * 'f'; writes 2n bytes from to_offset with no terminator.
     */
    public static void UnPackData(byte[] to, int to_offset, byte[] from, int from_offset, int n)
    {
        int j=0;
        byte upper = 0;
        byte lower = 0;
        for(int i=0;i < n; i++)
        {
            // The byte is sign-extended when shifted, and the 0x0F mask keeps only the high
            // nibble.
            upper = (byte) ((from[from_offset + i] >>> 4) & 0x0F);
            lower = (byte) (from[from_offset + i] & 0x0F);
              
            if(upper > 9)
                upper = (byte) (upper - 0xA + 'a'); 
            else
                upper = (byte) (upper + '0');
              
            if(lower > 9)
                lower = (byte) (lower - 0xA + 'a');
            else
                lower = (byte) (lower + '0');
            
            to[to_offset + j] = upper;
            j++;
            to[to_offset + j] = lower;
            j++;
        }
    }
    
    /**
     * 8자리 숫자 난수 문자열을 리턴한다.
     * @return
     */
    public static String getRandom()
    {
    	// nextInt(100000000) yields 0..99999999, left-padded with zeros to eight digits: 4321
    	// gives "00004321".
    	String rtn = new Random().nextInt(100000000)+"";
    	
    	if(rtn.length() != 8)
    	{
			int zeroFill = 8 - rtn.length();
			if(zeroFill > 0 )
			{
				for(int i =0; i<zeroFill; i++)
				{
					rtn ="0"+rtn;
				}   					
			}
    	}
        
        return rtn;
    }
    
    /**
     * Reads the last four bytes of b as a big-endian int, padding with leading zeros when b is
     * shorter: {0x01, 0x02} gives 258.
     */
    public static int byteArrayToInt(byte[] b) 
    {
        ByteBuffer.allocate(4);
        
        byte[] aa = new byte[4];
        for(int i=0;i<4;i++){
        	if(b.length + i <4) aa[i] = 0;
        	else aa[i] = b[b.length + i-4];
        }
        ByteBuffer bb2= ByteBuffer.wrap(aa);
        
        bb2.order(ByteOrder.BIG_ENDIAN);
        
        return bb2.getInt();
      }

      /**
       * A new ByteBuffer is big-endian by default, so putInt already writes big-endian: 258 gives
       * 00 00 01 02.
       */
      public static byte[] intToByteArray(int i) {
    	  ByteBuffer b = ByteBuffer.allocate(4);
    	  b.putInt(i);
    	  b.order(ByteOrder.BIG_ENDIAN);
    	  return b.array();
      }
      
      /**
       * Formats the current time in the default time zone with a new SimpleDateFormat for each
       * call.
       */
      public static String getYearMonthDay(String pattern) 
      {
    	  SimpleDateFormat formatter = new SimpleDateFormat(pattern);  //"yyyyMMdd"
    	  Date currentTime = new Date();
    	  return formatter.format(currentTime);
      }
      
     // md 개월 전의 년월(yyyyMM)을 리턴
      public static String getYearMonthDay(int md) 
      {
    	  
    	  // Steps the month back md times, wrapping to December of the previous year: month 1 with
    	  // md 2 gives month 11 of the previous year. A negative md leaves the current month.
    	  String ym = null;
    	  int year = ATOI(getYearMonthDay( "yyyy" ));
    	  int month = getDateType(1);

    	  for( int n = 0; n < md; n++) {
    		  if( month > 1 )
    		  {
    			  month--;
    		  }
    		  else 
    		  {
    			  month = 12;
    			  year--;
    		  }
    	  }   	  

    	  ym = Integer.toString(year);
    	  ym = (month < 10 ? ym + "0" + Integer.toString(month) : ym + Integer.toString(month));
    	  
    	  return ym;
      }
      
    /**
     * Reads two characters of "yyyyMMdd" starting at 2 * md + 2: md 1 gives the month, md 2 the
     * day, md 0 the last two year digits; "03" parses to 3.
     */
    public static int getDateType(int md)
    {
    	
		int ret_date = 0;
		String tmp_date = getYearMonthDay( "yyyyMMdd" ) ;
		
		if( tmp_date != null)
		{
			byte[] date_type_bytes = new byte[2];
			Util.MEMSET( date_type_bytes, 0, (byte) 0x20, 2 );
			System.arraycopy(tmp_date.getBytes(), ( (2 * md) + 2 ), date_type_bytes, 0, 2 );
			ret_date = ATOI(date_type_bytes);
		}
		
		return ret_date;
    } 
      
      /**
       * Multiplies the argument by an hour's milliseconds; the long cast comes first so int
       * overflow cannot happen: 2 gives 7,200,000.
       */
      public static long TIME_HOUR(int sec)
      {
          return (long) sec * 60 * 60 * 1000;
      }
      
      /**
       * Multiplies the argument by a day's milliseconds: 1 gives 86,400,000.
       */
      public static long TIME_DAY(int sec)
      {
          return (long) sec * 24 * 60 * 60 * 1000;
      }
      
      /**
       * Returns epoch milliseconds, which the time zone does not affect.
       */
      public static long GET_SECONDS()
      {
          Calendar date = Calendar.getInstance(TimeZone.getDefault());
          return date.getTime().getTime();
      }
      
      /**
       * Supplies a fixed prefix and, through the next overload, a fixed suffix.
       */
      public static String getMoneyString(int money)
      {
          return getMoneyString(money, "\uac70\ub798\uae08\uc561 ");
      }

      public static String getMoneyString(int money, String prefix)
      {
          return getMoneyString(money, prefix, " \uc6d0");
      }

      /**
       * The pattern "#,##0" groups thousands and keeps at least one digit: 1234567 gives prefix +
       * "1,234,567" + suffix. Separators follow the default locale.
       */
      public static String getMoneyString(int money, String prefix, String suffix)
      {
          StringBuffer sBuffer = new StringBuffer();
          DecimalFormat format = new DecimalFormat("#,##0");
          return sBuffer.append(prefix).append(format.format((double) money)).append(suffix).toString();
      }
}
