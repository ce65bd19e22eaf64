/*
 * 문자열의 UTF-8 바이트에 대한 SHA-256 을 대문자 16진수 64자로 돌려준다.
 */
package security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** SHA-256 (16진 문자열) */
public class Hasher {

    public String hash(String value) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02X 는 바이트마다 대문자 두 자리를 만들어 길이를 고정한다. 예: 바이트 0x0A 는 "0A".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
