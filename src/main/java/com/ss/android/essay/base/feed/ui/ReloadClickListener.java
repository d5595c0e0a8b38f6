/*
 * Click listener that hides the fragment's refresh tip by calling hideRefreshTip when the view is
 * clicked.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReloadClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeRedirect;
	
	final EssayBaseFragment2 fragment;
	ReloadClickListener(EssayBaseFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, 1936, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, 1936, new Class[]{View.class}, Void.TYPE);
            return;
        }
		this.fragment.hideRefreshTip();
	}

}
