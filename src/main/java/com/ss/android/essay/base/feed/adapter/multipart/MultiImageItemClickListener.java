/*
 * Forwards a tap on one image in a MultiImageGrid to that grid's item click listener, passing the
 * fixed position this listener was created with.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiImageItemClickListener implements View.OnClickListener
{
    public static ChangeQuickRedirect patchRedirect;
    final MultiImageGrid grid;
    final int index;

    MultiImageItemClickListener(MultiImageGrid grid, int index)
    {
        this.grid = grid;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] { view }, this, patchRedirect, false, 1701, new Class[] { View.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { view }, this, patchRedirect, false, 1701, new Class[] { View.class }, Void.TYPE);
            return;
        }

        // The grid listener is read at tap time and may be null, in which case the tap is dropped.
        // The index is passed on without any range check here.
        if (grid.itemClickListener != null)
        {
            grid.itemClickListener.onItemClick(this.index);
        }
    }
}
