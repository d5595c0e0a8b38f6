/*
 * Click handler that the large-image dialog puts on its image pager. A tap on the pager closes the
 * dialog through its dismiss method, unless a redirect registered in patchRedirect takes over the
 * call.
 */
package com.ss.android.essay.base.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final LargeImageDialog owner;

	DismissClickListener(LargeImageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 4627, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 4627, new Class[] { View.class }, Void.TYPE);
		} else {
			owner.dismiss();
		}
	}
}
