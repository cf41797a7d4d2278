/*
 * Builds each swipe menu with a single item whose width comes from the swipe_menu_width dimension.
 */
package com.beltaren.qualitylife.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.beltaren.qualitylife.R;

final class SwipeMenuCreatorListener implements SwipeMenuCreator {
	
	final LocalVideoActivity activity;

	SwipeMenuCreatorListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void create(SwipeMenu menu) {
		// Each call makes a new item, so no two menus share one item.
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		
		deleteItem.g();
		deleteItem.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.swipe_menu_width));
		deleteItem.e();
		
		menu.addMenuItem(deleteItem);
	}
}
