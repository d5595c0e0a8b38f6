/*
 * Keeps the owner dialog's dot indicator in step with its ViewPager. On each page change it passes
 * the owner's current page count and the newly selected position to updateIndicator, so pageCount
 * must already match the pager's page count.
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    public static ChangeQuickRedirect redirect;

    final MoreActionDialog owner;

    PageSelectListener(MoreActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, redirect, false, 4012, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, redirect, false, 4012, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            owner.dotIndicator.updateIndicator(owner.pageCount, position);
        }
    }
}
