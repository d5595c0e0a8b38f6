/*
 * Routes clicks inside the chat screen's more-actions dialog to the matching action on the
 * dialog's fragment (report, add to blacklist, or delete conversation), then closes the dialog.
 */
package com.ss.android.essay.base.pm.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class MoreDialogClickListener implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    final PMChatFragment.MoreActionDialog moreDialog;

    MoreDialogClickListener(PMChatFragment.MoreActionDialog moreDialog){
        this.moreDialog=moreDialog;
    }

	@Override
	public void onClick(View v) {
		// With a patch present, PatchProxy runs it and the routing below is skipped.
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3399, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3399, new Class[]{View.class}, Void.TYPE);
			return;
		}
		final int id = v.getId();
		if (id == R.id.pm_toolbar_report) {
			moreDialog.fragment.openReport();
		} else if (id == R.id.pm_toolbar_add_blacklist) {
			moreDialog.fragment.showAddBlacklistDialog();
		} else if (id == R.id.pm_toolbar_delete) {
			moreDialog.fragment.showRemoveSessionDialog();
		}
		// This runs for every click, including ids that match none of the three actions, so any
		// tap closes the dialog.
		moreDialog.dismiss();
	}
}
