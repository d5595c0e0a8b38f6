/*
 * A ViewGroup that places its children in a grid of equal cells. onMeasure derives the cell size
 * from the screen width and the aspect ratio, and uses two columns when there are exactly four
 * children. It gives a lone child a box fitted to imageWidth and imageHeight, and records every
 * child's position in its ImageGridLayoutParams. onLayout only places children at those stored
 * positions, so it relies on a measure pass having run first. Children must carry
 * ImageGridLayoutParams, which checkLayoutParams and the generate methods enforce.
 */
package com.ss.android.essay.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageGridLayout extends ViewGroup {
    
    /**
     * The gap added above every row after the first, in pixels.
     */
    protected int verticalSpacing;
    /**
     * The gap between cells in a row. It is also subtracted twice from the screen width when the
     * cell width is derived.
     */
    protected int horizontalSpacing;
    /**
     * The number of columns per row; onMeasure uses 2 instead when there are four children.
     */
    protected int columnCount;
    /**
     * The upper bound on cell width; the constructor sets it to 180.
     */
    protected int maxItemWidth;
    /**
     * Limits the side of the lone-child box; the constructor sets it to the screen width.
     */
    protected int containerWidth;
    protected int extraWidth;
    protected int screenWidth;
    /**
     * imageWidth and imageHeight are used only when there is exactly one child and both values are
     * positive.
     */
    protected int imageWidth;
    protected int imageHeight;
    /**
     * Cell width divided by cell height, as set by setAspectRatio.
     */
    private double aspectRatio;
    public static ChangeQuickRedirect quickRedirect;
    
    public ImageGridLayout(Context context) {
        this(context, null, 0);
    }
    
    public ImageGridLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public ImageGridLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        verticalSpacing = 10;
        horizontalSpacing = 10;
        columnCount = 3;
        maxItemWidth = 0;
        containerWidth = 0;
        extraWidth = 0;
        screenWidth = 0;
        imageWidth = 0;
        imageHeight = 0;
        // Only the screen width feeds the cell size; the width this view is given does not.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (extraWidth < 0) {
            extraWidth = 0;
        }
        // maxItemWidth is always 0 at this point, so the cap becomes 180.
        if (maxItemWidth <= 0) {
            maxItemWidth = 180;
        }
        containerWidth = screenWidth;
        extraWidth = 0;
    }
    
    /**
     * Negative arguments are ignored and the previous ratio is kept. For example, (300, 200) gives
     * 1.5, so a 180-pixel-wide cell becomes 120 high.
     */
    public void setAspectRatio(int imageWidth, int imageHeight) {
        if (imageWidth >= 0 && imageHeight >= 0) {
            aspectRatio = (1.0d * ((double) imageWidth)) / ((double) imageHeight);
        }
    }
    
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(widthSpec), Integer.valueOf(heightSpec)}, this, quickRedirect, false, 4680, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(widthSpec), Integer.valueOf(heightSpec)}, this, quickRedirect, false, 4680, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int widthSpecSize = MeasureSpec.getSize(widthSpec);
        int widthSpecMode = MeasureSpec.getMode(widthSpec);
        int heightSpecSize = MeasureSpec.getSize(heightSpec);
        int heightSpecMode = MeasureSpec.getMode(heightSpec);
        int targetHeight = 0;
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int targetWidth = widthSpecSize;
        // Mode 0 is UNSPECIFIED, which gives a measured width of 0. For EXACTLY and AT_MOST the
        // spec size is used as it is.
        if (widthSpecMode == 0) {
            targetWidth = 0;
        }
        int columnCount = this.columnCount;
        // For example, a 1080-pixel screen with 10-pixel gaps gives (1080 - 0 - 20) / 3 = 353,
        // which is capped to 180.
        int myItemWidth = Math.min((screenWidth - extraWidth - (horizontalSpacing * 2)) / 3, maxItemWidth);
        // A ratio within 1e-6 of 1 keeps cells square. Otherwise the height is the width divided
        // by the ratio, for example 180 / 1.5 = 120.
        if (Math.abs(aspectRatio - 1.0d) > 1.0E-6d) {
            targetHeight = (int) (((double) myItemWidth) / aspectRatio);
        } else {
            targetHeight = myItemWidth;
        }
        int childCount = getChildCount();
        int nColumnCount = columnCount;
        // Four images are laid out 2 by 2 instead of 3 plus 1.
        if (childCount == 4) {
            nColumnCount = 2;
        }
        // a single image is sized from its own width and height
        if (childCount == 1 && imageWidth > 0 && imageHeight > 0) {

            // On a 1080-pixel screen, max is 540 and the floor is 180. A 1000 by 200 image gets
            // height max(180, 108) = 180 and width 540. A 300 by 600 image gets width max(180,
            // 270) = 270 and height 540.
            int max = Math.min(screenWidth / 2,containerWidth);
            int maxHeight = max / 3;
            if (imageWidth >= imageHeight) {
                targetHeight = Math.max(maxHeight,(imageHeight * max / imageWidth));
                myItemWidth = max;
            } else if( imageWidth < imageHeight) {
                myItemWidth = Math.max(maxHeight,(imageWidth * max / imageHeight));
                targetHeight = max;
            }
        }
        // 1073741824 is the EXACTLY mode, so every child is measured to exactly the cell size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(myItemWidth, 1073741824);
        // rowY is the top of the current row; it starts below the top padding.
        int rowY = paddingTop;
        int childHeightSpec = MeasureSpec.makeMeasureSpec(targetHeight, 1073741824);
        int currentLeft = paddingLeft;
        int columnIndex = 0;
        int i = 0;
        while (i < childCount) {
            View v = getChildAt(i);
            ImageGridLayoutParams p = (ImageGridLayoutParams) v.getLayoutParams();
            v.measure(childWidthSpec, childHeightSpec);
            // From here on, paddingTop is reused to hold the measured height of the current child,
            // which is the height of its row.
            paddingTop = v.getMeasuredHeight();
            // The vertical gap is added when the first cell of every row except the first is
            // placed.
            if (!(i <= 0 || columnIndex != 0 || verticalSpacing == 0)) {
                rowY += verticalSpacing;
            }
            p.left = currentLeft;
            p.top = rowY;
            columnIndex++;
            // When a row is full, rowY moves down by the row height and x returns to the left
            // padding. Zeroing paddingTop means a full last row leaves no pending height.
            if (columnIndex >= nColumnCount) {
                rowY += paddingTop;
                paddingTop = 0;
                columnIndex = 0;
                currentLeft = paddingLeft;
            } else {
                currentLeft += horizontalSpacing + myItemWidth;
            }
            i++;
            // After the loop, targetHeight is the height of an unfinished last row, or 0 if the
            // last row was full. For example, five 180-pixel cells in three columns with a
            // 10-pixel gap end with rowY 190 and 180 pending, for a total of 370.
            targetHeight = paddingTop;
        }
        int desiredHeight = rowY;
        if (targetHeight > 0) {
            desiredHeight += targetHeight;
        }
        // From here, targetHeight holds the final width and targetWidth the final height.
        targetHeight = targetWidth;
        targetWidth = heightSpecSize;
        // UNSPECIFIED uses the content height plus bottom padding. AT_MOST (Integer.MIN_VALUE)
        // caps that at the spec size. EXACTLY keeps the spec size.
        if (heightSpecMode == 0) {
            targetWidth = getPaddingBottom() + desiredHeight;
        } else if (heightSpecMode == Integer.MIN_VALUE) {
            targetWidth = Math.min(heightSpecSize, desiredHeight + getPaddingBottom());
        }
        setMeasuredDimension(targetHeight, targetWidth);
    }
    
    @Override
    public void onLayout(boolean z, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, quickRedirect, false, 4681, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, quickRedirect, false, 4681, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Uses the left and top saved by onMeasure together with each child's measured size; the
        // bounds passed in are not consulted.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ImageGridLayoutParams p = (ImageGridLayoutParams) childAt.getLayoutParams();
            childAt.layout(p.left, p.top, p.left + childAt.getMeasuredWidth(), p.top + childAt.getMeasuredHeight());
        }
    }
    
    @Override
    public boolean checkLayoutParams(LayoutParams layoutParams) {
        return layoutParams instanceof ImageGridLayoutParams;
    }
    
    @Override
    public LayoutParams generateDefaultLayoutParams() {
    	return defaultLayoutParams();
    }
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
    	return layoutParamsFromAttrs( attributeSet );
    }
    
    @Override
    public LayoutParams generateLayoutParams(LayoutParams layoutParams) {
    	return layoutParamsFrom( layoutParams );
    }
    
    public ImageGridLayoutParams defaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4682, new Class[0], ImageGridLayoutParams.class)) {
            return (ImageGridLayoutParams) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4682, new Class[0], ImageGridLayoutParams.class);
        } else {
            return new ImageGridLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }
    
    public ImageGridLayoutParams layoutParamsFromAttrs(AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{attributeSet}, this, quickRedirect, false, 4683, new Class[]{AttributeSet.class}, ImageGridLayoutParams.class)) {
            return (ImageGridLayoutParams) PatchProxy.accessDispatch(new Object[]{attributeSet}, this, quickRedirect, false, 4683, new Class[]{AttributeSet.class}, ImageGridLayoutParams.class);
        } else {
            return new ImageGridLayoutParams(getContext(), attributeSet);
        }
    }
    
    /**
     * Only width and height are carried over from the source params.
     */
    public ImageGridLayoutParams layoutParamsFrom(LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, quickRedirect, false, 4684, new Class[]{LayoutParams.class}, ImageGridLayoutParams.class)) {
            return (ImageGridLayoutParams) PatchProxy.accessDispatch(new Object[]{layoutParams}, this, quickRedirect, false, 4684, new Class[]{LayoutParams.class}, ImageGridLayoutParams.class);
        } else {
            return new ImageGridLayoutParams(layoutParams.width, layoutParams.height);
        }
    }
    
    /**
     * Holds a cell's origin relative to this view, written by onMeasure and read by onLayout.
     */
    public static class ImageGridLayoutParams extends LayoutParams {
        public int left;
        public int top;
        
        public ImageGridLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }
        
        public ImageGridLayoutParams(int i, int i2) {
            super(i, i2);
        }
    }
}
