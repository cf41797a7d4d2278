package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics library (com.umeng.analytics): logs each call.
 */
public class b {
    static final String TAG = "Analytics";

    /** Session start. */
    public static void b(Context context) {
        Log.i(TAG, "session start " + name(context));
    }

    /** Pause report. */
    public static void a(Context context) {
        Log.i(TAG, "pause " + name(context));
    }

    /** Event with a value. */
    public static void a(Context context, String eventId, String value) {
        Log.i(TAG, "event " + eventId + " = " + value + " (" + name(context) + ")");
    }

    static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
