/*
 * Lists a user's videos, mixing local entries with remote ones. Binding loads each thumbnail and
 * shows a status icon only on local items. A tap on a local item opens the preview or send screen
 * with its url. A tap on a remote item opens the player with only the remote items and the tapped
 * item's index in that list.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.VideoSendActivity;
import com.beltaren.qualitylife.activity.v2.PlayVideoV2Activity;
import com.beltaren.qualitylife.activity.v2.VideoPreviewActivity;
import com.beltaren.qualitylife.adapter.BaseRecyclerAdapter;
import com.beltaren.qualitylife.model.VideoInfo;

import java.util.ArrayList;

public class MeVideoV2Adapter extends BaseRecyclerAdapter<VideoInfo, MeVideoHolder> {

    public MeVideoV2Adapter(Context c) {
        super(c);
    }

    @Override
    public final MeVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeVideoHolder(inflater.inflate(R.layout.me_video_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(MeVideoHolder holder, int position) {
        VideoInfo item = getItem(position);
        ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.thumbnail);

        holder.statusIcon.setVisibility(item.isLocal() ? View.VISIBLE : View.GONE);
        if (item.isLocal()) {
            // Status 0 shows ic_videoing; every other status shows ic_me_fail.
            holder.statusIcon.setImageResource(item.getStatus() == 0 ? R.drawable.ic_videoing : R.drawable.ic_me_fail);
        }

        // The row carries its item so the shared onClick can tell rows apart.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    public final ArrayList<VideoInfo> getRemoteVideos() {
        ArrayList<VideoInfo> remotes = new ArrayList<>();
        // Keeps list order and skips local items; for items [local, R1, local, R2] it returns [R1,
        // R2].
        for (int i = 0, len = getItemCount(); i < len; ++i) {
            VideoInfo item = getItem(i);
            if (!item.isLocal()) {
                remotes.add(item);
            }
        }
        return remotes;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            VideoInfo item = (VideoInfo) view.getTag();
            if (item.isLocal()) {
                // Status 0 goes to VideoPreviewActivity, any other status to VideoSendActivity.
                context.startActivity(new Intent(context, item.getStatus() == 0 ? VideoPreviewActivity.class : VideoSendActivity.class).putExtra("bundle_params", item.getUrl()));
            } else {
                // The index has to point into the list of remote videos that is passed on
                ArrayList<VideoInfo> remotes = getRemoteVideos();
                // With the list above, tapping R2 gives idx 1; indexOf matches by equals.
                int idx = remotes.indexOf(item);
                context.startActivity(new Intent(context, PlayVideoV2Activity.class).putExtra("bundle_params", remotes).putExtra("bundle_params1", idx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
