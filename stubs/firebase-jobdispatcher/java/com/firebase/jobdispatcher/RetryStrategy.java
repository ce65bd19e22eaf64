// Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): the retry policies.
package com.firebase.jobdispatcher;

public class RetryStrategy {
    /**
     * These carry no policy or backoff, unlike firebase-jobdispatcher's.
     */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();
}
