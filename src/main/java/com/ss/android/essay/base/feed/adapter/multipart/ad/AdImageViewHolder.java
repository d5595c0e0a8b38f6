/*
 * Shows a single image or icon ad in the feed, with optional GIF playback. The constructor finds
 * the image and play-button views unless isImageLayout returns true. bindAd decides whether the
 * image shows, at what aspect ratio, and whether its GIF starts at once or waits behind a play
 * button. The visibility callbacks onShow and onHide, and bindContent, start and stop the GIF
 * through the Drawee controller's Animatable. Two fields hold shared state: gifPlaying records
 * whether onShow has started the GIF, and currentGifUri records which GIF the controller was built
 * for.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

/**
 * Holder class for Single AD
 */
public class AdImageViewHolder extends FeedHolder implements MultiPartFeedAdapter.VisibilityListener {
    public static ChangeQuickRedirect patchRedirect;
    private SimpleDraweeView imageView;
    private ImageView playButton;

    private int availableWidth;
    private AdClickListener clickListener;
    protected View container;
    private Context context;
    /**
     * Set only by onShow and cleared by stopGif, so it tracks starts made by onShow, not autoplay
     * started by the controller built in playGif.
     */
    private boolean gifPlaying = false;
    /**
     * Lets playGif tell whether the current controller already holds this GIF and only needs
     * restarting.
     */
    private Uri currentGifUri;

    public AdImageViewHolder(Context context, View itemView, int availableWidth, AdClickListener clickListener) {
        super(itemView);
        this.container = itemView;
        this.context = context;
        this.availableWidth = availableWidth;
        this.clickListener = clickListener;
        // isImageLayout is a hook for subclasses; when it returns true the two views are not
        // looked up here.
        if (isImageLayout()) {
            return;
        }
        bindViews();
    }

    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1387, new Class[0], Void.TYPE);
            return;
        }
        imageView = (SimpleDraweeView) container.findViewById(R.id.ad_img);
        playButton = (ImageView) container.findViewById(R.id.btn_play);
        // The play button always uses the GIF badge drawable; bindAd only toggles its visibility.
        playButton.setImageResource(R.drawable.btn_gif);
    }

    public void bindAd(EssayAd ad) {
        if (!PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 1388, new Class[]{EssayAd.class}, Void.TYPE)) {
            // A null ad only hides the container; the views and click listeners from the previous
            // bind stay as they were.
            if (ad == null) {
                this.container.setVisibility(View.GONE);
            } else if (ad.mAdDisplayType != EssayAd.TYPE_IMAGE && ad.mAdDisplayType != EssayAd.TYPE_ICON) {
                this.container.setVisibility(View.GONE);
                this.imageView.setVisibility(View.GONE);
                this.container.setOnClickListener(null);
                this.imageView.setOnClickListener(null);
            } else {
                this.container.setVisibility(View.VISIBLE);
                boolean showImage = false;
                // The image needs an available width of at least 40, a non-empty URL and positive
                // dimensions. The positive width also keeps the division below from dividing by
                // zero.
                if (this.availableWidth >= 40 && !StringUtils.isEmpty(ad.mAdImage) && ad.mAdImageWidth > 0 && ad.mAdImageHeight > 0) {
                    showImage = true;
                }
                // Integer scaling of the image to the available width. With availableWidth 720 and
                // a 600x1800 image, 720*1800/600 = 2160, which exceeds 2000 and hides the image. A
                // 600x400 image gives 480 and is shown.
                int limitHeight = showImage ? (this.availableWidth * ad.mAdImageHeight) / ad.mAdImageWidth : 0;
                // images that would be rendered taller than 2000 are not shown
                if (showImage && limitHeight > 2000) {
                    showImage = false;
                }
                if (showImage) {
                    // Width over height as a float, so a 600x400 image gives 1.5 and the view's
                    // height follows from its width.
                    this.imageView.setAspectRatio((ad.mAdImageWidth * 1.0f) / ((float) ad.mAdImageHeight));
                    this.imageView.setVisibility(View.VISIBLE);
                    Uri adImageUri = Uri.parse(ad.mAdImage);
                    if (StringUtils.isEmpty(ad.mAdGifImageUrl)) {
                        this.playButton.setVisibility(View.GONE);
                        this.imageView.setImageURI(adImageUri);
                    } else {
                        Uri gifUri = Uri.parse(ad.mAdGifImageUrl);
                        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
                        // Autoplay is allowed on 4G or Wi-Fi, or on any network when the GIF is
                        // already in the disk cache. Even then the GIF plays only if the app's
                        // auto-play-GIF setting is on.
                        boolean autoplay = networkType == NetworkUtils.NetworkType.MOBILE_4G || networkType == NetworkUtils.NetworkType.WIFI;
                        if (autoplay || ImageLoader.isInDiskCache(gifUri)) {
                            autoplay = true;
                        } else {
                            autoplay = false;
                        }
                        if (!autoplay || !AppData.inst().getAutoPlayGif()) {
                            this.playButton.setVisibility(View.VISIBLE);
                            this.imageView.setImageURI(adImageUri);
                        } else {
                            this.playButton.setVisibility(View.GONE);
                            playGif(gifUri, adImageUri);
                        }
                    }
                } else {
                    // When the image is not shown, the container stays visible and still gets both
                    // click listeners below.
                    this.imageView.setVisibility(View.GONE);
                }
                // The container and the image send clicks to the same AdClickListener.
                this.container.setOnClickListener(this.clickListener);
                this.imageView.setOnClickListener(this.clickListener);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 1388, new Class[]{EssayAd.class}, Void.TYPE);
        }
    }

    /**
     * The first call builds a controller that shows the static image as the low-resolution request
     * while the GIF loads. Later calls for the same GIF restart the existing animation.
     */
    private void playGif(Uri gifUri, Uri adImageUri) {
        if (PatchProxy.isSupport(new Object[]{gifUri, adImageUri}, this, patchRedirect, false, 1389, new Class[]{Uri.class, Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gifUri, adImageUri}, this, patchRedirect, false, 1389, new Class[]{Uri.class, Uri.class}, Void.TYPE);
        } else if (gifUri != null) {
            DraweeController controller = imageView.getController();
            Animatable animatable = null;
            if (controller != null) {
                animatable = controller.getAnimatable();
            }
            // A null Animatable means no animated image has been set on the controller yet, so the
            // controller is rebuilt and the old one is passed in for reuse. A non-null Animatable
            // with the same URI just restarts the animation.
            if (animatable == null || !gifUri.equals(currentGifUri)) {
                currentGifUri = gifUri;
                imageView.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(controller)
                                .setLowResImageRequest(ImageRequest.fromUri(adImageUri))
                                .setImageRequest(ImageRequest.fromUri(gifUri))
                                .setAutoPlayAnimations(true)
                                .build()
                );
                return;
            }
            animatable.start();
        }
    }

    private void stopGif() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1390, new Class[0], Void.TYPE);
            return;
        }
        // Stops the animation if the controller has one, and always clears gifPlaying so the next
        // onShow can start it again.
        DraweeController controller = this.imageView.getController();
        Animatable animatable = null;
        if (controller != null) {
            animatable = controller.getAnimatable();
        }
        if (animatable != null) {
            animatable.stop();
        }
        this.gifPlaying = false;
    }

    /**
     * Returns false here; a subclass that returns true skips bindViews in the constructor.
     */
    public boolean isImageLayout() {
        return false;
    }

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1391, new Class[0], Void.TYPE);
            return;
        }
        DraweeController controller = this.imageView.getController();
        Animatable animatable = null;
        if (controller != null) {
            animatable = controller.getAnimatable();
        }
        // The gifPlaying guard keeps repeated onShow calls from restarting an animation onShow
        // already started. When no animation is loaded, nothing happens.
        if (animatable != null && !this.gifPlaying) {
            animatable.start();
            this.gifPlaying = true;
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1392, new Class[0], Void.TYPE);
        } else {
            // Leaving view stops the GIF and resets gifPlaying through stopGif.
            stopGif();
        }
    }

    @Override
    public void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1393, new Class[0], Void.TYPE);
        } else {
            // bindContent also stops any running GIF and resets gifPlaying, so the next onShow
            // starts it fresh.
            stopGif();
        }
    }
}
