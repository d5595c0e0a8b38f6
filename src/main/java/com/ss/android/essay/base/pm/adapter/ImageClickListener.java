/*
 * Forwards taps on the chat image to the holder's onImageClick, which reports the row's position
 * to the session view.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmImageHolder holder;

    ImageClickListener(PmImageHolder pmImageHolder) {
        this.holder = pmImageHolder;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a patch for onClick, the patch handles the tap instead of the
        // holder.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3270, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3270, new Class[]{View.class}, Void.TYPE);
        } else {
            this.holder.onImageClick();
        }
    }
}
