/*
 * Handles the delete entry of the long-press comment menu. It closes the menu, logs a
 * "long_press_delete" event, and then asks the controller to delete the comment; the controller
 * decides which comment that is.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class DeleteClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final DetailCommentController owner;

    DeleteClickListener(DetailCommentController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 697, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 697, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.owner.commentMenu.dismiss();
        AppLogProxy.getInstance().onEvent(this.owner.context, "xiangping", "long_press_delete");
        this.owner.deleteComment();
    }
}
