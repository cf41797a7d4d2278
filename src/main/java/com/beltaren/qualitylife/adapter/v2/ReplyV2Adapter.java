/*
 * Binds reply items into reply_item rows: avatar image, nickname, a relative time and the reply
 * text.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.adapter.BaseRecyclerAdapter;
import com.beltaren.qualitylife.model.ReplyInfo;
import com.beltaren.qualitylife.util.AppUtils;

public class ReplyV2Adapter extends
        BaseRecyclerAdapter<ReplyInfo, ReplyHolder> {

    public ReplyV2Adapter(Context c) {
        super(c);
    }

    @Override
    public final ReplyHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return new ReplyHolder(inflater.inflate(R.layout.reply_item,
                parent, false));
    }

    @Override
    public final void onBindViewHolder(ReplyHolder holder, int position) {
        ReplyInfo item = getItem(position);

        ImageLoader.getInstance()
                .displayImage(item.getHeadUrl(), holder.headImage);
        holder.nicknameText.setText(item.getNickName());
        // cTime is scaled by 1000 before formatTimeAgo; the L suffix makes the product a long, so
        // a value such as 2,000,000,000 does not overflow int.
        holder.timeText.setText(AppUtils.formatTimeAgo(context, item.getcTime() * 1000L));
        holder.contentText.setText(item.getContent());
    }
}
