/*
 * Runs on the activity's handler after a save: closes the loading dialog, stops the camera
 * preview, hides the shutter button and updates the send view.
 */
package com.beltaren.qualitylife.activity;

import android.view.View;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.util.AppUtils;

final class PictureSavedTask implements Runnable{
	
	final PictureSaveTask saveTask;
	
	PictureSavedTask(PictureSaveTask saveTask) {
		
		this.saveTask = saveTask;
	}

	@Override
	public final void run() {
		
		AppUtils.dismissDialog(saveTask.callback.activity.loadingDialog);
		saveTask.camera.stopPreview();
		saveTask.callback.activity.findViewById(R.id.btn_camera_shutter).setVisibility(View.GONE);
		saveTask.callback.activity.sendView.a();
	}
}
