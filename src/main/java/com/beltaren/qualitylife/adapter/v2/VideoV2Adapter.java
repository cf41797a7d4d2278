/*
 * Binds a full-screen video feed and handles every tap on its rows. onBindViewHolder sizes and
 * colours the cover, fills the counters and author views, installs a VideoSurfaceListener that
 * caches the row's texture, and tags each clickable view with its VideoInfo. onClick dispatches on
 * the view id. A quick second tap on the video or a tap on the heart likes it. The play area
 * forwards the item's index to itemClickListener, and the reply and share buttons open dialogs.
 * Likes and favourites change the item first, animate the button, then send a request through
 * callback, whose reply reaches onRequestSuccess.
 */
package com.beltaren.qualitylife.adapter.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.adapter.BaseRecyclerAdapter;
import com.beltaren.qualitylife.dialog.FavBuyDialog;
import com.beltaren.qualitylife.dialog.ReplyDialogV2;
import com.beltaren.qualitylife.dialog.ShareV2Dialog;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.model.VideoInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.ImageAnimator;

import java.lang.ref.SoftReference;

public class VideoV2Adapter extends
        BaseRecyclerAdapter<VideoInfo, VideoHolder> {

    /**
     * Display size in pixels, read once in the constructor.
     */
    float screenWidth;
    float screenHeight;
    /**
     * Each dialog is created on first use and then reused, with its target set again on every
     * click.
     */
    ShareV2Dialog shareDialog;
    ReplyDialogV2 replyDialog;
    FavBuyDialog favBuyDialog;

    // Surface textures of the videos, keyed by video id plus url
    static final LruCache<String, SoftReference<SurfaceTexture>> textureCache = new LruCache<String, SoftReference<SurfaceTexture>>(
            5242880);

    /**
     * Returns null for a null item, for a key never cached, or when the soft reference has been
     * cleared; id 12 with url a.mp4 is looked up under the key 12a.mp4.
     */
    public static SurfaceTexture getCachedTexture(VideoInfo info) {
        if (info == null) {
            return null;
        }

        SoftReference<SurfaceTexture> refer = textureCache.get(info.getId()
                + info.getUrl());
        if (refer == null) {
            return null;
        }

        return refer.get();
    }

    public VideoV2Adapter(Context c) {
        super(c);
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public final VideoHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.item,
                parent, false));
    }

    @Override
    public final void onBindViewHolder(VideoHolder holder, int position) {
        VideoInfo info = getItem(position);

        // With a known size the cover keeps the video's aspect: 1440x720 gives a ratio of 2, so on
        // a 1080-pixel-wide screen the cover is 540 pixels tall and centred. Otherwise it fills
        // the row and crops.
        if (info.getWidth() > 0 && info.getHeight() > 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (screenWidth / (info.getWidth() / info
                            .getHeight())));
            lp.gravity = Gravity.CENTER;
            holder.cover.setLayoutParams(lp);
            holder.cover.setScaleType(ScaleType.FIT_CENTER);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            holder.cover.setLayoutParams(lp);
            holder.cover.setScaleType(ScaleType.CENTER_CROP);
        }

        holder.cover.setVisibility(View.VISIBLE);
        // An empty colour falls back to #dddddd; Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse.
        holder.cover.setBackgroundColor(Color.parseColor(TextUtils
                .isEmpty(info.getColor()) ? "#dddddd" : info.getColor()));
        holder.clickArea.setVisibility(View.VISIBLE);

        // A flag value of 1 marks the button as activated; any other value clears it.
        holder.likeButton.setActivated(info.getIsLike() == 1);
        holder.likeCountText.setText(String.valueOf(info.getLikeNum()));
        holder.commentCountText.setText(String.valueOf(info.getCommentNum()));
        holder.favButton.setActivated(info.getIsFav() == 1);

        ImageLoader.getInstance()
                .displayImage(info.getPicUrl(),
                        holder.cover);

        ImageLoader.getInstance()
                .displayImage(info.getHeadUrl(), holder.avatar);
        holder.nicknameText.setText(info.getNickName());

        holder.introText.setText(info.getIntro());

        // A new listener on each bind ties the recycled TextureView to the item now shown, so its
        // texture is cached under that item's key.
        holder.textureView
                .setSurfaceTextureListener(new VideoSurfaceListener(this,
                        info, holder));

        // Resets a progress bar that a recycled row may have left showing.
        holder.progressBar.hide();

        // Every clickable view carries the item and uses this adapter as its listener; onClick
        // tells them apart by view id.
        holder.likeButton.setTag(info);
        holder.likeButton.setOnClickListener(this);
        holder.favButton.setTag(info);
        holder.favButton.setOnClickListener(this);
        holder.commentCountText.setTag(info);
        holder.commentCountText.setOnClickListener(this);
        holder.shareButton.setTag(info);
        holder.shareButton.setOnClickListener(this);
        holder.clickArea.setTag(info);
        holder.clickArea.setOnClickListener(this);
        holder.textureView.setTag(info);
        holder.textureView.setOnClickListener(this);

        // A second, keyed tag lets a double tap on the video animate this row's like button.
        holder.textureView.setTag(R.id.tag_like_button, holder.likeButton);
    }

    /**
     * Time of the last tap on any row's video view, shared across all rows.
     */
    long lastClickTime;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            VideoInfo item = (VideoInfo) view.getTag();
            switch (view.getId()) {
                case R.id.view_video: {
                    // A double tap on the video likes it
                    long cur = System.currentTimeMillis();
                    // Taps at 1000 and 1250 ms are 250 ms apart, under the 300 ms limit, so the
                    // second one likes the video; every tap updates the stamp.
                    if (cur - lastClickTime < 300) {
                        likeVideo(item, (View) view.getTag(R.id.tag_like_button));
                    }
                    lastClickTime = cur;
                }
                    break;
                case R.id.button_pause_or_play:
                    if (this.itemClickListener != null) {
                        // indexOf matches by equals and gives -1 when the item is no longer in the
                        // list.
                        this.itemClickListener.onItemClick(items
                                .indexOf(item));
                    }
                    break;
                case R.id.button_reply:
                    if (replyDialog == null) {
                        replyDialog = new ReplyDialogV2(context);
                    }
                    // The dialog is pointed at this video's cid before it is shown.
                    replyDialog.setCategoryId(item.getCid());
                    AppUtils.showDialog(replyDialog);
                    break;
                case R.id.button_share:
                    if (shareDialog == null) {
                        shareDialog = new ShareV2Dialog(context);
                    }
                    shareDialog.setVideo(item);
                    AppUtils.showDialog(shareDialog);
                    break;
                case R.id.button_like:
                    likeVideo(item, view);
                    break;
                case R.id.button_fav: {
                    // Favouriting needs a login; otherwise the login screen opens and nothing
                    // changes.
                    if (!AppUtils.isLoggedIn()) {
                        context.startActivity(new Intent(context,
                                LoginActivityV2.class));
                        return;
                    }

                    if (item.getIsFav() == 1) {
                        return;
                    }
                    // Only values other than 1 reach here: 0 becomes 1, and any other value
                    // becomes 0.
                    item.setIsFav(item.getIsFav() != 0 ? 0 : 1);
                    // Writes the item back at its own index; an index of -1 throws and is caught
                    // below.
                    setItem(items.indexOf(item), item);

                    ImageAnimator.scaleDownThenSwap((ImageView) view,
                            R.drawable.ic_fav_on);

                    UserInfo user = DbUtils.saveBean(new UserInfo());
                    JSONObject params = new JSONObject();
                    params.put("imei", AppUtils.getImei());
                    params.put("token", user.getToken());
                    // The favourite targets the video's author through userId.
                    params.put("userId", item.getUserId());
                    // The request is tagged with the author's user id, and its response arrives in
                    // onRequestSuccess.
                    HttpClient.getInstance()
                            .request(AppConfig.favUserUrl,
                                    AppUtils.buildQueryString(params),
                                    callback, item.getUserId());
                }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the heart button and the double tap; view must be an ImageView, since it is cast
     * for the animation.
     */
    private final void likeVideo(VideoInfo item, View view) {
        if(item == null){
            return;
        }
        try {
            if (!AppUtils.isLoggedIn()) {
                context.startActivity(new Intent(context,
                        LoginActivityV2.class));
                return;
            }

            // A shop url opens the buy dialog but does not stop the like from being recorded.
            if (!TextUtils.isEmpty(item.getShopUrl())) {
                if (favBuyDialog == null) {
                    favBuyDialog = new FavBuyDialog(context);
                }
                favBuyDialog.setUrl(item.getShopUrl());
                AppUtils.showDialog(favBuyDialog);
            }

            // A video already liked is not counted twice.
            if (item.getIsLike() == 1) {
                return;
            }
            item.setIsLike(1);
            item.setLikeNum(item.getLikeNum() + 1);
            setItem(items.indexOf(item), item);

            ImageAnimator.scaleDownThenSwap((ImageView) view,
                    R.drawable.ic_heart_on);

            UserInfo user = DbUtils.saveBean(new UserInfo());
            JSONObject params = new JSONObject();
            params.put("imei", AppUtils.getImei());
            params.put("token", user.getToken());
            params.put("cid", item.getCid());
            // isLike was set to 1 just above, so type is always 2 here.
            params.put("type", item.getIsLike() == 1 ? 2 : 1);
            // Tagged with the video id; the response goes to onRequestSuccess.
            HttpClient.getInstance()
                    .request(AppConfig.likeVideoUrl,
                            AppUtils.buildQueryString(params),
                            callback, item.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
