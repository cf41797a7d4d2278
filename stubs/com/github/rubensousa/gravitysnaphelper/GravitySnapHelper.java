// Stand-in for GravitySnapHelper: when a scroll settles, snaps the nearest row to the top (the feed's
// Gravity.TOP, the only gravity it handles) and reports its position (headers counted) to the listener.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravitySnapHelper {
    final SnapListener listener;

    public interface SnapListener {
        void onSnap(int position);
    }

    public GravitySnapHelper(int gravity, SnapListener listener) {
        this.listener = listener;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap(rv);
                }
            }
        });
    }

    final void snap(RecyclerView rv) {
        int top = rv.getPaddingTop();
        int best = -1;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (rv.getChildLayoutPosition(child) != RecyclerView.NO_POSITION && (best < 0
                    || Math.abs(child.getTop() - top) < Math.abs(rv.getChildAt(best).getTop() - top))) {
                best = i;
            }
        }
        if (best < 0) {
            return;
        }
        if (rv.getChildAt(best).getTop() != top) {
            rv.setSelectionFromTop(rv.getFirstVisiblePosition() + best, 0);
        }
        listener.onSnap(rv.getChildLayoutPosition(rv.getChildAt(best)));
    }
}
