package com.beltaren.qualitylife.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltaren.qualitylife.service.ContentUploadService;
import com.beltaren.qualitylife.util.NetworkUtils;

/**
 * Starts the upload service each time connectivity is reported up. The service reloads its queue
 * only if it is empty.
 */
public class NetStatusChangeReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        Intent i = new Intent(context, ContentUploadService.class);
        context.startService(i);
    }
}
