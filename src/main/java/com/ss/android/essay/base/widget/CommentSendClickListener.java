/*
 * Send-button counterpart of CommentEditorActionListener: it logs an "out_comment"/"send" event
 * with the essay item id of the CommentDialog2 host and then calls submitComment on it.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class CommentSendClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

	final CommentDialog2 host;

	CommentSendClickListener(CommentDialog2 owner) {
		host = owner;
	}

	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4582, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4582, new Class[]{View.class}, Void.TYPE);
        } else {
            // host.item and its essay are read without checks, so both must be set before the
            // button can be clicked.
            AppLogProxy.getInstance().onEvent(host.context,
                    "out_comment",
                    "send", host.item.essay.mItemId, 0L);
            host.submitComment();
        }
	}

}
