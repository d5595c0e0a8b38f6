/*
 * Divider decoration for staggered grids, built on BaseDividerDecoration with a divider width and
 * colour. It reports that no item is ever in the last column or last row, and it reads the column
 * count from the RecyclerView's StaggeredGridLayoutManager.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StaggeredSpanCountLoader extends BaseDividerDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    public StaggeredSpanCountLoader(Context context, int dividerWidth, int dividerColor) {
        super(context, dividerWidth, dividerColor);
    }

    /**
     * Returns false regardless of pos, spanCount or childCount, so no item is ever reported as
     * sitting in the last column; isLastRow below does the same for rows.
     */
    @Override
    public boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        return false;
    }

    @Override
    public boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        return false;
    }

    @Override
    public int getSpanCount(RecyclerView recyclerView) {
        // 列数
        int spanCount = 0;
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 5332, new Class[]{RecyclerView.class}, Integer.TYPE)) {
            spanCount = (Integer) PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 5332, new Class[]{RecyclerView.class}, Integer.TYPE);
        } else if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a StaggeredGridLayoutManager supplies a count. A null view, a missing layout
            // manager or any other manager type leaves the result at 0, while a three-column
            // staggered layout yields 3.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
        }
        return spanCount;
    }
}
