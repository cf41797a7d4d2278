/*
 * Broadcast receiver that calls refresh on VideoFragment's list whenever the login-success action
 * it is registered for arrives.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginSuccessReceiver extends BroadcastReceiver {
    final VideoFragment fragment;

    LoginSuccessReceiver(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.recyclerView.refresh();
    }
}
