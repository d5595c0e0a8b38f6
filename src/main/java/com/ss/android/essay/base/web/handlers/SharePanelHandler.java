/*
 * Shows the share dialog for a web page and pre-caches the share thumbnail. handle logs the click
 * and opens a MoreActionDialog through ShareLauncher with the current share data, building that
 * data from the WebView's title and URL when none has been set. setShareData replaces the data.
 * cacheThumbnail starts a background download through ThumbnailDownloadTask when the image is not
 * yet in the on-disk cache. Both paths use the Activity or Context behind the weak reference and
 * do nothing once it is gone.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.web.jsbridge.InterceptHandler;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.sheet.ShareLauncher;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.data.ShareContent;
import com.ss.android.sdk.data.ShareInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SharePanelHandler implements InterceptHandler {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<Context> contextRef;
    /**
     * Package-visible. It is set by setShareData or by the fallback in showShareDialog, and both
     * the dialog and the caching path read it.
     */
    ShareInfo shareData;
    private WebView webView;

    public SharePanelHandler(WeakReference<Context> weakReference, WebView webView) {
        this.contextRef = weakReference;
        this.webView = webView;
    }

    @Override
    public void handle(InterceptMessage interceptMessage, JSONObject jSONObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4479, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, jSONObject}, this, quickRedirect, false, 4479, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            showShareDialog();
        }
    }

    public void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4480, new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            AppLogProxy.getInstance().onEvent(getActivity(), "webview", "click_share");
            // The fallback built from the page title and URL is stored in the field, so later
            // dialogs reuse it until setShareData replaces it. With no share data and no WebView,
            // null goes to ShareLauncher.
            if (this.shareData == null && this.webView != null) {
                this.shareData = new ShareContent(this.webView.getTitle(), "", null, this.webView.getUrl(), false);
            }
            MoreActionDialog.ActionCallback actionCallback = null;
            MoreActionDialog moreActionDialog = new MoreActionDialog(getActivity(), R.style.more_action_dialog);
            moreActionDialog.setActionListener(actionCallback);
            ShareLauncher shareLauncher = new ShareLauncher(getActivity(), this.shareData, "");
            shareLauncher.showDialog(moreActionDialog);
        }
    }

    public void cacheThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4481, new Class[0], Void.TYPE);
        } else if (this.shareData != null) {
            // Caching needs share data that carries image info and a context that is still alive;
            // a new ImageCacheManager is created on every call.
            ImageInfo imageInfo = this.shareData.getImageInfo();
            Context context = this.contextRef == null ? null : this.contextRef.get();
            if (imageInfo != null && context != null) {
                ImageCacheManager imageCacheManager = new ImageCacheManager(context);
                // The cached file path for the image key is checked first, so an image already on
                // disk starts no thread.
                if (!new File(imageCacheManager.getCachedFilePath(imageInfo.mKey)).exists()) {
                    // The download runs on a separate ThreadPlus thread named download-thumb,
                    // which keeps it off the calling thread.
                    new ThreadPlus(new ThumbnailDownloadTask(this, context, imageInfo, imageCacheManager), "download-thumb", true).start();
                }
            }
        }
    }

    /**
     * Returns the live Activity behind the weak reference, or null when it has been cleared or is
     * not an Activity.
     */
    public Activity getActivity() {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4482, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4482, new Class[0], Activity.class);
        }
        Context context = this.contextRef != null ? this.contextRef.get() : null;
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }

    /**
     * Only stores the reference; caching starts only when cacheThumbnail is called afterwards, as
     * onShareData does.
     */
    public void setShareData(ShareInfo shareContent) {
        this.shareData = shareContent;
    }
}
