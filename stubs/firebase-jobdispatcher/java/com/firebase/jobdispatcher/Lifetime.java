// Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): how long a job lives.
package com.firebase.jobdispatcher;

public class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
    public static final int FOREVER = 2;
}
