/*
 * Records each video row's SurfaceTexture in VideoV2Adapter.textureCache once the TextureView
 * makes it available, keyed by video id plus url so getCachedTexture can look it up; the other
 * callbacks do nothing.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.beltaren.qualitylife.model.VideoInfo;

import java.lang.ref.SoftReference;

final class VideoSurfaceListener implements
        TextureView.SurfaceTextureListener {

    final VideoV2Adapter owner;
    final VideoInfo info;
    final VideoHolder holder;

    VideoSurfaceListener(VideoV2Adapter adapter, VideoInfo info,
            VideoHolder holder) {
        this.owner = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface,
            int width, int height) {
        // Stored as a SoftReference, so the garbage collector may still clear it under memory
        // pressure.
        VideoV2Adapter.textureCache.put(info.getId()
                + info.getUrl(), new SoftReference<SurfaceTexture>(surface));
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture itself, so a cached texture
        // stays usable.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface,
            int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
