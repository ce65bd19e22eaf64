package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

/** GET DATA (00 CA): 지원하지 않는다 */
public class GetDataHandler extends ApduCommand {

    public GetDataHandler() {
        super(0x00, 0xCA);
    }
}
