/*
 * Shows the rows of the local content upload queue through an ArrayAdapter, each with a thumbnail,
 * intro, time and a status marker. Tapping the retry button of an entry resets it to status 0,
 * saves it through DbUtils, redraws the list and starts ContentUploadService.
 */
package com.beltaren.qualitylife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.service.ContentUploadService;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

public class LocalVideoAdapter extends ArrayAdapter<ContentUploadQueue>
        implements View.OnClickListener {

    LayoutInflater inflater;

    public LocalVideoAdapter(Context context) {
        // The resource id -1 is never used, because getView inflates video_item itself.
        super(context, -1);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContentUploadQueue item = getItem(position);
        LocalVideoHolder holder;
        // Reuses the recycled row's holder from its tag, so the view lookups run only once per
        // inflated row.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.video_item, parent, false);
            holder = new LocalVideoHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (LocalVideoHolder) view.getTag();
        }

        ImageLoader.getInstance()
                .displayImage("file://" + item.getImagePath(),
                        holder.thumbnail);
        holder.introText.setText(item.getIntro());
        holder.timeText.setText(AppUtils.formatDateTime(item.getTime()));

        // Status -1 shows only the retry button; status 1 shows the ic_video_success icon, and any
        // other value shows the ic_videoing icon.
        if (item.getStatus() == -1) {
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
        } else {
            holder.retryButton.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (item.getStatus() == 1) {
                holder.statusIcon
                        .setImageResource(R.drawable.ic_video_success);
            } else {
                holder.statusIcon
                        .setImageResource(R.drawable.ic_videoing);
            }
        }

        // The button carries its row's item so onClick knows which entry to retry.
        holder.retryButton.setTag(item);
        holder.retryButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            ContentUploadQueue item = (ContentUploadQueue) view
                    .getTag();
            // Status 0 is saved before the redraw, so on the redraw the row swaps its retry button
            // for the status icon.
            item.setStatus(0);
            DbUtils.updateBean(item);
            notifyDataSetChanged();

            getContext().startService(
                    new Intent(getContext(), ContentUploadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
