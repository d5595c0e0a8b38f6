/*
 * Shows an ad's thumbnail list in a NewMultiImageGrid, in the same way AdMultiImageViewHolder does
 * for its grid. The constructor resolves the grid and clears padding unless isCompact returns
 * true. bindAd makes the views visible, routes container, grid and per-image clicks to one
 * AdClickListener, and passes the thumbnails with the color filter to setImages. imageGrid and
 * clickListener are package-private so AdNewMultiImageClickListener can read them.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;

public class AdNewMultiImageViewHolder extends BaseHolder {
    private View container;
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    NewMultiImageGrid imageGrid;
    private ColorFilter colorFilter;
    AdClickListener clickListener;

    public AdNewMultiImageViewHolder(View itemView, Context context, ColorFilter colorFilter, AdClickListener listener) {
        super(itemView);
        this.container = itemView;
        this.colorFilter = colorFilter;
        this.clickListener = listener;
        this.context = context;
        // isCompact is a subclass hook; when it returns true, initView is not called here.
        if (isCompact()) {
            return;
        }
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1398, new Class[0], Void.TYPE);
            return;
        }
        // The item view may itself be the grid; otherwise the grid is looked up by id inside it.
        if (this.container instanceof NewMultiImageGrid) {
            this.imageGrid = (NewMultiImageGrid) this.container;
        } else {
            this.imageGrid = (NewMultiImageGrid) this.container.findViewById(R.id.new_multi_image_grid);
        }
        // The grid gets zero padding and a spacing argument of -1, and the container's own padding
        // is set to zero.
        this.imageGrid.setPaddingAndSpacing(0, -1);
        this.container.setPadding(0, 0, 0, 0);
    }

    public void bindAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 1399, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 1399, new Class[]{EssayAd.class}, Void.TYPE);
        } else if (ad == null) {
            this.container.setVisibility(View.GONE);
        } else {
            this.container.setVisibility(View.VISIBLE);
            this.imageGrid.setVisibility(View.VISIBLE);
            this.imageGrid.setOnClickListener(this.clickListener);
            this.container.setOnClickListener(this.clickListener);
            ArrayList<ImageInfo> imageList = ad.mMultiImageThumbImageList;
            this.imageGrid.setImages(imageList, this.colorFilter);
            // A new item listener is created on every bind; it only refers back to this holder.
            this.imageGrid.setMultiImageItemOnClickListener(new AdNewMultiImageClickListener(this));
        }
    }

    public boolean isCompact() {
        return false;
    }
}
