package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics library's MobclickAgent: logs each call.
 */
public class MobclickAgent {
    static final String TAG = "Analytics";

    public static void onResume(Context context) {
        Log.i(TAG, "session start " + name(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + name(context));
    }

    /**
     * Only logged here: the Umeng library records the event and uploads it, while this stub sends
     * nothing.
     */
    public static void onEvent(Context context, String eventId, String value) {
        Log.i(TAG, "event " + eventId + " = " + value + " (" + name(context) + ")");
    }

    static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
