/*
 * Shows an image in a Fresco SimpleDraweeView, picking one of two ImageInfo sources from the force
 * flag, whether the fallback's first URL is already in the disk cache, the app's load-image
 * preference and the network type. loadImage works out the cache state and the chosen info, and
 * loadImageWithInfo hides the view and then either shows a tap-to-load placeholder or sizes the
 * view, sets up its hierarchy and attaches a controller. The placeholder's RetryClickListener
 * calls loadImage again with forceLoad true, which skips the network gate. The view becomes
 * visible again only on the placeholder path or after a successful setup.
 */
package com.ss.android.essay.base.image;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View.OnClickListener;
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
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;
import com.ss.android.image.LoadImagePolicy;

import java.util.List;

public class ImageLoader {
   public static ChangeQuickRedirect patchRedirect;
   protected final Context context;
   /**
    * Focus point (0,0), the top-left corner, used when no scale type is given.
    */
   public static final PointF focusOrigin = new PointF(0.0F, 0.0F);
   protected final SimpleDraweeView imageView;

   /**
    * Both arguments are required; a null one throws IllegalArgumentException and no loader is
    * built.
    */
   public ImageLoader(Context context, SimpleDraweeView imageView) {
      if(context == null) {
         throw new IllegalArgumentException("context is null!");
      } else if(imageView == null) {
         throw new IllegalArgumentException("image view is null!");
      } else {
         this.context = context;
         this.imageView = imageView;
      }
   }

   /**
    * Returns primaryInfo only when the load is neither forced nor cached, the preference is not 1,
    * and the network is something other than WIFI, NONE or MOBILE_4G. Every other case returns
    * fallbackInfo. For example forceLoad false, cached false, preference 0 on such a network gives
    * primaryInfo, while the same call with cached true gives fallbackInfo.
    */
   static ImageInfo chooseImageInfo(ImageInfo primaryInfo, boolean forceLoad, ImageInfo fallbackInfo, NetworkUtils.NetworkType networkType, boolean cached) {
      return PatchProxy.isSupport(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), fallbackInfo, networkType, Byte.valueOf((byte)(cached ? 1 : 0))}, null, patchRedirect, true, 2468, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, NetworkUtils.NetworkType.class, Boolean.TYPE}, ImageInfo.class)?(ImageInfo)PatchProxy.accessDispatch(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), fallbackInfo, networkType, Byte.valueOf((byte)(cached ? 1 : 0))}, null, patchRedirect, true, 2468, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, NetworkUtils.NetworkType.class, Boolean.TYPE}, ImageInfo.class):(!forceLoad && !cached?(AppData.inst().getLoadImagePref() != 1 && networkType != NetworkUtils.NetworkType.WIFI && networkType != NetworkUtils.NetworkType.NONE && networkType != NetworkUtils.NetworkType.MOBILE_4G?primaryInfo:fallbackInfo):fallbackInfo);
   }

   public void bindImage(ImageInfo primaryInfo, boolean forceLoad, ImageInfo fallbackInfo, int width, int height, ScalingUtils.ScaleType scaleType, OnClickListener clickListener) {
      loadImage(primaryInfo, forceLoad, fallbackInfo, width, height, scaleType, clickListener);
   }

   public void loadImage(ImageInfo primaryInfo, boolean forceLoad, ImageInfo fallbackInfo, int width, int height, ScalingUtils.ScaleType scaleType, OnClickListener clickListener) {
      if(PatchProxy.isSupport(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), fallbackInfo, Integer.valueOf(width), Integer.valueOf(height), scaleType, clickListener}, this, patchRedirect, false, 2469, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, ScalingUtils.ScaleType.class, OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), fallbackInfo, Integer.valueOf(width), Integer.valueOf(height), scaleType, clickListener}, this, patchRedirect, false, 2469, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, ScalingUtils.ScaleType.class, OnClickListener.class}, Void.TYPE);
      } else {
         // The cache check looks at the fallback's URL, not the chosen one, and the same flag
         // feeds both chooseImageInfo and the gate in loadImageWithInfo.
         boolean cached = isInDiskCache(extractUri(fallbackInfo));
         this.loadImageWithInfo(primaryInfo, forceLoad, fallbackInfo, width, height, scaleType, clickListener, chooseImageInfo(primaryInfo, forceLoad, fallbackInfo, NetworkUtils.getNetworkType(this.context), cached), cached);
      }
   }

   public void loadImageWithInfo(ImageInfo primaryInfo, boolean forceLoad, ImageInfo fallbackInfo, int width, int height, ScalingUtils.ScaleType scaleType, OnClickListener clickListener, ImageInfo displayInfo, boolean cached) {
      if(PatchProxy.isSupport(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), fallbackInfo, Integer.valueOf(width), Integer.valueOf(height), scaleType, clickListener, displayInfo, Byte.valueOf((byte)(cached ? 1 : 0))}, this, patchRedirect, false, 2470, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, ScalingUtils.ScaleType.class, OnClickListener.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), fallbackInfo, Integer.valueOf(width), Integer.valueOf(height), scaleType, clickListener, displayInfo, Byte.valueOf((byte)(cached ? 1 : 0))}, this, patchRedirect, false, 2470, new Class[]{ImageInfo.class, Boolean.TYPE, ImageInfo.class, Integer.TYPE, Integer.TYPE, ScalingUtils.ScaleType.class, OnClickListener.class, ImageInfo.class, Boolean.TYPE}, Void.TYPE);
      } else {
         // 8 is View.GONE: the view stays hidden unless one of the paths below makes it visible
         // again, so a width of 0 or less or a null URI leaves it gone.
         this.imageView.setVisibility(8);
         Uri uri = extractUri(displayInfo);
         if(!forceLoad && !cached) {
            LoadImagePolicy policy = LoadImagePolicy.ALWAYS;
            int loadImagePref = AppData.inst().getLoadImagePref();
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
            // The load is blocked (NEVER) only when the network is not WIFI, NONE or MOBILE_4G and
            // the preference is exactly 0; any other preference value keeps ALWAYS.
            LoadImagePolicy effectivePolicy = networkType != NetworkUtils.NetworkType.WIFI && networkType != NetworkUtils.NetworkType.NONE && networkType != NetworkUtils.NetworkType.MOBILE_4G && loadImagePref != 1 && loadImagePref == 0?LoadImagePolicy.NEVER:policy;
            // This checks the display URI, which may differ from the fallback URI behind the
            // cached flag.
            boolean inCache = isInDiskCache(uri);
            // Uncached images that must not load on this network get a tap-to-load placeholder
            if(effectivePolicy == LoadImagePolicy.NEVER && !inCache) {
               this.showPlaceholder();
               // The retry listener replaces any earlier click listener until a later successful
               // load sets clickListener again.
               this.imageView.setOnClickListener(new RetryClickListener(this, primaryInfo, fallbackInfo, width, height, clickListener));
               return;
            }
         }

         if(width > 0 && uri != null) {
            // The returned params carry the final size, which is passed to onSizeResolved before
            // the image is requested.
            ViewGroup.LayoutParams params = this.applyLayoutParams(primaryInfo, forceLoad, width, height, displayInfo);
            this.onSizeResolved(displayInfo, params.width, params.height);
            GenericDraweeHierarchy hierarchy = this.imageView.getHierarchy();
            // A given scale type is applied as is; with none, only the top-left focus point is set
            // on the existing hierarchy.
            if(scaleType != null) {
               hierarchy.setActualImageScaleType(scaleType);
            } else {
               hierarchy.setActualImageFocusPoint(focusOrigin);
            }

            this.imageView.setHierarchy(hierarchy);

            try {
               this.imageView.setVisibility(0);
            } catch (Exception ignored) {
            }

            // Any controller already on the view is handed on for reuse, so the view is rebound
            // rather than given a new controller.
            this.setImageController(displayInfo);
            if(clickListener != null) {
               this.imageView.setOnClickListener(clickListener);
            }
         }
      }
   }

   public ViewGroup.LayoutParams applyLayoutParams(ImageInfo primaryInfo, boolean forceLoad, int width, int height, ImageInfo displayInfo) {
      ViewGroup.LayoutParams result;
      if(PatchProxy.isSupport(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), Integer.valueOf(width), Integer.valueOf(height), displayInfo}, this, patchRedirect, false, 2471, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class)) {
         result = (ViewGroup.LayoutParams)PatchProxy.accessDispatch(new Object[]{primaryInfo, Byte.valueOf((byte)(forceLoad ? 1 : 0)), Integer.valueOf(width), Integer.valueOf(height), displayInfo}, this, patchRedirect, false, 2471, new Class[]{ImageInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, ImageInfo.class}, ViewGroup.LayoutParams.class);
      } else {
         // When the view has no layout params yet, new ones are created at the target size.
         ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
         // The primary image is shown at two thirds of the width, keeping its aspect ratio
         if(!forceLoad && displayInfo == primaryInfo && displayInfo != null && displayInfo.mWidth != 0) {
            // Example: width 900 gives scaledWidth 600, and a 400x300 image gives height 600 * 300
            // / 400 = 450. The passed height is ignored on this branch.
            int scaledWidth = (int)(width * 2.0D / 3.0D);
            height = (scaledWidth * displayInfo.mHeight) / displayInfo.mWidth;
            if(params == null) {
               result = new ViewGroup.LayoutParams(scaledWidth, height);
            } else {
               params.width = scaledWidth;
               params.height = height;
               result = params;
            }
         } else if(params == null) {
            // Off the two-thirds branch the caller's width and height are used as given, both when
            // new params are built and when existing ones are updated.
            result = new ViewGroup.LayoutParams(width, height);
         } else {
            params.width = width;
            params.height = height;
            result = params;
         }

         this.imageView.setLayoutParams(result);
      }

      return result;
   }

   public ImageRequestConfig createResizeOptions(ImageInfo info) {
      // Without info, or with a width or height of 0 or less, the result is null and the image is
      // requested without resize options.
      return PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 2472, new Class[]{ImageInfo.class}, ImageRequestConfig.class)?(ImageRequestConfig)PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 2472, new Class[]{ImageInfo.class}, ImageRequestConfig.class):(info != null && info.mWidth > 0 && info.mHeight > 0?ImageRequestConfig.create().setResizeOptions(new ResizeOptions(info.mWidth, info.mHeight)):null);
   }

   public void setImageController(ImageInfo info) {
      if(PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 2473, new Class[]{ImageInfo.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 2473, new Class[]{ImageInfo.class}, Void.TYPE);
      } else {
         // Animated images play on their own, and the view's current controller is offered for
         // reuse.
         ImageLoadBuilder builder = ImageLoadBuilder.create().setAutoPlay(true).setOldController(this.imageView.getController());
         ImageViewBinder.bindImage(this.imageView, info, this.createResizeOptions(info), builder);
      }

   }

   /**
    * Empty hook for subclasses, called with the size just written to the layout params.
    */
   public void onSizeResolved(ImageInfo info, int width, int height) {}

   public static boolean isInDiskCache(Uri uri) {
      boolean inCache;
      if(PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 2474, new Class[]{Uri.class}, Boolean.TYPE)) {
         inCache = ((Boolean)PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 2474, new Class[]{Uri.class}, Boolean.TYPE)).booleanValue();
      } else if(uri == null) {
         inCache = false;
      } else {
         // Only Fresco's disk (main file) cache is checked, using the encoded cache key with a
         // null caller context; images held only in memory count as not cached.
         // ImagePipelineFactory.getInstance requires Fresco to be initialized.
         ImageRequest request = ImageRequest.fromUri(uri);
         CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
         inCache = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
      }

      return inCache;
   }

   private void showPlaceholder() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2475, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2475, new Class[0], Void.TYPE);
      } else {
         ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
         // The placeholder has a fixed size of 240x120 dp converted to pixels, whatever size the
         // image was requested at.
         int width = (int)UIUtils.dip2Px(this.context, 240.0F);
         int height = (int)UIUtils.dip2Px(this.context, 120.0F);
         if(params == null) {
            params = new ViewGroup.LayoutParams(width, height);
         } else {
            params.width = width;
            params.height = height;
         }

         this.imageView.setLayoutParams(params);
         GenericDraweeHierarchy hierarchy = this.imageView.getHierarchy();
         // The reload drawable is set on the existing hierarchy, which is then written back to the
         // view.
         hierarchy.setPlaceholderImage(R.drawable.list_image_reload_placeholder);
         this.imageView.setHierarchy(hierarchy);
         this.imageView.setImageURI("");
         this.imageView.setVisibility(0);
      }
   }

   private static Uri extractUri(ImageInfo info) {
      Uri uri;
      if(PatchProxy.isSupport(new Object[]{info}, null, patchRedirect, true, 2476, new Class[]{ImageInfo.class}, Uri.class)) {
         uri = (Uri)PatchProxy.accessDispatch(new Object[]{info}, null, patchRedirect, true, 2476, new Class[]{ImageInfo.class}, Uri.class);
      } else {
         uri = null;
         if(info != null) {
            // Only the first entry of the extracted list is used; a null info, a null list or an
            // empty list all give a null URI.
            List<ImageUrlEntry> urlList = ImageInfo.extractImageUrlList("", info.mUrlList);
            if(urlList != null) {
               boolean empty = urlList.isEmpty();
               if(!empty) {
                  uri = Uri.parse(urlList.get(0).url);
               }
            }
         }
      }

      return uri;
   }
}
