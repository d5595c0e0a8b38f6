/*
 * Single-image part of the detail page, built on SingleImageViewHolder. It adds a download button,
 * sends static images to an ImageDisplayController that can draw into a GiantImageView, and hides
 * that view again after a GIF loads. bindData shows the layout only for single-image essays and
 * sets an EssayClickListener, given this holder and the essay, on the download button. getGifInfo
 * saves the large image as a time-named .gif or .jpg file and logs the click under sourceTag.
 */
package com.ss.android.essay.base.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.multipart.SingleImageViewHolder;
import com.ss.android.essay.base.image.ImageDisplayController;
import com.ss.android.essay.base.image.ImageDownloader;
import com.ss.android.essay.base.imageloader.GiantImageView;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public final class ImagePartViewHolder extends SingleImageViewHolder {
    public static ChangeQuickRedirect PATCH_PatchRedirect;
    private final Context context;
    private final String sourceTag;
    private final ImageView downloadButton;
    private final View imageLayout;
    /**
     * May be null; every use checks it, and static images then go through the parent's loader.
     */
    private final GiantImageView giantImageView;

    /**
     * The parent gets the crop-side view, the GIF play button and the image view found in view, so
     * view must hold those ids. The download button is made visible here (0 is View.VISIBLE).
     */
    public ImagePartViewHolder(Context context, View view, String sourceTag, int defaultImage,
            ColorFilter maskRes, GiantImageView giantImageView) {
        super(context, view, view.findViewById(R.id.image_crop_side), (ImageView) view
                        .findViewById(R.id.gif_btn_play), (SimpleDraweeView) view.findViewById(R.id.image),
                sourceTag, defaultImage, maskRes);
        this.context = context;
        this.sourceTag = sourceTag;
        this.downloadButton = (ImageView) view.findViewById(R.id.image_download);
        this.downloadButton.setVisibility(0);
        this.imageLayout = view.findViewById(R.id.list_item_image_layout);
        this.giantImageView = giantImageView;
    }

    @Override
    public void loadStaticImage(Essay essay, int widthSpec, int heightSpec, View.OnClickListener clickListener) {
        if (!PatchProxy.isSupport(new Object[]{essay, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec),
                clickListener}, this, PATCH_PatchRedirect, false, 762, new Class[]{Essay.class,
                Integer.TYPE, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            // If no GiantImageView was supplied, the parent's loader draws the static image.
            if (this.giantImageView != null) {
                // The middle image is passed first and the large image as the second URL, together
                // with the same size specs and click listener the parent would get.
                new ImageDisplayController(context, imageView, giantImageView).display(essay
                        .mMiddleImage, false, essay.mLargeImage, widthSpec, heightSpec, null,
                        clickListener);
            } else {
                super.loadStaticImage(essay, widthSpec, heightSpec, clickListener);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{essay, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec),
                    clickListener}, this, PATCH_PatchRedirect, false, 762, new Class[]{Essay.class,
                    Integer.TYPE, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
        }
    }

    @Override
    public void loadGifImage(Essay essay, int widthSpec, int heightSpec, View.OnClickListener clickListener) {
        if (!PatchProxy.isSupport(new Object[]{essay, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec),
                clickListener}, this, PATCH_PatchRedirect, false, 763, new Class[]{Essay.class,
                Integer.TYPE, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            // After the parent loads the GIF, the giant view is set to GONE.
            super.loadGifImage(essay, widthSpec, heightSpec, clickListener);
            if (this.giantImageView != null) {
                this.giantImageView.setVisibility(View.GONE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{essay, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec),
                    clickListener}, this, PATCH_PatchRedirect, false, 763, new Class[]{Essay.class,
                    Integer.TYPE, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
        }
    }

    @Override
    public void bindData(FeedItem feedItem) {
        if (!PatchProxy.isSupport(new Object[]{feedItem}, this, PATCH_PatchRedirect, false, 764, new Class[]{FeedItem.class}, Void.TYPE)) {
            // For a GIF, the normal image view becomes INVISIBLE, which keeps its layout space,
            // and the giant view becomes VISIBLE before the parent binds; other items leave both
            // as they were.
            if (feedItem != null && (feedItem.essay != null && feedItem.essay.mIsGif)) {
                this.imageView.setVisibility(View.INVISIBLE);
                if (this.giantImageView != null) {
                    this.giantImageView.setVisibility(View.VISIBLE);
                }
            }
            super.bindData(feedItem);
            // The layout is hidden first and shown again only for single-image essays, so a null
            // item, or one with no essay, stays GONE and keeps the old download listener.
            this.imageLayout.setVisibility(View.GONE);
            if (feedItem != null && feedItem.essay != null) {
                Essay essay = feedItem.essay;
                if (essay.isSingleImage()) {
                    this.imageLayout.setVisibility(View.VISIBLE);
                }
                this.downloadButton.setOnClickListener(new EssayClickListener(this, essay));
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{feedItem}, this, PATCH_PatchRedirect, false, 764, new Class[]{FeedItem.class}, Void.TYPE);
        }
    }

    void getGifInfo(Essay essay) {
        if (!PatchProxy.isSupport(new Object[]{essay}, this, PATCH_PatchRedirect, false, 765, new Class[]{Essay.class}, Void.TYPE)) {
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException.
            ImageDownloader imageDownloader = new ImageDownloader((Activity) this.context);
            // GIFs go through downloadImage with a .gif name; everything else uses
            // downloadImageWithFallback with a .jpg name. Both names come from
            // System.currentTimeMillis().
            if (essay.mIsGif) {
                imageDownloader.downloadImage(essay.mLargeImage, System.currentTimeMillis() + ".gif");
            } else {
                imageDownloader.downloadImageWithFallback(essay.mLargeImage, System.currentTimeMillis() + ".jpg");
            }
            // The event is logged only when a sourceTag was given; the download starts either way.
            if (!StringUtils.isEmpty(this.sourceTag)) {
                AppLogProxy.getInstance().onEvent(this.context, this.sourceTag, "pic_download_button");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{essay}, this, PATCH_PatchRedirect, false, 765, new Class[]{Essay.class}, Void.TYPE);
        }
    }
}
