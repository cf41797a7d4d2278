/*
 * Sets MeVideoFragment's list type from the checked radio button, then asks the list to refresh.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.widget.RadioGroup;

import com.beltaren.qualitylife.R;

final class VideoTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MeVideoFragment fragment;

    VideoTypeChangeListener(MeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unlisted ids leave type unchanged, and recyclerView.refresh() is still called after
        // the switch.
        switch (checkedId) {
            case R.id.radio_my_videos:
                fragment.type = 1;
                break;

            case R.id.radio_liked:
                fragment.type = 2;
                break;
        }
        // The type must be set first: loadVideos sends it, and addPendingUploads adds local rows
        // only for type 1.
        fragment.recyclerView.refresh();
    }
}
