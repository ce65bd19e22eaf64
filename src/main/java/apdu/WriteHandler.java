package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

/** WRITE BINARY (00 D0): 카드 정보는 앱에서만 쓰므로 지원하지 않는다 */
public class WriteHandler extends ApduCommand {

    public WriteHandler() {
        super(0x00, 0xD0);
    }
}
