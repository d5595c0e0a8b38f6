/*
 * Opens BlackListActivity from the session list screen when the view this listener is attached to
 * is clicked; the clicked view itself is not inspected.
 */
package com.ss.android.essay.base.pm.ui;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.followfans.ui.BlackListActivity;

/**
 * 打开黑名单
 *
 */
public class OpenBlackListListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PMSessionListActivity activity;

    OpenBlackListListener(PMSessionListActivity activity){
        this.activity=activity;
    }

	@Override
	public void onClick(View v) {
		// If a patch is registered for this method, PatchProxy runs it and the navigation below is
		// skipped.
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3427, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3427, new Class[]{View.class}, Void.TYPE);
			return;
		}
		Intent i = new Intent(activity, BlackListActivity.class);
		activity.startActivity(i);
	}
}
