/*
 * Shares the stored ShareData to the platform named in a bridge call. The ShareData must be
 * supplied through setShareData before the call arrives; until then share does nothing. Before
 * launching the share, downloadThumbnail starts a background ThumbDownloadTask to fetch the
 * thumbnail into the image cache, unless its cache file already exists. The download is not
 * awaited, so it runs alongside the share rather than ahead of it.
 */
package com.ss.android.essay.base.web.handlers;

import android.app.Activity;
import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.share.sheet.ShareLauncher;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.data.ShareData;
import com.ss.android.share.api.ShareContent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareHandler implements BridgeMethod {
    public static ChangeQuickRedirect quickRedirect;

    private WeakReference<Context> contextRef;
    /**
     * Null until setShareData is called; while null, both share and downloadThumbnail return
     * early.
     */
    private ShareData shareData;
    /**
     * Maps page platform names to ShareContent; "qq" and "ic_login_qq" both map to QQ.
     */
    private static final Map<String, ShareContent> platformTypes = new HashMap<>();

    static {
        platformTypes.put("weixin", ShareContent.WEIXIN);
        platformTypes.put("weixin_moments", ShareContent.WEIXIN_MOMENTS);
        platformTypes.put("qq", ShareContent.QQ);
        platformTypes.put("ic_login_qq", ShareContent.QQ);
        platformTypes.put("qzone", ShareContent.QZONE);
    }

    public ShareHandler(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void call(InterceptMessage interceptMessage, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4499, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interceptMessage, result}, this, quickRedirect, false, 4499, new Class[]{InterceptMessage.class, JSONObject.class}, Void.TYPE);
        } else {
            share(interceptMessage.params);
        }
    }

    private void share(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 4500, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 4500, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            String platform = data.optString("platform");

            Context context = contextRef == null ? null : contextRef.get();
            // A platform with no map entry is ignored without any feedback; for example "weibo"
            // matches nothing, so no share starts.
            if (!StringUtils.isEmpty(platform) && platformTypes.get(platform) != null && context != null && shareData != null) {
                // Only starts a thread and returns, so the thumbnail may not be cached yet when
                // sendShare runs.
                downloadThumbnail();
                // The held context must be an Activity here; any other context makes this cast
                // throw ClassCastException.
                new ShareLauncher((Activity) context, shareData, "").sendShare(platformTypes.get(platform));
            }
        }
    }

    /**
     * Returns early when there is no share data, no image info, or no live context.
     */
    public void downloadThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4501, new Class[0], Void.TYPE);
            return;
        }
        if (shareData == null) {
            return;
        }
        ImageInfo imageInfo = shareData.getImageInfo();
        Context context = contextRef == null ? null : contextRef.get();

        if (imageInfo == null || context == null) {
            return;
        }

        ImageCacheManager imageCacheManager = new ImageCacheManager(context);
        // The cache file path is derived from imageInfo.mKey; if that file exists, the thumbnail
        // was already fetched and no thread is started.
        if (new File(imageCacheManager.getImagePath(imageInfo.mKey)).exists()) {
            return;
        }
        // Runs the fetch on a new ThreadPlus named "download-thumb"; this method does not wait for
        // it.
        ThreadPlus thumbDownloadThread = new ThreadPlus(new ThumbDownloadTask(this, context, imageInfo, imageCacheManager), "download-thumb", true);
        thumbDownloadThread.start();
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

}
