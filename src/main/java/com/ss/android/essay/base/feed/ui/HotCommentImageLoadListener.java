/*
 * Reports the result of a Fresco image load back to ShareHotCommentActivity. When the final image
 * is set, it hides the loading state, shows the operation bar, hides the retry button and logs
 * "success". On failure, it clears the image cache for the stored request and uri, hides the
 * loading state, shows the retry button and hides the bar and scroll view. It then shows a toast
 * and logs "download_fail". Each callback sets opBar and retryButton to opposite states, so one of
 * them ends up visible.
 */
package com.ss.android.essay.base.feed.ui;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class HotCommentImageLoadListener extends BaseControllerListener<ImageInfo> {
    public static ChangeQuickRedirect patchRedirect;
    final ShareHotCommentActivity activity;
    /**
     * The request and uri are kept only for onFailure, which passes them to clearImageCache.
     */
    final ImageRequest request;
    final Uri uri;

    HotCommentImageLoadListener(ShareHotCommentActivity activity, ImageRequest request, Uri uri) {
        this.activity = activity;
        this.request = request;
        this.uri = uri;
    }


    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable atAnimatable) {
        if (PatchProxy.isSupport(new Object[]{id, imageInfo, atAnimatable}, this, patchRedirect, false, 2295, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, imageInfo, atAnimatable}, this, patchRedirect, false, 2295, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE);
        } else {
            activity.hideLoading();
            activity.opBar.setVisibility(View.VISIBLE);
            activity.retryButton.setVisibility(View.GONE);
            // Both callbacks report under the same "share_godcomment" label and differ only in the
            // result string.
            activity.reportResultEvent("share_godcomment", "success");
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{id, throwable}, this, patchRedirect, false, 2296, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, throwable}, this, patchRedirect, false, 2296, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            // The cache is cleared before any view changes, using the request and uri given to the
            // constructor.
            activity.clearImageCache(request, uri);
            activity.hideLoading();
            activity.retryButton.setVisibility(View.VISIBLE);
            activity.opBar.setVisibility(View.GONE);
            // onFinalImageSet never sets scrollView, so a later success does not undo this hide.
            activity.scrollView.setVisibility(View.GONE);
            UIUtils.displayToast(activity, R.string.hot_comment_image_load_fail);
            activity.reportResultEvent("share_godcomment", "download_fail");
        }
    }
}
