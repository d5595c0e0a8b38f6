/*
 * Adapts PageScrollTracker callbacks to DetailBaseActivity. Page selection and scroll progress go
 * unchanged to the activity's methods of the same names, and reaching an edge shows the activity's
 * scroll hint. The listener holds no state besides the owning activity, so all paging behaviour is
 * decided there.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.app.PageScrollTracker;

public class PageChangeListener extends PageScrollTracker {
    public static ChangeQuickRedirect patchRedirect;
    final DetailBaseActivity owner;

    PageChangeListener(DetailBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 866, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 866, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.owner.onPageSelected(position);
        }
    }

    @Override
    public void onEdgeReached() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 867, new Class[0], Void.TYPE);
        } else {
            // The first argument 0 and the text from getScrollHintText pass straight to
            // showScrollHint; the activity decides how the hint looks.
            this.owner.showScrollHint(0, this.owner.getScrollHintText());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, patchRedirect, false, 868, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, patchRedirect, false, 868, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Offsets and pixel values reach the activity untouched, so any scroll-linked effects
            // belong to the activity.
            this.owner.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
