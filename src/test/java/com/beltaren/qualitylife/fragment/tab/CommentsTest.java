package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.dialog.ReplyDialogV2;
import com.beltaren.qualitylife.model.UserInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the comments of a video. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends JobTest {
    XRecyclerView list;

    int count() {
        return list.getAdapter().getCount() - list.B() - list.getFooterViewsCount();
    }

    String comment(int index) {
        return ((TextView) list.c(index + list.B()).itemView.findViewById(R.id.textview_reply_content)).getText().toString();
    }

    @Test
    public void loadsPagesSwitchesVideoAndSends() throws Exception {
        signIn();
        UserInfo alice = user("wx_openid_alice");
        int older = video(alice, "older", ""), newer = video(alice, "newer", "");
        for (int i = 1; i <= 21; i++) {
            api("writeComment", "token=" + alice.getToken() + "&cid=" + older + "&content=c" + i);
        }
        api("writeComment", "token=" + alice.getToken() + "&cid=" + newer + "&content=only");
        launch();
        VideoFragment f = feed();
        assertTrue(host.until(() -> f.adapter.getItemCount() == 2 && shown(f) != null, 10000));

        shown(f).itemView.findViewById(R.id.button_reply).performClick();
        ReplyDialogV2 dialog = (ReplyDialogV2) ShadowDialog.getLatestDialog();
        list = dialog.findViewById(R.id.id_recycler_view);
        assertTrue(host.until(() -> count() == 1 && list.c(1) != null && comment(0).equals("only"), 5000));
        dialog.findViewById(R.id.id_btn_back).performClick();

        // Another video's comments replace the list; the end of the list loads the next page.
        swipe(f.recyclerView, 0.7f);
        shown(f).itemView.findViewById(R.id.button_reply).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(host.until(() -> count() == 20 && list.c(1) != null && comment(0).equals("c21"), 5000));
        for (int i = 0; i < 40 && count() == 20; i++) {
            swipe(list, 0.8f);
        }
        assertTrue(host.until(() -> count() == 21, 5000));

        // An empty comment shows the hint; a sent one reloads the list from its start.
        EditText input = dialog.findViewById(R.id.id_input_txt);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(host.until(() -> host.events.contains("toast: Write a comment"), 2000));
        assertEquals(0, sent("writeComment"));
        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(host.until(() -> sent("writeComment") == 1 && input.length() == 0, 5000));
        for (int i = 0; i < 40 && list.getFirstVisiblePosition() > 0; i++) {
            swipe(list, -0.8f);
        }
        assertTrue(host.until(() -> count() == 20 && list.c(1) != null && comment(0).equals("hello"), 5000));
    }
}
