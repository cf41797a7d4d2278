/*
 * Starts playback once the local video is prepared, then hides the thumbnail, drops its bitmap and
 * hides the progress bar that the item click showed.
 */
package com.beltaren.qualitylife.activity;

import android.media.MediaPlayer;
import android.view.View;

final class LocalVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final LocalVideoActivity activity;

	LocalVideoPreparedListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {

		mp.start();
		activity.previewImage.setVisibility(View.INVISIBLE);
		activity.previewImage.setImageBitmap(null);
		activity.progressBar.hide();
	}
}
