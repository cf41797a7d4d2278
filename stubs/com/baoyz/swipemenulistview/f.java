package com.baoyz.swipemenulistview;

/** Stands in for the swipe menu library's OnMenuItemClickListener: a menu item of the row at position was tapped. */
public interface f {
    boolean a(int position);
}
