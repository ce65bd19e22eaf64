// Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): a job and its builder.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job {
    String tag;
    Class<? extends JobService> service;
    Trigger.ExecutionWindow trigger = Trigger.executionWindow(0, 0);
    boolean recurring;
    Bundle extras;

    public static class Builder {
        private final Job job = new Job();

        public Builder setTag(String tag) { job.tag = tag; return this; }
        public Builder setService(Class<? extends JobService> service) { job.service = service; return this; }
        public Builder setTrigger(Trigger.ExecutionWindow trigger) { job.trigger = trigger; return this; }
        public Builder setRecurring(boolean recurring) { job.recurring = recurring; return this; }
        /**
         * These four setters ignore their argument here, unlike the library's builder, which keeps
         * lifetime, replacement, retry strategy and constraints.
         */
        public Builder setLifetime(int lifetime) { return this; }
        public Builder setReplaceCurrent(boolean replace) { return this; }
        public Builder setRetryStrategy(RetryStrategy strategy) { return this; }
        public Builder setConstraints(int... constraints) { return this; }
        public Builder setExtras(Bundle extras) { job.extras = extras; return this; }
        public Job build() { return job; }
    }
}
