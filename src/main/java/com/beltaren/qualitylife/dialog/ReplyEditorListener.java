/*
 * Handles the send key of ReplyDialogV2's input box. If AppUtils reports no login, it opens
 * LoginActivityV2. An empty input shows the reply hint view's hint as a toast. Otherwise the text
 * is posted to writeCommentUrl with the stored token, the IMEI and the dialog's category id. The
 * request goes through the dialog's requestHelper, so a retcode 0 reply makes ReplyDialogV2
 * refresh the list and clear the box.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.ViewFinder;

final class ReplyEditorListener implements TextView.OnEditorActionListener {
    final ReplyDialogV2 owner;

    ReplyEditorListener(ReplyDialogV2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is handled, and every other editor action passes through untouched.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND: {
                if (!AppUtils.isLoggedIn()) {
                    this.owner.context.startActivity(new Intent(this.owner.context, LoginActivityV2.class));
                } else {
                    EditText inputTxt = this.owner.inputEdit;
                    String content = inputTxt.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        TextView t = (TextView) ViewFinder.findView(this.owner, R.id.id_reply_hint);
                        // If the hint view is not found, null is passed to showToast.
                        AppUtils.showToast(this.owner.context, t != null ? t.getHint().toString() : null);
                    } else {
                        UserInfo userInfo = DbUtils.saveBean(new UserInfo());
                        JSONObject params = new JSONObject();
                        params.put("token", userInfo.getToken());
                        params.put("imei", AppUtils.getImei());
                        // categoryId is read at send time, so the comment goes to whatever
                        // category setCategoryId last chose.
                        params.put("cid", this.owner.categoryId);
                        params.put("content", content);
                        HttpClient.getInstance().request(AppConfig.writeCommentUrl, AppUtils.buildQueryString(params), this.owner.requestHelper);
                    }
                }
                break;
            }
        }
        // Returns false for every action, including a handled send, so the editor's default action
        // handling still runs.
        return false;
    }
}
