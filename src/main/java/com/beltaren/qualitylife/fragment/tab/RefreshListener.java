/*
 * Routes the list's pull-to-refresh and load-more gestures to VideoFragment.loadVideoList. It sets
 * the fragment's refreshing flag first, because the request and its response use that flag to
 * choose between restarting at zero and appending.
 */
package com.beltaren.qualitylife.fragment.tab;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

final class RefreshListener implements XRecyclerView.LoadingListener {
    final VideoFragment fragment;

    RefreshListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshing = true;
        fragment.loadVideoList();
    }

    @Override
    public final void onLoadMore() {
        fragment.refreshing = false;
        fragment.loadVideoList();
    }
}
