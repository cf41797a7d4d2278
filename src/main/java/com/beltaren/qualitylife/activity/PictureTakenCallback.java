/*
 * Receives the JPEG bytes from takePicture, shows the loading dialog and moves the file writing to
 * the cached thread pool, so the camera callback returns at once.
 */
package com.beltaren.qualitylife.activity;

import android.hardware.Camera;

import com.beltaren.qualitylife.ThreadPools;

final class PictureTakenCallback implements Camera.PictureCallback {
	
	final TakepictureActiviy activity;

	PictureTakenCallback(TakepictureActiviy activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {

		activity.showLoadingDialog();
		ThreadPools.cachedThreadPool.execute(new PictureSaveTask(this, data, camera));
	}
}
