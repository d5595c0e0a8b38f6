/*
 * Connects a web page's JavaScript calls to native handlers and relays share data between them.
 * When the bridge is attached, onJsBridgeAttached builds the two share handlers, lets WebJsBridge
 * do its own attach work, and then registers each message name on the OfflineInterceptor with a
 * handler that shares the same weak context reference. A page's shareInfo message reaches
 * ShareDataHandler, which calls back onShareData. That method stores the data here and pushes it
 * to the share and share-panel handlers, so their later share actions use it. The handler fields
 * stay null until attach runs.
 */
package com.ss.android.essay.base.web.bridge;

import android.content.Context;

import com.bytedance.ies.offline.intercept.OfflineInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.web.handlers.CategoryHandler;
import com.ss.android.essay.base.web.handlers.DeviceInfoHandler;
import com.ss.android.essay.base.web.handlers.EssayOpenHandler;
import com.ss.android.essay.base.web.handlers.LiveRoomHandler;
import com.ss.android.essay.base.web.handlers.OpenBrowserHandler;
import com.ss.android.essay.base.web.handlers.ProfileOpenHandler;
import com.ss.android.essay.base.web.handlers.RefreshEventHandler;
import com.ss.android.essay.base.web.handlers.ShareDataHandler;
import com.ss.android.essay.base.web.handlers.ShareHandler;
import com.ss.android.essay.base.web.handlers.SharePanelHandler;
import com.ss.android.essay.base.web.handlers.SubscribeHandler;
import com.ss.android.essay.base.web.handlers.TrackEventHandler;
import com.ss.android.essay.base.web.handlers.WebViewOpenHandler;
import com.ss.android.essay.module.web.WebJsBridge;
import com.ss.android.sdk.data.ShareData;

public class WebViewBridge extends WebJsBridge implements ShareDataHandler.Callback {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Latest share data delivered through onShareData. It stays null until a page sends some, and
     * getShareData returns it as is.
     */
    private ShareData shareData;
    /**
     * Kept as fields, not only registered, so that onShareData can hand both handlers new share
     * data; both are created in onJsBridgeAttached.
     */
    private SharePanelHandler sharePanelHandler;
    private ShareHandler shareHandler;

    public WebViewBridge(Context context) {
        super(context);
    }

    @Override
    public void onJsBridgeAttached(OfflineInterceptor offlineInterceptor) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the original body is skipped; every method in these handlers opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{offlineInterceptor}, this, quickRedirect, false, 4453, new Class[]{OfflineInterceptor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offlineInterceptor}, this, quickRedirect, false, 4453, new Class[]{OfflineInterceptor.class}, Void.TYPE);
            return;
        }
        // Built before super.onJsBridgeAttached and before registration, so the very instances
        // registered for share and sharePanel are the ones onShareData updates. getWebView() is
        // read at this point, so the panel keeps the WebView present at attach time.
        this.shareHandler = new ShareHandler(this.contextRef);
        this.sharePanelHandler = new SharePanelHandler(this.contextRef, getWebView());
        super.onJsBridgeAttached(offlineInterceptor);
        // register returns the interceptor, so one chained expression adds every name.
        // openContribution goes to RefreshEventHandler, while openWebview and open_webview go to
        // two different handlers. clientId, logExtra and pageTitle are read now, so each opener
        // keeps the values held at attach time.
        offlineInterceptor.register("openEssay", new EssayOpenHandler(this.contextRef)).register("openCategory", new CategoryHandler(this.contextRef, getWebView())).register("openUserProfile", new ProfileOpenHandler(this.contextRef)).register("openContribution", new RefreshEventHandler(this.contextRef)).register("openLiveRoom", new LiveRoomHandler(this.contextRef)).register("openWebview", new WebViewOpenHandler(this.contextRef, this.clientId, this.logExtra, this.pageTitle)).register("shareInfo", new ShareDataHandler(this.contextRef, this)).register("share", this.shareHandler).register("sharePanel", this.sharePanelHandler).register("sendAppLog", new TrackEventHandler(this.contextRef)).register("apiParam", new DeviceInfoHandler(this.contextRef)).register("onStateChange", new SubscribeHandler(this.contextRef)).register("open_webview", new OpenBrowserHandler(this.contextRef, this.clientId, this.logExtra, this.pageTitle));
    }

    @Override
    public void onShareData(ShareData shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, this, quickRedirect, false, 4454, new Class[]{ShareData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, this, quickRedirect, false, 4454, new Class[]{ShareData.class}, Void.TYPE);
            return;
        }
        // Stored even when the handlers don't exist yet; before attach both fields are null and
        // the data is only kept here.
        this.shareData = shareContent;
        // setShareData runs before the thumbnail calls because cacheThumbnail reads the image info
        // from the data it was just given.
        if (this.shareHandler != null) {
            this.shareHandler.setShareData(this.shareData);
            this.shareHandler.downloadThumbnail();
        }
        if (this.sharePanelHandler != null) {
            this.sharePanelHandler.setShareData(this.shareData);
            this.sharePanelHandler.cacheThumbnail();
        }
    }

    public ShareData getShareData() {
        return this.shareData;
    }
}
