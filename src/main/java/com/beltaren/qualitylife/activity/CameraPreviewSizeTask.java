/*
 * Resizes the preview TextureView on the handler's thread to the full screen width and a height
 * that keeps the chosen preview's aspect ratio.
 */
package com.beltaren.qualitylife.activity;

import android.hardware.Camera;
import android.widget.RelativeLayout;

import com.beltaren.qualitylife.R;

final class CameraPreviewSizeTask implements Runnable {
	
	final CameraOpenTask cameraTask;
	final Camera.Parameters parameters;

	CameraPreviewSizeTask(CameraOpenTask cameraTask, Camera.Parameters parameters) {
		
		this.cameraTask = cameraTask;
		this.parameters = parameters;
	}

	@Override
	public final void run() {
		
		Camera.Size size = parameters.getPreviewSize();
		// The display is turned 90 degrees, so preview width maps to view height: a 1080 px screen
		// and a 1280x720 preview give 1080*1280/720 = 1920 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)cameraTask.activity.screenWidth, (int)(cameraTask.activity.screenWidth*size.width/size.height));
		cameraTask.activity.findViewById(R.id.textureView).setLayoutParams(lp);
	}
}
