/*
 * Sets the local video view visible whenever an animation using this listener finishes, after the
 * parent adapter's onAnimationEnd has run.
 */
package com.beltaren.qualitylife.activity;

import android.view.View;
import android.view.animation.Animation;

import com.beltaren.qualitylife.view.AnimationListenerAdapter;

final class LocalVideoAnimationListener extends AnimationListenerAdapter {
	
	final LocalVideoActivity activity;

	LocalVideoAnimationListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		
		activity.videoView.setVisibility(View.VISIBLE);
	}
}
