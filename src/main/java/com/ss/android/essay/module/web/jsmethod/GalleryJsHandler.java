/*
 * Answers the gallery bridge call by collecting ImageInfo objects from the params and passing
 * them, with a start index, to an ImageGalleryListener. The listener comes from the weak reference
 * given at construction or later through setGalleryListenerRef, and falls back to the activity
 * itself. The result code is 1 only when the listener was handed images; every refusal gives 0.
 */
package com.ss.android.essay.module.web.jsmethod;

import android.app.Activity;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.app.ImageGalleryListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * gallery: shows the page's images (images: urls, or image_list: image objects) from index, through
 * the gallery listener or the activity when it is one; code 1 when shown.
 */
public class GalleryJsHandler implements BridgeMethod {
    private final Activity activity;
    private WeakReference<ImageGalleryListener> galleryListenerRef;

    public GalleryJsHandler(Activity activity, WeakReference<ImageGalleryListener> galleryListenerRef) {
        this.activity = activity;
        this.galleryListenerRef = galleryListenerRef;
    }

    /**
     * Replaces the listener reference used by later calls. Passing null leaves the activity as the
     * only possible listener.
     */
    public void setGalleryListenerRef(WeakReference<ImageGalleryListener> galleryListenerRef) {
        this.galleryListenerRef = galleryListenerRef;
    }

    @Override
    public void call(InterceptMessage msg, JSONObject result) throws Exception {
        result.put("code", show(msg.params) ? 1 : 0);
    }

    private boolean show(JSONObject params) throws Exception {
        // Refuses when the host is not an AbsActivity or reports itself inactive, so no gallery is
        // requested for a screen that is not active.
        if (params == null || !(activity instanceof AbsActivity) || !((AbsActivity) activity).isActive()) {
            return false;
        }
        ImageGalleryListener listener = galleryListenerRef != null ? galleryListenerRef.get() : null;
        // The activity is used only when the weak reference is absent or has been cleared.
        if (listener == null && activity instanceof ImageGalleryListener) {
            listener = (ImageGalleryListener) activity;
        }
        if (listener == null) {
            return false;
        }
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        // Plain url strings take precedence, and each non-http url is skipped. A list made only of
        // such urls therefore falls through to image_list.
        JSONArray urls = params.optJSONArray("images");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                if (AppUtil.isHttpUrl(url)) {
                    images.add(new ImageInfo(url, null));
                }
            }
        }
        // image_list is read only when images produced nothing usable.
        if (images.isEmpty()) {
            JSONArray list = params.optJSONArray("image_list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    // Entries that fromJson does not turn into an ImageInfo are dropped rather
                    // than failing the call.
                    ImageInfo info = ImageInfo.fromJson(list.getJSONObject(i), false);
                    if (info != null) {
                        images.add(info);
                    }
                }
            }
        }
        if (images.isEmpty()) {
            return false;
        }
        int index = params.optInt("index", 0);
        // An out-of-range index resets to the first image. With three images, an index of 5 or -1
        // both become 0.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        listener.showImageGallery(images, index);
        return true;
    }
}
