/*
 * Handles SELECT by matching the command data against the card AID and, when the campus HCE card
 * exists in CardDataManager, storing it in the session that READ BINARY and GET STATUS read.
 */
package apdu;

import com.eltevia.hcesupport.command.ApduCommand;
import com.eltevia.idcard.IdcardConstants;
import com.eltevia.sdk.security.HexUtility;

import app.hce.card.CardDataManager;
import schema.TransDataRow;
import session.SessionManager;

/** SELECT (00 A4): 카드 AID 를 선택한다. 이 단말에 발급된 카드가 없으면 6A82 */
public class SelectHandler extends ApduCommand {

    public SelectHandler() {
        super(0x00, 0xA4);
    }

    @Override
    public byte[] process() {
        // The data bytes are rendered as hex and compared ignoring case, so letter case in the AID
        // constant does not matter.
        if (!CardDataManager.UPC_AID.equalsIgnoreCase(HexUtility.toHexString(data))) {
            return SW_FILE_NOT_FOUND;
        }
        TransDataRow card = CardDataManager.getInstance().getCard(IdcardConstants.HCE_CAMPUS.name());
        if (card == null) {
            return SW_FILE_NOT_FOUND;
        }
        // A failed SELECT returns early and leaves any card already in the session in place.
        SessionManager.InstanceHolder.getInstance().setCard(card);
        return SW_OK;
    }
}
