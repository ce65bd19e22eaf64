// Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): the execution window (seconds).
package com.firebase.jobdispatcher;

public class Trigger {
    public static ExecutionWindow executionWindow(int windowStart, int windowEnd) {
        return new ExecutionWindow(windowStart, windowEnd);
    }

    public static class ExecutionWindow {
        final int windowStart;
        final int windowEnd;

        ExecutionWindow(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }
    }
}
