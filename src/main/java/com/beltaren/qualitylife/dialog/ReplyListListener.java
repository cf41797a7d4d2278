package com.beltaren.qualitylife.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.net.http.HttpClient;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

/**
 * Both callbacks send a page of up to 20 comments: a refresh from the start, a load more from the
 * adapter's current item count. ReplyDialogV2 replaces the list with a refresh's result and
 * appends a load more's.
 */
final class ReplyListListener implements XRecyclerView.LoadingListener {
    final ReplyDialogV2 owner;

    ReplyListListener(ReplyDialogV2 owner) {
        this.owner = owner;
    }

    // refresh: the loaded list replaces the current items
    @Override
    public final void onRefresh() {
        // Tells onRequestSuccess to clear the list before adding this page.
        this.owner.refreshing = true;
        JSONObject params = new JSONObject();
        UserInfo saveUser = DbUtils.saveBean(new UserInfo());
        // The token is sent only when a stored user with a non-empty token comes back; otherwise
        // the request goes without it.
        if (saveUser != null && !TextUtils.isEmpty(saveUser.getToken())) {
            params.put("token", saveUser.getToken());
        }
        params.put("imei", AppUtils.getImei());
        params.put("cid", this.owner.categoryId);
        params.put("start", 0);
        params.put("num", 20);
        HttpClient.getInstance().request(AppConfig.commentsUrl, AppUtils.buildQueryString(params), this.owner.requestHelper);
    }

    // load more: the loaded list is appended
    @Override
    public final void onLoadMore() {
        // Tells onRequestSuccess to append this page after the existing items.
        this.owner.refreshing = false;
        JSONObject params = new JSONObject();
        UserInfo saveUser = DbUtils.saveBean(new UserInfo());
        if (saveUser != null && !TextUtils.isEmpty(saveUser.getToken())) {
            params.put("token", saveUser.getToken());
        }
        params.put("imei", AppUtils.getImei());
        params.put("cid", this.owner.categoryId);
        params.put("start", this.owner.adapter.getItemCount());
        params.put("num", 20);
        HttpClient.getInstance().request(AppConfig.commentsUrl, AppUtils.buildQueryString(params), this.owner.requestHelper);
    }
}
