package com.net.http;

import android.util.Log;

/**
 * Stand-in for the app's HTTP library (com.net.http): request/response logging switch.
 */
public class HttpLog {
    public static boolean debug = false;

    static void log(String msg) {
        if (debug) {
            Log.d("HttpLog", msg);
        }
    }
}
