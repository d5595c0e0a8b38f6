/*
 * Sends a tap on any image of the owning AdNewMultiImageViewHolder's grid to its AdClickListener,
 * reporting the grid itself as the clicked view.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;

public class AdNewMultiImageClickListener implements MultiImageGrid.OnImageItemClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final AdNewMultiImageViewHolder owner;

    AdNewMultiImageClickListener(AdNewMultiImageViewHolder adMultiImageViewHolder) {
        owner = adMultiImageViewHolder;
    }

    @Override
    public void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 1397, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 1397, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            owner.clickListener.onClick(owner.imageGrid);
        }
    }
}
