package com.beltaren.qualitylife.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类。
 */
public final class NetworkUtils {
    /**
     * Reports whether the device has an active, connected network. A null context, a missing
     * ConnectivityManager or no active network each give false.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
