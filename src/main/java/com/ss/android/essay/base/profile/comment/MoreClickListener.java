/*
 * Handles a tap on a row's comment text or image grid. When the comment's isFake flag is set, it
 * shows a toast. Otherwise it logs a "more_actions" analytics event and asks the action listener
 * to open the actions menu anchored on the row's content view.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class MoreClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    final ProfileCommentAdapter.ViewHolder holder;

    MoreClickListener(ProfileCommentAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // When the Robust redirect holds a replacement for this method, the call is forwarded to
        // it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 3462, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 3462, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // Runs before the listener check below, so item and comment are checked here too. Comments
        // still being posted show a toast instead of the actions menu.
        if (holder.item != null && holder.item.comment != null && holder.item.comment.isFake) {
            ToastManager.showResource(holder.adapter.context, R.string.comment_posting);
            return;
        }

        // The analytics event is logged only when the menu request is actually sent, after both
        // null checks pass.
        if (holder.listener != null && holder.item != null) {
            AppLogProxy.getInstance().onEvent(holder.adapter.context, "more_actions", "my_message");
            holder.listener.onMoreClick(holder.contentView, holder.item);
        }
    }
}
