package com.ss.android.newmedia.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.download.DownloadController;
import com.ss.android.download.listener.DownloadStatusListener;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.WebViewUtils;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.activity.BrowserActivity;
import com.ss.android.sdk.activity.LoginActivity;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.share.QqShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the WeakHandler callback, so handleMsg runs on the main thread for everything posted
 * to handler. Subclasses can change behaviour by overriding the public hooks: the method lists,
 * the JS object and handler names, onBeforeClose, isBrowserContext, getCustomAppName and
 * handleCommand.
 */
public class JsBridgeHandler implements WeakHandler.IHandler {
    private static final String TAG = JsBridgeHandler.class.getSimpleName();
    /**
     * Every constructed handler is added here and stays until onDestroy removes it.
     * dispatchJsConfigLoaded walks this container to deliver loaded permission entries.
     */
    protected static WeakContainer<JsBridgeHandler> instances = new WeakContainer<JsBridgeHandler>();
    /**
     * Hosts accepted by isLocalEventUri for the "bytedance" scheme. Only the keys matter, and
     * every value is TRUE. A concurrent map is used because reportLocalEvent can read it from a
     * JavaScript interface thread.
     */
    protected static Map<String, Boolean> localEventHosts = new ConcurrentHashMap<String, Boolean>();
    // Shared buffer for inflating the compressed image list of view_image_list
    static final byte[] inflateBuffer = new byte[8192];

    static {
        // Each of these hosts except "private" and "dispatch_message" has its own branch in
        // handleLocalUri. Those two are passed whole to handleBridgeUrl.
        localEventHosts.put("log_event", Boolean.TRUE);
        localEventHosts.put("download_app", Boolean.TRUE);
        localEventHosts.put("disable_swipe", Boolean.TRUE);
        localEventHosts.put("view_image_list", Boolean.TRUE);
        localEventHosts.put("refresh_user_info", Boolean.TRUE);
        localEventHosts.put("close_current_page", Boolean.TRUE);
        localEventHosts.put("private", Boolean.TRUE);
        localEventHosts.put("dispatch_message", Boolean.TRUE);
    }

    /**
     * Filled lazily, only once, by appendSystemInfo with the public and protected method names. It
     * is sent as supportList to pages declaring JSSDK 2 or higher.
     */
    private final JSONArray publicMethodList = new JSONArray();
    /**
     * Legacy method names, sent as supportList to pages declaring JSSDK 1 or lower, or no version
     * at all.
     */
    private final JSONArray legacyMethodList = new JSONArray();
    private boolean jsListInitialized = false;
    /**
     * Caches the lists built by getMethodList, keyed by level. Only the three known levels are
     * ever stored.
     */
    private HashMap<String, List<String>> methodListCache = new HashMap<String, List<String>>();
    public WeakReference<Context> contextRef;
    /**
     * The geolocation dialog shown last. It is dismissed before a new one is shown and by
     * dismissGeoPermissionDialog.
     */
    protected WeakReference<AlertDialog> geoDialogRef;
    protected BaseAppData appConfig;
    /**
     * The download_app event is accepted off the trusted domains only when its download_url equals
     * this value exactly.
     */
    protected String adDownloadUrl;
    protected String adOpenUrl;
    protected WeakReference<WebView> webViewRef;
    protected Handler handler;
    protected WeakReference<ImageGalleryListener> galleryListenerRef;
    protected String adAppName;
    /**
     * Maps each bound download id to its progress listener. releaseDownloadTasks sets the map to
     * null, and bindDownloadProgress creates a new one on its next call.
     */
    protected Map<Long, DownloadProgressListener> downloadTasks = new HashMap<Long, DownloadProgressListener>();
    protected DownloadStatusListener downloadListener;
    /**
     * Stays null when the constructor receives no context. handleAuthConfig then answers every
     * config call with code 0.
     */
    protected JsSdkConfigManager jsConfigManager;
    /**
     * Permission entry granted through the config call, together with the host it was granted for
     * (jsConfigHost). handleJsCall ignores it whenever the current page's host differs from
     * jsConfigHost.
     */
    private ConfigEntry jsConfig = null;
    private String jsConfigHost = null;
    /**
     * Key built by ConfigEntry.buildKey for a config request still waiting on the network, with
     * the callback id to answer. Both are cleared by every new config call and when the answer
     * arrives.
     */
    private String pendingHost;
    private String pendingCallbackId;
    /**
     * Time of the last accepted refresh_user_info event, used to allow at most one session refresh
     * per 3000 ms.
     */
    private long lastRefreshTime = 0;
    /**
     * Set by handleLogin and consumed by handleLoginResult on the next onResume, so each login
     * call is answered once after the user returns.
     */
    private String authPlatform = null;
    private String authCallbackId = null;
    /**
     * Stamps each share that waits for an image. The first message 12 carrying the current number
     * performs the share and increments the counter, so the second message for the same share is
     * ignored.
     */
    private int shareSequence = 0;
    protected DownloadController.DownloadInfo downloadStatusListener;
    /**
     * Returned to the page by the adInfo command as "cid", along with logExtra as "log_extra".
     */
    protected long adId = 0;
    protected String logExtra;
    /**
     * Created lazily by ensureWxApi. wxInitAttempted stops any further attempt after the first
     * one.
     */
    IWXAPI wxApi;
    boolean wxInitAttempted = false;

    /**
     * The handler is bound to the main looper, so messages posted from JavaScript interface
     * threads are handled on the UI thread. The instance registers itself in instances, and
     * onDestroy must be called to remove it.
     */
    public JsBridgeHandler(BaseAppData appData, Context context, DownloadStatusListener listener) {
        this.appConfig = appData;
        contextRef = new WeakReference<Context>(context);
        handler = new WeakHandler(Looper.getMainLooper(), this);
        downloadListener = listener;
        if (context != null)
            jsConfigManager = JsSdkConfigManager.getInstance(context);
        instances.add(this);
    }

    /**
     * Delivers a loaded permission entry to every registered handler. Only the handler whose
     * pendingHost equals configKey and that still holds a callback id reacts to it.
     */
    public static void dispatchJsConfigLoaded(String configKey, ConfigEntry config, String host) {
        if (Logger.debug()) {
            Logger.d(TAG, "onJsConfigLoaded " + configKey);
        }
        for (JsBridgeHandler handler : instances) {
            if (handler != null) {
                handler.finishPendingConfig(configKey, config, host);
            }
        }
    }

    /**
     * Methods any page may call, even without a permission entry. The list serves both the
     * permission fallback in handleJsCall and the supportList reported by appInfo. Overrides can
     * append more names.
     */
    public void addPublicMethods(List<String> methods) {
        methods.add("config");
        methods.add("appInfo");
        methods.add("login");
        methods.add("close");
        methods.add("gallery");
        methods.add("toggleGalleryBars");
        methods.add("slideShow");
        methods.add("relatedShow");
        methods.add("toast");
        methods.add("slideDownload");
        methods.add("requestChangeOrientation");
        methods.add("adInfo");
    }

    /**
     * Reported in supportList but never used as a permission fallback. Off the trusted domains
     * these methods run only when the page's config grants them, or through the legacy list for
     * old SDK pages.
     */
    public void addProtectedMethods(List<String> methods) {
        methods.add("isAppInstalled");
        methods.add("share");
        methods.add("open");
        methods.add("openThirdApp");
        methods.add("copyToClipboard");
    }

    /**
     * Allowed off the trusted domains for pages with JSSDK below 2, unless appConfig forces JS
     * permissions.
     */
    public void addLegacyMethods(List<String> methods) {
        methods.add("isAppInstalled");
        methods.add("appInfo");
        methods.add("login");
        methods.add("share");
        methods.add("open");
        methods.add("close");
        methods.add("gallery");
    }

    /**
     * Builds a list on the first request for a level and caches it. For example, "public" is built
     * once and the same list is returned afterwards. An unknown level such as "private" returns a
     * new empty list each time and is never cached, so the result is never null.
     */
    public List<String> getMethodList(String level) {
        List<String> methods = methodListCache.get(level);
        if (methods == null) {
            methods = new ArrayList<String>();
            boolean found = false;
            if ("public".equals(level)) {
                addPublicMethods(methods);
                found = true;
            } else if ("protected".equals(level)) {
                addProtectedMethods(methods);
                found = true;
            } else if ("legacy".equals(level)) {
                addLegacyMethods(methods);
                found = true;
            }
            if (found)
                methodListCache.put(level, methods);
        }
        return methods;
    }

    public void setWebView(WebView webView) {
        webViewRef = new WeakReference<WebView>(webView);
    }

    public void setAdInfo(long id, String extra) {
        adId = id;
        logExtra = extra;
    }

    /** The app that the page's ad offers: where to download it, how to open it and its name. */
    public void setAdDownloadInfo(String downloadUrl, String openUrl, String appName) {
        adDownloadUrl = downloadUrl;
        adOpenUrl = openUrl;
        adAppName = appName;
    }

    /**
     * Passing null clears the listener. A listener set here is preferred over the context when a
     * gallery has to be shown.
     */
    public void setGalleryListener(ImageGalleryListener galleryListener) {
        galleryListenerRef = null;
        if (galleryListener != null)
            galleryListenerRef = new WeakReference<ImageGalleryListener>(galleryListener);
    }

    /**
     * Binds a new progress listener for the download and stores the game URL and position as extra
     * JSON. The controller hands that JSON back through getExtraJson when status changes. Without
     * an Activity, a download id or a URL, the call does nothing.
     */
    public void bindDownloadProgress(Long downloadId, String gameUrl, int flag) {
        if (downloadTasks == null)
            downloadTasks = new HashMap<Long, DownloadProgressListener>();
        if (getActivity() == null || downloadId == null || StringUtils.isEmpty(gameUrl)) {
            return;
        }
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("url", gameUrl);
            extraData.put("position", flag);
        } catch (JSONException localJSONException) {
        }
        DownloadProgressListener listener = new DownloadProgressListener();
        DownloadController.getInstance(getActivity()).bindListener(downloadId, listener, extraData);

        downloadTasks.put(downloadId, listener);
    }

    public void notifyGameComplete(String gameUrl) {
        WebView localWebView = getWebView();
        if (localWebView != null) {
            // JSONObject.quote escapes the URL into a quoted JavaScript string literal, so
            // characters in the URL are kept inside the argument.
            String js = "javascript:onGameComplete(" + JSONObject.quote(gameUrl) + ")";
            localWebView.loadUrl(js);
        }
    }

    public void notifyGameProgress(String gameUrl, int status) {
        WebView localWebView = getWebView();
        if ((localWebView != null) && (!StringUtils.isEmpty(gameUrl))) {
            // The numeric progress is passed as a single-quoted JavaScript string, for example
            // onGameProgress("u",'40').
            String js = "javascript:onGameProgress(" + JSONObject.quote(gameUrl) + ",'" + status + "')";
            localWebView.loadUrl(js);
        }
    }

    public void notifyGameStart(String gameUrl) {
        WebView localWebView = getWebView();
        if ((localWebView != null) && (!StringUtils.isEmpty(gameUrl))) {
            String js = "javascript:onGameStart(" + JSONObject.quote(gameUrl) + ")";
            localWebView.loadUrl(js);
        }
    }

    /**
     * Unbinds every tracked listener and then drops the map. Without an Activity, or with an empty
     * map, nothing is unbound and the map is kept.
     */
    public void releaseDownloadTasks() {
        if ((downloadTasks != null) && (getActivity() != null) && (downloadTasks.size() > 0)) {
            DownloadController controller = DownloadController.getInstance(getActivity());
            for (Map.Entry<Long, DownloadProgressListener> pair : downloadTasks.entrySet()) {
                if (pair != null) {
                    controller.unbindListener(pair.getKey(), pair.getValue());
                }
            }
            downloadTasks.clear();
            downloadTasks = null;
        }
    }

    /**
     * Requires the scheme to be exactly "bytedance" and the host to be one of localEventHosts. For
     * example, a bytedance scheme with host log_event returns true, while an http scheme with the
     * same host returns false. Any exception also yields false.
     */
    public boolean isLocalEventUri(Uri uri) {
        try {
            if ((uri != null) && ("bytedance".equals(uri.getScheme()))) {
                String host = uri.getHost();
                if (localEventHosts.containsKey(host))
                    return true;
            }
        } catch (Exception localException) {
        }
        return false;
    }

    public void handleLocalEventUrl(String uri) {
        if ((uri != null) && (uri.startsWith("bytedance://")))
            reportLocalEvent(uri);
    }

    /**
     * Callable from page JavaScript, possibly on a non-UI thread. It therefore only parses the URI
     * and posts message 10, leaving the real work to handleMsg on the main looper. It returns true
     * only when a message was queued, and needs appConfig to be set.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String uri) {
        Logger.d(TAG, "reportLocalEvent: " + uri);
        if ((appConfig == null) || (StringUtils.isEmpty(uri))) {
            return false;
        }
        try {
            Uri realUri = Uri.parse(uri);
            if (isLocalEventUri(realUri)) {
                Message msg = handler.obtainMessage(10);
                msg.obj = realUri;
                handler.sendMessage(msg);
                return true;
            }
        } catch (Exception localException) {
        }
        return false;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null)
            return;
        switch (msg.what) {
            default:
                return;
            // Message 12 arrives twice for the same share, once from the 3500 ms timeout and once
            // from ShareImageTask. For example, if shareSequence is 4 when the share starts, the
            // share is stamped 5. The first arrival matches 5, shares and bumps the counter to 6,
            // and the second arrival sees 5 against 6 and does nothing. The dialog is dismissed on
            // both arrivals.
            case 12:
                if (msg.obj instanceof ShareInfo) {
                    ShareInfo shareInfo = (ShareInfo) msg.obj;
                    ProgressDialog dialog = null;
                    if (shareInfo.progressDialogRef != null) {
                        dialog = (ProgressDialog) shareInfo.progressDialogRef.get();
                    }
                    if ((dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    Activity activity = getActivity();
                    AbsActivity absActivity = null;
                    if ((activity instanceof AbsActivity))
                        absActivity = (AbsActivity) activity;
                    if ((absActivity != null) && (absActivity.isActive()) && (shareInfo.sequence == shareSequence)) {
                        shareSequence += 1;
                        performShare(shareInfo);
                    }
                }
                return;
            case 11:
                if (!(msg.obj instanceof JsBridgeMessage))
                    return;
                // Exceptions from a single queued call are swallowed, so one malformed call does
                // not affect the calls queued after it.
                try {
                    handleJsCall((JsBridgeMessage) msg.obj);
                } catch (Exception localException) {
                }
                return;
            // Case 10 has no body and leaves the switch to reach the URI handling below. Every
            // other case returns first.
            case 10:
        }
        try {
            Uri realUri = msg.obj instanceof Uri ? (Uri) msg.obj : null;
            if (realUri != null)
                handleLocalUri(realUri);
        } catch (Exception localException) {
        }
    }

    /**
     * Dispatches on the URI host. The parameter parsing of each branch is described at that
     * branch, and any exception is only logged.
     */
    public void handleLocalUri(Uri uri) {
        try {
            String host = uri.getHost();
            if ("log_event".equals(host)) {
                String category = uri.getQueryParameter("category");
                String tag = uri.getQueryParameter("tag");
                String label = uri.getQueryParameter("label");
                // The value and ext_value parameters fall back to 0 when they are absent or not
                // valid longs. An extra parameter that is not valid JSON is sent as null.
                long value;
                try {
                    value = Long.parseLong(uri.getQueryParameter("value"));
                } catch (Exception localException6) {
                    value = 0L;
                }
                long longExtValue;
                try {
                    longExtValue = Long.parseLong(uri.getQueryParameter("ext_value"));
                } catch (Exception localException7) {
                    longExtValue = 0L;
                }
                String extra = uri.getQueryParameter("extra");
                JSONObject extraData = null;
                if (!StringUtils.isEmpty(extra))
                    try {
                        extraData = new JSONObject(extra);
                    } catch (Exception localException8) {
                    }
                MobClickCombiner.onEvent(contextRef.get(), category, tag, label, value, longExtValue, extraData);
                return;
            }
            if ("download_app".equals(host)) {
                String appName = uri.getQueryParameter("app_name");
                String downloadUrl = uri.getQueryParameter("download_url");
                WebView pageWebView = getWebView();
                String pageUrl = pageWebView != null ? pageWebView.getUrl() : null;
                // Rejects the event unless the page is on a trusted domain or the requested
                // download_url equals the ad's download URL. For example, a page on another host
                // is still accepted when download_url matches adDownloadUrl.
                if (((pageUrl == null) || (!isSafeDomain(pageUrl)))
                        && ((adDownloadUrl == null) || (!adDownloadUrl.equals(downloadUrl))))
                    return;
                // The download is tagged with label "jsbridge", and its ext_json records the
                // download URL and the referring page URL.
                JSONObject adExtra = new JSONObject();
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("url", downloadUrl);
                    if ((webViewRef != null) && (webViewRef.get() != null))
                        extJson.put("referer_url", ((WebView) webViewRef.get()).getUrl());
                    adExtra.put("label", "jsbridge");
                    adExtra.put("ext_json", extJson);
                } catch (Exception localException9) {
                }
                AppUtil.startDownload(downloadUrl, appName, contextRef.get(), true, adExtra);
                return;
            }
            if ("disable_swipe".equals(host)) {
                Context context = null;
                if (contextRef != null) {
                    context = contextRef.get();
                }
                // Swipe is disabled only when the context itself implements SwipeController.
                if ((context instanceof SwipeController)) {
                    ((SwipeController) context).disableSwipe();
                }
                return;
            }
            if ("view_image_list".equals(host)) {
                // The listener set through setGalleryListener is preferred, with the context used
                // when it is an ImageGalleryListener. The gallery opens only when decoding
                // produced at least one image.
                try {
                    ImageGalleryListener imageListener = null;
                    if (galleryListenerRef != null)
                        imageListener = galleryListenerRef.get();
                    if (imageListener == null) {
                        Context context = null;
                        if (contextRef != null) {
                            context = contextRef.get();
                        }
                        if ((context instanceof ImageGalleryListener)) {
                            imageListener = (ImageGalleryListener) context;
                        }
                    }
                    if (imageListener != null) {
                        List<ImageInfo> infoList = new ArrayList<ImageInfo>();
                        int index = parseImageListUri(uri, infoList);
                        if (!infoList.isEmpty())
                            imageListener.showImageGallery(infoList, index);
                    }
                } catch (Exception localException5) {
                }
                return;
            }
            if ("refresh_user_info".equals(host)) {
                long currentTime = System.currentTimeMillis();
                long delta = currentTime - lastRefreshTime;
                // Throttles the session refresh. For example, with lastRefreshTime at 10000, a
                // call at 12500 gives a delta of 2500 and is skipped, while one at 13001 passes.
                // The initial 0 lets the first call through.
                if ((contextRef != null) && (contextRef.get() != null) && (delta > 3000L)) {
                    lastRefreshTime = currentTime;
                    SpipeData.getInstance().notifySession((Context) contextRef.get());
                }
                return;
            }
            if ("close_current_page".equals(host)) {
                closeCurrentPage(null);
                return;
            }
            // The whole URI string is passed on, and handleBridgeUrl checks again for the exact
            // forms it accepts.
            if (("private".equals(host)) || ("dispatch_message".equals(host))) {
                handleBridgeUrl(uri.toString());
                return;
            }
        } catch (Exception localException1) {
            Logger.w(TAG, "handleUri exception: " + localException1);
        }
    }

    /**
     * Reads the "data" query parameter as base64, inflates it with zlib and parses the result as a
     * JSON array of image objects, appending them to infoList. The returned index comes from the
     * "index" parameter and is 0 when it is absent. On an exception, images already appended stay
     * in the list and the index keeps its value at that point.
     */
    public int parseImageListUri(Uri uri, List<ImageInfo> infoList) {
        int index = 0;
        if (infoList == null)
            return index;
        try {
            String encodedData = uri.getQueryParameter("data");
            if (!StringUtils.isEmpty(encodedData)) {
                byte[] bytes = Base64.decode(encodedData, 8);
                Inflater inflater = new Inflater();
                inflater.setInput(bytes);

                String jsonStr;
                // The buffer is static and shared by every instance, so both the inflate and the
                // copy into a String happen under its lock.
                synchronized (inflateBuffer) {
                    int count = inflater.inflate(inflateBuffer);
                    inflater.end();
                    // The data is inflated in a single call, so the output must be between 1 and
                    // 8191 bytes. A count equal to the buffer length could mean more output
                    // remained, so that case is rejected and nothing is added.
                    if ((count <= 0) || (count >= inflateBuffer.length))
                        return index;
                    jsonStr = new String(inflateBuffer, 0, count, "UTF-8");
                }
                JSONArray infoArray = new JSONArray(jsonStr);
                int size = infoArray.length();
                for (int i = 0; i < size; ++i) {
                    infoList.add(ImageInfo.fromJson(infoArray
                            .getJSONObject(i), false));
                }
                String indexStr = uri.getQueryParameter("index");
                if (!StringUtils.isEmpty(indexStr)) {
                    index = Integer.parseInt(indexStr);
                }
            }
        } catch (Exception localException1) {
            Logger.w(TAG, "view_image_list exception: " + localException1);
        }
        return index;
    }

    /**
     * Lets a login started by handleLogin report its result when the page's activity comes back to
     * the front.
     */
    public void onResume() {
        handleLoginResult();
    }

    public void onPause() {
    }

    /**
     * After removal, dispatchJsConfigLoaded no longer reaches this handler, and download status
     * callbacks lose their listener reference.
     */
    public void onDestroy() {
        instances.remove(this);
        downloadListener = null;
    }

    /**
     * Replaces any geolocation dialog still showing. One GeolocationPromptListener serves both
     * buttons and carries the callback and host. The dialog cannot be cancelled, so the user has
     * to allow or disallow. Nothing is shown without an Activity, a host or a callback.
     */
    public void showGeoPermissionDialog(String host, GeolocationPermissions.Callback callback) {
        if ((StringUtils.isEmpty(host)) || (callback == null))
            return;

        Activity activity = getActivity();

        if (activity != null) {
            AlertDialog dialog = null;
            if (geoDialogRef != null)
                dialog = (AlertDialog) geoDialogRef.get();
            if ((dialog != null) && (dialog.isShowing()))
                dialog.dismiss();

            AlertDialog.Builder builder = ThemeConfig
                    .getThemedAlertDlgBuilder(activity);
            builder.setTitle(R.string.geo_dlg_title);
            builder.setMessage(activity
                    .getString(R.string.geo_dlg_message, new Object[]{host}));
            GeolocationPromptListener listener = new GeolocationPromptListener(
                    this, callback, host);
            builder.setNegativeButton(R.string.geo_dlg_disallow, listener);
            builder.setPositiveButton(R.string.geo_dlg_allow, listener);
            builder.setCancelable(false);

            dialog = builder.show();
            geoDialogRef = new WeakReference<AlertDialog>(dialog);
        }
    }

    public void dismissGeoPermissionDialog() {
        AlertDialog dialog = null;
        if (geoDialogRef != null)
            dialog = (AlertDialog) geoDialogRef.get();
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null when no WebView was set or its reference was cleared.
     */
    public WebView getWebView() {
        return webViewRef != null ? (WebView) webViewRef.get() : null;
    }

    /**
     * Returns null when the context is gone or is not an Activity, for example an application
     * context.
     */
    public Activity getActivity() {
        Context context = null;
        if (contextRef != null)
            context = (Context) contextRef.get();
        if (context == null)
            return null;

        return (context instanceof Activity) ? (Activity) context : null;
    }

    /**
     * With the default names this loads a URL of the form
     * javascript:ToutiaoJSBridge._handleMessageFromToutiao({...}). Overriding getJsObjectPrefix or
     * getJsHandlerName changes the target. Null messages and a missing WebView are ignored.
     */
    private void sendJsMessage(JSONObject jsonObj) {
        if (jsonObj == null)
            return;
        WebView webView = getWebView();
        if (webView == null)
            return;
        String jscode = getJsObjectPrefix() + "." + getJsHandlerName() + "("
                + jsonObj.toString() + ")";

        WebViewUtils.loadUrl(webView, jscode);
        if (Logger.debug())
            Logger.v(TAG, "js_msg " + jscode);
    }

    public String getJsObjectPrefix() {
        return "javascript:ToutiaoJSBridge";
    }

    public String getJsHandlerName() {
        return "_handleMessageFromToutiao";
    }

    public String getFetchQueueCall() {
        return "_fetchQueue()";
    }

    public void handleBridgeUrl(String url) {
        if ((url == null) || (!url.startsWith("bytedance://"))) {
            return;
        }
        try {
            if (url.equals("bytedance://dispatch_message/")) {
                WebView localWebView = getWebView();
                if (localWebView != null) {
                    String js = getJsObjectPrefix() + "." + getFetchQueueCall();
                    WebViewUtils.loadUrl(localWebView, js);
                }
                return;
            }

            String scene = "bytedance://private/setresult/";
            String queueBase64;
            if (url.startsWith(scene)) {
                int start = scene.length();
                // When there is no '&' after the prefix, indexOf returns -1, so the URL is
                // ignored.
                int end = url.indexOf('&', start);
                if (end > 0) {
                    String sceneName = url.substring(start, end);
                    queueBase64 = url.substring(end + 1);
                    if ((sceneName.equals("SCENE_FETCHQUEUE")) && (queueBase64.length() > 0))
                        processMsgQueue(queueBase64);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only messages of type "call" are handled. The config call skips the permission check and
     * sends its callback only when handleAuthConfig finished at once. A pending config is answered
     * later by finishPendingConfig.
     */
    private void handleJsCall(JsBridgeMessage jsMsg) throws Exception {
        if ("call".equals(jsMsg.type)) {
            JSONObject resultJson = new JSONObject();
            if ("config".equals(jsMsg.func)) {
                pendingHost = null;
                pendingCallbackId = null;
                if ((!StringUtils.isEmpty(jsMsg.callbackId)) && (handleAuthConfig(jsMsg.callbackId, jsMsg.params, resultJson)))
                    sendCallback(jsMsg.callbackId, resultJson);
            } else {
                boolean allowed = true;
                WebView webView = getWebView();
                String url = webView != null ? webView.getUrl() : null;
                // The stored permission entry counts only while the page's host equals the host it
                // was granted for. After navigation to another host it is treated as absent.
                ConfigEntry config = jsConfig;
                if ((config != null) && ((url == null) || (jsConfigHost == null)
                        || (!jsConfigHost.equals(Uri.parse(url).getHost()))))
                    config = null;
                boolean safeDomain = isSafeDomain(url);
                // Outside the trusted domains only methods granted by the config, the legacy list or the public list may run
                if (!safeDomain) {
                    allowed = false;
                    // Pages with forced permissions or JSSDK 2 and above need the call in the
                    // config's callList, while older pages may use the legacy list. The public
                    // list allows the call in both cases. For example, "share" from a JSSDK 1 page
                    // is allowed by the legacy list, but from a JSSDK 2 page without a config it
                    // is denied.
                    if ((appConfig.getForceJsPermission()) || (jsMsg.sdkVersion >= 2)) {
                        if ((config != null) && (config.callList.contains(jsMsg.func)))
                            allowed = true;
                    } else {
                        List<String> legacyList = getMethodList("legacy");
                        if ((legacyList != null) && (legacyList.contains(jsMsg.func)))
                            allowed = true;
                    }
                    if (!allowed) {
                        List<String> publicList = getMethodList("public");
                        if ((publicList != null) && (publicList.contains(jsMsg.func)))
                            allowed = true;
                    }
                }
                // appInfo is answered whether or not the call is allowed, but only when a callback
                // id exists. What it reveals depends on safeDomain and the config.
                if ("appInfo".equals(jsMsg.func)) {
                    if (StringUtils.isEmpty(jsMsg.callbackId))
                        return;
                    Log.d(TAG, "version = " + jsMsg.sdkVersion + "; safeDomain = " + safeDomain);
                    appendSystemInfo(resultJson, jsMsg.sdkVersion, config, safeDomain);
                    sendCallback(jsMsg.callbackId, resultJson);
                } else if (!allowed) {
                    // A denied call gets code -1 as its callback, sent with whatever callback id
                    // the message carried.
                    resultJson.put("code", -1);
                    sendCallback(jsMsg.callbackId, resultJson);
                } else {
                    // Commands returning false, namely close, login and unknown names, get no
                    // callback here. Login answers later through handleLoginResult.
                    boolean handled = handleCommand(jsMsg, resultJson);
                    if ((!StringUtils.isEmpty(jsMsg.callbackId)) && (handled))
                        sendCallback(jsMsg.callbackId, resultJson);
                }
            }
        }
    }

    /**
     * Wraps the result in the bridge envelope, with __msg_type set to "callback", the callback id
     * and the optional __params. JSON errors are swallowed.
     */
    public void sendCallback(String callbackId, JSONObject params) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("__msg_type", "callback");
            jsonObj.put("__callback_id", callbackId);
            if (params != null)
                jsonObj.put("__params", params);
            sendJsMessage(jsonObj);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a message the page did not request, with __msg_type set to "event". Empty event names
     * are ignored.
     */
    public void sendEvent(String event, JSONObject params) {
        try {
            if (StringUtils.isEmpty(event))
                return;
            JSONObject jsonObj;
            jsonObj = new JSONObject();
            jsonObj.put("__msg_type", "event");
            jsonObj.put("__event_id", event);
            if (params != null)
                jsonObj.put("__params", params);
            sendJsMessage(jsonObj);
        } catch (Exception e) {
        }
    }

    /**
     * A true return tells handleJsCall to send resultJson as the callback. Overrides can add
     * commands and fall back to this method for the rest.
     */
    public boolean handleCommand(JsBridgeMessage jsMsg, JSONObject resultJson)
            throws Exception {
        boolean success = true;
        String method = jsMsg.func;
        JSONObject params = jsMsg.params;
        if ("isAppInstalled".equals(method)) {
            success = checkAppInstalled(params, resultJson);
        } else if ("close".equals(method)) {
            closeCurrentPage(params);
            success = false;
        } else if ("open".equals(method)) {
            // Code 1 is reported even when openScheme decided not to open anything.
            openScheme(jsMsg.params);
            resultJson.put("code", 1);
        } else if ("gallery".equals(method)) {
            if (openGallery(params, resultJson))
                resultJson.put("code", 1);
            else
                resultJson.put("code", 0);
        } else if ("share".equals(method)) {
            Activity activity = getActivity();
            AbsActivity absActivity = null;
            if ((activity instanceof AbsActivity))
                absActivity = (AbsActivity) activity;
            // Code 1 only means the activity was active. The share itself can still stop later,
            // for a missing platform or URL or an app that is not installed.
            if ((absActivity != null) && (absActivity.isActive())) {
                resultJson.put("code", 1);
                // A missing platform or title makes parseShareInfo throw. The exception leaves
                // handleCommand, so no callback is sent.
                handleShareRequest(params);
            } else {
                resultJson.put("code", 0);
            }
        } else if ("login".equals(method)) {
            handleLogin(jsMsg.callbackId, params);
            success = false;
        } else if ("copyToClipboard".equals(method)) {
            String content = null;
            if (params != null) {
                content = params.optString("content");
            }
            int result = 0;
            Activity activity = getActivity();
            if ((activity != null) && (!StringUtils.isEmpty(content))) {
                ClipboardUtils.copyText(activity, "", content);
                result = 1;
            }
            resultJson.put("code", result);
        } else if ("openThirdApp".equals(method)) {
            if (openThirdPartyApp(params))
                resultJson.put("code", 1);
            else
                resultJson.put("code", 0);
        } else if ("adInfo".equals(jsMsg.func)) {
            resultJson.put("cid", adId);
            resultJson.put("log_extra", logExtra);
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Decodes the base64 queue into a JSON array and posts each entry as its own message 11, in
     * order. Entries lacking __msg_type or func are skipped. A parse failure partway through
     * leaves the entries already posted in place and only logs the failure, including the raw
     * payload in debug builds.
     */
    private void processMsgQueue(String base64Str) {
        try {
            byte queueBytes[] = Base64.decode(base64Str, 2);
            String jsonStr = new String(queueBytes);
            if (Logger.debug())
                Logger.d(TAG, jsonStr);
            JSONArray msgQueue = new JSONArray(jsonStr);
            int i = 0;
            for (int size = msgQueue.length(); i < size; ++i) {
                JSONObject jsonMsg = msgQueue.getJSONObject(i);
                JsBridgeMessage jsMsg = new JsBridgeMessage();
                jsMsg.type = jsonMsg.getString("__msg_type");
                // The null fallback keeps an absent callback id as null rather than an empty
                // string.
                jsMsg.callbackId = jsonMsg.optString("__callback_id", null);
                jsMsg.func = jsonMsg.optString("func");
                jsMsg.params = jsonMsg.optJSONObject("params");
                // A missing JSSDK field reads as 0, so the page is treated as a legacy client for
                // both the permission check and supportList.
                jsMsg.sdkVersion = jsonMsg.optInt("JSSDK");
                if ((StringUtils.isEmpty(jsMsg.type)) || (StringUtils.isEmpty(jsMsg.func))) {
                    continue;
                }
                Message msg = handler.obtainMessage(11);
                msg.obj = jsMsg;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.w(TAG, "failed to parse jsbridge msg queue " + base64Str);
            } else {
                Logger.w(TAG, "failed to parse jsbridge msg queue");
            }
        }
    }

    /**
     * Clears the pending state before checking the page, so a repeated dispatch for the same key
     * is ignored. The answer is sent only if the current page is still an http URL on the same
     * host. A null config sends code 0 and also replaces any stored jsConfig with null.
     */
    private void finishPendingConfig(String configKey, ConfigEntry config, String host) {
        if ((configKey == null) || (!configKey.equals(pendingHost)) || (StringUtils.isEmpty(pendingCallbackId)))
            return;
        String callbackId = pendingCallbackId;
        pendingHost = null;
        pendingCallbackId = null;
        WebView webView = getWebView();
        String url = webView != null ? webView.getUrl() : null;
        if ((StringUtils.isEmpty(url)) || (!AppUtil.isHttpUrl(url))) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String pendingUrlHost = uri.getHost();
            if ((pendingUrlHost != null) && (pendingUrlHost.equals(host))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("code", config != null ? 1 : 0);
                jsConfig = config;
                jsConfigHost = host;
                sendCallback(callbackId, resultJson);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when resultJson already holds the answer. client_id is preferred over clientID.
     * Missing id, manager or page URL gives code 0, and a trusted domain gives code 1 without any
     * entry. On an http page, a cached entry is stored and gives code 1, no entry while offline
     * gives code 0, and no entry while online records a pending request and returns false. A
     * non-http page outside the trusted domains gets no answer.
     */
    private boolean handleAuthConfig(String callbackId, JSONObject params, JSONObject resultJson)
            throws Exception {
        boolean finished = false;
        String configId = null;
        if (params != null) {
            if (params.has("client_id"))
                configId = params.optString("client_id");
            else
                configId = params.optString("clientID");
        }
        if ((StringUtils.isEmpty(configId)) || (jsConfigManager == null)) {
            finished = true;
            resultJson.put("code", 0);
        } else {
            WebView webView = getWebView();
            String url = webView != null ? webView.getUrl() : null;
            if ((StringUtils.isEmpty(url)) || (webView == null)) {
                finished = true;
                resultJson.put("code", 0);
            } else {
                String urlHost = null;
                try {
                    Uri uri = Uri.parse(url);
                    urlHost = uri.getHost();
                } catch (Exception localException) {
                }
                boolean safe = isSafeDomain(url);
                if (safe) {
                    finished = true;
                    resultJson.put("code", 1);
                } else if (AppUtil.isHttpUrl(url)) {
                    ConfigEntry config = jsConfigManager.getConfig(urlHost, configId);
                    if ((config == null) && (!NetworkUtils.isNetworkAvailable(getActivity()))) {
                        finished = true;
                        resultJson.put("code", 0);
                    } else if (config != null) {
                        finished = true;
                        jsConfig = config;
                        jsConfigHost = urlHost;
                        resultJson.put("code", 1);
                    } else {
                        // The pending key is built by ConfigEntry.buildKey from the same host and
                        // id, so the later dispatchJsConfigLoaded call must use this key for
                        // finishPendingConfig to answer.
                        pendingHost = ConfigEntry.buildKey(urlHost, configId);
                        pendingCallbackId = callbackId;
                    }
                }
            }
        }
        return finished;
    }

    /**
     * Only http URLs qualify, and the host must match a fixed list either exactly or as a suffix.
     * Every suffix starts with a dot, so only real subdomains match, not a host that merely ends
     * with the same letters. Parse errors count as untrusted.
     */
    public boolean isSafeDomain(String url) {
        if (!(AppUtil.isHttpUrl(url)))
            return false;
        try {
            Uri uri = Uri.parse(url);
            String urlHost = uri.getHost();
            if (urlHost != null)
                if ((urlHost.equals("first-portal.example"))
                        || (urlHost.endsWith(".first-portal.example"))
                        || (urlHost.endsWith(".service.example"))
                        || (urlHost.equals("news-portal.example"))
                        || (urlHost.endsWith(".news-portal.example"))
                        || (urlHost.equals("jokes-portal.example"))
                        || (urlHost.endsWith(".jokes-portal.example"))
                        || (urlHost.equals("fun-portal.example"))
                        || (urlHost.endsWith(".fun-portal.example"))
                        || (urlHost.equals("live-portal.example"))
                        || (urlHost.endsWith(".live-portal.example"))
                        || (urlHost.equals("video-portal.example"))
                        || (urlHost.endsWith(".video-portal.example"))
                        || (urlHost.equals("page-portal.example"))
                        || (urlHost.endsWith(".page-portal.example"))
                        || (urlHost.equals("site-builder.example"))
                        || (urlHost.endsWith(".site-builder.example"))
                        || (urlHost.equals("admin.maker.example"))
                        )
                    return true;
        } catch (Exception localException) {
        }
        return false;
    }

    /**
     * The onBeforeClose hook runs every time, even when the page is not closed afterwards. The
     * activity finishes only if it is an AbsActivity accepted by isBrowserContext that is active
     * and not already finishing.
     */
    private void closeCurrentPage(JSONObject params) {
        onBeforeClose(params);
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        if ((context != null) && ((context instanceof AbsActivity)) && (isBrowserContext(context))) {
            AbsActivity activity = (AbsActivity) context;
            if ((activity.isActive()) && (!(activity.isFinishing()))) {
                activity.finish();
            }
        }
    }

    /**
     * Empty hook for subclasses. params is null when the close comes from the close_current_page
     * URI.
     */
    public void onBeforeClose(JSONObject params) {
    }

    /**
     * Decides which activities the page may close. By default only BrowserActivity is allowed, and
     * overrides can widen this.
     */
    public boolean isBrowserContext(Context context) {
        return context instanceof BrowserActivity;
    }

    /**
     * Reports "installed" as 1, 0 or -1, where -1 means no params, no context, or neither a
     * package name nor an open URL. The package check runs first. If it did not give 1 and
     * open_url is set, whether a VIEW intent for that URL resolves decides the answer. For
     * example, an absent package with a resolvable open_url yields 1.
     */
    private boolean checkAppInstalled(JSONObject params, JSONObject resultJson)
            throws Exception {
        if (params == null) {
            resultJson.put("installed", -1);
            return true;
        }

        String packageName = params.optString("pkg_name");
        String openUrl = params.optString("open_url");

        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        int installed;
        if (context != null) {
            installed = -1;
            if (!(StringUtils.isEmpty(packageName))) {
                installed = PackageUtils.isInstalled(context, packageName) ? 1 : 0;
            }
            if ((installed != 1) && (!(StringUtils.isEmpty(openUrl)))) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(openUrl));
                installed = PackageUtils.canResolve(context, intent) ? 1 : 0;
            }
        } else {
            installed = -1;
        }
        resultJson.put("installed", installed);
        return true;
    }

    private void appendSystemInfo(JSONObject resultJson, int jsVersion, ConfigEntry config, boolean safeDomain)
            throws Exception {
        // The JSON method lists are built on the first appInfo call and reused afterwards, so
        // later changes to the cached lists are not reflected.
        if (!(jsListInitialized)) {
            jsListInitialized = true;
            try {
                List<String> methods = getMethodList("public");
                for (String name : methods) {
                    publicMethodList.put(name);
                }
                methods = getMethodList("protected");
                for (String name : methods) {
                    publicMethodList.put(name);
                }
                methods = getMethodList("legacy");
                for (String name : methods) {
                    legacyMethodList.put(name);
                }
            } catch (Exception localException1) {
            }
        }
        AppContext appContext = appConfig.getAppContext();
        String appName = getCustomAppName();
        // An app name from getCustomAppName overrides the one in the app context.
        resultJson.put("appName", StringUtils.isEmpty(appName) ? appContext.getAppName() : appName);

        resultJson.put("aid", appContext.getAid());

        // The AppLog version is preferred, with the app context version used when it is empty.
        String version = AppLog.getAppVersion();
        resultJson.put("appVersion", StringUtils.isEmpty(version) ? appContext.getVersion() : version);

        resultJson.put("versionCode", appContext.getVersionCode());
        resultJson.put("netType",
                NetworkUtils.getNetworkAccessType(appContext.getContext()));

        JSONArray listArray = jsVersion <= 1 ? legacyMethodList
                : publicMethodList;
        resultJson.put("supportList", listArray);

        resultJson.put("code", 1);

        boolean includeUserInfo = false;

        boolean includeDeviceId = true;

        // Trusted domains get the device id and, when logged in, the user id. Pages with a config
        // get each id only if its infoList names it. Pages with neither get no ids.
        if (safeDomain) {
            includeUserInfo = true;
        } else if (config != null) {
            includeDeviceId = config.infoList.contains("device_id");
            includeUserInfo = config.infoList.contains("user_id");
        } else {
            includeDeviceId = false;
        }
        String id = AppLog.getDeviceId();
        if ((includeDeviceId) && (!(StringUtils.isEmpty(id)))) {
            resultJson.put("device_id", id);
        }

        SpipeData spipe = SpipeData.getInstance();
        if ((spipe.isLogin()) && (includeUserInfo)) {
            resultJson.put("user_id", spipe.getUserId());
        }
        // In debug builds the granted call and info lists are echoed back to help diagnose
        // permission entries.
        if ((config != null) && (Logger.debug())) {
            JSONArray arr = new JSONArray();
            for (String item : config.callList)
                arr.put(item);
            resultJson.put("callList", arr);
            arr = new JSONArray();
            for (String item : config.infoList)
                arr.put(item);
            resultJson.put("infoList", arr);
        }
    }

    /**
     * Hook for overriding the reported app name. Returning null or an empty string keeps the app
     * context's name.
     */
    public String getCustomAppName() {
        return null;
    }

    /**
     * Needs an active AbsActivity and a gallery listener. http strings in "images" are read first,
     * and objects in "image_list" are read only when those gave nothing. An index outside the list
     * becomes 0, so with 3 images an index of 5 opens the first. Null params or bad entries are
     * caught and give false.
     */
    private boolean openGallery(JSONObject params, JSONObject resultJoson)
            throws Exception {
        boolean success = false;
        try {
            Activity activity = getActivity();
            AbsActivity absActivity = null;
            if ((activity instanceof AbsActivity))
                absActivity = (AbsActivity) activity;
            if ((absActivity != null) && (absActivity.isActive())) {
                ImageGalleryListener imageListener = null;
                if (galleryListenerRef != null)
                    imageListener = galleryListenerRef.get();
                if ((imageListener == null)
                        && ((activity instanceof ImageGalleryListener)))
                    imageListener = (ImageGalleryListener) activity;
                if (imageListener != null) {
                    int index = params.optInt("index", 0);
                    List<ImageInfo> infoList = new ArrayList<ImageInfo>();
                    JSONArray infoArr = params.optJSONArray("images");
                    if ((infoArr != null) && (infoArr.length() > 0)) {
                        int size = infoArr.length();
                        for (int i = 0; i < size; ++i) {
                            String url = infoArr.getString(i);
                            if (AppUtil.isHttpUrl(url)) {
                                infoList.add(new ImageInfo(url, null));
                            }
                        }
                    }
                    if (infoList.isEmpty()) {
                        infoArr = params.optJSONArray("image_list");
                    } else {
                        infoArr = null;
                    }
                    if ((infoArr != null) && (infoArr.length() > 0)) {
                        int size = infoArr.length();
                        for (int i = 0; i < size; ++i) {
                            ImageInfo info = ImageInfo.fromJson(infoArr
                                    .getJSONObject(i), false);
                            if (info != null) {
                                infoList.add(info);
                            }
                        }
                    }
                    if ((index < 0) || (index >= infoList.size())) {
                        index = 0;
                    }
                    if (!infoList.isEmpty()) {
                        imageListener.showImageGallery(infoList, index);
                        success = true;
                    }
                }
            }
        } catch (Exception localException1) {
            if (Logger.debug())
                Logger.d(TAG, "call gallery fail: " + localException1);
        }
        return success;
    }

    /**
     * Only one creation attempt is made per handler. A missing context does not count as an
     * attempt, but a failed registration or an empty app id does. Each failure logs a
     * "weixin_share" event with the app's signature hash, or a fixed label when the hash is
     * unavailable.
     */
    boolean ensureWxApi() {
        if (wxApi != null) {
            return true;
        }
        if (wxInitAttempted) {
            return false;
        }
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        if (context == null) {
            return false;
        }

        wxInitAttempted = true;

        String wxAppId = appConfig.getWxAppId();
        if (!(StringUtils.isEmpty(wxAppId))) {
            long start = System.currentTimeMillis();
            wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
            if (!(wxApi.registerApp(wxAppId)))
                wxApi = null;

            long end = System.currentTimeMillis();
            Logger.d(TAG, "init Wx: " + (end - start));
        }

        boolean success = wxApi != null;
        if (!(success)) {
            String hash = AppLog.getSignatureHash(context);
            MobClickCombiner.onEvent(context, "weixin_share",
                    hash == null ? "failed_to_get_signature_hash"
                            : "signature_hash " + hash, 0L,
                    System.currentTimeMillis());
        }
        return success;
    }

    private void shareToWeixin(boolean timeline, String title, String description,
                               String webpageUrl, byte[] thumbData) {
        Context localContext = null;
        if (contextRef != null) {
            localContext = (Context) contextRef.get();
        }
        if (localContext == null) {
            return;
        }
        if (!(ensureWxApi())) {
            UIUtils.displayToastWithIcon(localContext,
                    R.drawable.close_popup_textpage,
                    R.string.toast_weixin_not_install);
            return;
        }
        // The timeline flag picks scene 1 and a plain chat picks scene 0. The transaction is the
        // current time in milliseconds.
        int scene = timeline ? 1 : 0;

        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = webpageUrl;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage();
        localWXMediaMessage.mediaObject = localWXWebpageObject;
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = description;
        if (thumbData != null) {
            localWXMediaMessage.thumbData = thumbData;
        }
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        localReq.scene = scene;
        localReq.message = localWXMediaMessage;
        wxApi.sendReq(localReq);
    }

    /**
     * Needs the context to be an Activity with QQ installed. The app URL passed along is the app
     * name followed by the helper's suffix, and the qzone flag chooses between the Qzone and QQ
     * share calls.
     */
    private void shareToQq(boolean qzone, String title, String summary, String imageUrl,
                           String localImagePath, String url) {
        Context localContext = null;
        if (contextRef != null) {
            localContext = (Context) contextRef.get();
        }
        if (localContext == null) {
            return;
        }
        Activity activity = null;
        if ((localContext instanceof Activity)) {
            activity = (Activity) localContext;
        }
        if (activity == null) {
            return;
        }
        if (!(QqShareHelper.isQqInstalled(activity))) {
            UIUtils.displayToastWithIcon(activity,
                    R.drawable.close_popup_textpage,
                    R.string.toast_qq_not_install);
            return;
        }
        String appName = activity.getString(R.string.app_name);
        String appUrl = appName + QqShareHelper.getAppNameSuffix();

        if (qzone)
            QqShareHelper.shareToQzone(activity, url, title, summary, imageUrl,
                    localImagePath, appName, appUrl);
        else
            QqShareHelper.shareToQq(activity, url, title, summary, imageUrl,
                    localImagePath, appName, appUrl);
    }

    /**
     * Stops without any feedback when the platform or the page URL is empty.
     */
    private void handleShareRequest(JSONObject params) throws Exception {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.parseShareInfo(params);

        if ((StringUtils.isEmpty(shareInfo.platform))
                || (StringUtils.isEmpty(shareInfo.webpageUrl))) {
            return;
        }
        startShare(shareInfo.platform, shareInfo);
    }

    /**
     * Returns false for an unknown platform or a missing context. It returns true once the
     * platform is recognised, even when only a "not installed" toast was shown. Without an image
     * the share runs at once. With an image it stamps a sequence number, shows a cancellable
     * progress dialog, schedules the 3500 ms timeout message and starts the download task, and the
     * first of those two messages performs the share.
     */
    public boolean startShare(String platform, ShareInfo shareInfo) {
        Context context = null;
        if (contextRef != null) {
            context = (Context) contextRef.get();
        }
        if (context == null) {
            return false;
        }
        if (("weixin".equals(platform)) || ("weixin_moments".equals(platform))) {
            if (!(ensureWxApi())) {
                UIUtils.displayToastWithIcon(context,
                        R.drawable.close_popup_textpage,
                        R.string.toast_weixin_not_install);
                return true;
            }
        } else if (("qzone_sns".equals(platform)) || ("qzone".equals(platform))
                || ("qq".equals(platform))) {
            if (!(QqShareHelper.isQqInstalled(context))) {
                UIUtils.displayToastWithIcon(context,
                        R.drawable.close_popup_textpage,
                        R.string.toast_qq_not_install);
                return true;
            }
        } else {
            return false;
        }
        if (StringUtils.isEmpty(shareInfo.imageUrl)) {
            performShare(shareInfo);
        } else {
            shareSequence += 1;
            shareInfo.sequence = shareSequence;
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context
                    .getString(R.string.tip_prepare_image_for_share));
            progressDialog.setCancelable(true);
            progressDialog.show();
            shareInfo.progressDialogRef = new WeakReference<ProgressDialog>(
                    progressDialog);

            // Share anyway after a timeout if the image is not ready yet
            Message msg = handler.obtainMessage(12, shareInfo);
            handler.sendMessageDelayed(msg, 3500L);

            // The background task gets the application context, so it does not keep a reference to
            // the Activity.
            Context appContext = context.getApplicationContext();
            new ShareImageTask(appContext, handler, shareInfo).execute();
        }
        return true;
    }

    /**
     * Called directly or from message 12, by which time thumbData or localImagePath may have been
     * filled in. Weixin receives the thumbnail bytes, while QQ receives the image URL (only if it
     * is http) and the local path.
     */
    private void performShare(ShareInfo shareInfo) {
        String platform = shareInfo.platform;
        String title = shareInfo.title;
        String desc = shareInfo.description;
        String webpageUrl = shareInfo.webpageUrl;
        String imageUrl = null;
        if (AppUtil.isHttpUrl(shareInfo.imageUrl)) {
            imageUrl = shareInfo.imageUrl;
        }
        byte[] thumbData = shareInfo.thumbData;
        String imagePath = shareInfo.localImagePath;

        if ("weixin".equals(platform))
            shareToWeixin(false, title, desc, webpageUrl, thumbData);
        else if ("weixin_moments".equals(platform))
            shareToWeixin(true, title, desc, webpageUrl, thumbData);
        else if (("qzone_sns".equals(platform)) || ("qzone".equals(platform)))
            shareToQq(true, title, desc, imageUrl, imagePath, webpageUrl);
        else if ("qq".equals(platform))
            shareToQq(false, title, desc, imageUrl, imagePath,
                    webpageUrl);
    }

    /**
     * An empty platform opens the general login screen. Any other platform opens authorization for
     * it, and "qq" is mapped to "qzone_sns" first. When a callback id exists, it and the platform
     * are remembered for handleLoginResult.
     */
    private void handleLogin(String callbackId, JSONObject params) {
        Activity activity = getActivity();
        if (activity == null)
            return;

        String platform = params.optString("platform");
        if ((!(StringUtils.isEmpty(platform))) && ("qq".equals(platform)))
            platform = "qzone_sns";

        if (StringUtils.isEmpty(platform)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
        }
        if (!(StringUtils.isEmpty(callbackId))) {
            authCallbackId = callbackId;
            authPlatform = platform;
        }
    }

    /**
     * Sends code 1 if the requested platform is now logged in. For the general login, any
     * logged-in platform or "mobile" counts. Both fields are cleared on every call, so each login
     * gets at most one answer, on the first resume after it.
     */
    private void handleLoginResult() {
        if (!(StringUtils.isEmpty(authCallbackId))) {
            SpipeData spipeData = SpipeData.getInstance();

            int code = 0;
            if (StringUtils.isEmpty(authPlatform)) {
                if (spipeData.hasLoggedInPlatform())
                    code = 1;
                else if (spipeData.isPlatformLoggedIn("mobile"))
                    code = 1;
            } else if (spipeData.isPlatformLoggedIn(authPlatform)) {
                code = 1;
            }
            try {
                JSONObject resultObj = new JSONObject();
                resultObj.put("code", code);
                sendCallback(authCallbackId, resultObj);
            } catch (Exception localException) {
            }
        }
        authCallbackId = null;
        authPlatform = null;
    }

    private void openScheme(JSONObject params) {
        try {
            Context context = null;
            if (contextRef != null) {
                context = (Context) contextRef.get();
            }
            Activity activity = null;
            if ((context instanceof Activity)) {
                activity = (Activity) context;
            }
            if ((activity == null)
                    || (((activity instanceof AbsActivity)) && (!(((AbsActivity) activity).isActive()))))
                return;

            String type = params.optString("type");
            // A type containing ':' is rejected, so the page can only choose a path under the
            // sslocal scheme, not a different scheme.
            if ((StringUtils.isEmpty(type)) || (type.indexOf(':') >= 0))
                return;
            type = "sslocal://" + type;

            SslocalUrlBuilder builder = new SslocalUrlBuilder(type);
            JSONObject args = params.optJSONObject("args");
            if ((args != null) && (args.length() > 0)) {
                Iterator<String> it = args.keys();
                String key;
                Object value;
                while (it.hasNext()) {
                    key = it.next();
                    value = args.get(key);
                    if ((value instanceof Integer))
                        builder.addParam(key, ((Integer) value).intValue());
                    else if ((value instanceof Long))
                        builder.addParam(key, ((Long) value).longValue());
                    else if ((value instanceof Double))
                        builder.addParam(key, ((Double) value).doubleValue());
                    else if ((value instanceof String))
                        builder.addParam(key, (String) value);
                }
            }
            String url = builder.build();
            if (Logger.debug()) {
                Logger.v(TAG, "js open: " + url);
            }
            AppUtil.handleOpenUrl(activity, url);
        } catch (Exception localException) {
        }
    }

    /**
     * An explicit component is tried first when pkg_class is given and resolves. For the app's own
     * package without a resolvable component, it returns true without launching anything.
     * Otherwise the package's launch intent is used, and a failed startActivity returns false.
     */
    private boolean openThirdPartyApp(JSONObject params) throws Exception {
        String packageName = null;
        String clsName = null;

        if (params != null) {
            packageName = params.optString("pkg_name");
        }
        if (params != null) {
            clsName = params.optString("pkg_class");
        }
        Context context = getActivity();
        if ((context == null) || (StringUtils.isEmpty(packageName))) {
            return false;
        }
        boolean selfPkg = packageName.equals(context.getPackageName());

        Intent intent = null;
        if (!(StringUtils.isEmpty(clsName))) {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, clsName));
            intent.addFlags(268435456);
            if (!(PackageUtils.canResolve(context, intent))) {
                intent = null;
            }
        }
        if ((intent == null) && (selfPkg)) {
            return true;
        }
        if (intent == null) {
            intent = PackageUtils.getLaunchIntent(context, packageName);
        }
        if (intent != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception localException1) {
            }
        }
        return false;
    }

    /**
     * One entry of the page's message queue, filled by processMsgQueue and handled on the main
     * thread.
     */
    public static class JsBridgeMessage {
        public String type;
        public String callbackId;
        public String func;
        public JSONObject params;
        public int sdkVersion;

        protected JsBridgeMessage() {
        }
    }

    class DownloadProgressListener implements DownloadStatusListener {
        private final int progressStep;
        private int lastProgress = 0;


        DownloadProgressListener() {
            progressStep = 20;
        }

        /**
         * A download whose extra JSON has no "url" unbinds this listener and drops it from
         * downloadTasks. Status 3 together with info status 8 reports completion, and any other
         * update with a known total reports percent progress, throttled by shouldReportProgress.
         */
        @Override
        public void onDownloadStatusChanged(DownloadController.DownloadInfo downloadinfo, int status, long total, long soFar, long downloadId) {
            if ((downloadinfo == null) || (JsBridgeHandler.this.getActivity() == null))
                return;
            DownloadController controller = DownloadController.getInstance(JsBridgeHandler.this
                    .getActivity());
            JSONObject extraData = controller.getExtraJson(downloadinfo.id);
            if (extraData == null)
                return;
            if (!(extraData.has("url"))) {
                controller.unbindListener(Long.valueOf(downloadinfo.id), this);
                JsBridgeHandler.this.downloadTasks.remove(Long.valueOf(downloadinfo.id));
                return;
            }

            String gameUrl = extraData.optString("url");
            if ((status == 3) && (downloadinfo.status == 8)) {
                JsBridgeHandler.this.notifyGameComplete(gameUrl);
            } else if (total > 0L) {
                // Integer percent, for example 3000000 of 10000000 gives 30. The multiplication is
                // done in long before the division.
                int progress = (int) (soFar * 100L / total);
                if (shouldReportProgress(progress)) {
                    JsBridgeHandler.this.notifyGameProgress(gameUrl, progress);
                }
            }
        }

        @Override
        public void setDownloadId(long downloadId) {
        }

        // Report every 20 percent, and once early at 3 percent
        private boolean shouldReportProgress(int progress) {
            // Trace starting from lastProgress 0: progress 2 is skipped, 3 is reported and stored,
            // 15 is skipped, and 23 is reported. After the first report, each report needs a rise
            // of at least 20 over the last one.
            if (progress - lastProgress < 20) {
                if ((lastProgress != 0) || (progress < 3)) {
                    return false;
                }
            }
            lastProgress = progress;
            return true;
        }
    }

    public static class ShareInfo {
        public int sequence;
        public String platform;
        public String title;
        public String description;
        public String imageUrl;
        public String webpageUrl;
        public WeakReference<ProgressDialog> progressDialogRef;
        public byte[] thumbData;
        public String localImagePath;

        /**
         * platform and title are required and throw JSONException when missing. The other fields
         * become empty strings when absent. Null params leave every field null.
         */
        public void parseShareInfo(JSONObject params) throws JSONException {
            if (params == null)
                return;
            this.platform = params.getString("platform");
            this.title = params.getString("title");
            this.description = params.optString("desc");
            this.imageUrl = params.optString("image");
            this.webpageUrl = params.optString("url");
        }
    }

    /**
     * Runs in the background to fetch the share image. It always posts message 12 at the end, even
     * after a failure, so the share continues without an image.
     */
    static class ShareImageTask extends AsyncTask<Void, Void, Void> {
        final Context context;
        final Handler handler;
        final ShareInfo shareInfo;

        public ShareImageTask(Context paramContext, Handler paramHandler, ShareInfo paramShareInfo) {
            context = paramContext;
            handler = paramHandler;
            shareInfo = paramShareInfo;
        }

        @Override
        public Void doInBackground(Void[] params) {
            try {
                String imageUrl = shareInfo.imageUrl;

                boolean weixin = "weixin".equals(shareInfo.platform)
                        || "weixin_moments".equals(shareInfo.platform);

                Bitmap thumb = null;

                // The image is cached under a digest of its URL and reused when the file exists.
                // Otherwise it is downloaded into the cache folder and checked again. Storage
                // being unavailable skips the image.
                if (AppUtil.isHttpUrl(imageUrl)) {
                    CachePaths paths = new CachePaths(context);
                    String imageKey = DigestUtils.digest(imageUrl);
                    String imagePath = paths.getImagePath(imageKey);
                    String tempName = paths.getFileName(imageKey);
                    String tempDir = paths.getFileDir(tempName);

                    boolean hasImage = CachePaths.isStorageAvailable();

                    if (hasImage) {
                        File file = new File(imagePath);
                        hasImage = file.isFile();
                        if (!(hasImage)) {
                            hasImage = AppUtil.downloadImage(context, 512000,
                                    imageUrl, null, tempDir, null, tempName,
                                    null, null, null);
                            if (hasImage)
                                hasImage = file.isFile();
                        }
                    }
                    if (hasImage) {
                        // Weixin gets a 150x150 bitmap, compressed below into JPEG thumbData at
                        // quality 85. QQ gets the cached file's path instead.
                        if (weixin) {
                            thumb = BitmapUtils.getBitmapFromSD(imagePath, 150, 150);
                        } else {
                            shareInfo.localImagePath = imagePath;
                        }
                    }
                }
                if ((weixin) && (thumb != null)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    byte[] thumbData = baos.toByteArray();
                    if (thumbData != null) {
                        shareInfo.thumbData = thumbData;
                    }
                    baos.close();

                    thumb.recycle();
                }
            } catch (Throwable localThrowable) {
            }

            Message msg = handler.obtainMessage(12, shareInfo);
            handler.sendMessage(msg);
            return null;
        }
    }
}
