/*
 * Holds one reader command: matches identifies it by CLA and INS, setters store the parameter,
 * data and qualifiers, and process builds the response bytes. Subclasses override process to use
 * those fields; the base version answers SW_INS_NOT_SUPPORTED.
 */
package com.eltevia.hcesupport.command;

/** 리더가 보낸 명령 APDU 한 종류 (CLA/INS 로 구분) */
public abstract class ApduCommand {

    public static final byte[] SW_OK = {(byte) 0x90, 0x00};
    public static final byte[] SW_CONDITIONS_NOT_SATISFIED = {0x69, (byte) 0x85};
    public static final byte[] SW_FILE_NOT_FOUND = {0x6A, (byte) 0x82};
    public static final byte[] SW_INS_NOT_SUPPORTED = {0x6D, 0x00};
    public static final byte[] SW_UNKNOWN = {0x6F, 0x00};

    private final byte cla;
    private final byte ins;
    protected int parameter;
    /**
     * Starts empty, so a command whose data was never set has zero-length data rather than null.
     */
    protected byte[] data = new byte[0];
    protected byte qualifier;
    protected byte secondQualifier;

    /**
     * Taking ints allows hex literals; the cast keeps the low byte, so 0xA4 compares equal to the
     * signed byte a reader sends.
     */
    protected ApduCommand(int cla, int ins) {
        this.cla = (byte) cla;
        this.ins = (byte) ins;
    }

    public boolean matches(byte cla, byte ins) {
        return this.cla == cla && this.ins == ins;
    }

    /** 명령 데이터 길이 (setParameter 로 받은 값) */
    public int getLc() {
        return parameter;
    }

    public void setParameter(byte parameter) {
        // Masking stores the byte unsigned: (byte) 0xFF becomes 255 rather than -1, and getLc
        // returns that.
        this.parameter = parameter & 0xFF;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setQualifier(byte qualifier) {
        this.qualifier = qualifier;
    }

    public void setSecondQualifier(byte secondQualifier) {
        this.secondQualifier = secondQualifier;
    }

    /** 명령을 처리하고 응답 APDU (데이터 + 상태 바이트)를 돌려준다 */
    public byte[] process() {
        return SW_INS_NOT_SUPPORTED;
    }
}
