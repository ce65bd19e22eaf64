/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns HexUtility's hex form. Every Java platform
 * must provide SHA-1, so the checked exception is only rethrown unchecked. A null value throws
 * NullPointerException.
 */
package com.eltevia.sdk.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {
    /** UTF-8 문자열의 SHA-1 해시 (16진 문자열) */
    public String doEncoder(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return HexUtility.toHexString(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
