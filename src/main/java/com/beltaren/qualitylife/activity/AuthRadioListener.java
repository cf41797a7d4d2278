/*
 * Turns the chosen privacy radio button into a numeric auth code, stores the code on the upload
 * record and shows the matching label in the screen title.
 */
package com.beltaren.qualitylife.activity;

import android.widget.RadioGroup;

import com.beltaren.qualitylife.R;

final class AuthRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final VideoSendActivity activity;

	AuthRadioListener(VideoSendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// 隐私权限参数。
		int auth;
		// Public gives 1, friends 2 and private 3; any other id gives 0.
		switch (checkedId) {
		case R.id.radio_auth_friends:
			auth = 2;
			break;

		case R.id.radio_auth_public:
			auth = 1;
			break;

		case R.id.radio_auth_private:
			auth = 3;
			break;

		default:
			auth = 0;
			break;
		}

		activity.contentUploadQueue.setAuth(auth);
		// The modulo keeps the index inside authOptions: with three labels, private (3) would show
		// label 0.
		int index = auth % activity.authOptions.length;
		activity.titleView.setText(activity.authOptions[index]);
	}
}
