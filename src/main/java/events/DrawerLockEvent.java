/*
 * Carries whether the main drawer should be locked and maps that flag to a DrawerLayout lock mode:
 * locked closed or unlocked.
 */
package events;

import androidx.drawerlayout.widget.DrawerLayout;

/** 메인 화면 drawer 잠금 이벤트 */
public class DrawerLockEvent {

    private boolean locked;

    public DrawerLockEvent setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public int getLockMode() {
        return locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED;
    }
}
