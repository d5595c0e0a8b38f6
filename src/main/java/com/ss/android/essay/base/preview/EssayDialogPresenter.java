/*
 * Shows a CommentDialog for a feed item's essay when executed as a BaseEvent; the dialog is built
 * on first use and reused on later calls.
 */
package com.ss.android.essay.base.preview;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.base.widget.CommentDialog;

/**
 * 段子弹窗事件处理类
 */
public class EssayDialogPresenter implements BaseEvent {
    public static ChangeQuickRedirect redirect;
    private FeedItem essayData;
    private CommentDialog dialog;

    public EssayDialogPresenter(FeedItem essayData) {
        this.essayData = essayData;
    }

    @Override
    public void execute(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1313, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1313, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A null context is ignored and nothing is shown.
        if (context != null)
            showDialog(context);
    }

    private void showDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, 1314, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, 1314, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // An item with no essay shows nothing.
        if (essayData == null || essayData.essay == null) {
            return;
        }
        Essay itemData = essayData.essay;
        // Because the dialog is kept, later calls reuse the context given on the first one. It can
        // be dismissed with back or a touch outside.
        if (dialog == null) {
            dialog = new CommentDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        dialog.showForItem(itemData);
    }
}
