// Stand-in for the support library's RecyclerView (with its Adapter, ViewHolder, LayoutManager and
// OnScrollListener), built on ListView: each list row holds one item, or spanCount items for a grid.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class RecyclerView extends ListView {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;

    Adapter adapter;
    LayoutManager layoutManager;
    // A scroll asked for (LinearLayoutManager.scrollToPosition) that the next layout still has to honour.
    int pendingPosition = NO_POSITION;
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                RecyclerView.this.onScrollStateChanged(state);
                for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
                    l.onScrollStateChanged(RecyclerView.this, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        adapter.notifiedCount = adapter.getItemCount();
        super.setAdapter(new Rows(adapter));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null manager throws here, because its field is written at once; the real RecyclerView
        // accepts null.
        layoutManager.recyclerView = this;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    // Called when the scroll state changes (SCROLL_STATE_IDLE once a scroll settles).
    public void onScrollStateChanged(int state) {
    }

    // The layout position of the item shown by this child (headers counted), or NO_POSITION.
    public int getChildLayoutPosition(View child) {
        // A grid row is one child here, so only its first cell's position is returned; in the real
        // RecyclerView each item view is its own child with its own position.
        return child instanceof Row ? ((Row) child).holders[0].position : NO_POSITION;
    }

    // The holder laid out at this position (headers counted), or null.
    public ViewHolder findViewHolderForLayoutPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Row) {
                for (ViewHolder holder : ((Row) child).holders) {
                    if (holder != null && holder.position == position) {
                        return holder;
                    }
                }
            }
        }
        return null;
    }

    // The list row that shows the item at this position (headers counted).
    int rowOf(int position) {
        int headers = getHeaderViewsCount();
        return position < headers ? position : headers + (position - headers) / spanCount();
    }

    int spanCount() {
        return layoutManager == null ? 1 : layoutManager.spanCount;
    }

    @Override
    protected void layoutChildren() {
        // Like RecyclerView, take the adapter as it is now even if a change was not notified.
        if (adapter != null && adapter.getItemCount() != adapter.notifiedCount) {
            adapter.notifyDataSetChanged();
        }
        super.layoutChildren();
        pendingPosition = NO_POSITION;
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // ListView falls back to its old selection after a data change; RecyclerView keeps the
        // position asked for before the layout.
        if (pendingPosition != NO_POSITION) {
            setSelectionFromTop(rowOf(pendingPosition), 0);
        }
    }

    // One list row: spanCount cells, each the itemView of a holder.
    static final class Row extends LinearLayout {
        final RecyclerView list;
        final ViewHolder[] holders;

        Row(RecyclerView list, int span) {
            super(list.getContext());
            this.list = list;
            holders = new ViewHolder[span];
            setWeightSum(span);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // An item whose height is MATCH_PARENT gets the list's full height.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE
                        && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT
                        && list.getMeasuredHeight() > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(list.getMeasuredHeight()
                            - list.getPaddingTop() - list.getPaddingBottom(), MeasureSpec.EXACTLY);
                    break;
                }
            }
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    // The ListView adapter: creates and binds the holders of each row.
    final class Rows extends BaseAdapter {
        final Adapter adapter;

        Rows(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            int span = spanCount();
            return (adapter.getItemCount() + span - 1) / span;
        }

        @Override
        public Object getItem(int row) {
            return null;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int row, View convertView, ViewGroup parent) {
            int span = spanCount();
            Row view = convertView instanceof Row && ((Row) convertView).holders.length == span
                    ? (Row) convertView : new Row(RecyclerView.this, span);
            for (int j = 0; j < span; j++) {
                int index = row * span + j;
                ViewHolder holder = view.holders[j];
                if (index >= adapter.getItemCount()) {
                    if (holder != null) {
                        holder.itemView.setVisibility(GONE);
                        holder.position = NO_POSITION;
                    }
                    continue;
                }
                int type = adapter.getItemViewType(index);
                if (holder == null || holder.viewType != type) {
                    if (holder != null) {
                        view.removeViewAt(j);
                    }
                    // The parent handed to onCreateViewHolder is the row, a LinearLayout, not the
                    // RecyclerView the real adapter receives, so views inflated against it get
                    // LinearLayout params.
                    holder = adapter.onCreateViewHolder(view, type);
                    holder.viewType = type;
                    ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
                    LinearLayout.LayoutParams lp = p instanceof LinearLayout.LayoutParams
                            ? (LinearLayout.LayoutParams) p
                            : new LinearLayout.LayoutParams(p != null ? p
                                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    lp.width = 0;
                    lp.weight = 1;
                    view.addView(holder.itemView, j, lp);
                    view.holders[j] = holder;
                }
                holder.itemView.setVisibility(VISIBLE);
                holder.position = getHeaderViewsCount() + index;
                adapter.onBindViewHolder(holder, index);
            }
            view.requestLayout();
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.observable.unregisterObserver(observer);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final DataSetObservable observable = new DataSetObservable();
        int notifiedCount;

        public abstract int getItemCount();

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final boolean hasStableIds() {
            // Always false in this stub, which has no setHasStableIds; the real method returns
            // what that setter stored.
            return false;
        }

        public final void notifyDataSetChanged() {
            notifiedCount = getItemCount();
            observable.notifyChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            // Rebinds the whole list; the real call notifies only the inserted range and can
            // animate it.
            notifyDataSetChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView recyclerView;
        int spanCount = 1;
    }

    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
