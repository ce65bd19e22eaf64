package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

/** READ RECORD (00 B2): 레코드 파일이 없어 지원하지 않는다 */
public class ReadRecordHandler extends ApduCommand {

    public ReadRecordHandler() {
        super(0x00, 0xB2);
    }
}
