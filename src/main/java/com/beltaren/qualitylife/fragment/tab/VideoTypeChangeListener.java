package com.beltaren.qualitylife.fragment.tab;

import android.widget.RadioGroup;

final class VideoTypeChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final MeVideoFragment fragment;

    VideoTypeChangeListener(MeVideoFragment f) {
        fragment = f;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unlisted ids leave type unchanged, and recyclerView.u() is still called after the
        // switch.
        switch (checkedId) {
            case 2131296442:
                fragment.type = 1;
                break;

            case 2131296443:
                fragment.type = 2;
                break;
        }
        fragment.recyclerView.u();
    }
}
