// Stand-in for GravitySnapHelper (Gravity.TOP): when a scroll settles, snaps the nearest row to the
// top and reports its position (headers counted) to the listener.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class c {
    final e listener;

    public c(e listener) {
        this.listener = listener;
    }

    // attachToRecyclerView
    public void a(RecyclerView recyclerView) {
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
        listener.a(rv.getChildLayoutPosition(rv.getChildAt(best)));
    }
}
