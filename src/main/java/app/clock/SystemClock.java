/*
 * Supplies wall-clock milliseconds to Firebase Installations through its Clock interface, from one
 * lazily created instance that getInstance hands out on every call.
 */
package app.clock;

import com.google.firebase.installations.time.Clock;

public class SystemClock implements Clock {

    private static SystemClock instance;

    private SystemClock() {}

    public static SystemClock getInstance() {
        if (instance == null) {
            instance = new SystemClock();
        }

        return instance;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
