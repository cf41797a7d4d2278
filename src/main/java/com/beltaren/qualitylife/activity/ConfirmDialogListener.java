/*
 * Handles the leave-without-sending dialog: the dialog always closes, and only a positive answer
 * finishes the video send screen.
 */
package com.beltaren.qualitylife.activity;

import android.app.Dialog;

import com.beltaren.qualitylife.dialog.callback.ToggleDialogListener;

final class ConfirmDialogListener implements ToggleDialogListener {
	
	final VideoSendActivity activity;

	ConfirmDialogListener(VideoSendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onResult(Dialog dialog, boolean result) {

		dialog.dismiss();
		
		if (result) {
			
			activity.finish();
		}
	}
}
