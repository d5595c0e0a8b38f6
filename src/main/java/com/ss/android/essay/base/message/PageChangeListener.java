package com.ss.android.essay.base.message;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Only page selection is handled. Scroll callbacks are left empty.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageMainActivity activity;

    PageChangeListener(MessageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2879, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2879, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (position == 1) {
            this.activity.updateDotVisibility(false);
        }
    }
}
