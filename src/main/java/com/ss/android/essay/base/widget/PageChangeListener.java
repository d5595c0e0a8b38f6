/*
 * Pager listener that forwards each newly selected page index to the large-image dialog, which
 * updates its one-based page label and records the index. Other page events keep the empty
 * defaults of SimpleOnPageChangeListener.
 */
package com.ss.android.essay.base.widget;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public static ChangeQuickRedirect patchRedirect;
    final LargeImageDialog owner;

	PageChangeListener(LargeImageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 4626, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 4626, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			owner.setSelectedIndex(position);
		}
	}
}
