/*
 * Handles a tap on a profile comment row's action view. It asks the shared CommentManager for the
 * CommentDetailInfo tied to the holder's item. With a network connection it queues that info and
 * lets the holder refresh its status views; offline it only shows a network-unavailable toast.
 */
package com.ss.android.essay.base.profile.comment;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.CommentDetailInfo;
import com.ss.android.essay.base.detail.CommentManager;

public class CommentClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect redirect;

    final ProfileCommentAdapter.ViewHolder holder;

    CommentClickListener(ProfileCommentAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When a patch is registered in redirect, the call goes to it and the normal body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, 3465, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, 3465, new Class[]{View.class}, void.class);
            return;
        }
        CommentDetailInfo bean = CommentManager.INSTANCE.getBean(holder.item);
        // A null lookup result means nothing is queued and no toast is shown.
        if (bean != null) {
            if (NetworkUtils.isNetworkAvailable(holder.adapter.context)) {
                CommentManager.INSTANCE.queue(bean);
                holder.updateStatusVisibility();
            } else {
                UIUtils.displayToast(holder.adapter.context, R.string.network_unavailable);
            }
        }
    }
}
