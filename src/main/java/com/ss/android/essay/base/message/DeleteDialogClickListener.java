package com.ss.android.essay.base.message;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles a choice in the long-press action list that showDeleteDialog builds for one message. It
 * keeps that message from construction so the first action can delete it.
 */
public class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListFragment3 fragment;
    final MessageUpdate message;

    DeleteDialogClickListener(MessageListFragment3 fragment, MessageUpdate message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 2862, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(position)}, this, changeQuickRedirect, false, 2862, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (position == 0) {
            this.fragment.reportEvent("delete_one");
            this.fragment.deleteMessage(this.message);
        } else if (1 == position) {
            this.fragment.reportEvent("delete_all_long_press");
            this.fragment.resetEditStateIfEmpty();
        }
    }
}
