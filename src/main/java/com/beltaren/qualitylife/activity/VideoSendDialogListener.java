/*
 * Confirm handler for the video send dialog. onAction copies the intro text into the activity's
 * contentUploadQueue and starts VideoInfoTask on the cached pool. That task fills in the video
 * details and calls back saveVideoAndFinish. saveVideoAndFinish writes the queue as a row into a
 * table named by the queue's simple class name, starts ContentUploadService, dismisses the dialog
 * and finishes the activity with RESULT_OK.
 */
package com.beltaren.qualitylife.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.ThreadPools;
import com.beltaren.qualitylife.dialog.callback.DialogListener;
import com.beltaren.qualitylife.service.ContentUploadService;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.ViewFinder;

final class VideoSendDialogListener implements DialogListener {
	final VideoSendActivity activity;
	
	VideoSendDialogListener(VideoSendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAction(Dialog dialog) {
		String intro = null;
		{
			TextView edtIntro = (TextView) ViewFinder.findView(activity.activity, R.id.edt_intro);
			// If the intro field is not found, intro stays null and null is stored on the queue.
			if (edtIntro != null) {
				intro = edtIntro.getText().toString();
			}
		}
		activity.contentUploadQueue.setIntro(intro);
		ThreadPools.cachedThreadPool.execute(new VideoInfoTask(this, dialog));
	}
	
	public final void saveVideoAndFinish(Dialog dialog) {
		if (activity.contentUploadQueue != null) {
			try {
				SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
				ContentValues contentValues = DbUtils.toContentValues(activity.contentUploadQueue);
				db.insert(activity.contentUploadQueue.getClass().getSimpleName(), null, contentValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A failed insert is only logged; the upload service is started either way.
		activity.startService(new Intent(activity.context, ContentUploadService.class));
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
	
}
