/*
 * Resumes video playback after the dislike dialog closes. It posts a ResumeVideoEvent on the
 * default EventBus only when the dislike event's feed item holds an Essay flagged as video.
 * EssayFeedListFragment.showFeedbackDialog attaches one listener to each dialog and binds it to
 * the event that opened that dialog.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ResumeVideoEvent;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

import de.greenrobot.event.EventBus;

public class CommentDialogDismissListener implements DialogInterface.OnDismissListener{
    public static ChangeQuickRedirect quickRedirect;
    final EssayFeedListFragment fragment;
    final DislikeEvent comment;

    CommentDialogDismissListener(EssayFeedListFragment parent, DislikeEvent cmt) {
        fragment = parent;
        comment = cmt;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, quickRedirect, false, 2203, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, quickRedirect, false, 2203, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // An item with a null essay posts nothing, so other feed items close the dialog with no
        // further effect.
        if (comment.feedItem.essay != null &&
                ((Essay) comment.feedItem.essay).mIsVideo) {
            EventBus.getDefault().post(new ResumeVideoEvent());
        }
    }
}
