/*
 * Holds the thumbnail and status icon views of one me_video_item row, looked up once when the
 * holder is built.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.beltaren.qualitylife.R;

final class MeVideoHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;
    ImageView statusIcon;

    public MeVideoHolder(View view) {
        super(view);
        thumbnail = (ImageView) view.findViewById(R.id.imageview_thumbnail);
        statusIcon = (ImageView) view.findViewById(R.id.imageview_status);
    }

}
