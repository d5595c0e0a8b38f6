/*
 * Handles dismissal of the share dialog by posting ResumeVideoEvent on the default EventBus when
 * the holder's bound essay is a video. It pairs with the PauseVideoEvent that showShareDialog
 * posts on opening.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ResumeVideoEvent;

import de.greenrobot.event.EventBus;

public class ShareDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssayFeedItemHolder holder;

    ShareDismissListener(EssayFeedItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 1476,
                new Class[]{DialogInterface.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 1476,
                    new Class[]{DialogInterface.class}, void.class);
            return;
        }
        // Checks the holder's essay at dismiss time; a non-video essay posts nothing.
        if (holder.essay.mIsVideo) {
            EventBus.getDefault().post(new ResumeVideoEvent());
        }
    }
}
