/*
 * An Otto Bus built with ThreadEnforcer.ANY, so posting from any thread passes the check. post
 * delivers directly on the main thread and otherwise queues the delivery on the main looper, so
 * subscribers run on the main thread either way.
 */
package com.eltevia.sdk.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 어느 스레드에서 post 하든 메인 스레드에서 이벤트를 전달하는 Bus
 */
public class MainThreadBus extends Bus {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MainThreadBus() {
		super(ThreadEnforcer.ANY);
	}

	@Override
	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.post(event);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					MainThreadBus.super.post(event);
				}
			});
		}
	}
}
