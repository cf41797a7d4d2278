/*
 * Full-screen vertical video feed that plays one item at a time with a single shared MediaPlayer.
 * It shows either a list passed in through newInstanceWithParams, opened at a given index with
 * refresh and paging turned off, or a list fetched from the server 20 items at a time. A
 * top-gravity snap helper reports the settled item to SnapPositionListener, which prepares the
 * player on that item's texture. VideoPreparedListener then sizes the view and starts playback,
 * and HideControlsTask hides the controls afterward. The package-private fields are state shared
 * with and changed by these helper classes.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.adapter.v2.VideoHolder;
import com.beltaren.qualitylife.adapter.v2.VideoV2Adapter;
import com.beltaren.qualitylife.fragment.BaseFragment;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.model.VideoInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

import java.io.Serializable;
import java.util.List;

public class VideoFragment extends BaseFragment {
    public static final String TAG = "com.beltaren.qualitylife.a.a.a";

    XRecyclerView recyclerView;
    VideoV2Adapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Index into the passed-in list to open at; 0 when none was given.
     */
    int initialIndex;
    List<VideoInfo> videoList;
    /**
     * True only after the current item's data source has finished preparing; cleared when another
     * item is chosen or the list is refreshed.
     */
    boolean playerReady;
    /**
     * Set by RefreshListener before each load: true restarts from offset 0 and replaces the
     * adapter's items, false appends to them.
     */
    boolean refreshing;
    /**
     * Layout position of the item being played, including the recyclerView.B() offset; subtract
     * that offset to get the adapter index.
     */
    int currentPosition;
    /**
     * One player reused across items; created lazily by the snap and click listeners and released
     * in onDestroy.
     */
    MediaPlayer player;


    /**
     * Each helper holds a reference back to this fragment and works on its package-private state.
     */
    Runnable hideControlsTask = new HideControlsTask(this);
    MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);
    BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the list and start index under bundle_params and bundle_params1 for onCreate to read
     * back; onCreate casts the list to List<VideoInfo>.
     */
    public static VideoFragment newInstanceWithParams(Serializable videoList, int index) {
        Bundle args = new Bundle();
        args.putSerializable("bundle_params", videoList);
        args.putInt("bundle_params1", index);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without bundle_params the fragment loads from the server instead, and initialIndex stays
        // 0.
        if (args != null && args.containsKey("bundle_params")) {
            videoList = (List<VideoInfo>) args.getSerializable("bundle_params");
            initialIndex = args.getInt("bundle_params1", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

        AppUtils.refreshList(recyclerView);

        recyclerView.setAdapter(adapter = new VideoV2Adapter(context));
        adapter.setItemClickListener(new VideoItemClickListener(this));
        // Start position is the passed index shifted by the list offset: index 4 with an offset of
        // 1 gives layout position 5.
        currentPosition = recyclerView.B() + initialIndex;
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        // TOP gravity snaps the nearest item's top edge to the top of the list and reports the
        // settled position to the listener.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.TOP, new SnapPositionListener(this));
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLoadingListener(new RefreshListener(this));

        // Server-backed feed: the first page loads now with refreshing false, so start is the
        // adapter's current count, which is 0.
        if (videoList == null) {
            loadVideoList();
        } else {
            // A passed-in list is fixed, so pull refresh and load-more are disabled.
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
            adapter.addItems(videoList);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(initialIndex + recyclerView.B());
        }

        // A login-success broadcast makes LoginSuccessReceiver refresh the list; the receiver is
        // unregistered in onDestroy.
        context.registerReceiver(loginReceiver, new IntentFilter("ql.login_success_action"));
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // No player yet means nothing is playing, so there is nothing to pause.
        if (player == null) {
            return;
        }
        // Only pauses; becoming visible again does not resume, and playback restarts only through
        // a snap or an item click.
        if (hidden && player.isPlaying()) {
            player.pause();
            setControlsVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Treats leaving the foreground like being hidden: playback pauses and the controls are
        // shown.
        onHiddenChanged(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // After stop and reset, release frees the player's resources, and player is cleared so
            // later code sees no player.
            stopPlayer();

            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        context.unregisterReceiver(loginReceiver);
        recyclerView.destroy();
        // Removes a pending hide so it does not run against a destroyed view.
        requestHelper.removeCallbacks(hideControlsTask);
    }

    @Override
    public final void onRequestSuccess(HttpResponse response) {
        // super handles the 1005 login redirect before the list is updated.
        super.onRequestSuccess(response);

        String url = response.getUrl();
        try {
            BaseRsp rsp = JSON.parseObject(response.getBody(), BaseRsp.class);
            if (rsp.getRetcode() == 0) {
                // Only the video-list response updates the adapter; other successful responses are
                // ignored here.
                if (url.equals(AppConfig.videoListUrl)) {
                    List<VideoInfo> videoList = JSON.parseArray(rsp.getData(), VideoInfo.class);
                    // Item count before adding, used as the insertion point for an appended page.
                    int prevSize = adapter.getItemCount();
                    // A refresh stops playback and moves the current position back to the first
                    // item before clearing, because the old items are being removed.
                    if (refreshing) {
                        stopPlayer();
                        playerReady = false;
                        currentPosition = recyclerView.B();
                        adapter.clearItems();
                    }
                    adapter.addItems(videoList);
                    if (refreshing) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Appended rows start after the old items plus the list offset: with 20
                        // old items and an offset of 1, 20 new rows are inserted at layout
                        // positions 21 to 40.
                        adapter.notifyItemRangeInserted(prevSize + recyclerView.B(), videoList.size());
                    }
                }
            } else {
                // A nonzero return code shows the server's message.
                AppUtils.showToast(context, rsp.getRetmsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestFinished(HttpResponse response) {
        super.onRequestFinished(response);

        // Ends both the refresh and the load-more indicators, whichever of the two triggered the
        // load.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Stops and resets without releasing, so the same player can take a new data source; errors
     * such as stopping in an invalid state are only logged.
     */
    final void stopPlayer() {
        try {
            if (player == null) {
                return;
            }
            player.stop();
            player.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadVideoList() {
        // Reads the stored user through DbUtils.saveBean; its token is sent with the request.
        UserInfo user = DbUtils.saveBean(new UserInfo());

        JSONObject reqObj = new JSONObject();
        reqObj.put("imei",  AppUtils.getImei());
        reqObj.put("token", user.getToken());
        // Paging offset is the number of items already shown, or 0 for a refresh; after two pages
        // of 20 it is 40.
        reqObj.put("start", adapter.getItemCount());
        if (refreshing) reqObj.put("start", 0);
        reqObj.put("num",   20);
        // Parameters are sent as a query string, and the response arrives in onRequestSuccess,
        // where it is matched by URL.
        HttpClient.getInstance().request(AppConfig.videoListUrl, AppUtils.buildQueryString(reqObj), requestHelper);
    }

    /**
     * State 0 hides the progress bar of the item at currentPosition, and any other value shows it;
     * nothing happens if that item's holder is not laid out.
     */
    void setLoadingState(int state) {
        try {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(currentPosition);
            if (holder == null) {
                return;
            }
            if (!(holder instanceof VideoHolder)) {
                return;
            }
            VideoHolder viewHolder = (VideoHolder) holder;
            if (state == 0) {
                viewHolder.progressBar.hide();
            } else {
                viewHolder.progressBar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same visibility to the click area and cover of the item at currentPosition;
     * holders that are missing or are not video holders are skipped.
     */
    void setControlsVisibility(int visibility) {
        try {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(currentPosition);
            if (holder == null) {
                return;
            }
            if (!(holder instanceof VideoHolder)) {
                return;
            }
            VideoHolder viewHolder = (VideoHolder) holder;
            viewHolder.clickArea.setVisibility(visibility);
            viewHolder.cover.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
