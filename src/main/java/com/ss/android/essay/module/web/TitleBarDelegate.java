/*
 * The fragment's life cycle drives the page. onCreateView builds the WebView with JavaScript and
 * DOM storage. onActivityCreated reads the arguments, builds the controller and the bridge around
 * it, installs both clients, fills the headers, registers a connectivity receiver and loads the
 * url. PageClient and PageChromeClient route navigation, bridge urls, intercepted requests and
 * titles back to the fragment's fields. onDestroyView removes the receiver, and onDestroy releases
 * the controller and destroys the WebView. Subclasses hook in through getLayoutId,
 * createWebController, applyDefaultSettings and onNetworkChanged.
 */
package com.ss.android.essay.module.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.offline.intercept.InterceptorConfig;
import com.bytedance.ies.offline.intercept.LocalResourceInterceptor;
import com.bytedance.ies.offline.intercept.OfflineInterceptor;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.AppContext;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppDataProvider;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.app.ImageGalleryListener;
import com.ss.android.newmedia.app.LargeImageDialog;
import com.ss.android.sdk.activity.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A web page of the IES screens. It loads bundle_url with the extra headers, gives the page its
 * bridge (an OfflineInterceptor run by the controller of createWebController) and serves the page's
 * files from the offline folder where they are there, shows the page's images full size, follows
 * day and night mode, puts the page's title and icon in the host's title bar when asked to, and
 * tells its host and subclasses how the load went and when the network comes and goes.
 */
public class TitleBarDelegate extends AbsFragment implements ImageGalleryListener {
    /** Offline pages live in files/offline/&lt;host&gt;/&lt;path of the url&gt;. */
    static final String OFFLINE_DIR = "offline";

    /**
     * Null until onCreateView; loadUrl, reloadPage and stop check for that.
     */
    public WebView webView;
    protected ProgressBar progressBar;
    protected WebJsBridge jsBridge;
    /**
     * Built in onActivityCreated; request interception and bridge-url dispatch are skipped while
     * it is null.
     */
    protected OfflineInterceptor bridge;
    /**
     * Passed with every loadUrl call and filled by applyDefaultSettings before the first load.
     */
    protected final Map<String, String> extraHeaders = new HashMap<String, String>();
    /**
     * The night mode last applied; onResume compares it with the theme and re-applies only on a
     * change.
     */
    protected boolean nightMode;
    /**
     * First the bundle_url argument, then the last url loadUrl accepted; reloadPage falls back to
     * it.
     */
    protected String url;

    private boolean showIcon;
    private boolean useDayNight;
    private boolean useWebviewTitle;
    private WebPageCallbacks.PageLoadListener pageLoadListener;
    private BroadcastReceiver networkReceiver;

    /** Shows the page's icon beside the host's title. */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setPageLoadListener(WebPageCallbacks.PageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    /**
     * A subclass may return another layout, which must still contain R.id.webview and
     * R.id.browser_progress.
     */
    public int getLayoutId() {
        return R.layout.ss_browser_fragment;
    }

    /** The controller of the page's bridge: the methods the page may call and what they do. */
    public WebJsBridge createWebController() {
        // The controller returned here becomes jsBridge and the bridge's request handler, so an
        // override decides what the page's calls do.
        return new WebJsBridge(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.browser_progress);
        WebSettings settings = webView.getSettings();
        // The bridge and TTAndroidObject need JavaScript; DOM storage gives the page localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        BaseAppData.inst().setCustomUserAgent(webView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        Bundle args = getArguments();
        // Without arguments the ad id stays 0 and the log extra null, and setClientInfo receives
        // those values.
        long adId = 0;
        String logExtra = null;
        if (args != null) {
            url = args.getString("bundle_url");
            useDayNight = args.getBoolean("bundle_use_day_night", false);
            useWebviewTitle = args.getBoolean("bundle_user_webview_title", false);
            adId = args.getLong("ad_id", 0);
            logExtra = args.getString("bundle_download_app_log_extra");
            // Software layering turns off hardware drawing for this WebView only.
            if (args.getBoolean("bundle_no_hw_acceleration", false)) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // The controller must exist before the bridge, because the bridge takes its request
        // handler, public method list and trusted hosts from it.
        jsBridge = createWebController();
        // A weak reference lets the controller reach the WebView without keeping it alive.
        jsBridge.webViewRef = new WeakReference<WebView>(webView);
        jsBridge.setHostCallback(new AppDataProvider() {
            @Override
            public AppContext getAppContext() {
                return BaseAppData.inst().getAppContext();
            }
        });
        jsBridge.setClientInfo(adId, logExtra);
        bridge = OfflineInterceptor.create(webView)
                .setRequestHandler(jsBridge)
                .setPublicMethods(jsBridge.getPublicApiList())
                .setSafeHosts(jsBridge.getTrustedDomains())
                .setResourceInterceptor(createOfflineInterceptor(activity));
        // The controller is given the bridge built around it, so each holds the other from here
        // on.
        jsBridge.attachJsBridge(bridge);
        jsBridge.setActivity(this);
        // The page sees the controller as the JavaScript object TTAndroidObject.
        webView.addJavascriptInterface(jsBridge, "TTAndroidObject");
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new PageChromeClient());

        // The headers are filled before the loadUrl at the end of this method, so the first
        // request already carries them.
        applyDefaultSettings();
        applyNightMode();
        // isViewValid keeps broadcasts from reaching onNetworkChanged when the view is not usable.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isViewValid()) {
                    onNetworkChanged(NetworkUtils.isNetworkAvailable(context));
                }
            }
        };
        // Registered on the activity and unregistered in onDestroyView; the two calls must stay
        // paired, or the activity keeps the receiver.
        activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadUrl(url);
    }

    /** Serves a page's files from files/offline/&lt;host&gt;/&lt;path of the url&gt; when they are there. */
    static LocalResourceInterceptor createOfflineInterceptor(Context context) {
        final File dir = new File(context.getFilesDir(), OFFLINE_DIR);
        return LocalResourceInterceptor.create(new InterceptorConfig() {
            @Override
            public void configure(LocalResourceInterceptor interceptor) {
                interceptor.setBaseUrl(dir.getAbsolutePath())
                        .setPatterns(Collections.singletonList(Pattern.compile("^https?://")));
            }
        });
    }

    /**
     * Fills the headers sent with the page: the referer and the ones of the wap_headers JSON.
     * Subclasses add theirs after calling this.
     */
    public void applyDefaultSettings() {
        Bundle args = getArguments();
        // Without arguments nothing is added here, and the page loads with only the headers a
        // subclass adds.
        if (args == null) {
            return;
        }
        String referer = args.getString("referer");
        if (!StringUtils.isEmpty(referer)) {
            extraHeaders.put("Referer", referer);
        }
        String wapHeaders = args.getString("wap_headers");
        // Example: {"X-A":"1","X-B":2} adds X-A: 1 and X-B: 2, since optString turns values that
        // are not strings into text. A "Referer" key in the JSON replaces the one set above,
        // because it is put later.
        if (!StringUtils.isEmpty(wapHeaders)) {
            try {
                JSONObject json = new JSONObject(wapHeaders);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extraHeaders.put(key, json.optString(key));
                }
            } catch (Exception e) {
                // A malformed header object adds nothing.
            }
        }
    }

    /** Loads a page with the extra headers; an empty url loads nothing. */
    public void loadUrl(String url) {
        // A null or empty url also leaves this.url unchanged, so reloadPage keeps the previous
        // one.
        if (webView == null || StringUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        webView.loadUrl(url, extraHeaders);
    }

    /** Loads the page again: the first url when nothing has been shown yet, else the current page. */
    public void reloadPage() {
        if (webView == null) {
            return;
        }
        String current = webView.getUrl();
        // about:blank counts as nothing shown, so the stored url is loaded again with the extra
        // headers; webView.reload repeats the current page without passing them.
        if (StringUtils.isEmpty(current) || "about:blank".equals(current)) {
            loadUrl(url);
        } else {
            webView.reload();
        }
    }

    /** Called when the network comes or goes, and when a load ends; subclasses update their views. */
    public void onNetworkChanged(boolean connected) {
    }

    /** Takes the night mode of the app when the page follows day and night (bundle_use_day_night). */
    public void applyNightMode() {
        // Night mode stays off unless the page follows day and night, whatever the app theme.
        nightMode = useDayNight && ThemeConfig.isNightModeToggled();
        if (webView != null) {
            webView.setBackgroundColor(getResources().getColor(nightMode ? R.color.main_bg_night : R.color.main_bg_day));
        }
    }

    /** Shows the page's image at index full size. */
    @Override
    public void showImageGallery(List<ImageInfo> images, int index) {
        Activity activity = getActivity();
        if (activity == null || images == null || images.isEmpty()) {
            return;
        }
        // An index out of range falls back to the first image; for example, index 5 of 3 images
        // opens image 0. Only that one image is opened, not the list.
        LargeImageDialog.open(activity, images.get(index >= 0 && index < images.size() ? index : 0));
    }

    /** Stops the page's loading. */
    public void stop() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // The login panel is refreshed only once the bridge exists, that is, after
        // onActivityCreated.
        if (jsBridge != null && bridge != null) {
            jsBridge.refreshLoginPanel();
        }
        // Re-applied only when the theme changed while the page was away, such as a switch from
        // day to night made elsewhere.
        if (useDayNight && nightMode != ThemeConfig.isNightModeToggled()) {
            applyNightMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (jsBridge != null) {
            jsBridge.onHostPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super while the activity is still attached; nulling the field keeps
        // a second call from unregistering twice, which the platform rejects with an exception.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (jsBridge != null) {
            jsBridge.dismissGeolocationPrompt();
            jsBridge.release();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void routeBridgeUrl(String url) {
        if (jsBridge == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        // The bridge's local uris are handled by the controller directly; every other url of the
        // scheme goes to the bridge's dispatcher.
        if (jsBridge.isBytedanceLocalUri(uri)) {
            jsBridge.handleLocalUri(uri);
        } else if (bridge != null) {
            bridge.dispatchUrl(url);
        }
    }

    /**
     * Hands bytedance:// urls to the bridge, other schemes to the app, serves offline files and
     * follows http(s) in the page.
     */
    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme;
            try {
                scheme = Uri.parse(url).getScheme();
            } catch (Exception e) {
                // An unparsable url, or one without a scheme, is left to the WebView; returning
                // false lets the WebView load it itself.
                return false;
            }
            if (scheme == null) {
                return false;
            }
            scheme = scheme.toLowerCase();
            // Web urls and about: urls stay in the page.
            if ("http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)) {
                return false;
            }
            // The bridge scheme never navigates; returning true consumes it here.
            if ("bytedance".equals(scheme)) {
                routeBridgeUrl(url);
                return true;
            }
            // Other schemes, such as tel:, go to the app's url handler unless getInterceptUrl
            // returns true; in both cases the WebView does not load them.
            if (!BaseAppData.inst().getInterceptUrl(url)) {
                AppUtil.handleOpenUrl(getActivity(), url);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Bridge urls can also arrive as resource loads; they are routed the same way as
            // navigations.
            if (url != null && url.startsWith("bytedance://")) {
                routeBridgeUrl(url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A null response lets the WebView load the request itself.
            return bridge != null ? bridge.shouldInterceptRequest(url) : null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (pageLoadListener != null) {
                pageLoadListener.onPageLoadStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (pageLoadListener != null) {
                pageLoadListener.onPageLoadFinish();
            }
            // A finished load also reports the current network state to onNetworkChanged, so
            // subclasses can update their views after every load.
            if (isViewValid()) {
                onNetworkChanged(NetworkUtils.isNetworkAvailable(getActivity()));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (pageLoadListener != null) {
                // errorCode is the WebViewClient ERROR_* value the WebView reported.
                pageLoadListener.onPageLoadError(errorCode);
            }
            if (isViewValid()) {
                onNetworkChanged(NetworkUtils.isNetworkAvailable(getActivity()));
            }
        }
    }

    /**
     * Shows the load progress, the page's title and icon in the host's title bar when asked to, and
     * asks for geolocation through the controller.
     */
    class PageChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (jsBridge != null) {
                // The title is stored on the controller even when it is not shown.
                jsBridge.pageTitle = title;
            }
            Activity activity = getActivity();
            // Empty titles are skipped, so a page without a title leaves the host's title as it
            // was.
            if (useWebviewTitle && activity != null && !StringUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            Activity activity = getActivity();
            if (showIcon && icon != null && activity instanceof BaseActivity) {
                TextView titleView = ((BaseActivity) activity).getTitleView();
                if (titleView != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
                    // The icon is scaled to a square the size of the title text, drawn left of the
                    // title; text of 16 px, for example, gives a 16 by 16 icon.
                    int size = (int) titleView.getTextSize();
                    drawable.setBounds(0, 0, size, size);
                    titleView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (jsBridge != null) {
                // The request is answered only through the controller's prompt; without a
                // controller it gets no answer.
                jsBridge.showGeolocationPrompt(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            // The WebView calls this when a pending request is cancelled, so an open prompt is
            // removed.
            if (jsBridge != null) {
                jsBridge.dismissGeolocationPrompt();
            }
        }
    }
}
