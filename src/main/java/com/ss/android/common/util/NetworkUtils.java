/*
 * Static entry point for the app's HTTP work and its connectivity queries. Every request method
 * checks the URL for null, copies any caller list with toList, and hands the call to the shared
 * IHttpClient from getHttpClient. That client is built lazily on first use unless setHttpClient
 * installed one earlier. The network state methods all start from activeNetwork, so a null context
 * or a failing system service reads as no connection rather than an exception. The context, user
 * agent and monitor hook are process-wide volatile fields that are set once and read from any
 * thread.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.frameworks.baselib.network.http.HttpHooks;
import com.bytedance.ies.net.okhttp.OkHttp3Client;
import com.bytedance.ies.net.okhttp.OkHttpClientFactory;
import com.bytedance.ttnet.info.RequestInfo;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.http.IHttpClient;
import com.ss.android.common.http.entity.RequestEntity;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.HeaderGroup;
import com.ss.android.http.legacy.message.RequestOptions;

import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's network calls and network state. Requests go through an IHttpClient: the one set with
 * setHttpClient, else an OkHttp3Client over a plain OkHttp client. GET and POST return the body
 * of a 2xx answer and throw (HttpResponseException for another status) otherwise. API requests
 * carry the app log's common parameters (device, install and session ids, version, channel).
 */
public class NetworkUtils {

    /** The kind of connection the device is on. getValue() is the number the logs send. */
    public enum NetworkType {
        /**
         * The numbers come from the constructor argument, not from the ordinal: MOBILE_4G is 5
         * while WIFI is 4. Code that sends or stores these values must use getValue, not
         * ordinal().
         */
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How a POST body is compressed. */
    public enum CompressType {
        NONE, GZIP, DEFLATER
    }

    /** The URL and the call of one request in flight, so that its owner can read or cancel it. */
    public interface RequestHandle {
        URI getUri();

        void cancel();
    }

    /**
     * Filled lazily by getHttpClient and volatile, so the double-checked lock publishes a fully
     * built client to other threads. A client passed to setHttpClient replaces whatever is here
     * for every later request.
     */
    private static volatile IHttpClient sHttpClient;
    private static volatile Context sAppContext;
    private static volatile String sUserAgent;
    private static volatile HttpHooks.MonitorHook<RequestInfo> sMonitorHook;

    public static void setHttpClient(IHttpClient client) {
        sHttpClient = client;
    }

    /**
     * Double-checked locking: the local copy saves a second volatile read on the fast path. The
     * re-check inside the lock keeps two threads that race on first use from both building a
     * default client.
     */
    static IHttpClient getHttpClient() {
        IHttpClient client = sHttpClient;
        if (client == null) {
            synchronized (NetworkUtils.class) {
                if (sHttpClient == null) {
                    sHttpClient = new OkHttp3Client(new OkHttpClientFactory() {
                        // The default client waits up to 60 seconds to connect and 60 seconds to
                        // read, and this one instance serves every request that is not marked
                        // fast.
                        private final OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

                        @Override
                        public OkHttpClient getClient() {
                            return client;
                        }

                        @Override
                        public OkHttpClient getFastClient() {
                            // Derived from the shared client through newBuilder, so it shares that
                            // client's connection pool and settings but cuts both timeouts to 15
                            // seconds. A new OkHttpClient object is built on every call.
                            return client.newBuilder().connectTimeout(15, TimeUnit.SECONDS)
                                    .readTimeout(15, TimeUnit.SECONDS).build();
                        }
                    });
                }
                // Read again inside the lock, so a client stored by another thread or by
                // setHttpClient is returned and never null.
                client = sHttpClient;
            }
        }
        return client;
    }

    public static void setAppContext(Context context) {
        // Only the application context is kept, so this static field never holds an activity.
        // Passing null clears the field, and getAppContext then falls back to the app log's
        // context.
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    /** The application context: the one set, else the app log's. */
    public static Context getAppContext() {
        if (sAppContext != null) {
            return sAppContext;
        }
        AppContext appContext = AppLog.getAppContext();
        return appContext != null ? appContext.getContext() : null;
    }

    /** Makes sure the app context is known before the first request. */
    public static void tryNecessaryInit() {
        // Copies the fallback context into the field once, so later calls to getAppContext stop
        // asking the app log on every call.
        if (sAppContext == null) {
            Context context = getAppContext();
            if (context != null) {
                setAppContext(context);
            }
        }
    }

    public static void setMonitorProcessHook(HttpHooks.MonitorHook<RequestInfo> hook) {
        sMonitorHook = hook;
    }

    public static HttpHooks.MonitorHook<RequestInfo> getMonitorProcessHook() {
        return sMonitorHook;
    }

    public static void setDefaultUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static String getUserAgent() {
        return sUserAgent;
    }

    /** Trims a URL and gives a scheme-less one https, so that it can be requested. */
    public static String filterUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            return "https:" + u;
        }
        return u;
    }

    // ---------------------------------------------------------------- network state

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // Any exception from the system service, such as a SecurityException when the
        // network-state permission is missing, is read as no active network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkType type = getNetworkType(context);
        // Any connected type other than WIFI counts here, including the plain MOBILE that
        // getNetworkType gives non-cellular links such as Bluetooth or VPN.
        return type != NetworkType.NONE && type != NetworkType.WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Ethernet is reported as WIFI, so isWifi and the "ac" value treat a wired link like
        // Wi-Fi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.WIFI;
        }
        // A connected network that is neither Wi-Fi, Ethernet nor cellular falls to the generic
        // MOBILE value.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Cellular subtypes are grouped by generation. LTE and NR both map to MOBILE_4G, and any
        // subtype not listed, including unknown, gives MOBILE. For example, HSPAP yields
        // MOBILE_3G, which getNetworkAccessType turns into "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE;
        }
    }

    /** The access type as the server's "ac" parameter names it: wifi, 2g, 3g, 4g, mobile or "". */
    public static String getNetworkAccessType(Context context) {
        return getNetworkAccessType(getNetworkType(context));
    }

    public static String getNetworkAccessType(NetworkType type) {
        if (type == null) {
            return "";
        }
        // NONE falls through to the default and yields the empty string, the same as a null type.
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            default:
                return "";
        }
    }

    /** The MCC+MNC of the SIM's operator, or "" when unknown. */
    public static String getNetworkOperatorCode(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service, a null code or an exception all give the empty string,
            // so callers can append the result without a null check.
            String code = tm == null ? null : tm.getNetworkOperator();
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- requests

    public static String executeGet(int maxLength, String url) throws Exception {
        // The short overloads all funnel into the eight-argument executeGet with timeout 0, no
        // extra headers, no capture of response headers and fast false. This one also turns on
        // common parameters and gzip.
        return executeGet(0, maxLength, url, true, true, null, null, false);
    }

    public static String executeGet(int maxLength, String url, boolean addCommonParams, boolean acceptGzip)
            throws Exception {
        return executeGet(0, maxLength, url, addCommonParams, acceptGzip, null, null, false);
    }

    public static String executeGet(int maxLength, String url, boolean addCommonParams, boolean acceptGzip,
                                    List<? extends NameValuePair> headers, HeaderGroup responseHeaders, boolean fast)
            throws Exception {
        return executeGet(0, maxLength, url, addCommonParams, acceptGzip, headers, responseHeaders, fast);
    }

    public static String executeGet(int timeout, int maxLength, String url, boolean addCommonParams,
                                    boolean acceptGzip) throws Exception {
        return executeGet(timeout, maxLength, url, addCommonParams, acceptGzip, null, null, false);
    }

    /**
     * GET. headers are sent with the request (those with an empty name are left out); the answer's
     * headers are added to responseHeaders when it is given; fast uses the short-timeout client.
     */
    public static String executeGet(int timeout, int maxLength, String url, boolean addCommonParams,
                                    boolean acceptGzip, List<? extends NameValuePair> headers,
                                    HeaderGroup responseHeaders, boolean fast) throws Exception {
        // A null URL returns null instead of throwing, so a caller must tell a null result apart
        // from an empty body.
        if (url == null) {
            return null;
        }
        // The header list is copied before it is handed on, so later changes to the caller's list
        // do not reach the request. Response headers are captured only when the group is wrapped
        // in RequestOptions.
        return getHttpClient().sendRequestWithOptions(maxLength, timeout, url, toList(headers), addCommonParams,
                acceptGzip, responseHeaders != null ? new RequestOptions(responseHeaders) : null, fast);
    }

    public static String executePost(int maxLength, String url, List<? extends NameValuePair> params)
            throws Exception {
        return executePost(0, maxLength, url, params);
    }

    /** POST of a form, with the common parameters in the URL. */
    public static String executePost(int timeout, int maxLength, String url, List<? extends NameValuePair> params)
            throws Exception {
        if (url == null) {
            return null;
        }
        // Unlike executeGet, this path gives the caller no switch for the flag: it is always
        // passed as true, with no further options.
        return getHttpClient().sendRequestWithParams(maxLength, timeout, url, toList(params), true, null);
    }

    /** POST of raw bytes, compressed as asked, with the common parameters in the URL. */
    public static String executePost(int maxLength, String url, byte[] data, CompressType compress,
                                     String contentType) throws Exception {
        if (url == null) {
            return null;
        }
        // Maps the compression choice to an encoding name: GZIP gives "gzip", DEFLATER gives
        // "deflate", and NONE or a null compress gives null.
        String encoding = compress == CompressType.GZIP ? "gzip" : compress == CompressType.DEFLATER ? "deflate" : null;
        // Here the common parameters are added to the URL by AppLog.addCommonParams before the
        // call, because uploadBytes receives only the finished URL. The timeout is always 0 on
        // this path.
        return getHttpClient().uploadBytes(maxLength, 0, AppLog.addCommonParams(url, true), data, encoding,
                contentType);
    }

    /**
     * Uploads a file as the multipart field fieldName, with params as further fields. progress, when
     * given, hears the percentage sent under progressKey.
     */
    public static String uploadFile(int maxLength, String url, String fieldName, String filePath,
                                    DownloadCallback<Long> progress, long progressKey,
                                    List<? extends NameValuePair> params) throws Exception {
        // A null URL or path, or a path that is not an existing regular file, returns null before
        // any callback fires. onStart is therefore only reported for uploads that are actually
        // sent.
        if (url == null || filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        RequestEntity entity = new RequestEntity(fieldName, new File(filePath), "application/octet-stream");
        entity.progressCallback = progress;
        entity.progressKey = progressKey;
        if (progress != null) {
            // Fired before the request is handed to the client, with the caller's key, so the
            // listener can match the later progress reports to this upload.
            progress.onStart(progressKey);
        }
        return getHttpClient().sendRequestWithEntity(maxLength, 0, url, toList(params), entity, null);
    }

    /**
     * Downloads url into saveDir/fileName (fallbackDir/fileName when saveDir cannot be made). extra, when it is a JSON
     * object, names request headers to send. remoteIp and status receive the server address and
     * the HTTP status. False when the download fails or is cancelled.
     */
    public static boolean downloadFile(int maxLength, String url, String saveDir, String fallbackDir, String fileName,
                                       DownloadCallback<String> callback, String key,
                                       DownloadErrorCallback cancel, String extra, String[] remoteIp, int[] status)
            throws Exception {
        if (url == null) {
            return false;
        }
        List<NameValuePair> headers = null;
        // extra is parsed only when its trimmed text starts with "{", and any other string sends
        // no headers. Text that starts with a brace but is not valid JSON throws a JSONException
        // out of this method.
        if (extra != null && extra.trim().startsWith("{")) {
            headers = new ArrayList<NameValuePair>();
            JSONObject json = new JSONObject(extra);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // Each key becomes one header, and optString turns non-string values into text.
                // For example, {"X-Retry":2} yields the header X-Retry: 2.
                headers.add(new BasicHeader(name, json.optString(name)));
            }
        }
        return getHttpClient().requestWithHeaders(maxLength, url, saveDir, fallbackDir, fileName, callback, key, cancel,
                headers, remoteIp, status);
    }

    private static List<NameValuePair> toList(List<? extends NameValuePair> list) {
        // Copies into a fresh ArrayList typed as NameValuePair. This narrows the wildcard type to
        // the one the client takes and detaches the request from the caller's list; null stays
        // null.
        return list == null ? null : new ArrayList<NameValuePair>(list);
    }
}
