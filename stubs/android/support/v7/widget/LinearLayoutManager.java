// Stand-in for the support library's LinearLayoutManager: one item per row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    // Puts the item at this position (headers counted) at the top.
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.pendingPosition = position;
            recyclerView.setSelectionFromTop(recyclerView.rowOf(position), 0);
        }
    }
}
