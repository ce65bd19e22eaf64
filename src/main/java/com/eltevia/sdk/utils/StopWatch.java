/*
 * Measures wall-clock milliseconds between start and stop. While it runs, the elapsed time is
 * taken against the current clock instead of the stored stop time.
 */
package com.eltevia.sdk.utils;

/**
 * 경과 시간 측정
 */
public class StopWatch {
    private long startTime;
    private long stopTime;
    private boolean running;

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public void stop() {
        // Stop is ignored unless the watch is running, so a second stop keeps the first reading.
        if (running) {
            stopTime = System.currentTimeMillis();
            running = false;
        }
    }

    public long getElapsedTime() {
        return (running ? System.currentTimeMillis() : stopTime) - startTime;
    }

    @Override
    public String toString() {
        return getElapsedTime() + "ms";
    }
}
