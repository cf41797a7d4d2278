/*
 * Holds the avatar, nickname, time and content views of one reply_item row, found once when the
 * holder is created and reused on every bind.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltaren.qualitylife.R;

final class ReplyHolder extends RecyclerView.ViewHolder {

    ImageView headImage;
    TextView nicknameText;
    TextView timeText;
    TextView contentText;

    public ReplyHolder(View view) {
        super(view);
        headImage = (ImageView) view.findViewById(R.id.imageview_head);
        nicknameText = (TextView) view.findViewById(R.id.textview_reply_nickname);
        timeText = (TextView) view.findViewById(R.id.textview_time);
        contentText = (TextView) view.findViewById(R.id.textview_reply_content);
    }

}
