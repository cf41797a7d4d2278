package com.beltaren.qualitylife.fragment.tab;

import com.jcodecraeer.xrecyclerview.i;

final class RefreshListener implements i {
    final VideoFragment fragment;

    RefreshListener(VideoFragment mVideoListFragment) {
        this.fragment = mVideoListFragment;
    }

    @Override
    public final void a() {
        fragment.refreshing = true;
        fragment.loadVideoList();
    }

    @Override
    public final void b() {
        fragment.refreshing = false;
        fragment.loadVideoList();
    }
}
