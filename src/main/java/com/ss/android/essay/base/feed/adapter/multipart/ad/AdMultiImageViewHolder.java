/*
 * Shows an ad's thumbnail list in a MultiImageGrid. The constructor resolves the grid and strips
 * padding unless isCompact returns true. bindAd shows the views, sends container, grid and
 * per-cell clicks to the shared AdClickListener, and hands the thumbnails to the grid. imageGrid
 * and clickListener are package-visible because AdMultiImageClickListener reads them when a cell
 * is tapped.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;

/**
 * Class to handle AD Multiple Images
 */
public class AdMultiImageViewHolder extends BaseHolder {
    public static ChangeQuickRedirect patchRedirect;
    protected MultiImageGrid imageGrid;
    private final ColorFilter colorFilter;
    final AdClickListener clickListener;
    protected View container;

    public AdMultiImageViewHolder(View itemView, Context context, ColorFilter colorFilter, AdClickListener listener) {
        super(itemView);
        this.container = itemView;
        this.colorFilter = colorFilter;
        this.clickListener = listener;
        // isCompact is a subclass hook; when it returns true, initView is not called here.
        if (isCompact()) {
            return;
        }
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1395, new Class[0], Void.TYPE);
            return;
        }
        // The item view may itself be the grid; otherwise the grid is looked up by id inside it.
        if (this.container instanceof MultiImageGrid) {
            this.imageGrid = (MultiImageGrid) this.container;
        } else {
            this.imageGrid = (MultiImageGrid) this.container.findViewById(R.id.multi_image_grid);
        }
        this.container.setPadding(0, 0, 0, 0);
        // getDimension returns a float in pixels, which the cast truncates to an int spacing; the
        // grid's padding is set to zero.
        this.imageGrid.setPaddingAndSpacing(0, (int) this.container.getContext().getResources().getDimension(R.dimen.multi_image_view_holder));
    }

    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 1396, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 1396, new Class[]{EssayAd.class}, Void.TYPE);
        } else if (ad == null) {
            this.container.setVisibility(View.GONE);
        } else {
            this.container.setVisibility(View.VISIBLE);
            this.imageGrid.setVisibility(View.VISIBLE);
            this.imageGrid.setOnClickListener(this.clickListener);
            this.container.setOnClickListener(this.clickListener);
            ArrayList<ImageInfo> imageList = ad.mMultiImageThumbImageList;
            // The same thumbnail list fills both image-list arguments of bindImages, with the
            // holder's color filter applied.
            this.imageGrid.bindImages(imageList, imageList, this.colorFilter, 228, 150);
            // A new item listener is created on every bind; it only holds a reference back to this
            // holder.
            this.imageGrid.setMultiImageItemOnClickListener(new AdMultiImageClickListener(this));
        }
    }

    public boolean isCompact() {
        return false;
    }
}
