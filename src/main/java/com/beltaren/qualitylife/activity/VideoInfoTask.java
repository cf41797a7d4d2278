/*
 * Background job started by VideoSendDialogListener.onAction: it reads the chosen video's
 * thumbnail path, duration, width and height into the activity's contentUploadQueue, then hands
 * control back to saveVideoAndFinish.
 */
package com.beltaren.qualitylife.activity;

import android.app.Dialog;

import com.beltaren.qualitylife.model.VInfo;
import com.beltaren.qualitylife.util.AppUtils;

final class VideoInfoTask implements Runnable {
	final VideoSendDialogListener owner;
	final Dialog dialog;
	
	VideoInfoTask(VideoSendDialogListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		try {
			String thumbnailPath = AppUtils.getVideoThumbnailPath(owner.activity.context, owner.activity.contentUploadQueue);
			VInfo vInfo = AppUtils.readVideoInfo(owner.activity.contentUploadQueue.getVideoPath());
			// When readVideoInfo returns null, duration, width and height stay unset, but the
			// thumbnail path is still stored.
			if (vInfo != null) {
				owner.activity.contentUploadQueue.setDuration(vInfo.getDuration());
				owner.activity.contentUploadQueue.setWidth(vInfo.getWidth());
				owner.activity.contentUploadQueue.setHeight(vInfo.getHeight());
			}
			owner.activity.contentUploadQueue.setImagePath(thumbnailPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called outside the try, so the queue is saved and the dialog closed even when the reads
		// above throw.
		owner.saveVideoAndFinish(dialog);
	}
}
