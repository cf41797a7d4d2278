// Stand-in for XRecyclerView: a RecyclerView with a refresh header (pull down at the top or refresh()) and
// a load-more footer (reaching the last item), reported to its LoadingListener.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 80;

    private LoadingListener listener;
    private final View refreshProgress, loadMoreProgress;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshProgress = addProgress(context, true);
        loadMoreProgress = addProgress(context, false);
    }

    // A header or footer row holding a progress bar, shown only while refreshing / loading more.
    private View addProgress(Context context, boolean header) {
        ProgressBar progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        FrameLayout row = new FrameLayout(context);
        row.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        if (header) {
            addHeaderView(row, null, false);
        } else {
            addFooterView(row, null, false);
        }
        return progress;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    // Header count: adapter item i is at list position i + B().
    public int B() {
        return getHeaderViewsCount();
    }

    // Shows the header and calls onRefresh.
    public void refresh() {
        if (pullRefreshEnabled && listener != null) {
            refreshing = true;
            refreshProgress.setVisibility(VISIBLE);
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshProgress.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        loadMoreProgress.setVisibility(GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    // A(), z(), y(): style setters of the real view (progress styles, arrow); the stand-in has one style.
    public void A() {
    }

    public void z() {
    }

    public void y() {
    }

    // Drops the listener.
    public void destroy() {
        listener = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        int lastItemRow = getCount() - getFooterViewsCount() - 1;
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && listener != null && !loadingMore
                && !refreshing && lastItemRow >= B() && getLastVisiblePosition() >= lastItemRow
                && !atTop()) {
            loadingMore = true;
            loadMoreProgress.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getY() - downY > distance && atTop() && !refreshing) {
                    refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Whether the list shows its start: the header, or the first item when the empty header is not laid out.
    private boolean atTop() {
        return getChildCount() == 0
                || getFirstVisiblePosition() <= B() && getChildAt(0).getTop() >= getPaddingTop();
    }
}
