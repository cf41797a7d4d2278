/*
 * Runnable that hides the click area and cover of VideoFragment's current item; it is posted 500
 * ms after playback starts or resumes.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.view.View;

final class HideControlsTask implements Runnable {
    final VideoFragment fragment;

    HideControlsTask(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.setControlsVisibility(View.GONE);
    }
}
