package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stands in for the swipe menu library's SwipeMenuListView. Each row is wrapped in a container
 * with its menu at the right; a left swipe slides the row to show the menu, tapping a menu item
 * calls the listener with the row's position, tapping the row is a normal item click.
 */
public class SwipeMenuListView extends ListView {
    SwipeMenuCreator creator;
    OnMenuItemClickListener listener;
    final int touchSlop;
    float downX, downY;
    int startScroll;
    boolean swiping, swallow;
    Row touchRow, openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A menu item of the row at position was tapped; index is the item's place in the menu. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                swallow = false;
                View child = getChildAt(pointToPosition((int) x, (int) y) - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                // A touch anywhere but on the open menu closes it and does nothing else.
                if (openRow != null && !(touchRow == openRow
                        && x - openRow.getLeft() >= openRow.getWidth() - openRow.getScrollX())) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                    swallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) {
                    return true;
                }
                if (!swiping && touchRow != null && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    swiping = true;
                    startScroll = touchRow.getScrollX();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    int scroll = (int) (startScroll + downX - x);
                    touchRow.scrollTo(Math.max(0, Math.min(touchRow.menu.getWidth(), scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    return true;
                }
                if (swiping) {
                    // Past half the menu width the row stays open, else it closes.
                    boolean open = touchRow.getScrollX() > touchRow.menu.getWidth() / 2;
                    // Jumps straight to open or closed; the library's menu layout animates this
                    // with a scroller.
                    touchRow.scrollTo(open ? touchRow.menu.getWidth() : 0, 0);
                    openRow = open ? touchRow : null;
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A new row container with the menu the creator fills. */
    Row newRow() {
        final Row row = new Row(getContext());
        final SwipeMenu menu = new SwipeMenu(getContext());
        if (creator != null) {
            // The creator is called without a view type; the library's adapter first sets the
            // item's view type on the menu, so creators can vary menus per type.
            creator.create(menu);
        }
        for (final SwipeMenuItem item : menu.items) {
            // Each item is a lone text view; the library builds an item view with an optional icon
            // and a title, and this stub's items carry no icon.
            TextView view = new TextView(getContext());
            view.setBackgroundColor(item.background);
            view.setText(item.title);
            view.setTextColor(item.titleColor);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the library: the menu closes unless the listener returns true.
                    if (listener == null || !listener.onMenuItemClick(row.position, menu, menu.items.indexOf(item))) {
                        row.scrollTo(0, 0);
                        if (openRow == row) {
                            openRow = null;
                        }
                    }
                }
            });
            row.menu.addView(view, new LinearLayout.LayoutParams(item.width,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return row;
    }

    /** Wraps the app's adapter: same items, each view inside a Row. */
    class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : newRow();
            row.position = position;
            row.setContent(adapter.getView(position, row.content, row));
            row.scrollTo(0, 0);
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }
    }

    /** The row's view at full width with the menu laid out past its right edge; scrolling shows it. */
    static class Row extends FrameLayout {
        final LinearLayout menu;
        View content;
        int position;

        Row(Context context) {
            super(context);
            menu = new LinearLayout(context);
            addView(menu);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            content.layout(0, 0, width, height);
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }
}
