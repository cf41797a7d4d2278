/*
 * Attached to the arrow's upward animator. When it ends, this listener starts the downward
 * animator it holds after a 1000 ms delay, unless MainActivityV2 has finished, which keeps the
 * up-down loop going.
 */
package com.beltaren.qualitylife.activity.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

final class HelpArrowUpListener extends AnimatorListenerAdapter {
	final ObjectAnimator animator;
	final MainActivityV2 owner;

	HelpArrowUpListener(MainActivityV2 owner, ObjectAnimator animator) {
		this.owner = owner;
		this.animator = animator;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (this.owner.finished) {
			return;
		}
		this.animator.setStartDelay(1000);
		this.animator.start();
	}
}
