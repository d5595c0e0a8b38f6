/*
 * Reserves space around RecyclerView items and paints one drawable into it as dividers.
 * getItemOffsets pads each item on the right and/or bottom by dividerSize. onDraw then paints the
 * drawable into that padding, choosing horizontal bars, vertical bars or both from the layout
 * manager's type and orientation. Subclasses supply the span count and the last-row and
 * last-column tests that decide which items lose their padding. The constructor fills divider and
 * dividerSize, and both drawing methods read them for every child.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * When PatchProxy.isSupport reports a patch for a method, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context context;
    protected Drawable divider;
    /**
     * Thickness in pixels of both the reserved padding and each painted bar; stays zero when the
     * constructor got a null context.
     */
    protected int dividerSize;
    protected boolean includeLast;
    protected boolean includeFirst;
    /**
     * getItemOffsets reads this flag in the last-row test: when false, items in the last row get
     * no bottom padding, and when true every item keeps it.
     */
    protected boolean skipFirstOffset;
    /**
     * getItemOffsets reads this flag in the last-column test: when false, items the subclass calls
     * last-column get no right padding.
     */
    protected boolean skipLastOffset;

    public BaseDividerDecoration(Context context, int drawableId, int dividerSize, boolean includeFirst, boolean includeLast, boolean skipFirstOffset, boolean skipLastOffset) {
        this.context = context;
        // With a null context every field keeps its default: divider null, size zero and all flags
        // false.
        if (this.context != null) {
            this.divider = this.context.getResources().getDrawable(drawableId);
            this.dividerSize = dividerSize;
            this.includeLast = includeLast;
            this.includeFirst = includeFirst;
            this.skipFirstOffset = skipFirstOffset;
            this.skipLastOffset = skipLastOffset;
        }
    }

    public BaseDividerDecoration(Context context, int drawableId, int dividerSize) {
        // Sets every flag to true, so getItemOffsets pads every item, including those in the last
        // row and column.
        this(context, drawableId, dividerSize, true, true, true, true);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Draws dividers along the right and/or bottom edge of each child
        if (PatchProxy.isSupport(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, 5274, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, 5274, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        if (parent != null) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the grid test must come first;
            // otherwise grids would get bars in only one direction.
            if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
                drawVerticalDividers(parent, canvas);
                drawHorizontalDividers(parent, canvas);
            } else if (layoutManager instanceof LinearLayoutManager) {
                // Orientation 0 is LinearLayoutManager.HORIZONTAL: items sit side by side, so bars
                // go at each right edge, while a vertical list gets a bar under each item.
                if (((LinearLayoutManager) layoutManager).getOrientation() == 0) {
                    drawVerticalDividers(parent, canvas);
                } else {
                    drawHorizontalDividers(parent, canvas);
                }
            }
        }
        super.onDraw(canvas, parent, state);
    }

    /**
     * Reserves room for the divider at the right and bottom of each item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5275, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5275, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        int right = 0;
        int bottom = 0;
        // Counts adapter items rather than attached child views, so the subclass tests can see
        // where the whole data set ends; parent must already have an adapter.
        int childCount = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Layout position, which can differ from the adapter position while adapter changes are
        // still pending.
        int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
            // Bottom padding is kept unless the item is in the last row and skipFirstOffset is
            // false; with the defaults every item gets it.
            if (!(isLastRow(parent, childAdapterPosition, spanCount, childCount) && !this.skipFirstOffset)) {
                bottom = this.dividerSize;
            }
            if (!(isLastColumn(parent, childAdapterPosition, spanCount, childCount) && !this.skipLastOffset)) {
                right = this.dividerSize;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Orientation 1 is VERTICAL and gets only bottom padding; a horizontal list gets only
            // right padding.
            if (((LinearLayoutManager) layoutManager).getOrientation() == 1) {
                if (!(isLastRow(parent, childAdapterPosition, spanCount, childCount) && !this.skipFirstOffset)) {
                    bottom = this.dividerSize;
                }
            } else if (!(isLastColumn(parent, childAdapterPosition, spanCount, childCount) && !this.skipLastOffset)) {
                right = this.dividerSize;
            }
        }
        // Left and top stay zero, so a divider only ever sits after an item, and onDraw paints
        // into exactly this right and bottom space.
        outRect.set(0, 0, right, bottom);
    }

    public abstract int getSpanCount(RecyclerView parent);

    /**
     * pos is a layout position and childCount is the adapter's item count; the answer decides
     * whether the item keeps its bottom padding.
     */
    public abstract boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount);

    public abstract boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount);

    /**
     * Paints a bar of height dividerSize just below each child, widened by dividerSize to the
     * right so it also fills the corner where it meets a vertical bar in a grid. A child spanning
     * x 0 to 100 with bottom 50 and size 2 gets bounds (0, 50, 102, 52).
     */
    public void drawHorizontalDividers(RecyclerView parent, Canvas c) {
        if (PatchProxy.isSupport(new Object[]{parent, c}, this, changeQuickRedirect, false, 5276, new Class[]{RecyclerView.class, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, c}, this, changeQuickRedirect, false, 5276, new Class[]{RecyclerView.class, Canvas.class}, Void.TYPE);
            return;
        }
        // Only children currently attached are painted; items scrolled out of view have no view to
        // measure.
        int mChildCount = parent.getChildCount();
        for (int i = 0; i < mChildCount; i++) {
            View childView = parent.getChildAt(i);
            int mLeft = childView.getLeft();
            int mTop = childView.getBottom();
            int mRight = childView.getRight() + this.dividerSize;
            int mBottom = mTop + this.dividerSize;
            // The single drawable is re-bounded and drawn once per child, so its bounds are left
            // at the last child's bar.
            this.divider.setBounds(mLeft, mTop, mRight, mBottom);
            this.divider.draw(c);
        }
    }

    /**
     * Paints a bar of width dividerSize just right of each child, spanning only the child's own
     * height: right 100, top 0, bottom 50 and size 2 give (100, 0, 102, 50). The corner below it
     * is left to the wider horizontal bar.
     */
    public void drawVerticalDividers(RecyclerView parent, Canvas c) {
        if (PatchProxy.isSupport(new Object[]{parent, c}, this, changeQuickRedirect, false, 5277, new Class[]{RecyclerView.class, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, c}, this, changeQuickRedirect, false, 5277, new Class[]{RecyclerView.class, Canvas.class}, Void.TYPE);
            return;
        }
        int mChildCount = parent.getChildCount();
        for (int i = 0; i < mChildCount; i++) {
            View childView = parent.getChildAt(i);
            int mLeft = childView.getRight();
            int mTop = childView.getTop();
            int mRight = mLeft + this.dividerSize;
            this.divider.setBounds(mLeft, mTop, mRight, childView.getBottom());
            this.divider.draw(c);
        }
    }
}
