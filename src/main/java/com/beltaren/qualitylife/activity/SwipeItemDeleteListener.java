/*
 * Deletes a local video when its swipe menu item is tapped. The database row and both media files
 * are removed first, then the adapter drops the item and the empty view is shown or hidden.
 */
package com.beltaren.qualitylife.activity;

import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

final class SwipeItemDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
	
	final LocalVideoActivity activity;

	SwipeItemDeleteListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		
		ContentUploadQueue upload = activity.adapter.getItem(position);
		DbUtils.deleteBean(upload);
		AppUtils.deleteFiles(upload.getImagePath(),upload.getVideoPath());
		
		activity.adapter.remove(upload);
		activity.adapter.notifyDataSetChanged();
		
		// The empty view appears only once the last item is gone and stays hidden while any item
		// remains.
		if (activity.adapter.getCount() <= 0) {
			activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		}else {
			activity.findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
		return false;
	}
}
