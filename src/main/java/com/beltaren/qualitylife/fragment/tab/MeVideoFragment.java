/*
 * Shows the signed-in user's profile header and a four-column grid of videos, choosing between two
 * server lists by type. Pull-to-refresh and load-more both go through loadVideos. shouldLoad
 * decides whether the reply replaces the list or is appended to it. For type 1, the local pending
 * uploads from the database are placed ahead of the server's videos on each refresh and each
 * resume. Profile and video replies both reach onRequestSuccess and are told apart by URL. Each
 * finished request stops the list indicators and updates the empty view.
 */
package com.beltaren.qualitylife.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.UsrInfoV2Activity;
import com.beltaren.qualitylife.adapter.v2.MeVideoV2Adapter;
import com.beltaren.qualitylife.fragment.BaseFragment;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.model.VideoInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class MeVideoFragment extends BaseFragment {

    public static final String TAG = "com.beltaren.qualitylife.a.a.i";
    XRecyclerView recyclerView;
    MeVideoV2Adapter adapter;
    /**
     * 1 for the radio_my_videos list and 2 for radio_liked. It is sent with each video request and
     * checked before local uploads are added.
     */
    int type = 1;
    ImageView avatarView;
    TextView nicknameView, introView;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static MeVideoFragment newInstance() {
        Bundle args = new Bundle();
        MeVideoFragment fragment = new MeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // Retrieve video list.
    final void loadVideos() {
        // Supplies the userId, and the token when there is one, for the request.
        UserInfo u = DbUtils.saveBean(new UserInfo());
        JSONObject obj = new JSONObject();
        obj.put("imei", AppUtils.getImei());
        // A refresh asks from offset 0. Loading more continues after the remote videos shown (the
        // local pending uploads on top are not the server's), so 40 of them give start 40 and the
        // next page of up to 20.
        obj.put("start", shouldLoad ? 0 : adapter.getRemoteVideos().size());
        obj.put("num", 20);
        obj.put("type", type);
        obj.put("userId", u.getUserId());
        if (u != null && !TextUtils.isEmpty(u.getToken()))
            obj.put("token", u.getToken());

        HttpClient
                .getInstance()
                .post(AppConfig.myVideoListUrl, AppUtils.buildQueryString(obj),
                        requestHelper);
    }

    // Lets the pull listener switch between refreshing and loading more.
    final void setShouldLoad(boolean shouldLoad) {
        this.shouldLoad = shouldLoad;
    }

    /**
     * Appends one local VideoInfo per unfinished queue row of the current user, in the order the
     * database returns them. Callers clear the adapter first so these rows sit ahead of the remote
     * videos.
     */
    private final void addPendingUploads() {
        if (type != 1) // Only type 1 lists the local pending uploads.
            return;
        UserInfo u = DbUtils.saveBean(new UserInfo());
        List<ContentUploadQueue> pendingList =
                DbUtils.findUnfinishedByUser(String.valueOf(u.getUserId()));
        if (pendingList != null && !pendingList.isEmpty()) {
            for (ContentUploadQueue contentUploadQueue : pendingList) {
                VideoInfo v = new VideoInfo();
                v.setId(contentUploadQueue.getId());
                // Marked local, with the image and video file paths placed in the picture and
                // video URL fields.
                v.setLocal(true);
                v.setPicUrl(contentUploadQueue.getImagePath());
                v.setUrl(contentUploadQueue.getVideoPath());
                v.setStatus(contentUploadQueue.getStatus());
                adapter.addItem(v);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_video, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nicknameView = (TextView) view.findViewById(R.id.nick_name);
        introView = (TextView) view.findViewById(R.id.intro);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        AppUtils.refreshList(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter = new MeVideoV2Adapter(context));
        recyclerView.setLoadingListener(new PullRefreshListener(this));
        ((RadioGroup) view.findViewById(R.id.type_selector))
                .setOnCheckedChangeListener(new VideoTypeChangeListener(this));
        view.findViewById(R.id.user_info).setOnClickListener(this);
        // Profile request for the header, followed by the first page of videos.
        UserInfo u = DbUtils.saveBean(new UserInfo());
        JSONObject obj = new JSONObject();
        obj.put("userId", u.getUserId());
        obj.put("imei", AppUtils.getImei());
        HttpClient
                .getInstance()
                .post(AppConfig.userInfoUrl, AppUtils.buildQueryString(obj),
                        requestHelper);
        loadVideos();
    }

    @Override
    public final void onRequestSuccess(HttpResponse response) {
        super.onRequestSuccess(response);
        BaseRsp resp;
        try {
            resp = JSON.parseObject(response.getBody(), BaseRsp.class);
            final String url = response.getUrl();
            if (resp.getRetcode() == 0) {
                if (url.equals(AppConfig.myVideoListUrl)) {
                    List<VideoInfo> videos = JSON.parseArray(resp.getData(), VideoInfo.class);

                    // The item count before this reply changes anything, used as the insert
                    // position when appending.
                    int start = adapter.getItemCount();
                    if (shouldLoad) {
                        // A refresh rebuilds the list: local uploads first, then this page.
                        adapter.clearItems();
                        addPendingUploads();
                    }
                    adapter.addItems(videos);
                    if (shouldLoad) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Example: with 24 items shown and 20 returned, the new range starts at 24
                        // plus recyclerView.B() and spans 20 items.
                        adapter.notifyItemRangeInserted(start + recyclerView.B(), videos.size());
                    }
                } else {
                    // Any other successful URL is treated as the profile reply and fills the
                    // header.
                    UserInfo u = JSON.parseObject(resp.getData(), UserInfo.class);
                    if (u != null) {
                        ImageLoader.getInstance().displayImage(u.getHeadUrl(), avatarView);
                        nicknameView.setText(u.getNickName());
                        introView.setText(u.getIntro());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestFinished(HttpResponse response) {
        super.onRequestFinished(response);
        // Both indicators are stopped because the finished request may have come from either
        // gesture or from the profile call.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // The view from findContentView shows only when the adapter holds no items, local or
        // remote.
        findContentView().setVisibility(
                adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    // Rebuilds the list so the local pending uploads come before the remote videos.
    @Override
    public final void onResume() {
        super.onResume();
        // Remote videos are kept in memory while the local ones are read again from the database,
        // so queue changes since the last visit show without a network call.
        final ArrayList<VideoInfo> remoteVideos = adapter.getRemoteVideos();
        adapter.clearItems();
        addPendingUploads();
        adapter.addItems(remoteVideos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_info:
                startActivity(new Intent(context, UsrInfoV2Activity.class));
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the list along with the fragment.
        recyclerView.destroy();
    }
}
