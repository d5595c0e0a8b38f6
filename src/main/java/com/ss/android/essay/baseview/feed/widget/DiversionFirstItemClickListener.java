/*
 * Forwards a click to the owning DiversionLayout's listener as a click on the first entry of its
 * data list, together with the layout's config. Nothing happens when no listener is set or the
 * list is null or empty.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiversionFirstItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiversionLayout diversionLayout;

    DiversionFirstItemClickListener(DiversionLayout diversionLayout) {
        this.diversionLayout = diversionLayout;
    }

    @Override
    public void onClick(View v) {
        // The Robust patch check runs first. When a patch handles this method, it takes the click
        // and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5278, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5278, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (diversionLayout.listener != null && diversionLayout.dataList != null && diversionLayout.dataList.size() > 0) {
            diversionLayout.listener.onItemClick(diversionLayout.dataList.get(0), diversionLayout.config);
        }
    }
}
