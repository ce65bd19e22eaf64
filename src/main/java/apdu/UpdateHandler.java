package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

/** UPDATE BINARY (00 D6): 지원하지 않는다 */
public class UpdateHandler extends ApduCommand {

    public UpdateHandler() {
        super(0x00, 0xD6);
    }
}
