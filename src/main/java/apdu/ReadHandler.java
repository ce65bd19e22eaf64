/*
 * Answers READ BINARY with the issue info of the card that SELECT stored in the session, encoded
 * as UTF-8 and followed by the SW_OK status bytes.
 */
package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

import java.nio.charset.StandardCharsets;

import schema.TransDataRow;
import session.SessionManager;

/** READ BINARY (00 B0): 선택된 카드의 발급 정보. 선택된 카드가 없으면 6985 */
public class ReadHandler extends ApduCommand {

    public ReadHandler() {
        super(0x00, 0xB0);
    }

    @Override
    public byte[] process() {
        TransDataRow card = SessionManager.InstanceHolder.getInstance().getCard();
        if (card == null) {
            return SW_CONDITIONS_NOT_SATISFIED;
        }
        byte[] info = card.getIssueInfo().getBytes(StandardCharsets.UTF_8);
        // Example: a 10-byte issue string gives a 12-byte response, bytes 0 to 9 holding the data
        // and bytes 10 and 11 the copied status word.
        byte[] response = new byte[info.length + 2];
        System.arraycopy(info, 0, response, 0, info.length);
        System.arraycopy(SW_OK, 0, response, info.length, 2);
        return response;
    }
}
