package com.beltaren.qualitylife.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;

final class SwipeMenuCreatorListener implements com.baoyz.swipemenulistview.b {
	
	final LocalVideoActivity activity;

	SwipeMenuCreatorListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void a(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		
		deleteItem.g();
		deleteItem.a(activity.getResources().getDimensionPixelSize(2131165184));
		deleteItem.e();
		
		menu.a(deleteItem);
	}
}
