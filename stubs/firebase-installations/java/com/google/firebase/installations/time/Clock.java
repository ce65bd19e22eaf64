// Stand-in for firebase-installations (not served by any registry): the clock interface that app/clock/SystemClock implements.
package com.google.firebase.installations.time;

public interface Clock {
    long currentTimeMillis();
}
