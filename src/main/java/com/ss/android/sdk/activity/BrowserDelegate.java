package com.ss.android.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.app.ImageGalleryListener;
import com.ss.android.newmedia.app.JsBridgeHandler;
import com.ss.android.newmedia.app.LargeImageDialog;
import com.ss.android.newmedia.app.WapStatHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The in-app browser's page. It loads bundle_url with the extra headers, hands the page's
 * bytedance:// calls to the app's JS bridge (BaseAppData.getTTAndroidObject), follows day and night
 * mode, shows the page's images full size, tells subclasses when the network comes and goes, and
 * reports ad page statistics (WapStatHelper).
 */
public class BrowserDelegate extends AbsFragment implements ImageGalleryListener {
    public WebView webView;
    protected ProgressBar progressBar;
    protected JsBridgeHandler jsBridge;
    protected final Map<String, String> extraHeaders = new HashMap<String, String>();
    protected boolean nightMode;
    protected String url;

    private boolean showTitleBar = true;
    private boolean showProgressBar = true;
    private boolean fromBrowserActivity;
    private boolean useDayNight;
    private boolean useWebviewTitle;
    private long adId;
    private String logExtra;
    private String gdLabel;
    private long resumeTime;
    private final WapStatHelper wapStat = new WapStatHelper();
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private BroadcastReceiver networkReceiver;

    public void setShowTitleBar(boolean show) {
        this.showTitleBar = show;
    }

    public void setShowProgressBar(boolean show) {
        this.showProgressBar = show;
    }

    public void setFromBrowserActivity(boolean fromBrowserActivity) {
        this.fromBrowserActivity = fromBrowserActivity;
    }

    public int getLayoutId() {
        return R.layout.ss_browser_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.browser_progress);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        BaseAppData.inst().setCustomUserAgent(webView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        String downloadUrl = null;
        String openUrl = null;
        String appName = null;
        if (args != null) {
            url = args.getString("bundle_url");
            useDayNight = args.getBoolean("bundle_use_day_night", false);
            useWebviewTitle = args.getBoolean("bundle_user_webview_title", false);
            adId = args.getLong("ad_id", 0);
            logExtra = args.getString("bundle_download_app_log_extra");
            gdLabel = args.getString("gd_label");
            wapStat.setTrackKey(args.getString("webview_track_key"));
            downloadUrl = args.getString("bundle_download_url");
            openUrl = args.getString("bundle_open_url");
            appName = args.getString("bundle_download_app_name");
            if (args.getBoolean("bundle_no_hw_acceleration", false)) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        if (progressBar != null && !showProgressBar) {
            progressBar.setVisibility(View.GONE);
        }
        jsBridge = BaseAppData.inst().getTTAndroidObject(getActivity(), null);
        jsBridge.setWebView(webView);
        jsBridge.setGalleryListener(this);
        jsBridge.setAdInfo(adId, logExtra);
        jsBridge.setAdDownloadInfo(downloadUrl, openUrl, appName);
        webView.addJavascriptInterface(jsBridge, "TTAndroidObject");
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        initExtraHeaders();
        applyNightMode();

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isViewValid()) {
                    onNetworkChanged(NetworkUtils.isNetworkAvailable(context));
                }
            }
        };
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadUrl(url);
    }

    /**
     * Fills the headers sent with the page: the referer and the ones of the wap_headers JSON.
     * Subclasses add theirs after calling this.
     */
    public void initExtraHeaders() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String referer = args.getString("referer");
        if (!StringUtils.isEmpty(referer)) {
            extraHeaders.put("Referer", referer);
        }
        String wapHeaders = args.getString("wap_headers");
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
        LargeImageDialog.open(activity, images.get(index >= 0 && index < images.size() ? index : 0));
    }

    /** Stops the page's loading. */
    public void release() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (webView != null) {
            webView.onResume();
        }
        if (jsBridge != null) {
            jsBridge.onResume();
        }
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
            jsBridge.onPause();
        }
        if (adId > 0 && resumeTime > 0) {
            wapStat.reportStayPage(getActivity(), adId, System.currentTimeMillis() - resumeTime, gdLabel, logExtra);
        }
    }

    @Override
    public void onDestroyView() {
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (adId > 0 && webView != null) {
            wapStat.reportLoadTime(webView, adId, gdLabel, logExtra);
            wapStat.reportJumpCount(getActivity(), adId, logExtra);
            wapStat.reportJumpLinks(getActivity(), adId, logExtra);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (jsBridge != null) {
            jsBridge.onDestroy();
            jsBridge.releaseDownloadTasks();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void setTitleBarShown(boolean shown) {
        Activity activity = getActivity();
        if (showTitleBar && activity instanceof BaseActivity) {
            if (shown) {
                ((BaseActivity) activity).showTitleBar();
            } else {
                ((BaseActivity) activity).hideTitleBar();
            }
        }
    }

    /**
     * Hands bytedance:// urls to the JS bridge, other schemes to the app, and follows http(s) in the
     * page.
     */
    class BrowserWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                return false;
            }
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            scheme = scheme.toLowerCase();
            if ("http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)) {
                wapStat.recordJumpLink(view, url);
                return false;
            }
            if ("bytedance".equals(scheme)) {
                if (jsBridge != null) {
                    if (jsBridge.isLocalEventUri(uri)) {
                        jsBridge.handleLocalUri(uri);
                    } else {
                        jsBridge.handleBridgeUrl(url);
                    }
                }
                return true;
            }
            if (BaseAppData.inst().getInterceptUrl(url)) {
                return true;
            }
            AppUtil.handleOpenUrl(getActivity(), url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (jsBridge != null && url != null && url.startsWith("bytedance://")) {
                jsBridge.handleBridgeUrl(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            wapStat.onPageStarted(view, url, true, BrowserDelegate.this.url);
            if (progressBar != null && showProgressBar) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            wapStat.onPageFinished(view, url);
            wapStat.countPageLoad(view, url, adId > 0);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (isViewValid()) {
                onNetworkChanged(NetworkUtils.isNetworkAvailable(getActivity()));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            wapStat.onReceiveError(view, errorCode, description);
            if (isViewValid()) {
                onNetworkChanged(NetworkUtils.isNetworkAvailable(getActivity()));
            }
        }
    }

    /**
     * Shows the load progress, puts the page title in the browser's title bar when asked to, asks
     * for geolocation through the bridge and shows a page's full screen view (video) over the app.
     */
    class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Activity activity = getActivity();
            if (useWebviewTitle && fromBrowserActivity && activity != null && !StringUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (jsBridge != null) {
                jsBridge.showGeoPermissionDialog(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (jsBridge != null) {
                jsBridge.dismissGeoPermissionDialog();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Activity activity = getActivity();
            if (customView != null || activity == null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setTitleBarShown(false);
        }

        @Override
        public void onHideCustomView() {
            Activity activity = getActivity();
            if (customView == null) {
                return;
            }
            if (activity != null) {
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
            }
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            setTitleBarShown(true);
        }
    }
}
