/*
 * Dialog click listener for the batch delete confirmation. When the positive button is pressed, it
 * calls deleteSelectedItems on the fragment that built the dialog in showDeleteConfirmDialog.
 */
package com.ss.android.essay.base.message;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatchDeleteConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Fragment whose selected items get deleted; it is set once by the constructor.
     */
    final MessageListFragment2 fragment;

    BatchDeleteConfirmListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 2957, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 2957, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            fragment.deleteSelectedItems();
        }
    }
}
