/*
 * Bottom sheet offering two image sources. The photo button starts TakepictureActiviy with request
 * code 210. The picture button opens the system picker for images with request code 209. Results
 * go to the fragment field when it is set, otherwise to the host activity, so the caller's
 * onActivityResult has to tell these codes apart.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.TakepictureActiviy;

public class UserChooseImageDialog extends BaseDialog {
    Fragment fragment;

    public UserChooseImageDialog(Context context) {
        super(context);
        this.contentView = inflater.inflate(R.layout.dia_user_choose_img, null);
        setBottomWindow();
        setContentView(this.contentView);
        findViewById(R.id.id_btn_picture).setOnClickListener(this);
        findViewById(R.id.id_btn_photo).setOnClickListener(this);
        findViewById(R.id.id_share_v2_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dismisses on every click, including cancel and any other view, before any activity is
        // started.
        dismiss();
        switch (v.getId()) {
            case R.id.id_btn_photo: {
                if (fragment != null) {
                    fragment.startActivityForResult(new Intent(context, TakepictureActiviy.class), 210);
                } else {
                    activity.startActivityForResult(new Intent(context, TakepictureActiviy.class), 210);
                }
                break;
            }
            case R.id.id_btn_picture: {
                // ACTION_PICK on the external images collection, narrowed to image MIME types by
                // setType.
                Intent photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photo.setType("image/*");
                if (fragment != null) {
                    fragment.startActivityForResult(photo, 209);
                } else {
                    activity.startActivityForResult(photo, 209);
                }
                break;
            }
        }
    }
}
