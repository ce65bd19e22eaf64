package com.eltevia.sdk.eventbus.event;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class DialogEvent {

    public static final int CMD_LOADING_DIALOG = 0;

    public static final String KEYWORD_DISMISS = "dismiss_dialog";

    @Getter
    @Setter
    private String owner; // declare event owner
    public Object data;
    public int type;

    /**
     * @param type command, e.g. CMD_LOADING_DIALOG
     * @param data command data
     */
    public DialogEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
