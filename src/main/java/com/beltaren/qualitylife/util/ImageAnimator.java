/*
 * Shrinks an image view to 30% of its size over 150 ms on an accelerating curve, then hands off to
 * ImageSwapListener, which swaps in the new image and grows the view back.
 */
package com.beltaren.qualitylife.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

/**
 * 图片动画工具类。
 */
public final class ImageAnimator {

    /**
     * 图片动画。
     * @param view 动画目标控件。
     * @param imageResId 新图片ID。
     */
    public static final void scaleDownThenSwap(ImageView view, int imageResId) {
        if (view == null) {
            return;
        }

        try {
            AnimatorSet scaleDown = new AnimatorSet();
            // Attached before start so its onAnimationEnd runs when the shrink finishes, which
            // also happens if the set is cancelled.
            scaleDown.addListener(new ImageSwapListener(view,imageResId));
            scaleDown.setDuration(150);
            scaleDown.setInterpolator(new AccelerateInterpolator());
            scaleDown.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.3f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f)
            );
            scaleDown.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
