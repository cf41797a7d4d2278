package com.beltaren.qualitylife.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.beltaren.qualitylife.R;

final class SwipeMenuCreatorListener implements com.baoyz.swipemenulistview.b {
	
	final LocalVideoActivity activity;

	SwipeMenuCreatorListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void a(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		
		deleteItem.g();
		deleteItem.a(activity.getResources().getDimensionPixelSize(R.dimen.swipe_menu_width));
		deleteItem.e();
		
		menu.a(deleteItem);
	}
}
