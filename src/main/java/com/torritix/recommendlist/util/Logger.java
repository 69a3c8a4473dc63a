/*
 * Static logging helpers that write under the single tag "hippo_sdk". d, v, w and currentThread
 * only log while isDebug is true, which it is not by default. i and both e overloads always log.
 */
package com.torritix.recommendlist.util;

import android.util.Log;

public class Logger {
    public  static final String TAG = "hippo_sdk";
    public static boolean isDebug = false;

    public static void d(String msg) {
        if(isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if(isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The exception goes to Log.e, so its stack trace is logged after msg.
     */
    public static void e(Exception e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void w(String msg) {
        if(isDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void currentThread() {
        if(isDebug) {
            Log.d(TAG, "The current thread is " + Thread.currentThread().getName());
        }
    }
}
