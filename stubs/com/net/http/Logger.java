package com.net.http;

import android.util.Log;

/**
 * Stand-in for the app's HTTP library (com.net.http): debug log line.
 */
public class Logger {
    public static void log(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
