/*
 * Computes the MD5 of bytes, or of a string's default-charset bytes, as 32 lowercase hex digits;
 * returns null when MD5 is unavailable.
 */
package app.core;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String hashString(String str) {
          return hashBytes(str.getBytes());
	}

	public static String hashBytes(byte[] bytes) {
		String md5 = null;
        try {
        	MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] hash = digester.digest(bytes);
            md5 = new BigInteger(1,hash).toString(16);
            // toString(16) drops leading zeros, so a digest whose first byte is 0x0a gives 31
            // digits and one "0" is prepended.
            while(md5.length()< 32){
            	md5 = "0"+md5;	
            }
        }
        catch (NoSuchAlgorithmException e) {
            Logger2.logException(e);
        }
        
        return md5;
	}
}
