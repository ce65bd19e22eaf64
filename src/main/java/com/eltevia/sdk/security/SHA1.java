package com.eltevia.sdk.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest (hex) of a message body: the {@code enc} value of the message headers.
 */
public class SHA1 {

    public String doEncoder(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return HexUtility.toHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
