/*
 * Runs when the shared MediaPlayer finishes preparing. It marks the player ready and resizes the
 * current item's texture view to the video's aspect ratio. It starts playback only if the fragment
 * is visible, and otherwise leaves the controls shown. It hides the loading bar at the end, unless
 * the current position maps to no video, in which case it returns before doing anything.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beltaren.qualitylife.adapter.v2.VideoHolder;
import com.beltaren.qualitylife.model.VideoInfo;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoFragment fragment;

    VideoPreparedListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VideoInfo video = fragment.adapter.getItem(fragment.currentPosition - fragment.recyclerView.B());
        if (video == null) {
            return;
        }
        fragment.playerReady = true;
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForLayoutPosition(fragment.currentPosition);
        if (holder instanceof VideoHolder) {
            // Aspect ratio is width over height; a 1280 by 720 video gives about 1.78.
            float scale = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
            // Width fills the screen and height is screen width divided by the ratio: on a
            // 1080-pixel-wide screen that video gets 1080 / 1.78, about 607 pixels, centred
            // vertically.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (fragment.displayMetrics.widthPixels / scale));
            params.gravity = Gravity.CENTER;
            ((VideoHolder)holder).textureView.setLayoutParams(params);
        }

        // If the fragment was hidden or paused during preparation, it does not start playing and
        // the controls stay visible.
        if (fragment.isVisible()) {
            mediaPlayer.start();
            fragment.requestHelper.postDelayed(fragment.hideControlsTask, 500);
        } else {
            fragment.setControlsVisibility(View.VISIBLE);
        }

        fragment.setLoadingState(0);
    }
}
