/*
 * Logs how long each comment row stayed on screen. StayTimeTracker calls onVisibilityChanged, and
 * when a CommentAdapter.CommentViewHolder leaves view, its comment id and the time in stayDuration
 * are sent as a stay_time event under comment_list, using the owning adapter's context.
 */
package com.ss.android.essay.base.detail.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.app.StayTimeHolder;
import com.ss.android.sdk.app.StayTimeTracker;

public class CommentStayListener implements StayTimeTracker.Listener {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    final CommentAdapter owner;

    CommentStayListener(CommentAdapter commentAdapter) {
        this.owner = commentAdapter;
    }

    @Override
    public void onVisibilityChanged(boolean visible, StayTimeHolder holder) {
        // If PatchProxy reports a replacement for this method, the call goes to accessDispatch and
        // the body is skipped; the boolean is boxed as a Byte of 1 or 0 for that call.
        if (!PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), holder}, this, PATCH_PatchRedirect, false, 639, new Class[]{Boolean.TYPE, StayTimeHolder.class}, Void.TYPE)) {
            // Only the hide transition logs, so a row that is shown and then hidden gives one
            // event; null holders and other holder types are ignored.
            if (!visible && holder != null && (holder instanceof CommentAdapter.CommentViewHolder)) {
                AppLogProxy.getInstance().onEvent(this.owner.context, "stay_time", "comment_list", ((CommentAdapter.CommentViewHolder) holder).comment.mId, holder.stayDuration);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), holder}, this, PATCH_PatchRedirect, false, 639, new Class[]{Boolean.TYPE, StayTimeHolder.class}, Void.TYPE);
        }
    }
}
