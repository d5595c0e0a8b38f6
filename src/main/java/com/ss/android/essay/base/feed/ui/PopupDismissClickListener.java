/*
 * Click listener that dismisses the fragment's shareCommentGuidePopup. The isShowing check makes
 * clicks a no-op once the popup is already gone.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupDismissClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeRedirect;

	final EssayBaseFragment2 fragment;
	PopupDismissClickListener(EssayBaseFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1931, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1931, new Class[]{View.class}, Void.TYPE);
            return;
        }
		if(this.fragment.shareCommentGuidePopup.isShowing()){
			this.fragment.shareCommentGuidePopup.dismiss();
		}
	}

}
