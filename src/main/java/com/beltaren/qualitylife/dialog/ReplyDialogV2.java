/*
 * Full-screen comment list for one category with an input box. ReplyListListener loads pages of
 * comments and ReplyEditorListener posts new ones, both through requestHelper, so every reply
 * lands in onRequestSuccess here. The shared refreshing flag, set before each page request,
 * decides whether a page replaces the list or extends it. setCategoryId chooses the category and
 * starts the first load, and a successful post triggers another refresh. Dismissing passes
 * requestHelper to HttpClient's cancel.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.adapter.v2.ReplyV2Adapter;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.ReplyInfo;
import com.beltaren.qualitylife.util.AppUtils;

import java.util.List;

public class ReplyDialogV2 extends BaseDialog {
    boolean refreshing;
    /**
     * Sent as cid with every list and post request. It is 0 until setCategoryId is called.
     */
    int categoryId;
    ReplyV2Adapter adapter;
    XRecyclerView recyclerView;
    EditText inputEdit;

    public ReplyDialogV2(Context context) {
        super(context);
        this.contentView = inflater.inflate(R.layout.dia_reply_v2, null);
        setFullScreen();
        setContentView(this.contentView);
        findViewById(R.id.id_btn_back).setOnClickListener(this);
        this.recyclerView = (XRecyclerView) findViewById(R.id.id_recycler_view);
        AppUtils.refreshList(this.recyclerView);
        this.adapter = new ReplyV2Adapter(context);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setLoadingListener(new ReplyListListener(this));

        this.inputEdit = (EditText) findViewById(R.id.id_input_txt);
        this.inputEdit.setOnEditorActionListener(new ReplyEditorListener(this));
    }

    public final void setCategoryId(int categoryId) {
        // Clears the list only when the category changes, so the previous category's comments are
        // gone before the new ones arrive. Reopening the same category keeps the old list until
        // the refresh replaces it.
        if (categoryId != this.categoryId) {
            this.adapter.clearItems();
            this.adapter.notifyDataSetChanged();
        }
        this.categoryId = categoryId;
        // Starts a refresh through the loading listener, which requests the first 20 comments from
        // start 0. Any draft text is also cleared.
        this.recyclerView.refresh();
        this.inputEdit.getText().clear();
    }

    /**
     * Only retcode 0 is acted on, and the request URL chooses the branch. A posted comment reloads
     * the list and clears the input. A comment page is added to the adapter. Other URLs and codes
     * are ignored after BaseDialog's 1005 check.
     */
    @Override
    public final void onRequestSuccess(HttpResponse response) {
        super.onRequestSuccess(response);
        try {
            BaseRsp rsp = JSON.parseObject(response.getBody(), BaseRsp.class);
            String url = response.getUrl();
            if (rsp.getRetcode() == 0) {
                if (url.equals(AppConfig.writeCommentUrl)) {
                    recyclerView.refresh();
                    this.inputEdit.getText().clear();
                    return;
                }
                if (url.equals(AppConfig.commentsUrl)) {
                    List<ReplyInfo> replyList = JSON.parseArray(rsp.getData(), ReplyInfo.class);
                    int oldSize = this.adapter.getItemCount();
                    // ReplyListListener sets refreshing for a refresh, so true means replace the
                    // list and false means append.
                    if (this.refreshing) {
                        this.adapter.clearItems();
                    }
                    this.adapter.addItems(replyList);
                    if (this.refreshing) {
                        this.adapter.notifyDataSetChanged();
                    } else {
                        // The inserted range starts after the old items plus an offset from the
                        // list view. For example, 20 old items, an offset of 1 and 20 new ones
                        // give notifyItemRangeInserted(21, 20).
                        this.adapter.notifyItemRangeInserted(oldSize + recyclerView.B(), replyList.size());
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for both request types, ending the pull-to-refresh and load-more indicators, whichever
     * one was active.
     */
    @Override
    public final void onRequestFinished(HttpResponse response) {
        super.onRequestFinished(response);
        this.recyclerView.refreshComplete();
        this.recyclerView.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_btn_back:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes requestHelper to HttpClient's cancel when the dialog closes, in whatever way it
        // is closed.
        HttpClient.getInstance().cancel(this.requestHelper);
    }
}
