/*
 * Reports through the status word alone, with no data bytes, whether SELECT has put a card into
 * the session.
 */
package apdu;

import com.eltevia.hcesupport.command.ApduCommand;

import session.SessionManager;

/** GET STATUS (80 F2): 카드가 선택되어 있으면 9000, 아니면 6985 */
public class StatusHandler extends ApduCommand {

    public StatusHandler() {
        super(0x80, 0xF2);
    }

    @Override
    public byte[] process() {
        return SessionManager.InstanceHolder.getInstance().getCard() == null ? SW_CONDITIONS_NOT_SATISFIED : SW_OK;
    }
}
