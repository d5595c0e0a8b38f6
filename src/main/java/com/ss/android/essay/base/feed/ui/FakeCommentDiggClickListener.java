/*
 * Reacts to a tap on a fake hot comment's digg button. The layout's diggComment decides whether
 * the digg is accepted and updates the comment. Only then does this listener log a
 * click_godcomments_digg event, redraw the count view from the comment's new state and possibly
 * play the animation.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.view.ActionAnimView;

/**
 * 伪热评点击点赞响应.
 *
 */
public class FakeCommentDiggClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final FakeCommentLayout fakeLayout;
    final CommentItem commentItem;
    final TextView diggCountView;
    final ActionAnimView animView;

    FakeCommentDiggClickListener( FakeCommentLayout fakeLayout, CommentItem commentItem, TextView diggCountView, ActionAnimView animView ) {
        this.fakeLayout = fakeLayout;
        this.commentItem = commentItem;
        this.diggCountView = diggCountView;
        this.animView = animView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2174, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2174, new Class[]{View.class}, void.class);
            return;
        }
        // When diggComment returns false, the count view, the log and the animation are all left
        // untouched.
        if (fakeLayout.diggComment(commentItem)) {
            AppLogProxy.getInstance().onEvent(fakeLayout.getContext(), fakeLayout.source, "click_godcomments_digg", commentItem.mGroupId, commentItem.mId);
            // These reads come after diggComment, so they show its updated values; once mUserDigg
            // is true, the count view becomes selected and disabled.
            diggCountView.setEnabled(!commentItem.mUserDigg);
            diggCountView.setSelected(commentItem.mUserDigg);
            diggCountView.setText(String.valueOf(commentItem.mDiggCount));
            // Whether the animation plays depends on the app-wide AppData setting.
            if (AppData.inst().showCommentDiggAnim()) {
                animView.playAnim();
            }
        }
    }

}
