/*
 * Three-column grid of image cells for a feed item. The sizing methods derive cellWidth from an
 * overall width, side padding and spacing, or work backwards from a given cell width, and mirror
 * it into the inherited maxItemWidth. bindImages then sizes every cell from cellWidth and an
 * aspect ratio, reuses or inflates cached cell views, loads each image through a GridImageBinder
 * and sets the GIF and long-image badges. Cell sizes are read at bind time, so a sizing change
 * shows only on the next bindImages.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.widget.ImageGridLayout;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiImageGrid extends ImageGridLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cell views kept across binds for reuse; the list only grows, and views past the current
     * image count stay cached but unattached.
     */
    private final ArrayList<View> itemViews;
    OnImageItemClickListener itemClickListener;
    private int cellWidth;
    private final List<ImageInfo> images;

    public interface OnImageItemClickListener {
        void onItemClick(int i);
    }

    /**
     * Holds the three subviews of a cell and is stored as the cell's tag, so reuse skips
     * findViewById.
     */
    private static class GridItemHolder {
        SimpleDraweeView imageView;
        View playIcon;
        View longIcon;

        public GridItemHolder(SimpleDraweeView imageView, View playIcon, View longIcon) {
            this.imageView = imageView;
            this.playIcon = playIcon;
            this.longIcon = longIcon;
        }
    }

    private static class GridImageBinder extends ImageLoader {
        public static ChangeQuickRedirect patchRedirect;

        public GridImageBinder(Context context, SimpleDraweeView imageView) {
            super(context, imageView);
        }

        /**
         * Sizes the image view to exactly the width and height passed in; bindImages passes
         * cellWidth and cellHeight, so the image fills its cell.
         */
        @Override
        public ViewGroup.LayoutParams applyLayoutParams(ImageInfo info, boolean isPrePlay, int width, int height, ImageInfo backupInfo) {
            if (PatchProxy.isSupport(new Object[]{info, new Byte((byte) (isPrePlay ? 1 : 0)), new Integer(width), new Integer(height), backupInfo}, this, patchRedirect, false, 1702, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class)) {
                return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{info, new Byte((byte) (isPrePlay ? 1 : 0)), new Integer(width), new Integer(height), backupInfo}, this, patchRedirect, false, 1702, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class);
            }
            ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            this.imageView.setLayoutParams(params);
            return params;
        }
    }

    public MultiImageGrid(Context context) {
        this(context, null);
    }

    public MultiImageGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.images = new ArrayList();
        this.itemViews = new ArrayList<>();
        initLayoutMetrics();
    }

    private void initLayoutMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1703, new Class[0], Void.TYPE);
            return;
        }
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.columnCount = 3;
        int maxWidth = this.screenWidth - this.extraWidth;
        this.verticalSpacing = (int) UIUtils.dip2Px(getContext(), 5.0f);
        this.horizontalSpacing = this.verticalSpacing;
        // Example: a 1080 px screen, no padding and 15 px spacing (5 dp at density 3) give (1080 −
        // 2 × 15) / 3 = 350 px per cell, truncated to int.
        this.cellWidth = (int) (((double) (maxWidth - ((this.columnCount - 1) * this.horizontalSpacing))) / 3.0d);
        this.maxItemWidth = this.cellWidth;
    }

    /**
     * Sets padding on both sides; cells are sized from the screen width less the new padding.
     */
    public void setPaddingAndSpacing(int padding, int spacing) {
        this.extraWidth = padding * 2;
        int maxWidth = this.screenWidth - this.extraWidth;
        // A spacing of zero or less keeps the current spacing. Example: padding 30 on a 1080 px
        // width gives extraWidth 60 and, with spacing 15, (1020 − 30) / 3 = 330 px.
        if (spacing > 0) {
            this.verticalSpacing = spacing;
            this.horizontalSpacing = spacing;
        }
        this.cellWidth = (int) (((double) (maxWidth - ((this.columnCount - 1) * this.horizontalSpacing))) / 3.0d);
        this.maxItemWidth = this.cellWidth;
    }

    /**
     * Replaces the overall width but keeps the current padding; this and setPaddingAndSpacing each
     * recompute from the latest value the other set, so the result reflects both in either order.
     */
    public void setWidthAndSpacing(int gridWidth, int spacing) {
        this.screenWidth = gridWidth;
        int maxWidth = this.screenWidth - this.extraWidth;
        if (spacing > 0) {
            this.verticalSpacing = spacing;
            this.horizontalSpacing = spacing;
        }
        this.cellWidth = (int) (((double) (maxWidth - ((this.columnCount - 1) * this.horizontalSpacing))) / 3.0d);
        this.maxItemWidth = this.cellWidth;
    }

    /**
     * Works in reverse: fixes the cell width and derives the total width as three cells plus two
     * gaps plus padding, e.g. 300 px cells, spacing 10 and no padding give 920 px.
     */
    public void setCellWidth(int cellWidth, int spacing) {
        if (spacing > 0) {
            this.verticalSpacing = spacing;
            this.horizontalSpacing = spacing;
        }
        this.cellWidth = cellWidth;
        this.maxItemWidth = cellWidth;
        this.screenWidth = (int) (this.cellWidth * 3.0f + (this.columnCount - 1) * this.horizontalSpacing + this.extraWidth);
    }

    public void setMultiImageItemOnClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * imgs sets the cells. bigImgs, when given, is read at the same index for the badges, so it
     * needs at least as many entries. tw and th set the cell aspect ratio, and tw must be nonzero.
     * A null imgs leaves the grid untouched.
     */
    public void bindImages(List<ImageInfo> imgs, List<ImageInfo> bigImgs, ColorFilter filter, int tw, int th) {
        if (PatchProxy.isSupport(new Object[]{imgs, bigImgs, filter, new Integer(tw), new Integer(th)}, this, patchRedirect, false, 1704, new Class[]{List.class, List.class, ColorFilter.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgs, bigImgs, filter, new Integer(tw), new Integer(th)}, this, patchRedirect, false, 1704, new Class[]{List.class, List.class, ColorFilter.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (imgs != null) {
            setAspectRatio(tw, th);
            this.images.clear();
            this.images.addAll(imgs);
            // Detaching all children first lets cached views be added again, since a view that
            // still has a parent cannot be added to another.
            removeAllViews();
            // Example: cellWidth 350 with tw 4 and th 3 gives 262 px (262.5 truncated).
            int cellHeight = (int) (this.cellWidth * th * 1.0d / tw);
            int imageCount = this.images.size();
            int viewCount = this.itemViews.size();
            for (int i = 0; i < imageCount; i++) {
                View itemView;
                GridItemHolder itemHolder;
                if (i < viewCount) {
                    itemView = this.itemViews.get(i);
                    // A reused view carries its holder in the tag; if the tag is absent, the view
                    // is re-added without being bound.
                    itemHolder = (GridItemHolder) itemView.getTag(R.id.tag_view_holder);
                } else {
                    itemView = inflate(getContext(), R.layout.item_square_grid_image, null);
                    itemHolder = new GridItemHolder((SimpleDraweeView) itemView.findViewById(R.id.new_image_view), itemView.findViewById(R.id.btn_play), itemView.findViewById(R.id.btn_long));
                    itemView.setTag(R.id.tag_view_holder, itemHolder);
                    this.itemViews.add(itemView);
                }
                if (itemHolder != null) {
                    // A view freshly inflated without a parent has no layout params and gets new
                    // ones; a reused view already has ImageGridLayoutParams from addView, so only
                    // its size changes.
                    ImageGridLayout.ImageGridLayoutParams layoutParams = (ImageGridLayout.ImageGridLayoutParams) itemView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = layoutParamsFrom(new ViewGroup.LayoutParams(this.cellWidth, cellHeight));
                    } else {
                        layoutParams.width = this.cellWidth;
                        layoutParams.height = cellHeight;
                    }
                    itemView.setLayoutParams(layoutParams);
                    ImageInfo item = this.images.get(i);
                    MultiImageItemClickListener clickListener = new MultiImageItemClickListener(this, i);
                    itemHolder.imageView.setColorFilter(filter);
                    // A new binder is made per cell on each bind, and the click listener is built
                    // with this grid and the cell index i.
                    new GridImageBinder(getContext(), itemHolder.imageView).loadImage(item, false, item, this.cellWidth, cellHeight, null, clickListener);
                    if (bigImgs != null) {
                        ImageInfo extraInfo = bigImgs.get(i);
                        // Visibility codes follow View: 0 visible, 8 gone, 4 invisible. The play
                        // badge marks GIFs. The long badge shows when height / width ≥ 2 and no
                        // play badge shows, e.g. a 600×1500 still image gives 2.5.
                        itemHolder.playIcon.setVisibility(extraInfo.mIsGif ? 0 : 8);
                        itemHolder.longIcon.setVisibility((((double) extraInfo.mHeight) * 1.0d) / ((double) extraInfo.mWidth) >= 2.0d && itemHolder.playIcon.getVisibility() != 0 ? 0 : 4);
                    } else {
                        itemHolder.playIcon.setVisibility(8);
                        itemHolder.longIcon.setVisibility(4);
                    }
                }
                addView(itemView);
            }
        }
    }
}
