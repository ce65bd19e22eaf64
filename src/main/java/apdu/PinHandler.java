package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

/** CHANGE REFERENCE DATA (00 24): PIN 이 없는 카드라 지원하지 않는다 */
public class PinHandler extends ApduCommand {

    public PinHandler() {
        super(0x00, 0x24);
    }
}
