/*
 * Lombok-generated getters, setters and toString expose an owner and view string pair.
 */
package com.eltevia.sdk.eventbus.event;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 화면회신
 *
 */
@Getter
@Setter
@ToString
public class RefreshEvent {

    private String owner; // declare event owner
    private String view;
}
