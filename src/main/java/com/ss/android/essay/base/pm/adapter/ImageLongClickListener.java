/*
 * Opens the holder's delete menu when the chat image is long-pressed.
 */
package com.ss.android.essay.base.pm.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLongClickListener implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PmImageHolder holder;

    ImageLongClickListener(PmImageHolder pmImageHolder) {
        this.holder = pmImageHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3271, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3271, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        this.holder.showDeleteMenu();
        // Returning true consumes the long press, so the image's click listener does not also
        // fire.
        return true;
    }
}
