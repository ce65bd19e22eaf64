package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

/** VERIFY (00 20): PIN 이 없는 카드라 지원하지 않는다 */
public class VerifyHandler extends ApduCommand {

    /** 마지막 VERIFY 의 P1 */
    public static byte p1;

    public VerifyHandler() {
        super(0x00, 0x20);
    }
}
