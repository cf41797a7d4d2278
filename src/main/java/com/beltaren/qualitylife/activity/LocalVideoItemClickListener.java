/*
 * Opens the tapped local video in an overlay. The item's thumbnail and the video view are both
 * sized to the video's aspect ratio, the thumbnail is shown while the player prepares, and the
 * container is made visible and animated in. LocalVideoPreparedListener later hides the thumbnail
 * and the progress bar once playback starts.
 */
package com.beltaren.qualitylife.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.model.ContentUploadQueue;

final class LocalVideoItemClickListener implements AdapterView.OnItemClickListener {
	
	final LocalVideoActivity activity;

	LocalVideoItemClickListener(LocalVideoActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			activity.previewImage.setVisibility(View.VISIBLE);
			activity.videoView.setVisibility(View.VISIBLE);
			
			ContentUploadQueue upload = activity.adapter.getItem(position);
			
			// The height keeps the video's aspect ratio across the full screen width. A 1080 px
			// screen and a 720x1440 (w x h) video give 1080 / (720/1440) = 2160 px.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					(int) (activity.screenWidth / (upload.getWidth() / upload.getHeight())));
			
			activity.previewImage.setLayoutParams(layoutParams);
			activity.videoView.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage("file://"+upload.getImagePath(), activity.previewImage);
			// Setting the path makes the VideoView begin preparing; the progress bar stays up
			// until the prepared callback hides it.
			activity.videoView.setVideoPath(upload.getVideoPath());
			activity.progressBar.show();
			activity.findViewById(R.id.video_view_container).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.video_view_container).startAnimation(activity.showAnimation);
		} catch (Exception e) {
			// Any failure is printed, and the views stay in whatever state the earlier steps
			// reached.
			e.printStackTrace();
		}
	}
}
