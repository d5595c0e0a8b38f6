/*
 * Dispatches clicks on the chat screen's send button and toolbar buttons to the matching
 * PMChatFragment method by view id; ids it does not know are ignored. The report, blacklist and
 * delete ids are the ones MoreDialogClickListener also handles, and both reach methods of the same
 * names on the fragment.
 */
package com.ss.android.essay.base.pm.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

/**
 * listen clicks on chat send button and toolbar buttons
 *
 */
public class PMToolbarClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PMChatFragment owner;

    PMToolbarClickListener(PMChatFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(final View v) {
        // A patch reported by PatchProxy replaces the dispatch below.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3396, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3396, new Class[]{View.class}, Void.TYPE);
            return;
        }
        final int id = v.getId();
        if (R.id.pm_send == id) {
            owner.sendMessage();
        } else if (R.id.pm_toolbar_report == id) {
            owner.openReport();
        } else if (R.id.pm_toolbar_add_blacklist == id) {
            owner.showAddBlacklistDialog();
        } else if (R.id.pm_toolbar_delete == id) {
            owner.showRemoveSessionDialog();
        }
    }
}
