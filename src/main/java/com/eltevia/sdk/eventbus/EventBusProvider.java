/*
 * Holds one shared MainThreadBus instance, handed out by every getBus call.
 */
package com.eltevia.sdk.eventbus;

import com.squareup.otto.Bus;

public final class EventBusProvider {

	private static final Bus bus = new MainThreadBus();

	private EventBusProvider() {}

	public static Bus getBus() {
		return bus;
	}
}
