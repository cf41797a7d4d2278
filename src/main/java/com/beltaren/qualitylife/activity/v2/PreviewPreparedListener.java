/*
 * Starts playback as soon as the prepareAsync call made by PreviewSurfaceListener completes, so
 * the preview plays without any user input.
 */
package com.beltaren.qualitylife.activity.v2;

import android.media.MediaPlayer;

final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPreviewActivity activity;

	PreviewPreparedListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
