/*
 * Static helpers shared across the app: sending tracking URLs on a background task, turning
 * network failures into error codes and message resources, queueing file and APK downloads,
 * loading URLs into a WebView with an optional Referer header, fetching an image from a list of
 * candidate URLs, resolving content URIs to file paths, and turning URLs in text into links. Most
 * methods first ask PatchProxy whether quickRedirect handles their number. When it does, the
 * method returns the dispatched result instead of running its own body. Two static fields are
 * shared state: setAppContext supplies the fallback Context for downloadImageList, and
 * getUserAgent caches the user agent it finds. Overload families such as sendTrackUrls,
 * startDownload, loadWebUrl and downloadImage pass defaults down to one fuller version that does
 * the work.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.common.useragent.UserAgentUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.tracker.PageTracker;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.TrackUrlMonitor;
import com.ss.android.download.DownloadController;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.client.HttpResponseException;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.ImageDownloadStats;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;
import com.ss.android.newmedia.dialog.AdsAppActivity2;
import com.ss.android.newmedia.message.MessageSchemeUtil;
import com.ss.android.newmedia.ui.webview.SSWebView;
import com.ss.android.sdk.app.HttpURLSpan;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AppUtil {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in the outer class, together
     * with the calling method's number.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Fallback Context that downloadImageList uses when its caller passes null. It is assigned
     * only in setAppContext.
     */
    private static Context appContext;
    /**
     * Cached user agent. getUserAgent stores any non-empty value it reads from a WebView here and
     * returns it on later calls.
     */
    private static String userAgent;
    /**
     * Set when getUserAgent builds a temporary WebView. This keeps that costly step to at most one
     * run while the class is loaded, even when it yields nothing.
     */
    private static boolean userAgentProbed;

    /**
     * Background task that sends a GET request to each tracking URL in turn. The arguments passed
     * to execute are ignored; the URLs come from the copy taken in the constructor.
     */
    private static class TrackUrlTask extends AsyncTask {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * The task's own copy of the caller's list, or null when the caller passed nothing.
         * sendAllTrackUrls treats null and empty alike.
         */
        private List<String> urls = null;
        /**
         * Assigned by sendTrackUrls after construction. Only mode 0 reports each URL to
         * TrackUrlMonitor and fills macros in replaceUrlMacros. Any other mode sends the URLs
         * exactly as given.
         */
        public int mode = 0;
        /**
         * When true, each URL is also passed through StringUtils.handleAdClickTrackUrl after its
         * macros are filled.
         */
        private boolean adClickTrack;

        @Override
        public Object doInBackground(Object[] objArr) {
            // Runs on the AsyncTask worker thread. The cast holds because sendTrackUrls executes
            // the task with a String array.
            return sendAllTrackUrls((String[]) objArr);
        }

        public TrackUrlTask(List<String> list, boolean z) {
            if (list == null || list.isEmpty()) {
                if (Logger.debug()) {
                    Logger.d("AppUtil", "urls is empty");
                }
            } else {
                // A new list is built so that later changes to the caller's list do not alter what
                // the worker thread sends.
                this.urls = new ArrayList<>();
                this.urls.addAll(list);
                if (Logger.debug()) {
                    Logger.d("AppUtil", "urls = " + list.toString());
                }
            }
            this.adClickTrack = z;
        }

        public Integer sendAllTrackUrls(String... strArr) {
            // When PatchProxy supports this method, the dispatched result is returned and the loop
            // below never runs.
            if (PatchProxy.isSupport(new Object[]{strArr}, this, quickRedirect, false, 5630, new Class[]{String[].class}, Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{strArr}, this, quickRedirect, false, 5630, new Class[]{String[].class}, Integer.class);
            } else if (this.urls == null || this.urls.isEmpty()) {
                // The body returns 0 on every path, so callers cannot learn from the result
                // whether any request succeeded.
                return Integer.valueOf(0);
            } else {
                for (String str : this.urls) {
                    // URLs without an http or https prefix are skipped silently, with no request
                    // and no report.
                    if (AppUtil.isHttpUrl(str)) {
                        String replaceUrlMacros = replaceUrlMacros(str);
                        if (this.adClickTrack) {
                            replaceUrlMacros = StringUtils.handleAdClickTrackUrl(replaceUrlMacros);
                        }
                        if (this.mode == 0) {
                            // Reporting is best effort. Any failure while building or sending the
                            // JSON is swallowed, so the request itself still goes out.
                            try {
                                if (TrackUrlMonitor.getInstance().isEnabled()) {
                                    JSONObject jSONObject = new JSONObject();
                                    jSONObject.put("TrackUrl", replaceUrlMacros);
                                    TrackUrlMonitor.getInstance().report(jSONObject);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Retry only on timeouts, at most twice
                        int i = 0;
                        // The counter i counts timed-out attempts. A first connect or socket
                        // timeout leads to one more try, and a second timeout ends the loop, so
                        // each URL gets at most two requests.
                        while (i < 2) {
                            try {
                                List<NameValuePair> arrayList = new ArrayList<>(1);
                                arrayList.add(new BasicNameValuePair("", ""));
                                // The response is thrown away; only whether the call throws
                                // matters. On success, break stops the same URL from being sent
                                // again.
                                NetworkUtils.executeGet(40960, replaceUrlMacros, false, false, arrayList, null, true);
                                break;
                            } catch (Exception e2) {
                                Logger.d("AdsStats", "error=" + e2.toString());
                                // Any failure other than a connect or socket timeout ends the
                                // attempts for this URL at once, and the outer loop moves on to
                                // the next URL.
                                if (!(e2 instanceof ConnectTimeoutException) && !(e2 instanceof SocketTimeoutException)) {
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                }
                return Integer.valueOf(0);
            }
        }

        /**
         * Fills the macros in one tracking URL. The input is returned unchanged when it is empty,
         * when mode is not 0, or when the first replacement step throws.
         */
        private String replaceUrlMacros(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, 5629, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, 5629, new Class[]{String.class}, String.class);
            }
            if (StringUtils.isEmpty(str)) {
                return str;
            }
            String str2;
            try {
                switch (this.mode) {
                    case 0:
                        if (str.contains("") || str.contains("")) {
                            long currentTimeMillis = System.currentTimeMillis();
                            str2 = str.replace("", String.valueOf(currentTimeMillis));
                            try {
                                str2 = str2.replace("", String.valueOf(currentTimeMillis));
                            } catch (Exception e) {
                                return str2;
                            }
                        } else {
                            str2 = str;
                        }
                        break;
                    default:
                        return str;
                }
            } catch (Exception e) {
                return str;
            }
            try {
                // The user id is used only when it is positive. Otherwise userId stays null and
                // the UID placeholders are left in the URL.
                String userId = AppLog.getUserId() > 0 ? String.valueOf(AppLog.getUserId()) : null;
                // Both placeholder spellings, {UID} and __UID__, are replaced. A failure here is
                // swallowed, and the string from the first step is still returned.
                if ((str2.contains("{UID}") || str2.contains("__UID__")) && !StringUtils.isEmpty(userId)) {
                    str2 = str2.replace("{UID}", userId);
                    str2 = str2.replace("__UID__", userId);
                }
            } catch (Exception e2) {
            }
            return str2;
        }
    }

    /**
     * One link span for setLinkifiedText. It holds the matched URL text and its start and end
     * offsets in the full text, with end exclusive. The end may reach one character past the URL
     * text.
     */
    static class UrlMatch {
        public String url;
        public int start;
        public int end;
    }

    /**
     * Stores the Context that downloadImageList falls back on when its caller passes null.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static boolean isNetworkErrorCode(int i) {
        // True for the codes getErrorCode gives to connect timeouts (13), socket timeouts (14) and
        // socket or IO failures (15). Code 12, which it returns when the network is down, is not
        // included.
        return i == 13 || i == 14 || i == 15;
    }

    /**
     * Maps a throwable to an error code by type, testing the narrower types first. The order
     * matters: SocketTimeoutException, SocketException and SSLPeerUnverifiedException are all
     * IOExceptions in Java. If IOException were tested earlier, every one of them would get code
     * 15.
     */
    public static int getErrorCode(Context context, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{context, th}, null, quickRedirect, true, 5631, new Class[]{Context.class, Throwable.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, th}, null, quickRedirect, true, 5631, new Class[]{Context.class, Throwable.class}, Integer.TYPE)).intValue();
        }
        int i;
        if (th instanceof ConnectTimeoutException) {
            i = 13;
        } else if (th instanceof SocketTimeoutException) {
            i = 14;
        } else if (th instanceof SocketException) {
            Logger.v("AppUtil", "api socket exception: " + th);
            i = 15;
        } else if (th instanceof SSLPeerUnverifiedException) {
            i = 21;
            Logger.v("AppUtil", "api ssl exception: " + th);
        } else if (th instanceof HttpResponseException) {
            // A 503 status gets its own code, 19, which getErrorStringRes maps to
            // ss_error_service_unavailable. Any other status becomes 16.
            if (((HttpResponseException) th).getStatusCode() == 503) {
                i = 19;
            } else {
                i = 16;
            }
            Logger.w("AppUtil", "server error: " + th);
        } else if (th instanceof IOException) {
            Logger.v("AppUtil", "api io exception: " + th);
            i = 15;
        } else {
            // Anything not matched above, including exceptions that are not IO failures, gets 18.
            // getErrorStringRes has no case for 18, so it shows the unknown-error string.
            i = 18;
            Logger.w("AppUtil", "api exception: " + th);
        }
        // Codes 14 and 15 become 12 when the device has no network, so the user sees the
        // no-connection message instead. Example: a SocketTimeoutException gives 14. With a
        // non-null context and no network, the method returns 12. With a null context it returns
        // 14, because connectivity cannot be checked.
        if (context == null || !((i == 15 || i == 14) && !NetworkUtils.isNetworkAvailable(context))) {
            return i;
        }
        return 12;
    }

    /**
     * Turns a code from getErrorCode into a string resource. Codes 18, 21 and any unknown value
     * fall through to ss_error_unknown. Code 17 has its own string, though getErrorCode's body
     * never produces it.
     */
    public static int getErrorStringRes(int i) {
        switch (i) {
            case 12:
                return R.string.ss_error_no_connections;
            case 13:
                return R.string.ss_error_connect_timeout;
            case 14:
                return R.string.ss_error_network_timeout;
            case 15:
                return R.string.ss_error_network_error;
            case 16:
                return R.string.ss_error_server_error;
            case 17:
                return R.string.ss_error_api_error;
            case 19:
                return R.string.ss_error_service_unavailable;
            default:
                return R.string.ss_error_unknown;
        }
    }

    /**
     * Reports whether the package with the hard-coded id is installed. getPackageInfo throws when
     * that package is absent; the catch logs it and the result stays false.
     */
    public static boolean isWeixinInstalled(Context context) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, 5632, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, 5632, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null) {
                z = true;
            }
        } catch (Exception e) {
            Logger.d("AppUtil", "check weixin install exceptin: " + e);
        }
        return z;
    }

    /**
     * True only when a process at foreground importance (100) lists package str and baseAppData
     * currently has an activity. An empty name, a null process list or any exception gives false.
     * A null baseAppData also ends up false, through the catch.
     */
    public static boolean isAppInForeground(Context context, String str, BaseAppData baseAppData) {
        if (PatchProxy.isSupport(new Object[]{context, str, baseAppData}, null, quickRedirect, true, 5635, new Class[]{Context.class, String.class, BaseAppData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str, baseAppData}, null, quickRedirect, true, 5635, new Class[]{Context.class, String.class, BaseAppData.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(str)) {
            return false;
        } else {
            try {
                // getRunningAppProcesses may return null, which is treated as not in the
                // foreground.
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
                if (runningAppProcesses == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.importance == 100 && runningAppProcessInfo.pkgList != null && runningAppProcessInfo.pkgList.length != 0) {
                        for (String pkg : runningAppProcessInfo.pkgList) {
                            if (str.equals(pkg) && baseAppData.getCurrentActivity() != null) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                Logger.d("ToolUtils", "check task foreground exception " + e);
                return false;
            }
        }
    }

    /**
     * Shortcut with no ad-click rewriting and mode 0, which fills macros and reports URLs to the
     * monitor.
     */
    public static void sendTrackUrls(List<String> list, Context context) {
        if (PatchProxy.isSupport(new Object[]{list, context}, null, quickRedirect, true, 5637, new Class[]{List.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, context}, null, quickRedirect, true, 5637, new Class[]{List.class, Context.class}, Void.TYPE);
            return;
        }
        sendTrackUrls(list, context, false);
    }

    /**
     * Chooses whether ad-click rewriting is applied and keeps mode 0.
     */
    public static void sendTrackUrls(List<String> list, Context context, boolean z) {
        if (PatchProxy.isSupport(new Object[]{list, context, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5638, new Class[]{List.class, Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, context, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5638, new Class[]{List.class, Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        sendTrackUrls(list, context, z, 0);
    }

    /**
     * Does nothing without a context, with a null or empty list, or when NetworkUtils reports no
     * network. Otherwise it starts one TrackUrlTask and returns at once, with no result. Mode is
     * set before execute, so the worker thread sees the value.
     */
    public static void sendTrackUrls(List<String> list, Context context, boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{list, context, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, null, quickRedirect, true, 5639, new Class[]{List.class, Context.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, context, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, null, quickRedirect, true, 5639, new Class[]{List.class, Context.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (context != null && list != null && !list.isEmpty() && NetworkUtils.isNetworkAvailable(context)) {
            TrackUrlTask trackUrlTask = new TrackUrlTask(list, z);
            trackUrlTask.mode = i;
            // The empty array is never read. The task sends the URLs it copied in its constructor.
            trackUrlTask.execute(new String[0]);
        }
    }

    /**
     * When str is non-empty, it is first registered through BaseAppData.attachDeeplink along with
     * str2, j, str3 and i. The download of str4, with name str5, then starts with the boolean flag
     * set to true. The result is the id from startDownload, or -1 from its early checks.
     */
    public static long startDeeplinkDownload(long j, String str, String str2, String str3, int i, String str4, String str5, Context context, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, str2, str3, new Integer(i), str4, str5, context, jSONObject}, null, quickRedirect, true, 5640, new Class[]{Long.TYPE, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Context.class, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(j), str, str2, str3, new Integer(i), str4, str5, context, jSONObject}, null, quickRedirect, true, 5640, new Class[]{Long.TYPE, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Context.class, JSONObject.class}, Long.TYPE)).longValue();
        }
        if (!TextUtils.isEmpty(str)) {
            BaseAppData.inst().attachDeeplink(str2, j, str, str3, i);
        }
        return startDownload(str4, str5, context, true, jSONObject);
    }

    /**
     * Adds a null JSON object and defers to the next overload.
     */
    public static long startDownload(String str, String str2, Context context, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5641, new Class[]{String.class, String.class, Context.class, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5641, new Class[]{String.class, String.class, Context.class, Boolean.TYPE}, Long.TYPE)).longValue();
        }
        return startDownload(str, str2, context, z, null);
    }

    /**
     * Adds no MIME type and no extra headers, then continues through the seven-argument overload,
     * which turns on the toast.
     */
    public static long startDownload(String str, String str2, Context context, boolean z, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5642, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5642, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        }
        return startDownload(str, str2, context, z, null, null, jSONObject);
    }

    /**
     * Passes z2, z3 and z4 through to the eleven-argument overload. There z2 decides whether the
     * toast shows, and z3 and z4 go to DownloadController.addDownloadTask; z5 is set to false.
     */
    public static long startDownload(String str, String str2, Context context, boolean z, boolean z2, boolean z3, boolean z4, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0), new Byte(z4 ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5643, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0), new Byte(z4 ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5643, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        }
        return startDownload(str, str2, context, z, null, null, z2, z3, z4, false, jSONObject);
    }

    /**
     * Turns on the toast by default.
     */
    public static long startDownload(String str, String str2, Context context, boolean z, String str3, List<NameValuePair> list, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), str3, list, jSONObject}, null, quickRedirect, true, 5645, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, String.class, List.class, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), str3, list, jSONObject}, null, quickRedirect, true, 5645, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, String.class, List.class, JSONObject.class}, Long.TYPE)).longValue();
        }
        return startDownload(str, str2, context, z, str3, list, true, jSONObject);
    }

    /**
     * Sets the two DownloadController flags to true and false and the last flag to false.
     */
    public static long startDownload(String str, String str2, Context context, boolean z, String str3, List<NameValuePair> list, boolean z2, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), str3, list, new Byte(z2 ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5646, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, String.class, List.class, Boolean.TYPE, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), str3, list, new Byte(z2 ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5646, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, String.class, List.class, Boolean.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        }
        return startDownload(str, str2, context, z, str3, list, true, true, false, false, jSONObject);
    }

    /**
     * Returns -1 for an empty URL or a null context. Otherwise it logs the download event, hands
     * the task to DownloadController.addDownloadTask and returns the id that comes back.
     */
    public static long startDownload(String str, String str2, Context context, boolean z, String str3, List<NameValuePair> list, boolean z2, boolean z3, boolean z4, boolean z5, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), str3, list, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0), new Byte(z4 ? (byte) 1 : (byte) 0), new Byte(z5 ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5647, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, String.class, List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, context, new Byte(z ? (byte) 1 : (byte) 0), str3, list, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0), new Byte(z4 ? (byte) 1 : (byte) 0), new Byte(z5 ? (byte) 1 : (byte) 0), jSONObject}, null, quickRedirect, true, 5647, new Class[]{String.class, String.class, Context.class, Boolean.TYPE, String.class, List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        } else if (StringUtils.isEmpty(str) || context == null) {
            return -1;
        } else {
            sendDownloadEvent(context, jSONObject);
            // The last argument to addDownloadTask is the opposite of BaseAppData's
            // allow-inside-download-manager setting.
            boolean z6 = !BaseAppData.inst().getAllowInsideDownloadManager();
            long downloadId = DownloadController.addDownloadTask(str, str2, z, context, str3, list, z3, z4, z6);
            // The toast is shown after the task is added, whatever id came back.
            if (z2) {
                UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
            }
            return downloadId;
        }
    }

    /**
     * Returns -1 early for an empty URL or a null context. Otherwise it builds the request below
     * with no MIME type or headers, using z2 both as the notification choice and as the toast
     * switch.
     */
    public static long startDownload(String str, String str2, boolean z, Context context, boolean z2, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0), context, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5648, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0), context, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5648, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)).longValue();
        } else if (StringUtils.isEmpty(str) || context == null) {
            return -1;
        } else {
            long startDownload = startDownload(str, str2, z, context, null, null, z2, z3);
            if (z2) {
                UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
            }
            return startDownload;
        }
    }

    /**
     * Builds and queues a request directly through DownloadController. The file name is str2 if
     * given, otherwise the last path segment of the URL, otherwise default.apk when z marks an
     * APK. Without a name the request is refused. Any failure along the way gives -1.
     */
    public static long startDownload(String str, String str2, boolean z, Context context, String str3, List<NameValuePair> list, boolean z2, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0), context, str3, list, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5649, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0), context, str3, list, new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5649, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)).longValue();
        } else if (context == null) {
            return -1;
        } else {
            DownloadController downloadController;
            try {
                // Any failure obtaining the controller, whether a thrown exception or a null
                // result, is reported as -1 rather than thrown.
                downloadController = DownloadController.getInstance(context);
                if (downloadController == null) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }
            try {
                Uri parse = Uri.parse(str);
                String lastPathSegment = parse.getLastPathSegment();
                if (!StringUtils.isEmpty(str2)) {
                    lastPathSegment = str2;
                }
                if (z && StringUtils.isEmpty(lastPathSegment)) {
                    lastPathSegment = "default.apk";
                }
                if (StringUtils.isEmpty(lastPathSegment)) {
                    return -1;
                }
                // When no name was supplied, the download title falls back to the file name. This
                // happens before .apk is appended below, so the title may lack the suffix.
                if (StringUtils.isEmpty(str2)) {
                    str2 = lastPathSegment;
                }
                DownloadController.DownloadRequest downloadRequest = new DownloadController.DownloadRequest(parse);
                if (list != null) {
                    for (NameValuePair nameValuePair : list) {
                        downloadRequest.addRequestHeader(nameValuePair.getName(), nameValuePair.getValue());
                    }
                }
                // Example: with z true and the name app, the file on disk is app.apk while the
                // title stays app.
                if (z && !lastPathSegment.endsWith(".apk")) {
                    lastPathSegment = lastPathSegment + ".apk";
                }
                // The APK MIME type replaces any caller-supplied str3 whenever z is true or the
                // name already ends in .apk. Otherwise str3 is used only if it is non-empty.
                if (z || lastPathSegment.endsWith(".apk")) {
                    str3 = "application/vnd.android.package-archive";
                }
                if (!StringUtils.isEmpty(str3)) {
                    downloadRequest.setMimeType(str3);
                }
                downloadRequest.setTitle(str2);
                // If the public Downloads folder is missing and cannot be created, the download is
                // refused with -1. A null directory skips this check.
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (externalStoragePublicDirectory != null) {
                    if (!externalStoragePublicDirectory.exists()) {
                        if (!externalStoragePublicDirectory.mkdirs()) {
                            return -1;
                        }
                    }
                }
                downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, lastPathSegment);
                // z2 selects which of the two notification values the request gets.
                if (z2) {
                    downloadRequest.setNotificationVisibility(1);
                } else {
                    downloadRequest.setNotificationVisibility(2);
                }
                downloadRequest.setVisibleInDownloadsUi(false);
                if (z3) {
                    downloadRequest.setAllowedNetworkTypes(2);
                }
                // Returns the controller's id for the queued request.
                return downloadController.enqueue(downloadRequest);
            } catch (Throwable th) {
                Logger.d("MyDownloadManager", "add download task error:" + th);
                return -1;
            }
        }
    }

    public static boolean isHttpUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, quickRedirect, true, 5650, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, quickRedirect, true, 5650, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(str)) {
            return false;
        } else {
            if (str.startsWith("http://") || str.startsWith("https://")) {
                return true;
            }
            return false;
        }
    }

    public static void loadWebUrl(String str, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{str, webView}, null, quickRedirect, true, 5651, new Class[]{String.class, WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, webView}, null, quickRedirect, true, 5651, new Class[]{String.class, WebView.class}, Void.TYPE);
            return;
        }
        // Uses no explicit Referer and lets the app-wide referer apply.
        loadWebUrl(str, webView, null, true);
    }

    /**
     * Works out the Referer. An explicit str2 wins. With no str2 and z true, BaseAppData's HTTP
     * referer is used. Non-http URLs never get one. When no Referer applies, the map is empty and
     * the three-argument overload loads the URL without headers.
     */
    public static void loadWebUrl(String str, WebView webView, String str2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, webView, str2, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5652, new Class[]{String.class, WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, webView, str2, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5652, new Class[]{String.class, WebView.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (webView != null && !StringUtils.isEmpty(str)) {
            String str3;
            boolean isHttpUrl = isHttpUrl(str);
            if (isHttpUrl && z && StringUtils.isEmpty(str2)) {
                str3 = BaseAppData.inst().getHttpReferer();
            } else {
                str3 = str2;
            }
            if (!isHttpUrl) {
                str3 = null;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            if (!StringUtils.isEmpty(str3)) {
                hashMap.put("Referer", str3);
            }
            loadWebUrl(str, webView, hashMap);
        }
    }

    /**
     * For views other than SSWebView, http URLs are first rewritten by PageTracker.processUrl.
     * With a non-empty header map the WebView loads the URL directly; otherwise
     * WebViewUtils.loadUrl loads it.
     */
    public static void loadWebUrl(String str, WebView webView, HashMap<String, String> hashMap) {
        if (PatchProxy.isSupport(new Object[]{str, webView, hashMap}, null, quickRedirect, true, 5653, new Class[]{String.class, WebView.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, webView, hashMap}, null, quickRedirect, true, 5653, new Class[]{String.class, WebView.class, HashMap.class}, Void.TYPE);
        } else if (webView != null && !StringUtils.isEmpty(str)) {
            boolean isHttpUrl = isHttpUrl(str);
            Context context = webView.getContext();
            if (!(webView instanceof SSWebView) && isHttpUrl && context != null) {
                str = PageTracker.getInstance(context).processUrl(str);
            }
            if (hashMap != null && !hashMap.isEmpty()) {
                webView.loadUrl(str, hashMap);
            } else {
                WebViewUtils.loadUrl(webView, str);
            }
        }
    }

    /**
     * Applies the same Referer rules as the four-argument overload. The difference is that the
     * Referer is written into the caller's map, which is changed when non-null, and the WebView
     * always loads with headers, even an empty map.
     */
    public static void loadWebUrl(String str, WebView webView, String str2, boolean z, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{str, webView, str2, new Byte(z ? (byte) 1 : (byte) 0), map}, null, quickRedirect, true, 5654, new Class[]{String.class, WebView.class, String.class, Boolean.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, webView, str2, new Byte(z ? (byte) 1 : (byte) 0), map}, null, quickRedirect, true, 5654, new Class[]{String.class, WebView.class, String.class, Boolean.TYPE, Map.class}, Void.TYPE);
        } else if (webView != null && !StringUtils.isEmpty(str)) {
            boolean isHttpUrl = isHttpUrl(str);
            Context context = webView.getContext();
            if (!(webView instanceof SSWebView) && isHttpUrl && context != null) {
                str = PageTracker.getInstance(context).processUrl(str);
            }
            if (isHttpUrl && z && StringUtils.isEmpty(str2)) {
                str2 = BaseAppData.inst().getHttpReferer();
            }
            if (!isHttpUrl) {
                str2 = null;
            }
            if (map == null) {
                map = new HashMap<>();
            }
            if (!StringUtils.isEmpty(str2)) {
                map.put("Referer", str2);
            }
            webView.loadUrl(str, map);
        }
    }

    /**
     * Copies each JSON entry whose key and string value are both non-empty into the map, then sets
     * User-Agent from str. A null map makes the call do nothing. User-Agent is written last, so it
     * replaces any User-Agent key taken from the JSON.
     */
    public static void fillRequestHeaders(HashMap<String, String> hashMap, String str, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{hashMap, str, jSONObject}, null, quickRedirect, true, 5656, new Class[]{HashMap.class, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hashMap, str, jSONObject}, null, quickRedirect, true, 5656, new Class[]{HashMap.class, String.class, JSONObject.class}, Void.TYPE);
        } else if (hashMap != null) {
            if (jSONObject != null) {
                Iterator<String> keys = jSONObject.keys();
                while (keys != null && keys.hasNext()) {
                    // Each entry has its own try block, so one bad entry does not stop the rest
                    // from being copied.
                    try {
                        String str2 = keys.next();
                        String optString = jSONObject.optString(str2);
                        if (!(StringUtils.isEmpty(str2) || StringUtils.isEmpty(optString))) {
                            hashMap.put(str2, optString);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (!StringUtils.isEmpty(str)) {
                hashMap.put("User-Agent", str);
            }
        }
    }

    /**
     * Looks for a user agent in this order: the given WebView's settings, the cached value,
     * UserAgentUtils, and last a temporary WebView. A non-empty value from the given WebView
     * always replaces the cache.
     */
    public static String getUserAgent(Context context, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{context, webView}, null, quickRedirect, true, 5657, new Class[]{Context.class, WebView.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, webView}, null, quickRedirect, true, 5657, new Class[]{Context.class, WebView.class}, String.class);
        } else if (webView != null) {
            String userAgentString = webView.getSettings().getUserAgentString();
            if (!StringUtils.isEmpty(userAgentString)) {
                userAgent = userAgentString;
                return userAgentString;
            }
        }
        if (!StringUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        // The cache is overwritten here even when the result is empty, and the probe below can
        // still fill it in.
        userAgent = UserAgentUtils.getUserAgent(context);
        if (!StringUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        // Probe a throwaway WebView once, only from an Activity context
        if (!userAgentProbed && webView == null && context != null && (context instanceof Activity)) {
            // The flag is set before the attempt, so a WebView constructor that throws is not
            // tried again.
            userAgentProbed = true;
            try {
                WebView webView2 = new WebView(context);
                userAgent = webView2.getSettings().getUserAgentString();
                // The temporary view is destroyed as soon as its settings are read; only the
                // string is kept.
                webView2.destroy();
            } catch (Throwable th) {
            }
        }
        return userAgent;
    }

    /**
     * Whitelisted URLs skip the dialog. The download starts at once, its id goes into jArr[0] when
     * the array has a slot, and null is returned. For any other URL, a confirm dialog is built
     * whose positive button gets an ActionClickListener carrying the same arguments and jArr.
     */
    public static AlertDialog createDownloadConfirmDialog(Context context, BaseAppData baseAppData, String str, String str2, String str3, String str4, long j, JSONObject jSONObject, long[] jArr) {
        if (PatchProxy.isSupport(new Object[]{context, baseAppData, str, str2, str3, str4, new Long(j), jSONObject, jArr}, null, quickRedirect, true, 5659, new Class[]{Context.class, BaseAppData.class, String.class, String.class, String.class, String.class, Long.TYPE, JSONObject.class, long[].class}, AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[]{context, baseAppData, str, str2, str3, str4, new Long(j), jSONObject, jArr}, null, quickRedirect, true, 5659, new Class[]{Context.class, BaseAppData.class, String.class, String.class, String.class, String.class, Long.TYPE, JSONObject.class, long[].class}, AlertDialog.class);
        } else if (context == null || baseAppData == null || StringUtils.isEmpty(str)) {
            // Null is also returned when the context, the app data or the URL is missing, and in
            // that case no download starts.
            return null;
        } else {
            if (baseAppData.isInDownloadWhiteList(str)) {
                long startDownloadTask = startDownloadTask(context, str, str2, str3, str4, j, jSONObject);
                if (jArr != null && jArr.length > 0) {
                    jArr[0] = startDownloadTask;
                }
                return null;
            }
            AlertDialog.Builder themedAlertDlgBuilder = ThemeConfig.getThemedAlertDlgBuilder(context);
            themedAlertDlgBuilder.setTitle(str).setMessage(R.string.file_download_confirm);
            themedAlertDlgBuilder.setNegativeButton(R.string.label_cancel, null);
            themedAlertDlgBuilder.setPositiveButton(R.string.label_confirm, new ActionClickListener(context, str, str2, str3, str4, j, jSONObject, jArr));
            return themedAlertDlgBuilder.create();
        }
    }

    /**
     * Wraps str2 in a one-element header list when it is non-empty. It then queues str as a
     * download with no APK flag, using str4 as the MIME type, the toast turned on and the JSON
     * passed along for the event log.
     */
    static long startDownloadTask(Context context, String str, String str2, String str3, String str4, long j, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2, str3, str4, new Long(j), jSONObject}, null, quickRedirect, true, 5660, new Class[]{Context.class, String.class, String.class, String.class, String.class, Long.TYPE, JSONObject.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context, str, str2, str3, str4, new Long(j), jSONObject}, null, quickRedirect, true, 5660, new Class[]{Context.class, String.class, String.class, String.class, String.class, Long.TYPE, JSONObject.class}, Long.TYPE)).longValue();
        }
        List<NameValuePair> list = null;
        if (!StringUtils.isEmpty(str2)) {
            list = new ArrayList<>();
            list.add(new BasicNameValuePair("", str2));
        }
        return startDownload(str, null, context, false, str4, list, true, jSONObject);
    }

    public static void openGallery(Activity activity, Fragment fragment, int i) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(i)}, null, quickRedirect, true, 5662, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(i)}, null, quickRedirect, true, 5662, new Class[]{Activity.class, Fragment.class, Integer.TYPE}, Void.TYPE);
        } else if (PermissionUtils.requestPermissionsIfNeeded(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new String[]{activity.getResources().getString(R.string.REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE)}, 1003) == 0) {
            // Needs mounted external storage; otherwise a toast says there is no card.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                try {
                    // When a fragment is given it starts the picker, so its onActivityResult
                    // receives request code i. If no app handles the intent, the exception becomes
                    // a toast.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, i);
                    } else {
                        activity.startActivityForResult(intent, i);
                    }
                } catch (Exception e) {
                    UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_gallery);
                }
            } else {
                UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
            }
        }
    }

    /**
     * Follows the same flow as openGallery but with request code 1004 and both camera and storage
     * permissions. str is the directory, created if absent, and str2 is the file name passed to
     * the camera through the output extra.
     */
    public static void openCamera(Activity activity, Fragment fragment, int i, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment, new Integer(i), str, str2}, null, quickRedirect, true, 5663, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment, new Integer(i), str, str2}, null, quickRedirect, true, 5663, new Class[]{Activity.class, Fragment.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        if (PermissionUtils.requestPermissionsIfNeeded(activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new String[]{activity.getResources().getString(R.string.REQUEST_PERMISSION_DESCRIPT_CAMERA), activity.getResources().getString(R.string.REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE)}, 1004) == 0) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File(str);
                if (!file.exists()) {
                    file.mkdirs();
                }
                intent.putExtra("output", Uri.fromFile(new File(file, str2)));
                try {
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, i);
                    } else {
                        activity.startActivityForResult(intent, i);
                    }
                } catch (Exception e) {
                    UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_camera);
                }
            } else {
                UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.photo_error_no_sdcard);
            }
        }
    }

    /**
     * Reuses str5 as the extra string argument of the next overload.
     */
    public static boolean downloadImage(Context context, int i, String str, String str2, String str3, String str4, String str5, DownloadCallback<String> downloadCallback, DownloadErrorCallback downloadErrorCallback) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i), str, str2, str3, str4, str5, downloadCallback, downloadErrorCallback}, null, quickRedirect, true, 5664, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, DownloadCallback.class, DownloadErrorCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(i), str, str2, str3, str4, str5, downloadCallback, downloadErrorCallback}, null, quickRedirect, true, 5664, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, DownloadCallback.class, DownloadErrorCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return downloadImage(context, i, str, str2, str3, str4, str5, downloadCallback, str5, downloadErrorCallback);
    }

    /**
     * Expands str and str2 into a list of candidate URLs through ImageInfo.extractImageUrlList,
     * then tries them in order.
     */
    public static boolean downloadImage(Context context, int i, String str, String str2, String str3, String str4, String str5, DownloadCallback<String> downloadCallback, String str6, DownloadErrorCallback downloadErrorCallback) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i), str, str2, str3, str4, str5, downloadCallback, str6, downloadErrorCallback}, null, quickRedirect, true, 5665, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, DownloadCallback.class, String.class, DownloadErrorCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(i), str, str2, str3, str4, str5, downloadCallback, str6, downloadErrorCallback}, null, quickRedirect, true, 5665, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, DownloadCallback.class, String.class, DownloadErrorCallback.class}, Boolean.TYPE)).booleanValue();
        }
        return downloadImageList(context, i, str, ImageInfo.extractImageUrlList(str, str2), str3, str4, str5, downloadCallback, str6, downloadErrorCallback);
    }

    /**
     * Tries up to three non-empty candidate URLs in order and returns true on the first success.
     * It returns false at once when a download reports failure or the network is down. A thrown
     * IO-type failure moves on to the next candidate only while a context exists and the network
     * is still up; any other throwable is rethrown.
     */
    public static boolean downloadImageList(Context context, int i, String str, List<ImageUrlEntry> list, String str2, String str3, String str4, DownloadCallback<String> downloadCallback, String str5, DownloadErrorCallback downloadErrorCallback) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i), str, list, str2, str3, str4, downloadCallback, str5, downloadErrorCallback}, null, quickRedirect, true, 5666, new Class[]{Context.class, Integer.TYPE, String.class, List.class, String.class, String.class, String.class, DownloadCallback.class, String.class, DownloadErrorCallback.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(i), str, list, str2, str3, str4, downloadCallback, str5, downloadErrorCallback}, null, quickRedirect, true, 5666, new Class[]{Context.class, Integer.TYPE, String.class, List.class, String.class, String.class, String.class, DownloadCallback.class, String.class, DownloadErrorCallback.class}, Boolean.TYPE)).booleanValue();
        }
        if (i <= 0) {
            // A non-positive i is replaced by 20971520 (20 × 1024 × 1024) before being passed to
            // NetworkUtils.downloadFile.
            i = 20971520;
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (context == null) {
            context = appContext;
        }
        int i2 = 0;
        for (ImageUrlEntry imageUrlEntry : list) {
            // Null entries and empty URLs do not count toward the limit of three.
            if (imageUrlEntry == null) {
                continue;
            }
            String url = imageUrlEntry.url;
            if (StringUtils.isEmpty(url)) {
                continue;
            }
            // At most three candidate urls are tried
            i2++;
            // Example: for entries a, an empty one, b, c and d, the method tries a, b and c.
            // Reaching d raises the count to 4 and returns false.
            if (i2 > 3) {
                return false;
            }
            if (Logger.debug()) {
                Logger.v("AppUtil", "try image: " + str + " " + url);
            }
            // One-element arrays that downloadFile fills. The loop reads them back for the load
            // and error reports.
            String[] strArr = new String[1];
            int[] iArr = new int[1];
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // Checked before every attempt. Losing the network ends the whole method with
                // false, not just the current candidate.
                if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                    return false;
                }
                boolean downloadFile = NetworkUtils.downloadFile(i, url, str2, str3, str4, downloadCallback, str5, downloadErrorCallback, imageUrlEntry.extra, strArr, iArr);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                // A false result is final, and no other candidate is tried. The load is reported
                // with status 1 unless the error callback says the download was cancelled.
                if (!downloadFile) {
                    if (downloadErrorCallback == null || !downloadErrorCallback.isCanceled()) {
                        AppLog.reportImageLoad(url, currentTimeMillis2, iArr[0], 1, strArr[0], null);
                    }
                    return false;
                }
                try {
                    // The file's length is added to the shared ImageDownloadStats counter. Errors
                    // while reading it are ignored and do not change the success result.
                    File file = new File(str2, str4);
                    if (file.isFile()) {
                        long length = file.length();
                        if (length > 0) {
                            ImageDownloadStats.downloadedBytes.addAndGet(length);
                            // Example: if iArr[0] is still 0 and the file has 5000 bytes, 5000 is
                            // reported. A length of Integer.MAX_VALUE or more is not cast, and
                            // iArr[0] keeps its value.
                            if (iArr[0] <= 0 && length < 2147483647L) {
                                iArr[0] = (int) length;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                AppLog.reportImageLoad(url, currentTimeMillis2, iArr[0], 200, strArr[0], null);
                AppLog.onImageLoadSuccess();
                if (context == null) {
                    return true;
                }
                // The network type is sampled on about 3 in 10 successes, and a value of 0 is not
                // reported.
                if (new Random().nextInt(10) < 3) {
                    int value = NetworkUtils.getNetworkType(context).getValue();
                    if (value != 0) {
                        AppLog.reportImageNetworkType(url, value, currentTimeMillis2);
                    }
                }
                return true;
            } catch (Throwable th) {
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                // The code AppLog derives from the throwable and strArr is used both in the load
                // report and in the error report below.
                int status = AppLog.getErrorCode(th, strArr);
                AppLog.reportImageLoad(url, currentTimeMillis3, iArr[0], status, strArr[0], th);
                if (AppLog.isExceptionReportEnabled()) {
                    AppLog.reportException(th, url, "image_report");
                }
                // Only IO, socket, timeout and HTTP-response failures can continue the loop. Any
                // other throwable is rethrown to the caller after it has been reported.
                if (!((th instanceof SocketException) || (th instanceof IOException) || (th instanceof SocketTimeoutException) || (th instanceof HttpResponseException))) {
                    throw th;
                }
                // Without a context the network cannot be checked, so the method gives up on the
                // remaining candidates.
                if (context == null) {
                    return false;
                }
                AppLog.onImageLoadFailure();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return false;
                }
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
                // A null or NONE network type is reported as 0.
                int i3 = 0;
                if (networkType != null && networkType != NetworkUtils.NetworkType.NONE) {
                    i3 = networkType.getValue();
                }
                AppLog.reportImageError(url, i3, status);
                Logger.v("AppUtil", "failed to load image: " + url + " " + th);
            }
        }
        // Reached when every candidate tried failed with an IO-type throwable while the network
        // stayed available.
        return false;
    }

    /**
     * Finds the MediaStore image row whose _data column equals the path, and builds its content
     * URI by parsing the first result column as a long id. It returns null when nothing matches or
     * on any error. The cursor is closed in finally.
     */
    public static Uri findMediaUriByPath(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, quickRedirect, true, 5669, new Class[]{Context.class, String.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, str}, null, quickRedirect, true, 5669, new Class[]{Context.class, String.class}, Uri.class);
        } else if (StringUtils.isEmpty(str)) {
            return null;
        } else {
            Uri uri = null;
            Cursor query = null;
            try {
                query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{""}, "_data= ?", new String[]{str}, null);
                // If query returns null, the NullPointerException is caught and the method returns
                // null.
                if (query.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(query.getString(0)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            return uri;
        }
    }

    /**
     * Turns a Uri into a usable path. A file Uri, or one with no scheme, gives its path; an http
     * Uri gives its full string; a content Uri gives its _data column. Any other scheme, https
     * included, gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, quickRedirect, true, 5673, new Class[]{Context.class, Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, quickRedirect, true, 5673, new Class[]{Context.class, Uri.class}, String.class);
        } else if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (StringUtils.isEmpty(scheme) || "file".equals(scheme)) {
            return uri.getPath();
        }
        if ("http".equals(scheme)) {
            return uri.toString();
        }
        if (!"content".equals(scheme)) {
            return null;
        }
        String[] strArr = new String[]{"_data"};
        // Starts empty, so a content Uri that resolves nowhere returns the empty string rather
        // than null.
        String str = "";
        Cursor query = null;
        try {
            query = context.getContentResolver().query(uri, strArr, null, null, null);
            if (query.moveToFirst()) {
                str = query.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e2) {
                }
            }
        }
        if (StringUtils.isEmpty(str)) {
            // Fall back to looking the image up by the id in the last path segment
            Cursor query2 = null;
            try {
                String lastPathSegment = uri.getLastPathSegment();
                // On API 19 and above, a segment containing a colon is split and the part after
                // the first colon is the selection argument; otherwise the whole segment is used.
                // Example: image:42 becomes 42. A segment with nothing after the colon throws, and
                // the catch leaves str empty.
                query2 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, "", new String[]{Build.VERSION.SDK_INT >= 19 && !StringUtils.isEmpty(lastPathSegment) && lastPathSegment.contains(":") ? lastPathSegment.split(":")[1] : lastPathSegment}, null);
                if (query2.moveToFirst()) {
                    str = query2.getString(0);
                }
            } catch (Exception e3) {
            } finally {
                if (query2 != null) {
                    try {
                        query2.close();
                    } catch (Exception e4) {
                    }
                }
            }
        }
        return str;
    }

    /**
     * Returns true when package str is installed. Otherwise, with a URL in str2, it first checks
     * whether an intent with action com.ss.android.sdk plus the URL's scheme can be handled, then
     * whether a plain intent with str2 as its data can. The result comes only from these
     * PackageUtils checks.
     */
    public static boolean openSchemeUrl(Context context, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2}, null, quickRedirect, true, 5674, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str, str2}, null, quickRedirect, true, 5674, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(str) || !PackageUtils.isInstalledApp(context, str)) {
            if (!StringUtils.isEmpty(str2)) {
                Uri parse = Uri.parse(str2);
                String scheme = parse.getScheme();
                if (PackageUtils.canHandleIntent(context, new Intent("com.ss.android.sdk." + scheme))) {
                    return true;
                }
                Intent intent = new Intent();
                // URLs with the app's own scheme get the is_from_self extra before the second
                // check.
                if (MessageSchemeUtil.isSelfScheme(scheme)) {
                    intent.putExtra("is_from_self", true);
                }
                intent.setData(parse);
                if (PackageUtils.canHandleIntent(context, intent)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Text with no http anywhere is set as is. Otherwise, http and https URLs found by
     * Patterns.WEB_URL and accepted by Linkify's URL filter become HttpURLSpan links.
     * LinkMovementMethod then makes those links clickable.
     */
    public static void setLinkifiedText(TextView textView, String str) {
        if (PatchProxy.isSupport(new Object[]{textView, str}, null, quickRedirect, true, 5675, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, str}, null, quickRedirect, true, 5675, new Class[]{TextView.class, String.class}, Void.TYPE);
        } else if (StringUtils.isEmpty(str) || str.indexOf("http") < 0) {
            textView.setText(str);
        } else {
            ArrayList<UrlMatch> arrayList = new ArrayList<>();
            Pattern pattern = Patterns.WEB_URL;
            Linkify.MatchFilter matchFilter = Linkify.sUrlMatchFilter;
            Matcher matcher = pattern.matcher(str);
            int length = str.length();
            int i = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Stops at the first match that overlaps the previous one or has bad bounds,
                // keeping the links found so far.
                if (start < i || start >= end || end > length) {
                    break;
                }
                if (matchFilter.acceptMatch(str, start, end)) {
                    String group = matcher.group(0);
                    if (isHttpUrl(group)) {
                        // A slash right after the match is pulled into the span, but only when the
                        // text has no question mark anywhere; the stored url text is not extended.
                        // Example: if a match ends just before a slash, end grows by 1.
                        if (end < length && str.charAt(end) == '/' && str.indexOf("?") < 0) {
                            end++;
                        }
                        UrlMatch urlMatch = new UrlMatch();
                        urlMatch.url = group;
                        urlMatch.start = start;
                        urlMatch.end = end;
                        arrayList.add(urlMatch);
                    }
                }
                // Advanced even for rejected matches, so the overlap check at the top compares
                // against the last match seen.
                i = end;
            }
            if (arrayList.isEmpty()) {
                textView.setText(str);
                return;
            }
            SpannableString spannableString = new SpannableString(str);
            Iterator<UrlMatch> it = arrayList.iterator();
            while (it.hasNext()) {
                UrlMatch urlMatch2 = it.next();
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // does not join the link.
                spannableString.setSpan(new HttpURLSpan(urlMatch2.url), urlMatch2.start, urlMatch2.end, 33);
            }
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static boolean handleOpenUrl(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, quickRedirect, true, 5676, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str}, null, quickRedirect, true, 5676, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Delegates to AdsAppActivity2.openUrl with a null third argument.
        return AdsAppActivity2.openUrl(context, str, null);
    }

    public static boolean handleOpenUrl(Context context, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2}, null, quickRedirect, true, 5677, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str, str2}, null, quickRedirect, true, 5677, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Delegates to AdsAppActivity2.openUrl, passing str2 through.
        return AdsAppActivity2.openUrl(context, str, str2);
    }

    /**
     * Compares two URLs after cutting each at its first '#' (character 35). A '#' at index 0 is
     * left in place. Example: a/b#x and a/b#y are equal, while #x and #y are not. A null on either
     * side gives false.
     */
    public static boolean isSameUrlIgnoringFragment(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, quickRedirect, true, 5678, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, null, quickRedirect, true, 5678, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (str == null || str2 == null) {
            return false;
        } else {
            if (str.equals(str2)) {
                return true;
            }
            int indexOf = str.indexOf(35);
            if (indexOf > 0) {
                str = str.substring(0, indexOf);
            }
            int indexOf2 = str2.indexOf(35);
            if (indexOf2 > 0) {
                str2 = str2.substring(0, indexOf2);
            }
            if (str.equals(str2)) {
                return true;
            }
            return false;
        }
    }

    public static boolean isBackForwardLogEnabled() {
        // The value is fixed at false, so logBackForwardList writes nothing.
        return false;
    }

    /**
     * Logs the WebView's history index, its size and three back-navigation checks, then the URL of
     * each entry, under tag str and label str2. Both steps run only when isBackForwardLogEnabled
     * returns true.
     */
    public static void logBackForwardList(WebView webView, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{webView, str, str2}, null, quickRedirect, true, 5679, new Class[]{WebView.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, str, str2}, null, quickRedirect, true, 5679, new Class[]{WebView.class, String.class, String.class}, Void.TYPE);
        } else if (isBackForwardLogEnabled() && webView != null) {
            WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
            if (copyBackForwardList != null) {
                Logger.v(str, "BackForwardList " + str2 + " " + copyBackForwardList.getCurrentIndex() + " " + copyBackForwardList.getSize() + " " + webView.canGoBack() + " " + webView.canGoBackOrForward(-1) + " " + webView.canGoBackOrForward(-2));
                for (int i = 0; i < copyBackForwardList.getSize(); i++) {
                    WebHistoryItem itemAtIndex = copyBackForwardList.getItemAtIndex(i);
                    Logger.v(str, "history " + i + " " + (itemAtIndex != null ? itemAtIndex.getUrl() : null));
                }
            }
        }
    }

    /**
     * Starts activity class str2 in package str. Flag 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK,
     * which lets a context that is not an Activity start it. Returns false when an argument is
     * missing or when startActivity throws, for example because the component does not exist.
     */
    public static boolean startActivityByClassName(Context context, String str, String str2) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{context, str, str2}, null, quickRedirect, true, 5680, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str, str2}, null, quickRedirect, true, 5680, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null || StringUtils.isEmpty(str) || StringUtils.isEmpty(str2)) {
            return false;
        } else {
            Intent intent = new Intent();
            intent.setClassName(str, str2);
            intent.addFlags(268435456);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                z = false;
            }
            return z;
        }
    }

    /**
     * Logs an app_download event with the JSON's label, but only when that label is non-empty.
     * Errors are swallowed, so logging never blocks the download that startDownload starts next.
     */
    private static void sendDownloadEvent(Context context, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{context, jSONObject}, null, quickRedirect, true, 5686, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jSONObject}, null, quickRedirect, true, 5686, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        } else if (context != null && jSONObject != null) {
            try {
                String optString = jSONObject.optString("label");
                JSONObject optJSONObject = jSONObject.optJSONObject("");
                if (!StringUtils.isEmpty(optString)) {
                    MobClickCombiner.onEvent(context, "", "app_download", optString, 0, 0, optJSONObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Logs an app_download_banned event with the JSON's label under the same rules as
     * sendDownloadEvent: it needs a context, a JSON object and a non-empty label, and it swallows
     * errors.
     */
    public static void sendDownloadBannedEvent(Context context, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{context, jSONObject}, null, quickRedirect, true, 5687, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jSONObject}, null, quickRedirect, true, 5687, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        } else if (context != null && jSONObject != null) {
            try {
                String optString = jSONObject.optString("label");
                JSONObject optJSONObject = jSONObject.optJSONObject("");
                if (!StringUtils.isEmpty(optString)) {
                    MobClickCombiner.onEvent(context, "", "app_download_banned", optString, 0, 0, optJSONObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends AppLog's common parameters with the flag set to false.
     */
    public static void appendCommonParams(StringBuilder stringBuilder) {
        if (PatchProxy.isSupport(new Object[]{stringBuilder}, null, quickRedirect, true, 5688, new Class[]{StringBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stringBuilder}, null, quickRedirect, true, 5688, new Class[]{StringBuilder.class}, Void.TYPE);
        } else {
            appendCommonParams(stringBuilder, false);
        }
    }

    /**
     * Delegates to AppLog.appendCommonParams, which writes into the caller's builder.
     */
    public static void appendCommonParams(StringBuilder stringBuilder, boolean z) {
        if (PatchProxy.isSupport(new Object[]{stringBuilder, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5689, new Class[]{StringBuilder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stringBuilder, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5689, new Class[]{StringBuilder.class, Boolean.TYPE}, Void.TYPE);
        } else {
            AppLog.appendCommonParams(stringBuilder, z);
        }
    }

    /**
     * Same as the two-argument form with the flag set to false.
     */
    public static String getAppLogUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, quickRedirect, true, 5690, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, quickRedirect, true, 5690, new Class[]{String.class}, String.class);
        }
        return getAppLogUrl(str, false);
    }

    /**
     * Returns str with AppLog's common parameters added, passing the flag through unchanged.
     */
    public static String getAppLogUrl(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5691, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 5691, new Class[]{String.class, Boolean.TYPE}, String.class);
        }
        return AppLog.addCommonParams(str, z);
    }
}
