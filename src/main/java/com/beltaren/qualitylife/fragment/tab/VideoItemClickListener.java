/*
 * Handles taps on a list item with the same playback steps as SnapPositionListener. The tapped
 * adapter position chooses which video's texture and URL are used, while the holder lookups go
 * through the fragment's currentPosition. If the player is prepared, it resumes on the item's
 * texture and the controls hide after 500 ms. Otherwise it resets or creates the shared
 * MediaPlayer, points it at the video, prepares it asynchronously and shows the loading bar until
 * VideoPreparedListener takes over.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.beltaren.qualitylife.adapter.OnItemClickListener;
import com.beltaren.qualitylife.adapter.v2.VideoHolder;
import com.beltaren.qualitylife.adapter.v2.VideoV2Adapter;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.VideoInfo;
import com.beltaren.qualitylife.util.DbUtils;

final class VideoItemClickListener implements OnItemClickListener {
    final VideoFragment fragment;

    VideoItemClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // The adapter's position is used directly as the adapter index, with no list offset
        // subtracted.
        VideoInfo video = fragment.adapter.getItem(position);
        try {
            fragment.setControlsVisibility(View.VISIBLE);
            SurfaceTexture surfaceTexture = VideoV2Adapter.getCachedTexture(video);
            // No cached texture for this item means there is no surface to draw on, so the tap
            // only shows the controls.
            if (surfaceTexture == null) {
                return;
            }
            // A prepared player is resumed rather than prepared again; the snap listener clears
            // playerReady whenever the item changes.
            if (fragment.playerReady && fragment.player != null) {
                fragment.player.setSurface(new Surface(surfaceTexture));
                fragment.player.start();
                fragment.requestHelper.postDelayed(fragment.hideControlsTask, 500);
            } else {
                if (video == null) {
                    return;
                }
                fragment.stopPlayer();
                if (fragment.player == null) {
                    fragment.player = new MediaPlayer();
                    fragment.player.setOnPreparedListener(fragment.preparedListener);
                    fragment.player.setOnCompletionListener(fragment.completionListener);
                }
                fragment.player.setSurface(new Surface(surfaceTexture));
                // A matching upload-queue entry with a non-empty video path replaces the item's
                // URL on the VideoInfo object itself.
                ContentUploadQueue queue = DbUtils.findUploadQueueByUrl(video.getUrl());
                if (queue != null) {
                    if (!TextUtils.isEmpty(queue.getVideoPath())) {
                        video.setUrl(queue.getVideoPath());
                    }
                }
                fragment.player.setDataSource(video.getUrl());
                fragment.player.prepareAsync();
                // Stays false until VideoPreparedListener reports that the new source is ready.
                fragment.playerReady = false;
                try {
                    // Hides the click area of the item at currentPosition while loading; a failed
                    // lookup is only logged.
                    RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForLayoutPosition(fragment.currentPosition);
                    if (holder != null && holder instanceof VideoHolder) {
                        ((VideoHolder) holder).clickArea.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shows the progress bar, which VideoPreparedListener hides with state 0.
                fragment.setLoadingState(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
