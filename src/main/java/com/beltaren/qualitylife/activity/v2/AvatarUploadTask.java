/*
 * Turns an image file picked on the profile screen into PNG bytes and uploads them through the
 * owning activity's httpHandler.
 */
package com.beltaren.qualitylife.activity.v2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.net.http.HttpClient;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.util.AppUtils;

/**
 * Runs on the cached pool. The upload reply reaches onRequestSuccess under uploadPngUrl.
 */
final class AvatarUploadTask implements Runnable {
	final String path;
	final UsrInfoV2Activity owner;

	AvatarUploadTask(UsrInfoV2Activity owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public final void run() {
		try {
			// The file is encoded to PNG, decoded back with decodeSampledBitmap using 500 as its
			// size argument, then encoded again, so the uploaded bytes come from the resampled
			// bitmap.
			byte[] pngBytes = AppUtils.bitmapToPngBytes(BitmapFactory.decodeFile(this.path));
			Bitmap checkedBitmap = AppUtils.decodeSampledBitmap(pngBytes, 500);
			byte[] uploadBytes = AppUtils.bitmapToPngBytes(checkedBitmap);
			HttpClient.getInstance().upload(AppConfig.uploadPngUrl, uploadBytes, owner.httpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
