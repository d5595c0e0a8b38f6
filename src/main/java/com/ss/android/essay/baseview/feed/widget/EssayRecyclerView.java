/*
 * Extends FpsRecyclerView with ListView-style position queries and scrolling that work for both
 * linear (including grid) and staggered-grid layout managers. setLayoutManager and setAdapter keep
 * their own copies of what they are given, and every query and scroll method reads those copies.
 * Staggered layouts report one position per span, so those arrays are reduced to a single value by
 * getExtremeItemPosition. Position queries return -1 when neither supported kind of layout manager
 * is set.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.adapter.HeaderFooterFeedAdapter;

public class EssayRecyclerView extends FpsRecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copied in setLayoutManager after the parent accepts it; null until then, which makes every
     * position query return -1.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Copied in setAdapter; null until then, in which case scrollToItem does nothing and
     * getHeaderViewsCount returns 0.
     */
    protected RecyclerView.Adapter adapter;

    public EssayRecyclerView(Context context) {
        super(context);
    }

    public EssayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, false, 5303, new Class[]{RecyclerView.LayoutManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, false, 5303, new Class[]{RecyclerView.LayoutManager.class}, Void.TYPE);
            return;
        }
        super.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 5304, new Class[]{RecyclerView.Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 5304, new Class[]{RecyclerView.Adapter.class}, Void.TYPE);
            return;
        }
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public int getFirstVisiblePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Integer.TYPE)).intValue();
        }
        int firstVisible = -1;
        // GridLayoutManager passes this test too, since it extends LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own first visible item, and the smallest is the first visible
            // overall; passing null lets the manager allocate the array.
            firstVisible = getExtremeItemPosition(staggeredGridLayoutManager.findFirstVisibleItemPositions(null), false);
        }
        return firstVisible;
    }

    public int getFirstCompletelyVisibleItemPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5306, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5306, new Class[0], Integer.TYPE)).intValue();
        }
        int firstCompletelyVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstCompletelyVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Same reduction as above, keeping the smallest fully visible position across spans.
            firstCompletelyVisible = getExtremeItemPosition(staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null), false);
        }
        return firstCompletelyVisible;
    }

    public int getLastVisiblePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5307, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5307, new Class[0], Integer.TYPE)).intValue();
        }
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The largest per-span last position is the last visible item overall.
            lastVisible = getExtremeItemPosition(staggeredGridLayoutManager.findLastVisibleItemPositions(null), true);
        }
        return lastVisible;
    }

    public int getLastCompletelyVisibleItemPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5308, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5308, new Class[0], Integer.TYPE)).intValue();
        }
        int lastCompletelyVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastCompletelyVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            lastCompletelyVisible = getExtremeItemPosition(staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null), true);
        }
        return lastCompletelyVisible;
    }

    public int getVisibleItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5309, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5309, new Class[0], Integer.TYPE)).intValue();
        }
        // Both ends are inclusive, so positions 3 to 7 give 5; when both queries return -1 the
        // result is 1.
        return (getLastVisiblePosition() - getFirstVisiblePosition()) + 1;
    }

    /**
     * Returns the largest (max) or smallest position of the array, or -1 if there is none.
     */
    public final int getExtremeItemPosition(int[] itemPositions, boolean max) {
        // Starts from the opposite extreme so that the first element always replaces it.
        int extremePosition = max ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        if (itemPositions != null) {
            for (int itemPosition : itemPositions) {
                // For max it replaces on a strictly larger value; for min on any value not larger.
                // Min of [4, -1, 6] walks MAX_VALUE to 4 to -1 and stays -1; max of [5, 9, 7]
                // gives 9.
                if (max == (itemPosition > extremePosition)) {
                    extremePosition = itemPosition;
                }
            }
        }
        // A null or empty array leaves the start value in place and so gives -1; so does a real
        // element equal to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (extremePosition == Integer.MIN_VALUE || extremePosition == Integer.MAX_VALUE) ? -1 : extremePosition;
    }

    public int getHeaderViewsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5310, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5310, new Class[0], Integer.TYPE)).intValue();
        }
        int headerCount = 0;
        // Only a HeaderFooterFeedAdapter reports headers; any other adapter counts as having none.
        if (this.adapter instanceof HeaderFooterFeedAdapter) {
            headerCount = ((HeaderFooterFeedAdapter) this.adapter).getHeaderCount();
        }
        return headerCount;
    }

    public void scrollToItem(int position, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5311, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5311, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.adapter != null && position >= 0 && position < this.adapter.getItemCount()) {
            if (smooth) {
                // The animated path leaves final placement to RecyclerView's smooth scroller,
                // unlike the jump below.
                smoothScrollToPosition(position);
                return;
            }
            // Offset 0 jumps so the item's start edge lines up with the list's start edge; grid
            // managers take this branch as well.
            if (this.layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) this.layoutManager).scrollToPositionWithOffset(position, 0);
            }
            if (this.layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) this.layoutManager).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Always jumps without animation, by passing false to scrollToItem.
     */
    public void setSelection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5312, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5312, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            scrollToItem(position, false);
        }
    }
}
