/*
 * Click handler for the "more" entry of a LoadStateController. A click calls the controller's
 * onRetry, the same call RetryClickListener makes, so loading more and retrying share one path.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoreClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

	final LoadStateController owner;

	MoreClickListener(LoadStateController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4660, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4660, new Class[]{View.class}, Void.TYPE);
        } else {
            // No state is checked, so onRetry runs on every click.
            owner.onRetry();
        }
	}

}
