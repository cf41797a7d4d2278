/*
 * Holds the views of one full-screen feed row from the item layout: the video surface, its cover
 * image, the tap area and the progress bar. It also holds the like, favourite, comment, share,
 * avatar, nickname and intro views that VideoV2Adapter binds and wires to its click handler.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltaren.qualitylife.R;

public final class VideoHolder extends RecyclerView.ViewHolder {
    /**
     * The public fields can be reached outside adapter.v2; the rest are package-private.
     */
    public TextureView textureView;
    public ImageView cover;
    public View clickArea;
    ImageView likeButton;
    TextView likeCountText;
    TextView commentCountText;
    View shareButton;
    ImageView avatar;
    TextView nicknameText;
    TextView introText;
    ImageView favButton;
    public ContentLoadingProgressBar progressBar;

    public VideoHolder(View view) {
        super(view);
        textureView = (TextureView) view.findViewById(R.id.view_video);
        cover = (ImageView) view.findViewById(R.id.video_cover);
        clickArea = view.findViewById(R.id.button_pause_or_play);
        likeButton = (ImageView) view.findViewById(R.id.button_like);
        likeCountText = (TextView) view.findViewById(R.id.textview_like_num);
        // A TextView found under button_reply: it shows the comment count and also acts as the
        // reply button.
        commentCountText = (TextView) view.findViewById(R.id.button_reply);
        shareButton = view.findViewById(R.id.button_share);
        avatar = (ImageView) view.findViewById(R.id.button_user);
        nicknameText = (TextView) view.findViewById(R.id.textview_nickname);
        introText = (TextView) view.findViewById(R.id.textview_content);
        favButton = (ImageView) view.findViewById(R.id.button_fav);
        progressBar = (ContentLoadingProgressBar) view
                .findViewById(R.id.progress_bar);
    }

}
