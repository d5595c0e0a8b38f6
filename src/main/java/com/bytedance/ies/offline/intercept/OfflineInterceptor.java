/*
 * Holds, per WebView, a name-to-method table and three sources of permission: public names, names
 * granted to one host by the request handler through respond, and safe hosts. Each queued call is
 * moved from the WebView's url callback onto the main looper and then checked against these. The
 * setters chain and fill this shared state. The WebView is held weakly, so once it is collected or
 * release() has run, every send to the page is dropped without error.
 */
package com.bytedance.ies.offline.intercept;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ies.bridge.core.BridgeMethod;
import com.bytedance.ies.web.jsbridge.JsRequestHandler;
import com.bytedance.ies.web.jsbridge.JsResponder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JS bridge of one WebView, which intercepts the page's bridge urls and, when set up with a
 * LocalResourceInterceptor, its requests for offline files.
 * <p/>
 * A page asks to be heard by loading bytedance://dispatch_message/; the bridge then asks it for its
 * queue (ToutiaoJSBridge._fetchQueue()), which the page hands over as
 * bytedance://private/setresult/SCENE_FETCHQUEUE&amp;&lt;base64 JSON array&gt;. Each call is run on the
 * main thread by the method registered under its func, if the page may use it (a public method, a
 * method granted by the page's config, or any method on a safe host), and the result it fills goes
 * back to the page's callback through ToutiaoJSBridge._handleMessageFromToutiao.
 */
public class OfflineInterceptor implements JsResponder {
    static final String DISPATCH_URL = "bytedance://dispatch_message/";
    static final String SET_RESULT_PREFIX = "bytedance://private/setresult/";
    static final String JS_OBJECT = "javascript:ToutiaoJSBridge";

    /**
     * Weak so that the bridge does not keep a destroyed WebView alive. Every use goes through
     * getWebView and copes with null.
     */
    private final WeakReference<WebView> webViewRef;
    /**
     * Bound to the main looper, so calls posted from any thread run handleInterceptMessage on the
     * UI thread, where WebView calls belong.
     */
    private final Handler handler = new MessageHandler(this, Looper.getMainLooper());
    private final Map<String, BridgeMethod> methods = new HashMap<String, BridgeMethod>();
    private final Set<String> publicMethods = new HashSet<String>();
    private final Set<String> grantedMethods = new HashSet<String>();
    private final List<String> safeHosts = new ArrayList<String>();
    /**
     * The lower-cased host that grantedMethods belong to. A page on any other host does not get
     * those grants.
     */
    private String grantedHost;
    private JsRequestHandler requestHandler;
    private LocalResourceInterceptor resourceInterceptor;

    private OfflineInterceptor(WebView webView) {
        this.webViewRef = new WeakReference<WebView>(webView);
    }

    public static OfflineInterceptor create(WebView webView) {
        return new OfflineInterceptor(webView);
    }

    /**
     * A null name or method is ignored. A second registration under the same name replaces the
     * first.
     */
    public OfflineInterceptor register(String name, BridgeMethod method) {
        if (name != null && method != null) {
            methods.put(name, method);
        }
        return this;
    }

    /** Takes the calls that no registered method runs, such as config. */
    public OfflineInterceptor setRequestHandler(JsRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
        return this;
    }

    /** Methods that every page may call. */
    public OfflineInterceptor setPublicMethods(List<String> names) {
        publicMethods.clear();
        if (names != null) {
            publicMethods.addAll(names);
        }
        return this;
    }

    /** Hosts whose pages may call every method: "a.example" is that host, ".a.example" its subdomains. */
    public OfflineInterceptor setSafeHosts(List<String> hosts) {
        safeHosts.clear();
        if (hosts != null) {
            safeHosts.addAll(hosts);
        }
        return this;
    }

    /** Serves the page's requests from local files where the interceptor has them. */
    public OfflineInterceptor setResourceInterceptor(LocalResourceInterceptor resourceInterceptor) {
        this.resourceInterceptor = resourceInterceptor;
        return this;
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    public boolean isSafeHost(String url) {
        // Only http and https pages can count as safe.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        // Only the page host is lower-cased, so safe hosts must be listed in lower case to match.
        // Example: ".a.example" matches "b.a.example" but not "a.example", which needs its own
        // entry.
        host = host.toLowerCase();
        for (String safe : safeHosts) {
            if (safe.startsWith(".") ? host.endsWith(safe) : host.equals(safe)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one of the page's bridge urls: the request to fetch its queue, or the queue itself.
     * Other urls are left alone.
     */
    public void dispatchUrl(String url) {
        if (url == null || !url.startsWith("bytedance://")) {
            return;
        }
        if (url.equals(DISPATCH_URL)) {
            loadJs(JS_OBJECT + "._fetchQueue()");
            return;
        }
        if (url.startsWith(SET_RESULT_PREFIX)) {
            int start = SET_RESULT_PREFIX.length();
            // Example: for the prefix followed by SCENE_FETCHQUEUE&xyz, start points just after
            // the prefix and end at the '&'. The scene read is SCENE_FETCHQUEUE, and xyz goes to
            // readQueue. A url with no '&' gives -1 and is dropped.
            int end = url.indexOf('&', start);
            if (end > 0 && "SCENE_FETCHQUEUE".equals(url.substring(start, end))) {
                readQueue(url.substring(end + 1));
            }
        }
    }

    private void readQueue(String base64) {
        if (base64.length() == 0) {
            return;
        }
        try {
            // A bad encoding or a non-array aborts the rest of the queue and is logged. Entries
            // that were already posted still run.
            JSONArray queue = new JSONArray(new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8"));
            for (int i = 0; i < queue.length(); i++) {
                InterceptMessage msg = InterceptMessage.fromJson(queue.getJSONObject(i));
                if (msg != null) {
                    // Posted rather than run here, so the calls run on the main thread in queue
                    // order, after this url callback has returned.
                    Message m = handler.obtainMessage(1, msg);
                    handler.sendMessage(m);
                }
            }
        } catch (Exception e) {
            Logger2.error("bad bridge queue: " + e);
        }
    }

    /** Runs one of the page's calls (on the main thread, through MessageHandler). */
    void handleInterceptMessage(InterceptMessage msg) {
        if (!"call".equals(msg.type)) {
            return;
        }
        JSONObject result = new JSONObject();
        WebView webView = getWebView();
        // The url is read when the call runs, so the permission check applies to the page shown
        // then, not to the page that queued the call.
        String pageUrl = webView != null ? webView.getUrl() : null;
        try {
            // The request handler goes first and owns the answer. It is given this object and
            // answers through respond, so nothing is sent from here.
            if (requestHandler != null && requestHandler.canHandle(msg)) {
                requestHandler.handleJsCall(msg, result, pageUrl, this);
                return;
            }
            BridgeMethod method = methods.get(msg.func);
            if (method == null) {
                // An unknown func gets no answer at all, so the page's callback never fires.
                return;
            }
            // Grants count only while the page stays on the host they were given for. Example:
            // names granted on a.example are no longer granted once the page is on b.example.
            boolean granted = grantedMethods.contains(msg.func) && grantedHost != null
                    && grantedHost.equals(hostOf(pageUrl));
            if (!publicMethods.contains(msg.func) && !granted && !isSafeHost(pageUrl)) {
                // A refused call is answered with code -1 only, and the method is not run.
                result.put("code", -1);
                sendCallback(msg.callbackId, result);
                return;
            }
            method.call(msg, result);
            // A method that fills no result answers later itself (login) or not at all.
            if (result.length() > 0) {
                sendCallback(msg.callbackId, result);
            }
        } catch (Exception e) {
            Logger2.error("bridge call " + msg.func + " failed: " + e);
        }
    }

    @Override
    public void respond(List<String> callList, InterceptMessage msg, JSONObject result) {
        if (callList != null) {
            WebView webView = getWebView();
            String host = hostOf(webView != null ? webView.getUrl() : null);
            if (host == null || !host.equals(grantedHost)) {
                grantedMethods.clear();
                grantedHost = host;
            }
            grantedMethods.addAll(callList);
        }
        if (msg != null) {
            sendCallback(msg.callbackId, result);
        }
    }

    private static String hostOf(String url) {
        // Lower-cased so that it compares with grantedHost. A null url, or one without a host,
        // gives null, which never counts as granted.
        String host = url != null ? Uri.parse(url).getHost() : null;
        return host != null ? host.toLowerCase() : null;
    }

    private void sendCallback(String callbackId, JSONObject params) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("__msg_type", "callback");
            json.put("__callback_id", callbackId);
            if (params != null) {
                // params is nested as a JSON object, so the page receives an object under
                // __params, not a string.
                json.put("__params", params);
            }
            sendToPage(json);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /** Sends an event to the page's listeners of that name. */
    public void sendJsEvent(String event, JSONObject params) {
        if (event == null || event.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("__msg_type", "event");
            json.put("__event_id", event);
            if (params != null) {
                json.put("__params", params);
            }
            sendToPage(json);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /** Calls a global function of the page with string arguments. */
    public void invokeJsMethod(String method, String... params) {
        StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                // JSONObject.quote turns each argument into an escaped JSON string literal, so
                // quotes inside it cannot end the argument early. Example: method f with arguments
                // a and b loads javascript:f("a","b").
                js.append(JSONObject.quote(params[i]));
            }
        }
        loadJs(js.append(')').toString());
    }

    private void sendToPage(JSONObject json) {
        loadJs(JS_OBJECT + "._handleMessageFromToutiao(" + json.toString() + ")");
    }

    private void loadJs(String js) {
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    /** The local file for a request of the page, or null to load it from the network. */
    public WebResourceResponse shouldInterceptRequest(String url) {
        if (resourceInterceptor == null) {
            return null;
        }
        // The full url and the path that the resource interceptor extracts from it are both passed
        // on. A null return lets the WebView fetch the request from the network.
        return resourceInterceptor.intercept(url, resourceInterceptor.extractPath(url));
    }

    public void release() {
        // Pending calls are removed first, so none runs after release. Afterwards sends to the
        // page do nothing, because the WebView reference is cleared.
        handler.removeCallbacksAndMessages(null);
        methods.clear();
        grantedMethods.clear();
        requestHandler = null;
        webViewRef.clear();
    }
}
