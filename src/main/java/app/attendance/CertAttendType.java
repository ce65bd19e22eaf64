/*
 * Ways of certifying attendance, each exposing a one-letter code and its constant name through
 * EnumMapperType.
 */
package app.attendance;

import com.eltevia.sdk.mapper.EnumMapperType;

/**
 * 인증 출석 코드
 */
public enum CertAttendType implements EnumMapperType {
    Number("N"),
    Beacon("B"),
    ReAuth("E");

    private final String code;

    CertAttendType(String str) {
        this.code = str;
    }


    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String toString() {
        // Shows both the constant name and its letter code.
        return "CertAttendType." + name() + "(code=" + getCode() + ")";
    }
}
