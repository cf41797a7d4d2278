/*
 * Marks the device upright when the reported angle is within 45 degrees of 0 or 180, boundaries
 * included, and sideways when it falls between those bands.
 */
package com.beltaren.qualitylife.activity;

import android.content.Context;
import android.view.OrientationEventListener;

final class TakepictureOrientationListener extends OrientationEventListener {
	
	final TakepictureActiviy activity;

	TakepictureOrientationListener(TakepictureActiviy activity, Context context) {
		super(context);
		
		this.activity = activity;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		
		// 90 gives false and 200 gives true; an unknown orientation of -1 matches neither test and
		// leaves the flag as it was.
		if ((orientation >= 0 && orientation <= 45)
				|| (orientation >= 315)
				|| (orientation >= 135 && orientation <= 225)) {

			activity.isUpright = true;
		}else if ((orientation > 45 && orientation < 135)
				|| (orientation > 225 && orientation < 315)) {
			
			activity.isUpright = false;
		}
	}
}
