/*
 * Wraps android.util.Log behind one static switch, so debug, error, info, verbose and warning
 * output can be turned on or off for the whole app at once. Every method checks the shared flag
 * before doing anything, and the flag starts false, so nothing is written until setLogFlag(true)
 * is called. Messages are prefixed with the tag, so tag "NFC" and message "ok" become "[ NFC ] :
 * ok".
 */
package com.eltevia.idcard.usim;

import android.util.Log;

/**
 * LOG 모듈
 */

public class USIMLogger {
    /**
     * Shared by every logging method; changing it affects all later calls from any caller.
     */
    private static boolean _flag = false;
    
    /**
     * The message is turned into text by string concatenation only when logging is on, so toString
     * is skipped while disabled and a null message prints as "null".
     */
    public static void d(String tag, Object msg) {
        if (_flag) {
            Log.d(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void d(String tag, Object msg, Throwable tx) {
        if (_flag) {
            Log.d(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    /**
     * String overloads give String arguments an exact match; their output is the same as the
     * Object overloads.
     */
    public static void d(String tag, String msg) {
        if (_flag) {
            Log.d(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void d(String tag, String msg, Throwable tx) {
        if (_flag) {
            Log.d(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    public static void e(String tag, Object msg) {
        if (_flag) {
            Log.e(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void e(String tag, Object msg, Throwable tx) {
        if (_flag) {
            Log.e(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    public static void e(String tag, String msg) {
        if (_flag) {
            Log.e(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void e(String tag, String msg, Throwable tx) {
        if (_flag) {
            Log.e(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }

    /**
     * Writes the stack trace to standard error through printStackTrace rather than Log, so it
     * carries no tag or prefix.
     */
    public static void exception(Exception e) {
        if (_flag) {
            e.printStackTrace();
        }
    }
    
    public static void i(String tag, Object msg) {
        if (_flag) {
            Log.i(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void i(String tag, Object msg, Throwable tx) {
        if (_flag) {
            Log.i(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    public static void i(String tag, String msg) {
        if (_flag) {
        	  Log.i(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void i(String tag, String msg, Throwable tx) {
        if (_flag) {
            Log.i(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }

    /**
     * Sets the single switch that every other method reads.
     */
    public static void setLogFlag(boolean flag) {
        _flag = flag;
    }
    
    public static void v(String tag, Object msg) {
        if (_flag) {
            Log.v(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void v(String tag, Object msg, Throwable tx) {
        if (_flag) {
            Log.v(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    public static void v(String tag, String msg) {
        if (_flag) {
            Log.v(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void v(String tag, String msg, Throwable tx) {
        if (_flag) {
            Log.v(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    public static void w(String tag, Object msg) {
        if (_flag) {
            Log.w(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void w(String tag, Object msg, Throwable tx) {
        if (_flag) {
            Log.w(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    public static void w(String tag, String msg) {
        if (_flag) {
            Log.w(tag, "[ " + tag + " ] : " + msg);
        }
    }
    
    public static void w(String tag, String msg, Throwable tx) {
        if (_flag) {
            Log.w(tag, "[ " + tag + " ] : " + msg, tx);
        }
    }
    
    /**
     * Unlike the other overloads, this one adds no prefix and logs only the throwable under the
     * tag.
     */
    public static void w(String tag, Throwable tx) {
        if(_flag){
            Log.w(tag, tx);
        }
    }
}
