/*
 * Dialog button handler that deletes one profile comment. It holds the owning fragment and the
 * comment chosen when the dialog was built, and on click it calls the fragment's deleteComment
 * with that comment.
 */
package com.ss.android.essay.base.profile.comment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteClickListener2 implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect redirect;

    final ProfileCommentFragment2 owner;

    final ProfileComment comment;

    DeleteClickListener2(ProfileCommentFragment2 owner, ProfileComment item) {
        this.owner = owner;
        comment = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirect, false, 3481, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirect, false, 3481, new Class[]{DialogInterface.class, int.class}, void.class);
        } else {
            // The which argument is not examined, so any dialog button wired to this listener
            // triggers the delete.
            owner.deleteComment(comment);
        }
    }
}
