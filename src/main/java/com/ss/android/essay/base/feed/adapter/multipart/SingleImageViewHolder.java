/*
 * Shows the single image of a feed essay and drives GIF playback. bindData hides the row and keeps
 * the essay for onShow. For single-image essays it computes a height that keeps the large image's
 * aspect ratio at largeWidth, then loads either a GIF or a static image with a click listener.
 * Taps reach onItemClicked, which either toggles GIF playback or posts an image preview event.
 * Playback state lives in the animating flag, which AnimationControllerListener shares and which
 * the start, stop, onShow, onHide and bindContent paths update.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.ImagePreviewPresenter;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter.VisibilityListener;
import com.ss.android.essay.base.image.ImageLoadBuilder;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.image.ImageViewBinder;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 单张图片展示holder
 */
public class SingleImageViewHolder extends FeedHolder implements VisibilityListener
{
    /**
     * Checked at the top of each patchable method; when PatchProxy reports support, the call goes
     * to accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect11;
    protected final SimpleDraweeView imageView;
    private final View longPicView;
    private final Context context;
    private final View rootView;
    private final String sourceTag;
    private final ImageView gifIndicator;
    /**
     * Width used for every load, and the factor that scales the computed height. The constructor
     * rejects 0 or less.
     */
    private final int largeWidth;
    private final ColorFilter colorFilter;

    /**
     * 当前Essay缓存，需要在onShow中使用
     */
    private Essay currentEssay;

    /**
     * rootView, context and largeWidth are validated. gifIndicator is also dereferenced here, so
     * it must be non-null as well.
     */
    public SingleImageViewHolder(final Context context, final View rootView, final View longPicView, final ImageView gifIndicator,
            final SimpleDraweeView imageView, final String sourceTag, final int largeWidth, final ColorFilter colorFilter)
    {
        super(rootView);
        if (rootView == null)
        {
            throw new IllegalArgumentException("rootview is null!");
        }
        if (context == null)
        {
            throw new IllegalArgumentException("context is null!");
        }
        if (largeWidth <= 0)
        {
            throw new IllegalArgumentException("largeWidth <= 0");
        }

        this.rootView = rootView;
        this.context = context;
        this.largeWidth = largeWidth;
        this.sourceTag = sourceTag;
        this.colorFilter = colorFilter;
        this.longPicView = longPicView;
        this.gifIndicator = gifIndicator;
        this.imageView = imageView;
        // The indicator image is set once here; later code changes only its visibility.
        this.gifIndicator.setImageResource(R.drawable.btn_gif);
    }

    public void bindData(FeedItem feedItem)
    {
        if (PatchProxy.isSupport(new Object[] { feedItem }, this, patchRedirect11, false, 1688, new Class[] { FeedItem.class },
                Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { feedItem }, this, patchRedirect11, false, 1688, new Class[] { FeedItem.class },
                    Void.TYPE);
            return;
        }
        // The row is hidden first, so each early return below leaves it hidden.
        this.rootView.setVisibility(View.GONE);

        if (feedItem == null || feedItem.essay == null)
        {
            return;
        }
        Essay essay = feedItem.essay;
        // currentEssay is stored before the single-image check, so onShow sees this essay even
        // when the check then returns early.
        this.currentEssay = essay;
        if (!essay.isSingleImage()) return;

        this.rootView.setVisibility(View.VISIBLE);

        this.longPicView.setVisibility(View.GONE);

        // Top padding is 0 when EssayAdUtils.hasContent is true and 10 dp when it is false. Sides
        // and bottom stay 0.
        int density = 0;
        if (!EssayAdUtils.hasContent(feedItem))
        {
            density = (int) UIUtils.dip2Px(context, 10);
        }
        this.rootView.setPadding(0, density, 0, 0);

        SingleImageClickListener clickListener = new SingleImageClickListener(this, feedItem);

        // Reset on each bind, so a recycled holder does not carry an earlier item's playback state
        // into toggleAnimation.
        animating = false;

        int width = largeWidth;
        // The 1.0 factor makes the arithmetic floating point before truncation. Example: a 600x400
        // large image at largeWidth 300 gives 1.0*400*300/600 = 200.
        int height = (int) (1.0 * essay.mLargeImage.mHeight * largeWidth / essay.mLargeImage.mWidth);

        if (essay.mIsGif)
        {
            loadGifImage(essay, width, height, clickListener);
        }
        else
        {
            loadStaticImage(essay, width, height, clickListener);
            // Only the static branch hides the indicator here. The GIF branch may show it inside
            // loadGifImage or leave it unchanged.
            this.gifIndicator.setVisibility(View.GONE);
        }

        // 活动切图的内边距需要单独处理
        long current = System.currentTimeMillis() / 1000;
        // With start 100 and end 200 (seconds, exclusive), now 150 gives zero padding, while now
        // 200 gives 10 dp top padding.
        if (essay.mIsActivity > 0 && current > essay.mActivityStartTime && current < essay.mActivityEndTime && context instanceof EssayTabActivity)
        {
            imageView.setPadding(0, 0, 0, 0);
        }
        else
        {
            imageView.setPadding(0, (int) UIUtils.dip2Px(context, 10), 0, 0);
        }
    }

    /**
     * Loads the middle image with true and the middle image again as the second and third
     * arguments. It then either starts playback of the large GIF or, when autoplay is off and a
     * large GIF exists, shows the indicator. isAutoPlayAllowed returns false in this class, so
     * only a subclass can start playback at bind time.
     */
    public void loadGifImage(final Essay essay, final int width, final int height, final View.OnClickListener clickListener)
    {
        if (PatchProxy.isSupport(new Object[] { essay, Integer.valueOf(width), Integer.valueOf(height), clickListener }, this,
                patchRedirect11, false, 1689, new Class[] { Essay.class, int.class, int.class, View.OnClickListener.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { essay, Integer.valueOf(width), Integer.valueOf(height), clickListener }, this,
                    patchRedirect11, false, 1689, new Class[] { Essay.class, int.class, int.class, View.OnClickListener.class }, Void.TYPE);
            return;
        }
        // A fresh ImageLoader is made for each load and bound to the same drawee view.
        ImageLoader imageHelper = new ImageLoader(context, imageView);
        imageHelper.loadImage(essay.mMiddleImage, true, essay.mMiddleImage, width, height, null, clickListener);

        ImageInfo gifInfo = getGifInfo(essay);
        if (isAutoPlayAllowed(context))
        {
            toggleAnimation(essay.mMiddleImage, gifInfo);

        }
        else
        {
            if (gifInfo != null)
            {
                gifIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the middle image with false and the large image as the second and third arguments,
     * through createImageHelper so a subclass can supply its own loader.
     */
    public void loadStaticImage(final Essay essay, final int width, final int height, final View.OnClickListener clickListener)
    {
        if (PatchProxy.isSupport(new Object[] { essay, Integer.valueOf(width), Integer.valueOf(height), clickListener }, this,
                patchRedirect11, false, 1690, new Class[] { Essay.class, int.class, int.class, View.OnClickListener.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { essay, Integer.valueOf(width), Integer.valueOf(height), clickListener }, this,
                    patchRedirect11, false, 1690, new Class[] { Essay.class, int.class, int.class, View.OnClickListener.class }, Void.TYPE);
            return;
        }
        ImageLoader imageHelper = createImageHelper(context, imageView, longPicView);
        imageHelper.loadImage(essay.mMiddleImage, false, essay.mLargeImage, width, height, null, clickListener);
    }

    /**
     * Returns false in this class; an override decides whether loadGifImage starts playback or
     * only shows the indicator.
     */
    public boolean isAutoPlayAllowed(Context context)
    {
        return false;
    }

    /**
     * The base version ignores longPicView and wraps only the context and drawee view.
     */
    public ImageLoader createImageHelper(Context context, SimpleDraweeView ImageView, View longPicView)
    {
        if (PatchProxy.isSupport(new Object[] { context, ImageView, longPicView }, this, patchRedirect11, false, 1691, new Class[] {
                Context.class, SimpleDraweeView.class, View.class }, ImageLoader.class))
        {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[] { context, ImageView, longPicView }, this, patchRedirect11, false,
                    1691, new Class[] { Context.class, SimpleDraweeView.class, View.class }, ImageLoader.class);
        }
        return new ImageLoader(context, ImageView);
    }

    /**
     * True while playback is taken to be running. It is written here and by
     * AnimationControllerListener, and read by toggleAnimation and startGifAnimation.
     */
    boolean animating = false;

    /**
     * Does nothing without a large image or while already animating. With no controller or no
     * animatable yet, it binds the large image with an AnimationControllerListener that starts
     * playback once the final image is set. Otherwise it restarts the existing animatable
     * directly.
     */
    private void startGifAnimation(ImageInfo thumb, ImageInfo large)
    {
        if (PatchProxy.isSupport(new Object[] { thumb, large }, this, patchRedirect11, false, 1692, new Class[] { ImageInfo.class,
                ImageInfo.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { thumb, large }, this, patchRedirect11, false, 1692, new Class[] { ImageInfo.class,
                    ImageInfo.class }, Void.TYPE);
            return;
        }
        if (large != null && !animating)
        {
            DraweeController controller = imageView.getController();
            if (controller == null || controller.getAnimatable() == null)
            {
                ImageLoadBuilder helper = ImageLoadBuilder.create().setListener(new AnimationControllerListener(this));
                // When the large image's first URL is not in the disk cache, the thumbnail's first
                // URL is set as the builder's image request.
                if (!isGifUri(large))
                {
                    Uri thumbUri = getFirstImageUri(thumb);
                    helper.setImageRequest(ImageRequest.fromUri(thumbUri));
                }
                // animating stays false on this path until the listener reports the final image.
                ImageViewBinder.bindImage(imageView, large, null, helper);

            }
            else
            {
                imageView.getController().getAnimatable().start();
                animating = true;
            }
            // The indicator is hidden in both branches, even though on the listener path playback
            // begins only after loading.
            gifIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the parsed first URL of the image, or null for a null image or an empty or null URL
     * list.
     */
    private Uri getFirstImageUri(ImageInfo imageInfo)
    {
        if (PatchProxy.isSupport(new Object[] { imageInfo }, this, patchRedirect11, false, 1693, new Class[] { ImageInfo.class }, Uri.class))
        {
            return (Uri) PatchProxy.accessDispatch(new Object[] { imageInfo }, this, patchRedirect11, false, 1693, new Class[] { ImageInfo.class }, Uri.class);
        }
        if (imageInfo == null)
        {
            return null;
        }
        List<ImageUrlEntry> thumbUrlList = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        if (thumbUrlList != null && !thumbUrlList.isEmpty())
        {
            // Only the first entry is used; later URLs in the list are ignored.
            return Uri.parse(thumbUrlList.get(0).url);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns true only when ImageLoader.isInDiskCache finds the image's first URL. A null image
     * or an empty URL list gives false.
     */
    private boolean isGifUri(ImageInfo imageInfo)
    {
        if (PatchProxy.isSupport(new Object[] { imageInfo }, this, patchRedirect11, false, 1694, new Class[] { ImageInfo.class }, boolean.class))
        {
            return (boolean) PatchProxy.accessDispatch(new Object[] { imageInfo }, this, patchRedirect11, false, 1694, new Class[] { ImageInfo.class }, boolean.class);
        }
        if (imageInfo == null)
        {
            return false;
        }
        List<ImageUrlEntry> thumbUrlList = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        if (thumbUrlList != null && !thumbUrlList.isEmpty())
        {
            Uri uri = Uri.parse(thumbUrlList.get(0).url);
            return ImageLoader.isInDiskCache(uri);
        }
        return false;
    }

    /**
     * Stops any animatable on the current controller, and shows the indicator only when one
     * existed. The flag is cleared in every case, so a later toggle tries to start again.
     */
    private void stopAnimation()
    {
        if (PatchProxy.isSupport(new Object[] {}, this, patchRedirect11, false, 1695, new Class[] {}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {}, this, patchRedirect11, false, 1695, new Class[] {}, Void.TYPE);
            return;
        }
        DraweeController controller = imageView.getController();
        if (controller != null)
        {
            Animatable animatable = controller.getAnimatable();
            if (animatable != null)
            {
                animatable.stop();
                gifIndicator.setVisibility(View.VISIBLE);
            }
        }
        animating = false;
    }

    /**
     * Picks start or stop from the animating flag alone, so successive calls alternate. For
     * example, the first tap with animating false starts playback and the second tap stops it.
     */
    private void toggleAnimation(ImageInfo thumbImage, ImageInfo imageInfo)
    {
        if (PatchProxy.isSupport(new Object[] { thumbImage, imageInfo }, this, patchRedirect11, false, 1696, new Class[] { ImageInfo.class,
                ImageInfo.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { thumbImage, imageInfo }, this, patchRedirect11, false, 1696, new Class[] {
                    ImageInfo.class, ImageInfo.class }, Void.TYPE);
            return;
        }
        if (!animating)
        {
            startGifAnimation(thumbImage, imageInfo);
        }
        else
        {
            stopAnimation();
        }
    }

    /**
     * Logs click_image with the item id when sourceTag is non-empty, and click_Longpic when the
     * long-picture view is visible. GIF essays toggle playback. Others post an
     * ImagePreviewPresenter on the default EventBus with the large image, or with the middle image
     * when there is no large image.
     */
    final void onItemClicked(FeedItem feedItem)
    {
        if (PatchProxy.isSupport(new Object[] { feedItem }, this, patchRedirect11, false, 1697, new Class[] { FeedItem.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { feedItem }, this, patchRedirect11, false, 1697, new Class[] { FeedItem.class }, Void.TYPE);
            return;
        }
        if (feedItem == null) return;
        Essay essay = feedItem.essay;

        if (!StringUtils.isEmpty(sourceTag))
        {
            AppLogProxy.getInstance().onEvent(context, sourceTag, "click_image", essay.mItemId, 0L);
        }

        if (longPicView.getVisibility() == View.VISIBLE)
        {
            AppLogProxy.getInstance().onEvent(context, "feed", "click_Longpic");
        }

        if (essay != null)
        {
            if (essay.mIsGif)
            {
                ImageInfo gifImage = getGifInfo(essay);
                toggleAnimation(essay.mMiddleImage, gifImage);
            }
            else
            {
                ImageInfo imageInfo;
                if (essay.mLargeImage != null)
                {
                    imageInfo = essay.mLargeImage;
                }
                else
                {
                    imageInfo = essay.mMiddleImage;
                }
                // canShare reads the essay, which the enclosing null check guarantees is present
                // here.
                EventBus.getDefault().post(new ImagePreviewPresenter(feedItem, imageInfo, canShare(feedItem), null));
            }
        }
    }

    /**
     * The caller must pass an item with a non-null essay, because the share flag is read without
     * checks.
     */
    public boolean canShare(FeedItem feedItem)
    {
        return feedItem.essay.mCanShare;
    }

    /**
     * Returns the large image only when it exists and is itself flagged GIF. Otherwise it returns
     * null, which makes startGifAnimation do nothing.
     */
    private ImageInfo getGifInfo(final Essay essay)
    {
        ImageInfo gifImage = (essay.mLargeImage != null && essay.mLargeImage.mIsGif) ? essay.mLargeImage : null;
        return gifImage;
    }

    @Override
    public void bindContent()
    {
        if (PatchProxy.isSupport(new Object[] {}, this, patchRedirect11, false, 1698, new Class[] {}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {}, this, patchRedirect11, false, 1698, new Class[] {}, Void.TYPE);
            return;
        }
        // 每一次重新绑定,就要停止动画
        stopAnimation();
    }

    /**
     * GIF essays resume through startGifAnimation, which reuses a loaded animatable when one is
     * present. Non-GIF essays hide the indicator. Before any bind, currentEssay is null and
     * nothing happens.
     */
    @Override
    public void onShow()
    {
        if (PatchProxy.isSupport(new Object[] {}, this, patchRedirect11, false, 1699, new Class[] {}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {}, this, patchRedirect11, false, 1699, new Class[] {}, Void.TYPE);
            return;
        }
        if (currentEssay != null)
        {
            if (currentEssay.mIsGif)
            {
                startGifAnimation(currentEssay.mMiddleImage, getGifInfo(currentEssay));
            }
            else
            {
                gifIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops any running animatable, shows the indicator when one existed, and clears the flag so a
     * later onShow can restart playback.
     */
    @Override
    public void onHide()
    {
        if (PatchProxy.isSupport(new Object[] {}, this, patchRedirect11, false, 1700, new Class[] {}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {}, this, patchRedirect11, false, 1700, new Class[] {}, Void.TYPE);
            return;
        }

        stopAnimation();
    }
}
