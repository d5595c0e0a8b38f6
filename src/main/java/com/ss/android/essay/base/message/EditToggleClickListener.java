/*
 * Click listener that setupList attaches to the host activity's right button. Each click flips the
 * message list between normal and edit mode through toggleEditMode.
 */
package com.ss.android.essay.base.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditToggleClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Fragment whose edit mode is toggled; it is fixed at construction.
     */
    final MessageListFragment2 fragment;

    EditToggleClickListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2955, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2955, new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.toggleEditMode();
        }
    }
}
