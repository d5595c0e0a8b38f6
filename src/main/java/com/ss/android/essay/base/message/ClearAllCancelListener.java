package com.ss.android.essay.base.message;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the negative button of the clear-all confirmation dialog built by
 * MessageListFragment3.resetEditStateIfEmpty. It only logs a cancel event and leaves the list and
 * server state untouched.
 */
public class ClearAllCancelListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListFragment3 fragment;

    ClearAllCancelListener(MessageListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2864, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2864, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // reportEvent logs this label only when the fragment's countType is 10 or 11; other
            // list types record nothing.
            this.fragment.reportEvent("delete_all_cancel");
        }
    }
}
