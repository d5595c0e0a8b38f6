/*
 * Dialog click listener for the single-item delete confirmation. The positive button calls
 * deleteCurrentItem, which deletes the item the fragment stored when its popup opened.
 */
package com.ss.android.essay.base.message;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleDeleteConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Fragment that owns that stored item; it is set once by the constructor.
     */
    final MessageListFragment2 fragment;

    SingleDeleteConfirmListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 2958, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 2958, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            fragment.deleteCurrentItem();
        }
    }
}
