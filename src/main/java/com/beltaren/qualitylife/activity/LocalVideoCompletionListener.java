/*
 * Restarts the player each time a local video reaches its end, so playback loops until the player
 * is stopped.
 */
package com.beltaren.qualitylife.activity;

import android.media.MediaPlayer;

final class LocalVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final LocalVideoActivity activity;

	LocalVideoCompletionListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		mp.start();
	}
	
}
