/*
 * Loads a still image into a GiantImageView. bindImage attaches a StaticImageListener for
 * load-status monitoring, asks buildRequests to turn the ImageInfo's URL list into Fresco
 * ImageRequests, and loads the first one. Each URL becomes its own request, shaped by an
 * ImageRequestConfig when one is given and by Fresco defaults otherwise.
 */
package com.ss.android.essay.base.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.imageloader.GiantImageView;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;

import java.util.ArrayList;
import java.util.List;

public class ImageRequestUtils {

    public static ChangeQuickRedirect patchRedirect;

    //加载静图
    public static void bindImage(GiantImageView giantImageView, ImageInfo imageInfo, ImageRequestConfig config) {
        if (PatchProxy.isSupport(new Object[]{giantImageView, imageInfo, config}, null, patchRedirect, true, 2539,
                new Class[]{GiantImageView.class, ImageInfo.class, ImageRequestConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{giantImageView, imageInfo, config}, null, patchRedirect, true, 2539,
                    new Class[]{GiantImageView.class, ImageInfo.class, ImageRequestConfig.class}, void.class);
            return;
        }

        // A null view or null info returns before the listener is attached, so nothing is reported
        // for such calls.
        if (giantImageView == null || imageInfo == null) {
            return;
        }

        giantImageView.addImageListener(new StaticImageListener());

        // Only the first request is loaded; the rest of the array is built but not used here. An
        // empty array leaves the view unloaded, although the listener has already been added.
        ImageRequest[] imageRequests = buildRequests(config, imageInfo);
        if (imageRequests != null && imageRequests.length > 0) {
            giantImageView.loadImage(imageRequests[0]);
        }
    }

    /**
     * Never returns null: each early exit and the case with no usable URL give an empty array, so
     * callers only need the length check.
     */
    private static ImageRequest[] buildRequests(ImageRequestConfig config, ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{config, imageInfo}, null, patchRedirect, true, 2540,
                new Class[]{ImageRequestConfig.class, ImageInfo.class}, ImageRequest[].class)) {
            return (ImageRequest[]) PatchProxy.accessDispatch(new Object[]{config, imageInfo}, null, patchRedirect, true, 2540,
                    new Class[]{ImageRequestConfig.class, ImageInfo.class}, ImageRequest[].class);
        }

        if (imageInfo == null || TextUtils.isEmpty(imageInfo.mUrlList)) {
            return new ImageRequest[0];
        }

        List<ImageUrlEntry> imageEntries = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        if (imageEntries == null || imageEntries.isEmpty()) {
            return new ImageRequest[0];
        }

        List<ImageRequest> requestList = new ArrayList<>();
        // Entries with an empty url are skipped. For three entries where the second is blank, the
        // result holds two requests in their original order.
        for (ImageUrlEntry entry : imageEntries) {
            if (TextUtils.isEmpty(entry.url)) {
                continue;
            }
            Uri uri = Uri.parse(entry.url);
            ImageRequest imageRequest = config == null ? ImageRequestBuilder.newBuilderWithSource(uri).build() : ImageRequestConfig.buildRequest(config, uri).build();
            requestList.add(imageRequest);
        }

        return requestList.isEmpty() ? new ImageRequest[0] : requestList.toArray(new ImageRequest[requestList.size()]);
    }
}
