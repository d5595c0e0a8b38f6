/*
 * Chooses between a large and a middle-size image for one SimpleDraweeView, sizes the view, and
 * loads the chosen image through FrescoHelper. bindImage first hides the view and asks
 * isDownloaded whether the large image is already in Fresco's main disk cache. Unless the load is
 * forced or the image is cached, it may fall back to the middle image depending on network type
 * and the caller's preference. With the NEVER preference and nothing cached, it shows a reload
 * placeholder, and a tap re-enters bindImage with forceLoad true. Otherwise
 * updateImageViewSizeForMiddleImage sets the layout size and realBindImage starts the load. Every
 * method other than the constructor first checks changeQuickRedirect; when PatchProxy reports
 * support, it dispatches there and skips its own body.
 */
package com.ss.android.essay.module_videoplay.utils;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.mi_videoplay.callback.IVideoHelperListener;
import com.ss.android.essay.module_videoplay.R;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;
import com.ss.android.image.LoadImagePolicy;

import java.util.List;

public class BindImageHelper {
    /**
     * Static redirect hook shared by all instances; while it leaves PatchProxy reporting no
     * support, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context mContext;
    /**
     * Values for bindImage's loadImagePref. On a network other than none, Wi-Fi or 4G, WIFI (2)
     * and NEVER both switch to the middle image, but only NEVER can end in the reload placeholder.
     */
    public final static int LOAD_IMAGE_PREF_NEVER = 0;
    public final static int LOAD_IMAGE_PREF_ALWAYS = 1;
    public final static int LOAD_IMAGE_PREF_WIFI = 2;

    protected final SimpleDraweeView mSimpleDraweeView;
    /**
     * Top-left focus point, applied when bindImage receives no scale type.
     */
    public static final PointF POINT_F = new PointF(0, 0);

    /**
     * Both arguments are required; a null for either throws IllegalArgumentException before any
     * field is set.
     */
    public BindImageHelper(Context context, SimpleDraweeView simpleDraweeView) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        if (simpleDraweeView == null) {
            throw new IllegalArgumentException("image view is null!");
        }
        mContext = context;
        mSimpleDraweeView = simpleDraweeView;
    }

    //bindImage开始
    public void bindImage(final ImageInfo middleImageInfo, final boolean forceLoad, final ImageInfo largeImageInfo, final int largeImageWidth, final int largeImageHeight, ScalingUtils.ScaleType scaleType, final View.OnClickListener clickListener, final int loadImagePref, final IVideoHelperListener videoHelperListener) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the argument array handed to the
        // redirect.
        if (PatchProxy.isSupport(new Object[]{middleImageInfo, new Byte(forceLoad ? (byte) 1 : (byte) 0), largeImageInfo, new Integer(largeImageWidth), new Integer(largeImageHeight), scaleType, clickListener, new Integer(loadImagePref), videoHelperListener}, this, changeQuickRedirect, false, 4883, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, ScalingUtils.ScaleType.class, View.OnClickListener.class, Integer.TYPE, IVideoHelperListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{middleImageInfo, new Byte(forceLoad ? (byte) 1 : (byte) 0), largeImageInfo, new Integer(largeImageWidth), new Integer(largeImageHeight), scaleType, clickListener, new Integer(loadImagePref), videoHelperListener}, this, changeQuickRedirect, false, 4883, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, ScalingUtils.ScaleType.class, View.OnClickListener.class, Integer.TYPE, IVideoHelperListener.class}, Void.TYPE);
            return;
        }

        //将mSimpleDraweeView的可见性设为View.GONE
        mSimpleDraweeView.setVisibility(View.GONE);
        //得到大图的加载地址
        Uri uri = getImageUri(largeImageInfo);
        // Only the main disk cache is consulted, so a large image held in memory alone counts as
        // not downloaded.
        boolean isDownloaded = isDownloaded(uri);

        // Holds the image that will actually load: the large one at first, replaced by the middle
        // one on the slow-network fallback.
        final ImageInfo[] tmpImageinfo = {largeImageInfo};

        //非强制加载且大图没有被下载时,根据网络状况和加载偏好决定加载哪张图片
        if (!forceLoad && !isDownloaded) {
            // Stays ALWAYS unless the preference is NEVER on a slow network, so only that case can
            // stop the load below.
            LoadImagePolicy mLoadImagePolicy = LoadImagePolicy.ALWAYS;
            //得到当前网络状况
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
            //非WIFI、非4G网络且加载偏好不为总是加载
            if (networkType != NetworkUtils.NetworkType.NONE && networkType != NetworkUtils.NetworkType.WIFI && networkType != NetworkUtils.NetworkType.MOBILE_4G && loadImagePref != LOAD_IMAGE_PREF_ALWAYS) {
                //使当前tmpImageInfo所引用的地址与middleImageInfo（中图）一致
                tmpImageinfo[0] = middleImageInfo;
                //如果加载图片的偏好为从不加载
                if (loadImagePref == LOAD_IMAGE_PREF_NEVER) {
                    //设置当前的图片下载标志为NEVER
                    mLoadImagePolicy = LoadImagePolicy.NEVER;
                }
            }
            //获取当前image的地址
            uri = getImageUri(tmpImageinfo[0]);
            // The cache check is repeated for the chosen image. For example, on 3G with preference
            // WIFI the middle image is chosen, the policy stays ALWAYS, and the middle image loads
            // even when it is not cached.
            isDownloaded = isDownloaded(uri);
            // A cached middle image still loads under NEVER; only an uncached one gets the
            // placeholder.
            if (mLoadImagePolicy == LoadImagePolicy.NEVER && !isDownloaded) {
                //显示重新加载的占位图,点击后强制加载图片
                loadImageInPolicyNever();
                // This replaces any listener already on the view. A tap calls bindImage with
                // forceLoad true, which skips the network branch and loads the large image, with a
                // null scale type so the focus point is used.
                mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4882, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4882, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        bindImage(middleImageInfo, true, largeImageInfo, largeImageWidth, largeImageHeight, null, clickListener, loadImagePref, videoHelperListener);
                    }
                });
                // Returning here keeps the caller's clickListener off the view until the forced
                // rebind attaches it.
                return;
            }
        }

        // A width of zero or less, or an image with no URL, leaves the view GONE and starts no
        // load.
        if (largeImageWidth > 0 && uri != null) {
            // The chosen info is passed separately so the sizing step can compare it by reference
            // with the middle image.
            updateImageViewSizeForMiddleImage(middleImageInfo, forceLoad, largeImageWidth, largeImageHeight, tmpImageinfo[0]);
            GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
            if (scaleType != null) {
                hierarchy.setActualImageScaleType(scaleType);
            } else {
                // With no scale type, the hierarchy keeps its current scale type and only the
                // focus point changes.
                hierarchy.setActualImageFocusPoint(POINT_F);
            }
            mSimpleDraweeView.setHierarchy(hierarchy);
            try {
                mSimpleDraweeView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                //忽略设置可见性时的异常
            }
            realBindImage(tmpImageinfo[0], videoHelperListener);

            // A null listener leaves whatever listener the view already had.
            if (clickListener != null) {
                mSimpleDraweeView.setOnClickListener(clickListener);
            }
        }
    }
    //bindImage结束

    public ViewGroup.LayoutParams updateImageViewSizeForMiddleImage(final ImageInfo thumbnail, final boolean forceLoad, final int maxWidth, final int maxHeight,
                                                                    final ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{thumbnail, new Byte(forceLoad ? (byte) 1 : (byte) 0), new Integer(maxWidth), new Integer(maxHeight), imageInfo}, this, changeQuickRedirect, false, 4884, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{thumbnail, new Byte(forceLoad ? (byte) 1 : (byte) 0), new Integer(maxWidth), new Integer(maxHeight), imageInfo}, this, changeQuickRedirect, false, 4884, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class);
        }
        // Fresh params are created when the view has none yet.
        ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
        // List size applies only when the load is not forced and the chosen info is the very
        // middle-image object with a nonzero width. Width is two thirds of maxWidth, and height
        // keeps the image's aspect ratio: maxWidth 900 and a 300x450 image give 600x900.
        if (!forceLoad && imageInfo == thumbnail && imageInfo != null && imageInfo.mWidth != 0) {//列表图
            int newWidth = (int) (maxWidth * 2.0 / 3);
            int newHeight = newWidth * imageInfo.mHeight / imageInfo.mWidth;
            if (params == null) {
                params = new ViewGroup.LayoutParams(newWidth, newHeight);
            } else {
                params.width = newWidth;
                params.height = newHeight;

            }
        } else {//大图
            // The large image fills maxWidth by maxHeight exactly, without checking the image's
            // own aspect ratio.
            if (params == null) {
                params = new ViewGroup.LayoutParams(maxWidth, maxHeight);
            } else {
                params.width = maxWidth;
                params.height = maxHeight;
            }
        }

        // The returned object is the same one set on the view, so changing it later changes the
        // view's params.
        mSimpleDraweeView.setLayoutParams(params);
        return params;
    }
    //生成ImageRequestBuilderParamWithoutUri对象
    public ImageRequestBuilderParamWithoutUri createParam(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 4885, new Class[]{ImageInfo.class}, ImageRequestBuilderParamWithoutUri.class)) {
            return (ImageRequestBuilderParamWithoutUri) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 4885, new Class[]{ImageInfo.class}, ImageRequestBuilderParamWithoutUri.class);
        }
        ImageRequestBuilderParamWithoutUri param = null;
        if (imageInfo != null && imageInfo.mWidth != 0 && imageInfo.mHeight != 0) {
            param = ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(new ResizeOptions(imageInfo.mWidth, imageInfo.mHeight));
        }
        return param;
    }
    //真正的绑定image
    public void realBindImage(final ImageInfo imageInfo, IVideoHelperListener videoHelperListener) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, videoHelperListener}, this, changeQuickRedirect, false, 4886, new Class[]{ImageInfo.class, IVideoHelperListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, videoHelperListener}, this, changeQuickRedirect, false, 4886, new Class[]{ImageInfo.class, IVideoHelperListener.class}, Void.TYPE);
            return;
        }
        DraweeControllerBuilderWithoutImageRequest draweeControllerBuildwithParam = DraweeControllerBuilderWithoutImageRequest.newBuilder()
                .setTapToRetryEnabled(true)
                .setOldController(mSimpleDraweeView.getController());
        // The resize param may be null here when the info lacks dimensions.
        FrescoHelper.load(mSimpleDraweeView, imageInfo, createParam(imageInfo), draweeControllerBuildwithParam, videoHelperListener);
    }

    /**
     * check the uri in downloaded
     *
     * @param uri image's uri
     * @return true 表示已经缓存下载, false 表示没有缓存下载
     */
    public static boolean isDownloaded(Uri uri) {
        // Being static, the method passes a null target and a true static flag to the redirect.
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 4887, new Class[]{Uri.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 4887, new Class[]{Uri.class}, Boolean.TYPE);
        }
        // A missing URL never counts as downloaded.
        if (uri == null) {
            return false;
        }
        //根据图片的Uri生成ImageRequest
        ImageRequest request = ImageRequest.fromUri(uri);
        //generate cacheKey from request
        //根据ImageRequest获取对应的cacheKey
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // The encoded cache key is built without a caller context, and only the main file cache is
        // searched.
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }

    /**
     * 图片加载策略为NEVER且图片没有缓存时,显示重新加载的占位图
     */
    private void loadImageInPolicyNever() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4888, new Class[0], Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        // Fixed 240 by 120 dp box, converted to pixels; at a density of 2.0 this is 480 by 240.
        int width = (int) UIUtils.dip2Px(mContext, 240.0f);
        int height = (int) UIUtils.dip2Px(mContext, 120.0f);
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        //将layoutParams作用于mSimpleDraweeView上
        mSimpleDraweeView.setLayoutParams(layoutParams);
        GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
        // The placeholder stays on the hierarchy after this call, including for later loads.
        hierarchy.setPlaceholderImage(R.drawable.list_image_reload_placeholder);
        mSimpleDraweeView.setHierarchy(hierarchy);
        //将mSimpleDraweeView所引用的图片置空
        mSimpleDraweeView.setImageURI("");
        //将mSimpleDraweeView设置成可见
        mSimpleDraweeView.setVisibility(View.VISIBLE);

    }

    private Uri getImageUri(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 4889, new Class[]{ImageInfo.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 4889, new Class[]{ImageInfo.class}, Uri.class);
        }
        // Only the first extracted URL is used; a null info or a null or empty list yields null,
        // which the callers treat as not downloaded and not loadable.
        if (imageInfo != null) {
            List<ImageUrlEntry> list = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
            if (list != null && !list.isEmpty()) {
                return Uri.parse(list.get(0).url);
            }
        }
        return null;
    }
}
