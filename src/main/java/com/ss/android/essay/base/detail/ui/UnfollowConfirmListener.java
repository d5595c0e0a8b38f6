/*
 * Answers the unfollow confirmation dialog that EssayDetailHeader.onFollowClicked shows for an
 * essay already followed. It sends an unfollow request for the essay captured when the dialog was
 * built. The which value is not checked, so any click that reaches this listener sends the
 * request, whose result returns through handleMsg.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

public class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;
    final Essay essay;

    UnfollowConfirmListener(EssayDetailHeader header, Essay essay) {
        this.header = header;
        this.essay = essay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[] { dialog, new Integer(which) }, this, changeRedirect, false, 1074, new Class[] { DialogInterface.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { dialog, new Integer(which) }, this, changeRedirect, false, 1074, new Class[] { DialogInterface.class, int.class }, void.class);
            return;
        }
        header.sendFollowRequest(essay, false);
    }
}
