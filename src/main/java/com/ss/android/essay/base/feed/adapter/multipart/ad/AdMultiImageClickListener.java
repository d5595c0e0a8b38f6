/*
 * Forwards a tap on any cell of a MultiImageGrid to the owning AdMultiImageViewHolder's
 * AdClickListener as a click on the whole grid, so every image acts as the same ad link.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;

public class AdMultiImageClickListener implements MultiImageGrid.OnImageItemClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final AdMultiImageViewHolder owner;

    AdMultiImageClickListener(AdMultiImageViewHolder adMultiImageViewHolder) {
        owner = adMultiImageViewHolder;
    }

    @Override
    public void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 1394, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 1394, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            owner.clickListener.onClick(owner.imageGrid);
        }
    }
}
