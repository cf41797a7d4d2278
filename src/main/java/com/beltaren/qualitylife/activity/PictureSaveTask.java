/*
 * Writes a captured photo to the activity's photo path on a pool thread, then posts
 * PictureSavedTask to the activity's handler. When the device was held upright, the JPEG is
 * decoded, rotated and stored as PNG. Otherwise the original JPEG bytes go to the file unchanged.
 */
package com.beltaren.qualitylife.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.beltaren.qualitylife.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

final class PictureSaveTask implements Runnable {
	
	final PictureTakenCallback callback;
	final byte[] jpegData;
	final Camera camera;

	PictureSaveTask(PictureTakenCallback callback, byte[] data, Camera camera) {
		
		this.callback = callback;
		this.jpegData = data;
		this.camera = camera;
	}

	@Override
	public final void run() {

		File file = new File(callback.activity.photoPath);
		// The image directory may not exist yet when the first shot is saved.
		AppUtils.ensureDirectory(file.getParentFile());

		try (OutputStream fos = new FileOutputStream(file)) {

			if (callback.activity.isUpright) {

				try {
					Bitmap bitmap = AppUtils.decodeSampledBitmap(jpegData, 1000);
					Matrix matrix = new Matrix();
					// The front-facing camera (0) is turned 270 degrees and the back-facing camera
					// 90.
					matrix.postRotate((callback.activity.cameraFacing == 0) ? 270 : 90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				fos.write(jpegData);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Posted even when writing failed, so the loading dialog is always dismissed.
		callback.activity.httpHandler.post(new PictureSavedTask(this));
	}
	
}
