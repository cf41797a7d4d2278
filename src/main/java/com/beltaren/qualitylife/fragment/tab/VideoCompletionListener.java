/*
 * Completion listener that calls start on the finished player; after completion this plays the
 * clip again from the beginning, so the current video loops.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoFragment fragment;

    VideoCompletionListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
