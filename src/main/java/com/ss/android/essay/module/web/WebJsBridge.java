/*
 * Bridges a WebView's JavaScript to native app features. Pages reach it in two ways: calls routed
 * through the attached OfflineInterceptor, and URLs on the scheme returned by getScheme. For the
 * first, config calls come to handleJsCall and named methods go to the handlers set up in
 * registerJsHandlers. For the second, reportLocalEvent checks the URI and posts it to the
 * main-thread handler, which runs handleLocalUri. A config call is answered at once when the
 * page's domain is allowed or a config is already known; otherwise it waits in
 * pendingHost/pendingRequest until the shared JsSdkConfigManager reports through onConfigUpdated,
 * which fans out to every live instance. attachJsBridge must run before anything that needs
 * jsBridge, and release undoes the registrations.
 */
package com.ss.android.essay.module.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.ies.offline.intercept.OfflineInterceptor;
import com.bytedance.ies.offline.intercept.InterceptMessage;
import com.bytedance.ies.web.jsbridge.JsRequestHandler;
import com.bytedance.ies.web.jsbridge.JsResponder;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.module.web.jsmethod.AdInfoJsHandler;
import com.ss.android.essay.module.web.jsmethod.AppInfoJsHandler;
import com.ss.android.essay.module.web.jsmethod.CloseJsHandler;
import com.ss.android.essay.module.web.jsmethod.CopyToClipboardJsHandler;
import com.ss.android.essay.module.web.jsmethod.GalleryJsHandler;
import com.ss.android.essay.module.web.jsmethod.IsAppInstalledJsHandler;
import com.ss.android.essay.module.web.jsmethod.OpenLoginPanelJsHandler;
import com.ss.android.essay.module.web.jsmethod.OpenPageJsHandler;
import com.ss.android.essay.module.web.jsmethod.OpenThirdAppJsHandler;
import com.ss.android.essay.module.web.jsmethod.ShareJsHandler;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.app.ConfigEntry;
import com.ss.android.newmedia.app.ImageGalleryListener;
import com.ss.android.newmedia.app.JsSdkConfigManager;
import com.ss.android.newmedia.app.SwipeLockable;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance serves one page host. It answers config calls itself as the JsRequestHandler, and
 * it is the listener, params provider and config listener that the individual JS handlers and the
 * config manager call back into.
 */
public class WebJsBridge implements WeakHandler.IHandler, JsRequestHandler, AdInfoJsHandler.ParamsProvider, AppInfoJsHandler.JsHandlerListener, JsSdkConfigManager.ConfigListener
{
    private static final String LOG_TAG = WebJsBridge.class.getSimpleName();
    /**
     * Registry of live bridges, so that one config update can reach every instance. Entries are
     * added in the constructor and removed in release().
     */
    protected static WeakContainer<WebJsBridge> instances;
    /**
     * Hosts accepted by isBytedanceLocalUri. A URI on the bridge scheme with any other host is
     * rejected by reportLocalEvent. Only presence of the key is checked, never the Boolean value.
     */
    protected static Map<String, Boolean> localEventHosts;
    /**
     * Shared 8192-byte output buffer for decodeImageList. Because it is static and shared by all
     * instances, every use must hold its monitor. Its size also caps how large an inflated image
     * list can be.
     */
    static final byte[] inflateBuffer = new byte[8192];
    /**
     * Built once by fillAppInfo from the public and protected API lists. It is sent as supportList
     * when an appInfo call's version is above 1.
     */
    private final JSONArray fullSupportList = new JSONArray();
    /**
     * Built once from the legacy API list. It is sent as supportList when an appInfo call's
     * version is 1 or less.
     */
    private final JSONArray legacySupportList = new JSONArray();
    private boolean supportListLoaded = false;
    /**
     * Per-level memo for getApiListForLevel. Only the three known level names are ever stored
     * here.
     */
    private HashMap<String, List<String>> featureListCache = new HashMap();
    /**
     * Config call parked by tryOpenPage until its config loads. It is cleared at the start of
     * every tryOpenPage and when applyPendingConfig consumes it.
     */
    private InterceptMessage pendingRequest;
    /**
     * Key the parked call waits under, built from host and client id by ConfigEntry.buildKey.
     * applyPendingConfig compares incoming update keys against it.
     */
    private String pendingHost;
    /**
     * Config accepted last for this page. handleAppInfoCall passes it to fillAppInfo, and it
     * decides which ids an untrusted page may see.
     */
    private ConfigEntry cachedJsConfig = null;
    /**
     * Time of the last accepted refresh_user_info. It limits refreshes to at most one per 3
     * seconds.
     */
    private long lastRefreshTime = 0L;
    private GalleryJsHandler galleryHandler;
    private OpenLoginPanelJsHandler loginPanelHandler;
    protected OfflineInterceptor jsBridge;
    protected WeakReference<Context> contextRef;
    protected WeakReference<WebView> webViewRef;
    protected Handler h;
    protected String pageTitle;
    protected String logExtra;
    protected long clientId = 0L;
    protected com.ss.android.newmedia.AppDataProvider hostCallback;
    /**
     * Responder from the most recent config call. applyPendingConfig answers through it later, so
     * each new call replaces where a parked answer will be delivered.
     */
    protected JsResponder jsCallback;
    protected JsSdkConfigManager jsConfigManager;
    protected WeakReference<ImageGalleryListener> activityRef;
    protected WeakReference<AlertDialog> geoDialogRef;
    protected List<String> trustedDomains;

    static
    {
        instances = new WeakContainer();
        localEventHosts = new ConcurrentHashMap();

        localEventHosts.put("log_event", Boolean.valueOf(true));
        localEventHosts.put("download_app", Boolean.valueOf(true));
        localEventHosts.put("disable_swipe", Boolean.valueOf(true));
        localEventHosts.put("view_image_list", Boolean.valueOf(true));
        localEventHosts.put("refresh_user_info", Boolean.valueOf(true));
        localEventHosts.put("close_current_page", Boolean.valueOf(true));
        localEventHosts.put("private", Boolean.valueOf(true));
        localEventHosts.put("dispatch_message", Boolean.valueOf(true));
    }

    public WebJsBridge(Context context)
    {
        // Held weakly so the bridge does not keep an Activity alive after it is destroyed.
        this.contextRef = new WeakReference(context);

        // The WeakHandler calls back into this bridge as its IHandler. Because it is bound to the
        // main looper, handleMsg always runs on the UI thread.
        this.h = new WeakHandler(Looper.getMainLooper(), this);

        // With a null context no config manager is set. tryOpenPage then answers every config call
        // with code 0.
        if (context != null)
        {
            this.jsConfigManager = JsSdkConfigManager.getInstance(context);
            this.jsConfigManager.addListener(this);
        }

        instances.add(this);
    }

    /**
     * Called on one listener, but it scans every live instance, because the manager is shared and
     * any bridge may be waiting for this host. Each instance checks the update against its own
     * pending key, so the others ignore it.
     */
    @Override
    public void onConfigUpdated(String host, ConfigEntry entry, String urlStr)
    {
        if (Logger.debug()) Logger.d(LOG_TAG, "onJsConfigLoaded " + host);

        Iterator localIterator = instances.iterator();

        while (localIterator.hasNext())
        {
            WebJsBridge handler = (WebJsBridge) localIterator.next();

            if (handler != null)
            {
                handler.applyPendingConfig(host, entry, urlStr);
            }
        }
    }

    public void setHostCallback(com.ss.android.newmedia.AppDataProvider host)
    {
        this.hostCallback = host;
    }

    protected void onJsBridgeAttached(OfflineInterceptor bridge)
    {
    }

    /**
     * The login panel and gallery handlers are kept in fields so that refreshLoginPanel and
     * setActivity can reach them later. Each handler receives whatever getActivity returns now,
     * which is null if the context is not an Activity.
     */
    private void registerJsHandlers(OfflineInterceptor bridge)
    {
        this.loginPanelHandler = new OpenLoginPanelJsHandler(bridge, getActivity());
        this.galleryHandler = new GalleryJsHandler(getActivity(), this.activityRef);

        // register returns the interceptor, so the calls chain. Each string is the method name
        // that page JavaScript calls.
        bridge.register("isAppInstalled", new IsAppInstalledJsHandler(this.contextRef)).register("appInfo", new AppInfoJsHandler(this)).register("close", new CloseJsHandler(this.contextRef)).register("open", new OpenPageJsHandler(this.contextRef)).register("gallery", this.galleryHandler).register("openLoginPanel", this.loginPanelHandler).register("share", new ShareJsHandler(this.contextRef, this.hostCallback)).register("copyToClipboard", new CopyToClipboardJsHandler(getActivity())).register("openThirdApp", new OpenThirdAppJsHandler(getActivity())).register("adInfo", new AdInfoJsHandler(this));
    }

    /**
     * Stores the responder before routing, because a parked reply sent later by applyPendingConfig
     * reads it from the field.
     */
    @Override
    public void handleJsCall(InterceptMessage request, JSONObject args, String origin, JsResponder jsCallback)
    {
        try
        {
            this.jsCallback = jsCallback;

            // With no responder the call is dropped, since no answer could be delivered.
            if (this.jsCallback != null) tryOpenPage(request, args, origin);
        }
        catch (Exception e)
        {
            // Any failure is only printed, and the page gets no reply for this call.
            e.printStackTrace();
        }
    }

    /**
     * This bridge claims only config calls that carry a callback id; a config call without a
     * callback id is not claimed.
     */
    @Override
    public boolean canHandle(InterceptMessage request)
    {
        return (request != null) && ("call".equals(request.type)) && ("config".equals(request.func)) && (!StringUtils.isEmpty(request.callbackId));
    }

    /**
     * Returns a fresh list on each call. Together with the protected list it makes up the 17 names
     * in fullSupportList.
     */
    public List<String> getPublicApiList()
    {
        List result = new ArrayList();
        result.add("config");
        result.add("appInfo");
        result.add("openLoginPanel");
        result.add("close");
        result.add("gallery");
        result.add("toggleGalleryBars");
        result.add("slideShow");
        result.add("relatedShow");
        result.add("toast");
        result.add("slideDownload");
        result.add("requestChangeOrientation");
        result.add("adInfo");
        return result;
    }

    protected List<String> getProtectedApiList()
    {
        List result = new ArrayList();
        result.add("isAppInstalled");
        result.add("share");
        result.add("open");
        result.add("openThirdApp");
        result.add("copyToClipboard");

        return result;
    }

    /**
     * These 7 names are the whole supportList that pages with version 1 or less receive.
     */
    protected List<String> getLegacyApiList()
    {
        List result = new ArrayList();
        result.add("isAppInstalled");
        result.add("appInfo");
        result.add("openLoginPanel");
        result.add("share");
        result.add("open");
        result.add("close");
        result.add("gallery");
        return result;
    }

    /**
     * Builds the list for a level once and then returns the cached object. For example, "public"
     * builds 12 names on its first call, and later calls return that same list, so callers that
     * change it also change later results. An unknown level such as "foo" returns a new empty list
     * each time and is never cached.
     */
    protected List<String> getApiListForLevel(String level)
    {
        List result = (List<String>) this.featureListCache.get(level);

        if (result == null)
        {
            result = new ArrayList();

            boolean needCache = false;

            if ("public".equals(level))
            {
                result.addAll(getPublicApiList());
                needCache = true;
            }
            else if ("protected".equals(level))
            {
                result.addAll(getProtectedApiList());
                needCache = true;
            }
            else if ("legacy".equals(level))
            {
                result.addAll(getLegacyApiList());
                needCache = true;
            }

            if (needCache) this.featureListCache.put(level, result);
        }

        return result;
    }

    /**
     * Read back by fillCommonParams when the ad info handler asks for common params.
     */
    public void setClientInfo(long clientId, String logExtra)
    {
        this.clientId = clientId;
        this.logExtra = logExtra;
    }

    /**
     * Built-in handlers are registered before the onJsBridgeAttached hook runs. With a null bridge
     * nothing is registered and the hook does not run.
     */
    public void attachJsBridge(OfflineInterceptor bridge)
    {
        this.jsBridge = bridge;

        if (this.jsBridge != null)
        {
            registerJsHandlers(this.jsBridge);

            onJsBridgeAttached(this.jsBridge);
        }
    }

    /**
     * Passing null clears the reference. The gallery handler captured the old reference at
     * registration, so it must be handed the new one here to follow the change.
     */
    public void setActivity(ImageGalleryListener activity)
    {
        this.activityRef = null;

        if (activity != null)
        {
            this.activityRef = new WeakReference(activity);
        }

        if (this.galleryHandler != null)
        {
            this.galleryHandler.setGalleryListenerRef(this.activityRef);
        }
    }

    /**
     * Does nothing until a bridge is attached.
     */
    protected void callJsMethod(String methodName, String... params)
    {
        if (this.jsBridge != null)
        {
            this.jsBridge.invokeJsMethod(methodName, params);
        }
    }

    /**
     * True only for the scheme returned by getScheme plus a host in localEventHosts. For example,
     * host log_event passes and host foo fails. A null URI, or an exception while reading it,
     * gives false.
     */
    public boolean isBytedanceLocalUri(Uri uri)
    {
        boolean ret = false;
        try
        {
            if ((uri != null) && ("bytedance".equals(uri.getScheme())))
            {
                String host = uri.getHost();

                if (localEventHosts.containsKey(host))
                {
                    ret = true;
                }
            }
        }
        catch (Exception localException)
        {
        }

        return ret;
    }

    public String getScheme()
    {
        return "bytedance";
    }

    /**
     * The prefix test is only a quick filter. reportLocalEvent repeats the full scheme and host
     * check.
     */
    public void handleBytedanceUrl(String url)
    {
        if ((url != null) && (url.startsWith("bytedance://")))
        {
            reportLocalEvent(url);
        }
    }

    /**
     * Exposed to page JavaScript. WebView delivers those calls off the UI thread, so matching URIs
     * are posted as message 10 rather than handled here. The result only says whether the URI was
     * accepted, since the action runs later. It is always false while hostCallback is unset.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String urlStr)
    {
        Logger.d(LOG_TAG, "reportLocalEvent: " + urlStr);

        boolean result = false;

        if ((this.hostCallback != null) && (!StringUtils.isEmpty(urlStr)))
        {
            try
            {
                Uri uri = Uri.parse(urlStr);

                if (isBytedanceLocalUri(uri))
                {
                    result = true;

                    // The Uri travels in msg.obj and is read back and type-checked in handleMsg.
                    Message msg = this.h.obtainMessage(10);
                    msg.obj = uri;
                    this.h.sendMessage(msg);
                }
            }
            catch (Exception localException)
            {
            }
        }

        return result;
    }

    /**
     * Only message 10 is acted on; any other what value falls through the switch and is ignored.
     */
    @Override
    public void handleMsg(Message msg)
    {
        if (msg == null)
        {
            return;
        }

        switch (msg.what)
        {
            case 10:
                Uri uri = null;

                try
                {
                    // This break leaves the switch, so a payload that is not a Uri is dropped
                    // quietly.
                    if (!(msg.obj instanceof Uri)) break;
                    uri = (Uri) msg.obj;

                    if (uri != null)
                    {
                        handleLocalUri(uri);
                    }
                }
                catch (Exception localException)
                {
                }
        }
    }

    /**
     * Dispatches on the URI host. Only download_app checks that the current page is on an allowed
     * domain; every other action runs for any page that can reach the bridge. An unmatched host
     * does nothing, and exceptions are logged, not rethrown.
     */
    public void handleLocalUri(Uri uri)
    {
        try
        {
            String action = uri.getHost();

            if ("log_event".equals(action))
            {
                String category = uri.getQueryParameter("category");

                String tag = uri.getQueryParameter("tag");

                String label = uri.getQueryParameter("label");

                // A missing or non-numeric value falls back to 0. For example, value=abc logs 0,
                // and ext_value is handled the same way.
                long value = 0L;

                try
                {
                    value = Long.parseLong(uri.getQueryParameter("value"));
                }
                catch (Exception localException)
                {
                }

                long extValue = 0L;

                try
                {
                    extValue = Long.parseLong(uri.getQueryParameter("ext_value"));
                }
                catch (Exception localException1)
                {
                }

                // extra stays null when it is absent or is not valid JSON, and the event is still
                // logged.
                JSONObject extra = null;

                String extraStr = uri.getQueryParameter("extra");
                if (!StringUtils.isEmpty(extraStr))
                {
                    try
                    {
                        extra = new JSONObject(extraStr);
                    }
                    catch (Exception localException2)
                    {
                    }
                }

                MobClickCombiner.onEvent(this.contextRef.get(), category, tag, label, value, extValue, extra);
            }
            else if (("download_app".equals(action)) && (isCurrentPageTrusted()))
            {
                String name = uri.getQueryParameter("app_name");

                String url = uri.getQueryParameter("download_url");

                JSONObject extra = new JSONObject();
                JSONObject extJson = new JSONObject();
                try
                {
                    extJson.put("url", url);

                    if ((this.webViewRef != null) && (this.webViewRef.get() != null))
                    {
                        extJson.put("referer_url", ((WebView) this.webViewRef.get()).getUrl());
                    }
                    extra.put("label", "jsbridge");
                    extra.put("ext_json", extJson);
                }
                catch (Exception localException3)
                {
                }
                AppUtil.startDownload(url, name, this.contextRef.get(), true, extra);
            }
            else if ("disable_swipe".equals(action))
            {
                // Only a context that implements SwipeLockable reacts; any other context ignores
                // the request.
                Context context = this.contextRef != null ? (Context) this.contextRef.get() : null;

                if ((context instanceof SwipeLockable))
                {
                    ((SwipeLockable) context).disableSwipe();
                }
            }
            else if ("view_image_list".equals(action))
            {
                try
                {
                    // Prefers the listener given to setActivity and falls back to the context
                    // itself when no listener is set or it has been collected.
                    ImageGalleryListener imageHandler = this.activityRef != null ? (ImageGalleryListener) this.activityRef.get() : null;

                    if (imageHandler == null)
                    {
                        Context context = this.contextRef != null ? (Context) this.contextRef.get() : null;
                        if ((context instanceof ImageGalleryListener))
                        {
                            imageHandler = (ImageGalleryListener) context;
                        }

                    }

                    if (imageHandler != null)
                    {
                        List<ImageInfo> imageList = new ArrayList();
                        int displayIndex = decodeImageList(uri, imageList);
                        // An empty list means data was missing or could not be decoded, so no
                        // gallery opens.
                        if (!imageList.isEmpty())
                        {
                            imageHandler.showImageGallery(imageList, displayIndex);
                        }
                    }
                }
                catch (Exception localException4)
                {
                }
            }
            else if ("refresh_user_info".equals(action))
            {
                // Throttle: a refresh runs only when more than 3000 ms have passed since the last
                // accepted one. For example, if the last refresh ran at t=10000, a call at 12500
                // (diff 2500) is ignored and leaves the timestamp alone, while one at 13001 runs
                // and sets it to 13001.
                long time = System.currentTimeMillis();

                long timeDiff = time - this.lastRefreshTime;

                if ((this.contextRef != null) && (this.contextRef.get() != null) && (timeDiff > 3000L))
                {
                    this.lastRefreshTime = time;

                    SpipeData.getInstance().notifySession(this.contextRef.get());
                }
            }
            else if ("close_current_page".equals(action))
            {
                // Reuses the close handler directly, with no request or args, so this path behaves
                // like the close JS method.
                new CloseJsHandler(this.contextRef).call(null, null);
            }
            else if (("private".equals(action)) || ("dispatch_message".equals(action)))
            {
                // The whole URI goes back to the interceptor, which does its own dispatch of the
                // message.
                this.jsBridge.dispatchUrl(uri.toString());
            }
        }
        catch (Exception e)
        {
            Logger.w(LOG_TAG, "handleUri exception: " + e);
        }
    }

    // "data" holds URL-safe Base64 of a deflated JSON array of images
    protected int decodeImageList(Uri uri, List<ImageInfo> imageList)
    {
        // The return value is the gallery's start index. It stays 0 when index is absent or any
        // step fails.
        int ret = 0;
        if (imageList != null)
        {
            try
            {
                String dataStr = uri.getQueryParameter("data");

                if (!StringUtils.isEmpty(dataStr))
                {
                    byte[] imageData = Base64.decode(dataStr, 8);

                    Inflater decompresser = new Inflater();

                    decompresser.setInput(imageData);

                    String expanded = null;

                    // Inflating and copying out of the shared buffer both happen under its lock,
                    // so concurrent decodes cannot overwrite each other's bytes.
                    synchronized (inflateBuffer)
                    {
                        // A single inflate call is made. Output that fills all 8192 bytes is
                        // rejected because it may have been cut off, so a payload must inflate to
                        // at most 8191 bytes; for example, 8192 returns 0 with no images.
                        int resultLength = decompresser.inflate(inflateBuffer);

                        // end() frees the Inflater's native memory. It runs before the length
                        // check, so the early return does not skip it.
                        decompresser.end();

                        if ((resultLength <= 0) || (resultLength >= inflateBuffer.length))
                        {
                            return ret;
                        }
                        expanded = new String(inflateBuffer, 0, resultLength, "UTF-8");
                    }

                    // The decoded text must be a JSON array with one object per image.
                    // ImageInfo.fromJson builds each entry in array order.
                    JSONArray jsonArray = new JSONArray(expanded);
                    int count = jsonArray.length();

                    for (int i = 0; i < count; i++)
                    {
                        imageList.add(ImageInfo.fromJson(jsonArray.getJSONObject(i), false));
                    }

                    String indexStr = uri.getQueryParameter("index");
                    if (!StringUtils.isEmpty(indexStr))
                    {
                        ret = Integer.parseInt(indexStr);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.w(LOG_TAG, "view_image_list exception: " + e);
            }
        }

        return ret;
    }

    /**
     * Requires attachJsBridge to have run first, because loginPanelHandler is created during
     * registration.
     */
    public void refreshLoginPanel()
    {
        this.loginPanelHandler.refresh();
    }

    public void onHostPause()
    {
    }

    /**
     * Removing the instance from the registry stops config updates from reaching it. Unregistering
     * from the shared manager and clearing the responder mean no parked answer can be sent after
     * release.
     */
    public void release()
    {
        instances.remove(this);

        if (this.jsBridge != null)
        {
            this.jsBridge.release();
            this.jsBridge = null;
        }

        if (this.jsConfigManager != null)
        {
            this.jsConfigManager.removeListener(this);
        }

        this.jsCallback = null;
    }

    /**
     * Dismisses any prompt still showing so that only one is visible at a time. Nothing is shown,
     * and the callback is not answered here, when origin is empty, callback is null, or the
     * context is not an Activity.
     */
    public void showGeolocationPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        if ((!StringUtils.isEmpty(origin)) && (callback != null))
        {
            Activity activity = getActivity();

            if (activity != null)
            {
                AlertDialog geoDialog = this.geoDialogRef != null ? (AlertDialog) this.geoDialogRef.get() : null;

                if ((geoDialog != null) && (geoDialog.isShowing()))
                {
                    geoDialog.dismiss();
                }

                AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
                builder.setTitle(R.string.geo_dlg_title);
                builder.setMessage(activity.getString(R.string.geo_dlg_message, new Object[]{origin}));
                GeolocationDialogListener clickListener = new GeolocationDialogListener(this, callback, origin);
                builder.setNegativeButton(R.string.geo_dlg_disallow, clickListener);
                builder.setPositiveButton(R.string.geo_dlg_allow, clickListener);
                // The dialog cannot be cancelled, so the user must tap allow or disallow. Both
                // buttons share one listener, which holds the callback and origin.
                builder.setCancelable(false);
                geoDialog = builder.show();
                // Held weakly so a dismissed dialog can be collected. dismissGeolocationPrompt
                // reads it through this reference.
                this.geoDialogRef = new WeakReference(geoDialog);
            }
        }
    }

    public void dismissGeolocationPrompt()
    {
        AlertDialog geoDialog = this.geoDialogRef != null ? (AlertDialog) this.geoDialogRef.get() : null;

        if ((geoDialog != null) && (geoDialog.isShowing()))
        {
            geoDialog.dismiss();
        }
    }

    protected WebView getWebView()
    {
        return this.jsBridge != null ? this.jsBridge.getWebView() : null;
    }

    /**
     * Returns null when the context has been collected or is not an Activity.
     */
    protected Activity getActivity()
    {
        Activity activity = null;

        Context context = this.contextRef != null ? (Context) this.contextRef.get() : null;

        if (context != null)
        {
            activity = ((context instanceof Activity)) ? (Activity) context : null;
        }

        return activity;
    }

    /**
     * Acts only on appInfo calls that carry a callback id. The trusted flag comes from the
     * WebView's current URL, not from the caller, while the config is whichever one the last
     * config call accepted.
     */
    @Override
    public void handleAppInfoCall(InterceptMessage request, JSONObject args) throws Exception
    {
        if (("appInfo".equals(request.func)) && (!TextUtils.isEmpty(request.callbackId)))
        {
            ConfigEntry entry = this.cachedJsConfig;

            boolean isTrustedHost = false;
            if (this.jsBridge != null)
            {
                WebView webView = this.jsBridge.getWebView();
                if ((webView != null) && (isDomainAllowed(webView.getUrl())))
                {
                    isTrustedHost = true;
                }

            }

            // The request's version becomes featureLevel, which picks the legacy or full support
            // list.
            fillAppInfo(args, request.version, entry, isTrustedHost);
        }
    }

    public void sendJsEvent(String event, JSONObject args)
    {
        if (this.jsBridge != null)
        {
            this.jsBridge.sendJsEvent(event, args);
        }
    }

    /**
     * When logExtra is null, org.json's put with a null value removes the key, so log_extra is
     * simply left out.
     */
    @Override
    public void fillCommonParams(JSONObject json) throws Exception
    {
        json.put("cid", this.clientId);
        json.put("log_extra", this.logExtra);
    }

    /**
     * Acts only when the update's key equals pendingHost. The parked state is cleared before the
     * page checks, so if the WebView is no longer on an http(s) page whose host equals urlStr, the
     * call is never answered. Otherwise the reply carries code 1 with a config and 0 without,
     * along with the config's callList, and the config becomes cachedJsConfig.
     */
    private void applyPendingConfig(String host, ConfigEntry entry, String urlStr)
    {
        if ((host != null) && (host.equals(this.pendingHost)) && (this.pendingRequest != null))
        {
            InterceptMessage request = this.pendingRequest;
            this.pendingHost = null;
            this.pendingRequest = null;

            WebView webView = this.jsBridge != null ? this.jsBridge.getWebView() : null;

            String currUrl = webView != null ? webView.getUrl() : null;

            if ((!StringUtils.isEmpty(currUrl)) && (AppUtil.isHttpUrl(currUrl)))
            {
                try
                {
                    Uri uri = Uri.parse(currUrl);
                    String hostName = uri.getHost();
                    if ((hostName != null) && (hostName.equals(urlStr)))
                    {
                        JSONObject resultArgs = new JSONObject();
                        resultArgs.put("code", entry != null ? 1 : 0);
                        List helpLinks = entry != null ? entry.callList : null;
                        if (this.jsCallback != null)
                        {
                            this.jsCallback.respond(helpLinks, request, resultArgs);
                        }
                        this.cachedJsConfig = entry;
                    }
                }
                catch (Exception localException)
                {
                }
            }
        }
    }

    /**
     * Answers a config call, checking cases in this order. A missing client id or manager gives 0,
     * and an empty origin gives 0. An allowed domain gives 1 without consulting any config. A
     * non-http origin gets no reply. A known config gives 1 and is cached. No config while offline
     * gives 0. Otherwise the call is parked for applyPendingConfig.
     */
    private boolean tryOpenPage(InterceptMessage request, JSONObject args, String urlStr) throws Exception
    {
        JSONObject params = request.params;
        String clientId = null;
        boolean handled = false;

        // Clears any earlier parked call first, so only the latest config call can be answered
        // later.
        this.pendingHost = null;
        this.pendingRequest = null;

        if (params != null)
        {
            // client_id wins over clientID. For example, params {"clientID":"x"} yield "x", and if
            // neither key is present the id is empty and the call gets code 0.
            clientId = params.has("client_id") ? params.optString("client_id") : params.optString("clientID");
        }

        if ((StringUtils.isEmpty(clientId)) || (this.jsConfigManager == null))
        {
            args.put("code", 0);
            if (this.jsCallback != null)
            {
                this.jsCallback.respond(null, request, args);
            }
            handled = true;
        }
        else if (StringUtils.isEmpty(urlStr))
        {
            args.put("code", 0);
            if (this.jsCallback != null)
            {
                this.jsCallback.respond(null, request, args);
            }
            handled = true;
        }
        else
        {
            String hostName = null;
            try
            {
                Uri uri = Uri.parse(urlStr);
                hostName = uri.getHost();
            }
            catch (Exception localException)
            {
            }

            // This branch does not touch cachedJsConfig. For an allowed domain, appInfo then
            // relies on the trusted flag rather than on a config.
            if (isDomainAllowed(urlStr))
            {
                args.put("code", 1);
                if (this.jsCallback != null)
                {
                    this.jsCallback.respond(null, request, args);
                }
                handled = true;
            }
            else
            {
                // A non-http origin is left with no reply at all.
                if (!AppUtil.isHttpUrl(urlStr))
                {
                    handled = false;
                }
                else
                {
                    ConfigEntry config = this.jsConfigManager.getConfig(hostName, clientId);
                    // When offline with nothing cached, the call is answered with 0 right away so
                    // the page is not left waiting for a load that cannot happen.
                    if ((config == null) && (!NetworkUtils.isNetworkAvailable(getActivity())))
                    {
                        args.put("code", 0);
                        if (this.jsCallback != null)
                        {
                            this.jsCallback.respond(null, request, args);
                        }
                        handled = true;
                    }
                    else if (config != null)
                    {
                        this.cachedJsConfig = config;
                        args.put("code", 1);
                        if (this.jsCallback != null)
                        {
                            this.jsCallback.respond(null, request, args);
                        }
                        handled = true;
                    }
                    else
                    {
                        // answered later from applyPendingConfig once the config is loaded
                        this.pendingHost = ConfigEntry.buildKey(hostName, clientId);
                        this.pendingRequest = request;
                        handled = false;
                    }
                }
            }
        }

        return handled;
    }

    public List<String> getTrustedDomains()
    {
        if (this.trustedDomains == null)
        {
            this.trustedDomains = new ArrayList();
        }

        this.trustedDomains.add("site-one.example");
        this.trustedDomains.add(".site-one.example");
        this.trustedDomains.add("site-two.example");
        this.trustedDomains.add(".site-two.example");
        this.trustedDomains.add("site-three.example");
        this.trustedDomains.add(".site-three.example");
        this.trustedDomains.add("site-four.example");
        this.trustedDomains.add(".site-four.example");
        this.trustedDomains.add("site-five.example");
        this.trustedDomains.add(".site-five.example");
        this.trustedDomains.add("site-six.example");
        this.trustedDomains.add(".site-six.example");
        this.trustedDomains.add("site-seven.example");
        this.trustedDomains.add(".site-seven.example");
        this.trustedDomains.add("site-eight.example");
        this.trustedDomains.add(".site-eight.example");
        this.trustedDomains.add("panel.site-nine.example");

        return this.trustedDomains;
    }

    /**
     * Delegates the check to the interceptor. With no bridge attached, every URL is refused.
     */
    public boolean isDomainAllowed(String hostUrlStr)
    {
        return (this.jsBridge != null) && (this.jsBridge.isSafeHost(hostUrlStr));
    }

    private boolean isCurrentPageTrusted()
    {
        WebView webView = getWebView();
        return (webView != null) && (isDomainAllowed(webView.getUrl()));
    }

    /**
     * The support lists are built on the first call only, so later changes to the API lists are
     * not seen. A page with version 1 gets the 7 legacy names and version 2 gets all 17. Ids are
     * added only when allowed: both for trusted hosts, otherwise per the config's infoList, and
     * none without a config.
     */
    private void fillAppInfo(JSONObject args, int featureLevel, ConfigEntry jsConfigEntry, boolean isTrustedHost) throws Exception
    {
        if (!this.supportListLoaded)
        {
            this.supportListLoaded = true;
            try
            {
                for (String apiName : getApiListForLevel("public"))
                {
                    this.fullSupportList.put(apiName);
                }
                for (String apiName : getApiListForLevel("protected"))
                {
                    this.fullSupportList.put(apiName);
                }
                for (String apiName : getApiListForLevel("legacy"))
                {
                    this.legacySupportList.put(apiName);
                }
            }
            catch (Exception localException)
            {
            }
        }

        // hostCallback must be set before appInfo is called. Otherwise this throws, and the
        // exception propagates out of handleAppInfoCall.
        AppContext appContext = this.hostCallback.getAppContext();

        String appName = getAppName();
        // A non-empty name from getAppName wins; otherwise the app context's name is used.
        // appVersion below follows the same fallback.
        args.put("appName", StringUtils.isEmpty(appName) ? appContext.getAppName() : appName);
        args.put("aid", appContext.getAid());

        String appVersion = AppLog.getAppVersion();
        args.put("appVersion", StringUtils.isEmpty(appVersion) ? appContext.getVersion() : appVersion);

        args.put("versionCode", appContext.getVersionCode());
        args.put("netType", NetworkUtils.getNetworkAccessType(appContext.getContext()));
        args.put("supportList", featureLevel <= 1 ? this.legacySupportList : this.fullSupportList);
        args.put("code", 1);

        boolean shouldShowDeviceId = false;
        boolean shouldShowUserId = false;

        // trusted hosts get both ids; otherwise the host's config decides
        if (isTrustedHost)
        {
            shouldShowDeviceId = true;
            shouldShowUserId = true;
        }
        else if (jsConfigEntry != null)
        {
            shouldShowDeviceId = jsConfigEntry.infoList.contains("device_id");

            shouldShowUserId = jsConfigEntry.infoList.contains("user_id");
        }

        String deviceId = AppLog.getDeviceId();

        // An empty device id is left out even when the caller is allowed to see it.
        if ((shouldShowDeviceId) && (!StringUtils.isEmpty(deviceId)))
        {
            args.put("device_id", deviceId);
        }

        SpipeData spipe = SpipeData.getInstance();
        // user_id is sent only when the user is logged in and the caller is allowed to see it.
        if ((spipe.isLogin()) && (shouldShowUserId))
        {
            args.put("user_id", spipe.getUserId());
        }

        // Only in debug builds, the accepted config's callList and infoList are echoed back to the
        // page.
        if ((jsConfigEntry != null) && (Logger.debug()))
        {
            JSONArray callList = new JSONArray();
            for (String helpLink : jsConfigEntry.callList)
            {
                callList.put(helpLink);
            }

            args.put("callList", callList);

            JSONArray infoList = new JSONArray();

            for (String infoItem : jsConfigEntry.infoList)
            {
                infoList.put(infoItem);
            }

            args.put("infoList", infoList);
        }
    }

    /**
     * Returning null makes fillAppInfo fall back to the app context's name; a subclass can
     * override this to report its own name.
     */
    protected String getAppName()
    {
        return null;
    }
}
