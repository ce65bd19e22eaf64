/*
 * Immutable event saying whether the footer button of the screen named by owner should be shown.
 */
package events;

/** 화면(owner) 하단 버튼 표시 이벤트 */
public class FooterButtonEvent {

    private final String owner;
    private final boolean show;

    public FooterButtonEvent(String owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isShow() {
        return show;
    }
}
