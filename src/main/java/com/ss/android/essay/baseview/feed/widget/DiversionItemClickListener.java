/*
 * Reports a click on a DiversionLayout by passing the entry at the layout's titleIndex, with the
 * layout's config, to the layout's listener. It does nothing when the listener is missing or the
 * data list is null or empty.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiversionItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiversionLayout diversionLayout;

    DiversionItemClickListener(DiversionLayout diversionLayout) {
        this.diversionLayout = diversionLayout;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5279, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5279, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (diversionLayout.listener != null && diversionLayout.dataList != null && diversionLayout.dataList.size() > 0) {
            int size = diversionLayout.dataList.size();
            // titleIndex must be below the list size. With two entries, a titleIndex of 2 or more
            // makes the click do nothing instead of reading past the end.
            if (diversionLayout.titleIndex < size) {
                diversionLayout.listener.onItemClick(diversionLayout.dataList.get(diversionLayout.titleIndex),
                        diversionLayout.config);
            }
        }
    }
}
