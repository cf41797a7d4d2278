/*
 * Caches the thumbnail, intro, time, status and retry views of one video_item row, looked up once
 * with ViewFinder.findView when the row is inflated, and keeps the adapter that created it.
 */
package com.beltaren.qualitylife.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.util.ViewFinder;

final class LocalVideoHolder {

    final LocalVideoAdapter owner;

    View itemView;
    ImageView thumbnail;
    TextView introText;
    TextView timeText;
    ImageView statusIcon;
    /**
     * A plain View, since only its visibility, tag and click listener are used.
     */
    View retryButton;

    public LocalVideoHolder(LocalVideoAdapter adapter, View view) {
        this.owner = adapter;
        this.itemView = view;
        thumbnail = (ImageView) ViewFinder.findView(view, R.id.imageview_pic_1);
        introText = (TextView) ViewFinder.findView(view, R.id.textview_content);
        timeText = (TextView) ViewFinder.findView(view, R.id.textview_time);
        retryButton = ViewFinder.findView(view, R.id.retry_button);
        statusIcon = (ImageView) ViewFinder.findView(view, R.id.status_icon);
    }

}
