/*
 * Turns a page's share params into a ShareData and hands it to the callback given at construction.
 * Every field is read with opt getters, so missing keys become "" or false and a ShareData is
 * still built from an empty params object. The held context and the result object are never
 * touched.
 */
package com.ss.android.essay.base.web.handlers;

import android.content.Context;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.sdk.data.ShareData;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareDataHandler implements BridgeMethod {
    public static ChangeQuickRedirect quickRedirect;

    private WeakReference<Context> contextRef;
    /**
     * May be null, in which case the built ShareData is dropped.
     */
    private Callback callback;

    public ShareDataHandler(WeakReference<Context> contextRef, Callback callback) {
        this.contextRef = contextRef;
        this.callback = callback;
    }

    /**
     * Called directly inside call, on whatever thread dispatches the bridge method, once per
     * share-data message.
     */
    public static interface Callback {
        public void onShareData(ShareData shareData);
    }

    @Override
    public void call(InterceptMessage interceptMessage, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4489, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4489, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            sendShareData(interceptMessage.params, result);
        }
    }

    private void sendShareData(JSONObject data, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{data, result}, this, quickRedirect, false, 4490, new Class[]{JSONObject.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, result}, this, quickRedirect, false, 4490, new Class[]{JSONObject.class, JSONObject.class}, Void.TYPE);
        } else {
            String mTitle = data.optString("title");
            String mContent = data.optString("desc");
            String mImageUrl = data.optString("image");
            String mShareUrl = data.optString("url");
            // optBoolean yields false when the key is absent.
            boolean mIsVideo = data.optBoolean("isVideo");

            ShareData shareData = new ShareData(mTitle, mContent, mImageUrl, mShareUrl, mIsVideo);
            if (callback != null) {
                callback.onShareData(shareData);
            }
        }
    }

}
