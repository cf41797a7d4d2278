/*
 * Second half of the swap started by ImageAnimator: when the shrink ends, it sets the new image
 * resource, marks the view activated and scales it from 30% back to full size over 200 ms on a
 * decelerating curve.
 */
package com.beltaren.qualitylife.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

final class ImageSwapListener extends AnimatorListenerAdapter {

    final ImageView imageView;
    final int imageRes;

    ImageSwapListener(ImageView imageView, int imageRes) {
        this.imageView = imageView;
        this.imageRes = imageRes;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The image changes while the view is at its smallest, so the swap is covered by the
        // scale-up that follows.
        this.imageView.setImageResource(this.imageRes);
        this.imageView.setActivated(true);
        // scale up the image
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.setInterpolator(new DecelerateInterpolator());
        scaleUp.setDuration(200);
        scaleUp.playTogether(
                ObjectAnimator.ofFloat(this.imageView, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(this.imageView, "scaleY", 0.3f, 1f)
        );
        scaleUp.start();
    }
}
