package com.baoyz.swipemenulistview;

/** Stands in for the swipe menu library's SwipeMenuCreator: fills each row's menu. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
