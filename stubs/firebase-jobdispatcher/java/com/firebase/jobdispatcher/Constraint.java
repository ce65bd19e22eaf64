// Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): the job constraints.
package com.firebase.jobdispatcher;

public class Constraint {
    public static final int ON_ANY_NETWORK = 2;
    public static final int DEVICE_CHARGING = 4;
}
