/*
 * Reports a click inside a DiversionLayout's pager. It takes the entry at the layout's
 * currentPosition from the adapter's own data list and hands it, with the layout's config, to the
 * layout's listener.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiversionInnerItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiversionLayout.DiversionPagerAdapter holder;

    DiversionInnerItemClickListener(DiversionLayout.DiversionPagerAdapter layout) {
        this.holder = layout;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5280, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5280, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The bounds test keeps get() in range. With three entries, positions 0 to 2 pass, while
        // -1 or 3 make the click do nothing, as does a null list or a missing listener.
        if (holder.dataList != null && holder.layout.currentPosition >= 0 &&
                holder.layout.currentPosition < holder.dataList.size() && holder.layout.listener != null) {
            holder.layout.listener.onItemClick(holder.dataList.get(holder.layout.currentPosition), holder.layout.config);
        }
    }
}
