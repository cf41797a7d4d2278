/*
 * Turns the grid's pull-down into a refresh from offset 0 and its end-of-list load into the next
 * page. Each case sets MeVideoFragment's flag before loadVideos reads it.
 */
package com.beltaren.qualitylife.fragment.tab;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

final class PullRefreshListener implements XRecyclerView.LoadingListener {

    final MeVideoFragment fragment;

    PullRefreshListener(MeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.setShouldLoad(true);
        fragment.loadVideos();
    }

    @Override
    public final void onLoadMore() {
        fragment.setShouldLoad(false);
        fragment.loadVideos();
    }
}
