/*
 * Click listener that passes a click on the retry button to the fragment that created it, which
 * then rechecks the network and reloads.
 */
package com.ss.android.essay.base.web;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class RetryClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final LoadFailedBrowserFragment fragment;

	RetryClickListener(LoadFailedBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4404, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4404, new Class[]{View.class}, Void.TYPE);
			return;
		}

		// Clicks from views with any other id are ignored.
		if (view.getId() == R.id.ibtn_retry) {
			this.fragment.retryLoad();
		}
	}

}
