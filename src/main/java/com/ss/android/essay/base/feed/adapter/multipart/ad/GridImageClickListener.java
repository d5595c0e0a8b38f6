/*
 * Click handler for one cell of a NewMultiImageGrid: it passes the cell's fixed index to the
 * grid's itemClickListener and does nothing when no listener is set.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridImageClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final NewMultiImageGrid grid;
    /**
     * Fixed when the listener is created, so each cell needs its own instance.
     */
    final int index;

    GridImageClickListener(NewMultiImageGrid grid, int index) {
        this.grid = grid;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1427, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1427, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (grid.itemClickListener != null) {
            this.grid.itemClickListener.onItemClick(this.index);
        }
    }
}
