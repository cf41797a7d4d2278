/*
 * Listens for a broadcast and, on each one, calls the local video activity's onResume directly,
 * outside the normal lifecycle callbacks.
 */
package com.beltaren.qualitylife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 界面恢复事件.
 * 
 * 
 */
final class LocalVideoResumeReceiver extends BroadcastReceiver {
	
	final LocalVideoActivity activity;

	LocalVideoResumeReceiver(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		activity.onResume();
	}
}
