/*
 * Lays out three images as one large cell on the left and two stacked small cells on the right,
 * across the screen width. computeSizes works out the cell widths from the screen width, padding
 * and spacing. setImages works out the cell heights from the aspect ratio, inflates or reuses item
 * views, sizes them and binds each image through GridImageLoader. onMeasure and onLayout then
 * place the first three children using those stored sizes. Heights are set only in setImages, so
 * ratio, padding and spacing changes show on the next setImages call.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class NewMultiImageGrid extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int edgePadding;//左右边距
    private int spacing;//小方格中间间隔
    private int firstCellWidth;//第一张图片宽度
    private int firstCellHeight;
    private int smallCellWidth;//其余小图片宽度
    private int smallCellHeight;
    private int screenWidth;//屏幕宽度
    private int imageCount = 0;//保存图片张数
    private int paddingDp = 0;//边框大小(dp)
    private int spacingDp = 1;//间隔(dp)
    /**
     * Multiplied by each cell's width in setImages to get its height.
     */
    private double aspectRatio = 0.6578947368421053;//图片长宽比

    private final List<ImageInfo> images = new ArrayList<ImageInfo>();//总的图片列表
    /**
     * Grows but never shrinks: the view at position i is reused for image i on every later
     * setImages call.
     */
    private final List<View> imageViews = new ArrayList<View>();//用于保存已经构造的图片View

    /**
     * Only stored here; this class never reads it.
     */
    MultiImageGrid.OnImageItemClickListener itemClickListener;

    public NewMultiImageGrid(Context context) {
        this(context,null);
    }

    public NewMultiImageGrid(Context context, AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        // Running computeSizes at construction means the widths exist before any measure pass,
        // even if setPaddingAndSpacing is never called.
        computeSizes();
    }

    public NewMultiImageGrid(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void computeSizes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1429, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1429, new Class[0], void.class);
            return;
        }
        // Example: a 1080 px screen, 0 dp padding and 1 dp spacing with dip2Px giving 3 px yields
        // smallCellWidth = (1080 - 0 - 3) / 3 = 359 and firstCellWidth = 1080 - 359 - 3 - 0 = 718.
        // Because the first width is taken as the remainder, the two columns plus one gap fill the
        // width exactly, and the first cell absorbs any pixels lost to integer division.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        edgePadding = (int) UIUtils.dip2Px(getContext(), paddingDp);
        spacing = (int) UIUtils.dip2Px(getContext(), spacingDp);
        final int totalPadding = 2 * edgePadding;
        smallCellWidth = (screenWidth - totalPadding - spacing)/3;
        firstCellWidth = screenWidth - smallCellWidth - spacing - totalPadding;
    }

    /**
     * Read only in setImages, so call this before setImages for it to change cell heights.
     */
    public void setAspectRatio(double ratio){
        aspectRatio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1430, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1430, new Class[]{int.class, int.class}, void.class);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);

        // With no width constraint the grid reports zero size instead of the screen width.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(0, 0);
            return;
        }

        final int childCount = getChildCount();
        // With fewer than three children the inherited measurement is used, which measures no
        // children.
        if (childCount < 3)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            // Only children 0 to 2 are measured. setImages adds one view per image, so views past
            // the third are attached but never measured or laid out.
            View childView = getChildAt(0);
            childView.measure(
                    MeasureSpec.makeMeasureSpec(firstCellWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(firstCellHeight,MeasureSpec.EXACTLY));
            childView = getChildAt(1);
            childView.measure(
                    MeasureSpec.makeMeasureSpec(smallCellWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(smallCellHeight,MeasureSpec.EXACTLY));
            childView = getChildAt(2);
            childView.measure(
                    MeasureSpec.makeMeasureSpec(smallCellWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(smallCellHeight,MeasureSpec.EXACTLY));
            // The width is screenWidth whatever size the spec allows. The height is the first
            // cell's height, which stays 0 until setImages sets it.
            setMeasuredDimension(screenWidth,firstCellHeight);
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 1431, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 1431, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }

        if (getChildCount() < 3)
            return;
        // Columns start at edgePadding and the top row at 0; the view's own padding is not
        // applied.
        int left = edgePadding,right,top = 0,bottom;
        View view = getChildAt(0);
        right = left + view.getMeasuredWidth();
        bottom = top + view.getMeasuredHeight();
        view.layout(left,top,right,bottom);

        // The second column starts after the first cell and one gap, e.g. 0 + 718 + 3 = 721 with
        // the sizes from computeSizes.
        left += firstCellWidth + spacing;
        view = getChildAt(1);
        right = left + view.getMeasuredWidth();
        bottom = top + view.getMeasuredHeight();
        view.layout(left,top,right,bottom);

        // The third child sits below the second in the same column, e.g. top = 236 + 3 = 239.
        top += smallCellHeight + spacing;
        view = getChildAt(2);
        right = left + view.getMeasuredWidth();
        bottom = top + view.getMeasuredHeight();
        view.layout(left,top,right,bottom);
    }


    public void setMultiImageItemOnClickListener(MultiImageGrid.OnImageItemClickListener listener){
        itemClickListener = listener;
    }

    public void setPaddingAndSpacing(int newPaddingDp,int newSpacingDp){
        if (PatchProxy.isSupport(new Object[]{new Integer(newPaddingDp), new Integer(newSpacingDp)}, this, changeQuickRedirect, false, 1432, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newPaddingDp), new Integer(newSpacingDp)}, this, changeQuickRedirect, false, 1432, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Negative values are ignored and the previous sizes kept. Accepted values recompute the
        // widths at once, but heights and item layout params follow only on the next setImages
        // call.
        if (newPaddingDp >= 0 && newSpacingDp >= 0){
            paddingDp = newPaddingDp;
            spacingDp = newSpacingDp;
            computeSizes();
        }
    }

    public void setImages(List<ImageInfo> imageInfos, ColorFilter colorFilter) {
        if (PatchProxy.isSupport(new Object[]{imageInfos, colorFilter}, this, changeQuickRedirect, false, 1434, new Class[]{List.class, ColorFilter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imageInfos, colorFilter}, this, changeQuickRedirect, false, 1434, new Class[]{List.class, ColorFilter.class}, void.class);
            return;
        }
        // A null list or one with fewer than three images leaves the grid exactly as it was, since
        // the layout needs three cells.
        if (imageInfos == null || imageInfos.size() < 3)
            return;
        if (!this.images.isEmpty()) {
            this.images.clear();
        }
        // All children are detached but stay in imageViews, so they can be added back below
        // without inflating again.
        removeAllViews();
        images.addAll(imageInfos);
        imageCount = imageInfos.size();
        int offSet = imageViews.size();
        for (int index = 0; index < imageCount; index++) {
            final ImageInfo image = imageInfos.get(index);
            ItemHolder holder;
            View itemView;
            // If the index is below the cache size, the cached view and the ItemHolder in its tag
            // are reused. Otherwise a new item is inflated, its views are looked up once, and it
            // is cached.
            if (index < offSet) {
                // 已经存在
                itemView  = imageViews.get(index);
                holder = (ItemHolder)itemView.getTag();
            } else {
                itemView = inflate(getContext(),
                        R.layout.item_square_grid_image, null);
                holder = new ItemHolder(
                        (SimpleDraweeView) itemView.findViewById(R.id.new_image_view),
                        itemView.findViewById(R.id.btn_play));
                itemView.setTag(holder);
                imageViews.add(itemView);
            }
            int width = smallCellWidth,height;
            // Height = aspectRatio × width. At the default ratio a 718 px first cell gets
            // (int)(0.6578947368421053 × 718) = 472, and a 359 px small cell gets 236. Each later
            // index rewrites smallCellHeight with the same value.
            if (index == 0){
                width = firstCellWidth;
                height = (int)(aspectRatio*width);
                firstCellHeight = height;
            }else {
                height = (int)(aspectRatio*width);
                smallCellHeight = height;
            }
            // An item inflated with a null root has no params, so new ones are made; reused items
            // have their existing params resized.
            LayoutParams params = itemView.getLayoutParams();
            if (params == null){
                params = new LayoutParams(width,height);
            }else {
                params.height = height;
                params.width = width;
            }
            itemView.setLayoutParams(params);
            holder.image.setColorFilter(colorFilter);
            // GridImageLoader sizes the image view to width × height. GridImageClickListener
            // receives the grid and this image's index.
            new GridImageLoader(getContext(),holder.image).bindImage(image, false,image, width, height,
                    null, new GridImageClickListener(this,index));//监听器
            // Children are added in list order, so child 0 is the first image and takes the large
            // cell.
            addView(itemView);
        }
    }

    /**
     * Keeps the views found in an item when it is inflated; it is stored as the item's tag so
     * reuse skips the lookups.
     */
    private static class ItemHolder {
        public ItemHolder(SimpleDraweeView image, View playButton) {
            this.image = image;
            this.playButton = playButton;
        }
        SimpleDraweeView image;
        View playButton;
    }

    /**
     * Makes each image view take exactly the width and height that setImages computed for its
     * cell.
     */
    private static class GridImageLoader extends ImageLoader{
        public static ChangeQuickRedirect changeQuickRedirect;

        public GridImageLoader(Context context, SimpleDraweeView view) {
            super(context, view);
        }

        @Override
        public ViewGroup.LayoutParams applyLayoutParams(ImageInfo imageInfo, boolean isIcon, int width, int height, ImageInfo bestImage) {
            if (PatchProxy.isSupport(new Object[]{imageInfo, new Byte(isIcon ? (byte) 1 : (byte) 0), new Integer(width), new Integer(height), bestImage}, this, changeQuickRedirect, false, 1428, new Class[]{ImageInfo.class, boolean.class, int.class, int.class, ImageInfo.class}, ViewGroup.LayoutParams.class)) {
                return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{imageInfo, new Byte(isIcon ? (byte) 1 : (byte) 0), new Integer(width), new Integer(height), bestImage}, this, changeQuickRedirect, false, 1428, new Class[]{ImageInfo.class, boolean.class, int.class, int.class, ImageInfo.class}, ViewGroup.LayoutParams.class);
            }
            // Works on the image view's current params, so the view must already have some, as
            // views inside an inflated item layout do. The same object is resized and returned.
            ViewGroup.LayoutParams params = null;
            params = imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
            return params;
        }
    }
}
