/*
 * A lazily created Handler on the main looper, shared as a singleton. postUiThread runs the task
 * at once when called on the main thread and posts it otherwise, so in both cases the task runs on
 * the UI thread.
 */
package com.eltevia.sdk.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 메인(UI) 스레드 Handler
 */
public class UIHandler extends Handler {
    private static UIHandler instance;

    private UIHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized UIHandler getInstance() {
        if (instance == null) {
            instance = new UIHandler();
        }
        return instance;
    }

    /** UI 스레드에서 실행한다 (UI 스레드에서 호출하면 바로 실행). */
    public static void postUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getInstance().post(runnable);
        }
    }

    /**
     * Always posts, even on the main thread, so the task never runs before the delay.
     */
    public static void postUiThreadDelayed(Runnable runnable, long delayMillis) {
        getInstance().postDelayed(runnable, delayMillis);
    }
}
