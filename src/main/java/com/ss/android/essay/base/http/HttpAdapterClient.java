/*
 * Gives the app one IHttpClient that picks its real HTTP engine on first use and forwards every
 * request call to it unchanged. On the first request, initClient checks a stored setting and
 * whether the Cronet plugin is available, then builds either a CronetClient or an OkHttp3Client;
 * that choice is kept for the object's lifetime. Two nested hook classes plug into the network
 * layer: MonitorListener turns each finished request into SLA and API-error reports, adding the
 * timing fields that fillTimingInfo copies out of RequestInfo. DomainInterceptor rewrites only
 * domain-list requests.
 */
package com.ss.android.essay.base.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.HttpHooks;
import com.bytedance.framwork.core.monitor.MonitorConfig;
import com.bytedance.ies.net.okhttp.OkHttp3Client;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.info.RequestContext;
import com.bytedance.ttnet.info.RequestInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.http.IHttpClient;
import com.ss.android.http.legacy.Header;
import com.ss.android.common.http.entity.RequestEntity;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.ValueHolder;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.http.cronet.CronetClient;
import com.ss.android.essay.base.httpclient.OkHttpClientProvider;
import com.ss.android.essay.module.plugin.PluginUtils;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.RequestOptions;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.RequestSigner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.http.client.RedirectHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpAdapterClient implements IHttpClient {
    private Context context;
    /**
     * The engine that does the real work; null until the first request reaches initClient, then
     * set once and never replaced, so later changes to the stored setting do not switch engines.
     */
    private IHttpClient delegate;
    /**
     * Static hook read by PatchProxy; when a patch is installed for a method, the method's first
     * branch returns the patched result and its own body below is skipped. Every method in this
     * class that checks PatchProxy follows this pattern.
     */
    public static ChangeQuickRedirect patchRedirect;

    public HttpAdapterClient(Context context) {
        // Stores the application context, not the one passed in, so an Activity handed to the
        // constructor is not kept alive by this client.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the flag again from the "app_setting" preferences on every call, defaulting to false
     * when the key is missing. Only the first call made from initClient affects which engine is
     * used.
     */
    public boolean isCronetEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3241, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3241, new Class[0], Boolean.TYPE)).booleanValue();
        }

        boolean enableCronet = this.context.getSharedPreferences("app_setting", 0).getBoolean("essay_enable_cronet", false);
        Logger.d("HttpAdapterClient", "isEnableCronet :" + enableCronet);
        return enableCronet;
    }

    /**
     * Synchronized so that two threads making their first request at the same time cannot both see
     * a null delegate and build two engines. Each request method calls this first, so the delegate
     * is non-null before it is used.
     */
    private synchronized void initClient() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3242, new Class[0], Void.TYPE);
        } else if (this.delegate == null) {
            // Cronet is used only when the stored flag is true and the plugin is available; if
            // either check fails, OkHttp3 is used.
            if (isCronetEnabled() && PluginUtils.isCronetPluginAvaliable()) {
                SharedPreferences appConfig = this.context.getSharedPreferences("ss_app_config", 0);
                // Raises "chromium_open" to 1 only when it is missing, zero or negative. For
                // example, a stored 0 becomes 1, while a stored 2 is left unchanged. commit writes
                // the change synchronously, so the value read back for the log below already
                // reflects it.
                if (appConfig.getInt("chromium_open", 0) <= 0) {
                    SharedPreferences.Editor edit = appConfig.edit();
                    edit.putInt("chromium_open", 1);
                    edit.commit();
                }
                Logger.d("HttpAdapterClient", "enableCronet:" + appConfig.getInt("chromium_open", 0));
                this.delegate = new CronetClient();
                Logger.d("HttpAdapterClient", "Cronet Client!!");
            } else {
                this.delegate = new OkHttp3Client(new OkHttpClientProvider());
                Logger.d("HttpAdapterClient", "OK3 Client!!");
            }
        }
    }

    /**
     * Copies the timing, byte-count, socket-reuse and remote-IP fields of a finished request into
     * the report JSON under fixed keys. Nothing happens if either argument is null. If a put
     * throws, the exception is printed and the keys already written stay in the JSON.
     */
    private static void fillTimingInfo(RequestInfo requestInfo, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{requestInfo, json}, null, patchRedirect, true, 3243, new Class[]{RequestInfo.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestInfo, json}, null, patchRedirect, true, 3243, new Class[]{RequestInfo.class, JSONObject.class}, Void.TYPE);
        } else if (requestInfo != null && json != null) {
            try {
                json.put("requestStart", requestInfo.requestStart);
                json.put("responseBack", requestInfo.responseBack);
                json.put("completeReadResponse", requestInfo.completeReadResponse);
                json.put("requestEnd", requestInfo.requestEnd);
                json.put("recycleCount", requestInfo.recycleCount);
                json.put("timing_dns", requestInfo.timingDns);
                json.put("timing_connect", requestInfo.timingConnect);
                json.put("timing_ssl", requestInfo.timingSsl);
                json.put("timing_send", requestInfo.timingSend);
                json.put("timing_waiting", requestInfo.timingWaiting);
                json.put("timing_receive", requestInfo.timingReceive);
                json.put("timing_total", requestInfo.timingTotal);
                json.put("timing_isSocketReused", requestInfo.timingIsSocketReused);
                json.put("timing_totalSendBytes", requestInfo.timingTotalSendBytes);
                json.put("timing_totalReceivedBytes", requestInfo.timingTotalReceivedBytes);
                json.put("timing_remoteIP", requestInfo.remoteIp);
                // A null trace cache is written as an empty string, so the "trace_cache" key is
                // present in every report this method fills.
                if (requestInfo.traceCache != null) {
                    json.put("trace_cache", requestInfo.traceCache);
                } else {
                    json.put("trace_cache", "");
                }
                json.put("download", requestInfo.download);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The seven request methods below have the same shape: after any patch dispatch, they make
     * sure the engine exists, then pass every argument straight through and return its result.
     * Exceptions from the engine reach the caller unchanged.
     */
    @Override
    public byte[] requestBytes(int i, String str) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, patchRedirect, false, 3244, new Class[]{Integer.TYPE, String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, patchRedirect, false, 3244, new Class[]{Integer.TYPE, String.class}, byte[].class);
        }

        // Must come before the delegate call, because the delegate is null until initClient has
        // run once.
        initClient();
        return this.delegate.requestBytes(i, str);
    }

    @Override
    public boolean requestWithHeaders(int i, String str, String str2, String str3, String str4, DownloadCallback<String> downloadCallback, String str5, DownloadErrorCallback downloadErrorCallback, List<NameValuePair> list, String[] strArr, int[] iArr) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, str2, str3, str4, downloadCallback, str5, downloadErrorCallback, list, strArr, iArr}, this, patchRedirect, false, 3245, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, DownloadCallback.class, String.class, DownloadErrorCallback.class, List.class, String[].class, int[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), str, str2, str3, str4, downloadCallback, str5, downloadErrorCallback, list, strArr, iArr}, this, patchRedirect, false, 3245, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, DownloadCallback.class, String.class, DownloadErrorCallback.class, List.class, String[].class, int[].class}, Boolean.TYPE)).booleanValue();
        }

        initClient();
        return this.delegate.requestWithHeaders(i, str, str2, str3, str4, downloadCallback, str5, downloadErrorCallback, list, strArr, iArr);
    }

    @Override
    public boolean requestWithRedirect(int i, String str, StringBuffer stringBuffer, StringBuffer stringBuffer2, StringBuffer stringBuffer3, DownloadCallback<String> downloadCallback, String str2, DownloadErrorCallback downloadErrorCallback, List<NameValuePair> list, String[] strArr, int[] iArr, RedirectHandler redirectHandler) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, stringBuffer, stringBuffer2, stringBuffer3, downloadCallback, str2, downloadErrorCallback, list, strArr, iArr, redirectHandler}, this, patchRedirect, false, 3246, new Class[]{Integer.TYPE, String.class, StringBuffer.class, StringBuffer.class, StringBuffer.class, DownloadCallback.class, String.class, DownloadErrorCallback.class, List.class, String[].class, int[].class, RedirectHandler.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), str, stringBuffer, stringBuffer2, stringBuffer3, downloadCallback, str2, downloadErrorCallback, list, strArr, iArr, redirectHandler}, this, patchRedirect, false, 3246, new Class[]{Integer.TYPE, String.class, StringBuffer.class, StringBuffer.class, StringBuffer.class, DownloadCallback.class, String.class, DownloadErrorCallback.class, List.class, String[].class, int[].class, RedirectHandler.class}, Boolean.TYPE)).booleanValue();
        }

        initClient();
        return this.delegate.requestWithRedirect(i, str, stringBuffer, stringBuffer2, stringBuffer3, downloadCallback, str2, downloadErrorCallback, list, strArr, iArr, redirectHandler);
    }

    @Override
    public String sendRequest(int i, String str, RequestEntity entity, ValueHolder<Long> holder, long j, Header[] headers) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, entity, holder, new Long(j), headers}, this, patchRedirect, false, 3247, new Class[]{Integer.TYPE, String.class, RequestEntity.class, ValueHolder.class, Long.TYPE, Header[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), str, entity, holder, new Long(j), headers}, this, patchRedirect, false, 3247, new Class[]{Integer.TYPE, String.class, RequestEntity.class, ValueHolder.class, Long.TYPE, Header[].class}, String.class);
        }

        initClient();
        return this.delegate.sendRequest(i, str, entity, holder, j, headers);
    }

    @Override
    public String sendRequestWithOptions(int i, int i2, String str, List<NameValuePair> list, boolean z, boolean z2, RequestOptions options, boolean z3) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), str, list, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), options, new Byte(z3 ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3248, new Class[]{Integer.TYPE, Integer.TYPE, String.class, List.class, Boolean.TYPE, Boolean.TYPE, RequestOptions.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), str, list, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), options, new Byte(z3 ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3248, new Class[]{Integer.TYPE, Integer.TYPE, String.class, List.class, Boolean.TYPE, Boolean.TYPE, RequestOptions.class, Boolean.TYPE}, String.class);
        }

        initClient();
        return this.delegate.sendRequestWithOptions(i, i2, str, list, z, z2, options, z3);
    }

    @Override
    public String sendRequestWithParams(int i, int i2, String str, List<NameValuePair> list, boolean z, Header[] headers) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), str, list, new Byte(z ? (byte) 1 : (byte) 0), headers}, this, patchRedirect, false, 3249, new Class[]{Integer.TYPE, Integer.TYPE, String.class, List.class, Boolean.TYPE, Header[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), str, list, new Byte(z ? (byte) 1 : (byte) 0), headers}, this, patchRedirect, false, 3249, new Class[]{Integer.TYPE, Integer.TYPE, String.class, List.class, Boolean.TYPE, Header[].class}, String.class);
        }

        initClient();
        return this.delegate.sendRequestWithParams(i, i2, str, list, z, headers);
    }

    @Override
    public String sendRequestWithEntity(int i, int i2, String str, List<NameValuePair> list, RequestEntity entity, Header[] headers) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), str, list, entity, headers}, this, patchRedirect, false, 3250, new Class[]{Integer.TYPE, Integer.TYPE, String.class, List.class, RequestEntity.class, Header[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), str, list, entity, headers}, this, patchRedirect, false, 3250, new Class[]{Integer.TYPE, Integer.TYPE, String.class, List.class, RequestEntity.class, Header[].class}, String.class);
        }

        initClient();
        return this.delegate.sendRequestWithEntity(i, i2, str, list, entity, headers);
    }

    @Override
    public String uploadBytes(int i, int i2, String str, byte[] bArr, String str2, String str3) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), str, bArr, str2, str3}, this, patchRedirect, false, 3251, new Class[]{Integer.TYPE, Integer.TYPE, String.class, byte[].class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), str, bArr, str2, str3}, this, patchRedirect, false, 3251, new Class[]{Integer.TYPE, Integer.TYPE, String.class, byte[].class, String.class, String.class}, String.class);
        }

        initClient();
        return this.delegate.uploadBytes(i, i2, str, bArr, str2, str3);
    }

    /**
     * Reports each request outcome to EssayMonitor. Each handler wraps its work in a catch-all, so
     * any failure, including a NullPointerException from a null str, drops that report silently
     * and never reaches the network layer.
     */
    public static class MonitorListener implements HttpHooks.MonitorHook<RequestInfo> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onMonitorSuccess(long j, long j2, String str, String str2, RequestInfo requestInfo) {
            if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2), str, str2, requestInfo}, this, patchRedirect, false, 3240, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, RequestInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2), str, str2, requestInfo}, this, patchRedirect, false, 3240, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, RequestInfo.class}, Void.TYPE);
                return;
            }

            try {
                // The array starts out empty, so the check below passes whenever requestInfo is
                // non-null, and the reported IP then comes from requestInfo.remoteIp. If
                // requestInfo is null, the IP stays null.
                String[] ipAddrHolder = new String[1];

                JSONObject json = new JSONObject();
                // Adds log_config_retry=1 to the report when str contains the "&config_retry=b"
                // marker.
                if (str.contains("&config_retry=b")) {
                    json.put("log_config_retry", 1);
                }
                if (StringUtils.isEmpty(ipAddrHolder[0]) && requestInfo != null) {
                    ipAddrHolder[0] = requestInfo.remoteIp;
                    if (requestInfo.requestContext != null) {
                        // Records index and httpIndex only when they are positive; a zero or
                        // negative value leaves the key out.
                        if (((RequestContext) requestInfo.requestContext).index > 0) {
                            json.put("index", ((RequestContext) requestInfo.requestContext).index);
                        }

                        if (((RequestContext) requestInfo.requestContext).httpIndex > 0) {
                            json.put("httpIndex", ((RequestContext) requestInfo.requestContext).httpIndex);
                        }
                    }
                }

                HttpAdapterClient.fillTimingInfo(requestInfo, json);
                NetworkUtils.getNetworkType(AppActivity.getInstance().getApplicationContext()).getValue();

                // Successes are always reported with status 200 when there is no RequestInfo or
                // the request is not a download. Downloads are reported only while the
                // "downloadFileSuccess" switch is on.
                if (requestInfo == null || !requestInfo.download) {
                    EssayMonitor.monitorSLA(j, j2, str, ipAddrHolder[0], str2, 200, json);
                } else if (MonitorConfig.isSwitchOn("downloadFileSuccess")) {
                    EssayMonitor.monitorSLA(j, j2, str, ipAddrHolder[0], str2, 200, json);
                }

                // Notifies RequestSigner only when str is non-empty and j is positive. For
                // example, j = 0 skips the call even though the SLA report was sent.
                if (!StringUtils.isEmpty(str) && j > 0) {
                    RequestSigner.onRequestSuccess(str, str2);
                }
            } catch (Throwable th) {
            }
        }

        @Override
        public void onMonitorError(long j, long j2, String str, String str2, RequestInfo requestInfo, Throwable th) {
            if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2), str, str2, requestInfo, th}, this, patchRedirect, false, 3239, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, RequestInfo.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2), str, str2, requestInfo, th}, this, patchRedirect, false, 3239, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, RequestInfo.class, Throwable.class}, Void.TYPE);
                return;
            }

            try {
                // The one-element array is handed to AppLog.getErrorCode together with the
                // throwable. If it is still empty afterwards, the IP is taken from requestInfo
                // below.
                String[] strArr = new String[1];
                int statusCode = AppLog.getErrorCode(th, strArr);
                JSONObject json = new JSONObject();

                // Records the exception's class name whenever a throwable is present.
                if (th != null && !StringUtils.isEmpty(th.getClass().getName())) {
                    json.put("ex_name", th.getClass().getName());
                    // The full stack text is attached only when the error code is 1 and the
                    // "ex_message_open" switch is on; otherwise ex_name is the only exception
                    // detail in the report.
                    if (statusCode == 1 && MonitorConfig.isSwitchOn("ex_message_open")) {
                        // stack traces of the exception and up to two levels of causes
                        String str3 = null;
                        StringWriter stringWriter = null;
                        PrintWriter printWriter = null;

                        // Writes up to three traces into one string: the throwable, its cause, and
                        // that cause's cause. Deeper causes are left out.
                        try {
                            stringWriter = new StringWriter();
                            printWriter = new PrintWriter(stringWriter);
                            th.printStackTrace(printWriter);
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                cause.printStackTrace(printWriter);
                                Throwable cause2 = cause.getCause();
                                if (cause2 != null) {
                                    cause2.printStackTrace(printWriter);
                                }
                            }
                            str3 = stringWriter.toString();
                        } catch (Throwable th2) {
                            // If writing the traces fails, str3 stays null, so the ex_message key
                            // is omitted rather than holding a partial string.
                            th2.printStackTrace();
                        } finally {
                            // Closing the PrintWriter also closes the StringWriter it wraps. The
                            // text was already captured, or the attempt failed and str3 stays
                            // null.
                            if (printWriter != null) {
                                printWriter.close();
                            }

                        }
                        if (!StringUtils.isEmpty(str3)) {
                            json.put("ex_message", str3);
                        }

                    }

                }

                if (StringUtils.isEmpty(strArr[0]) && requestInfo != null) {
                    strArr[0] = requestInfo.remoteIp;
                    if (requestInfo.requestContext != null) {
                        if (((RequestContext) requestInfo.requestContext).index > 0) {
                            json.put("index", ((RequestContext) requestInfo.requestContext).index);
                        }

                        if (((RequestContext) requestInfo.requestContext).httpIndex > 0) {
                            json.put("httpIndex", ((RequestContext) requestInfo.requestContext).httpIndex);
                        }
                    }
                }

                HttpAdapterClient.fillTimingInfo(requestInfo, json);
                NetworkUtils.getNetworkType(AppActivity.getInstance().getApplicationContext()).getValue();
                // Treats any code outside 200–399 as a failed request for AppConfig. For example,
                // 404 or 1 triggers onRequestFailed(str), while 302 does not.
                if (statusCode >= 400 || statusCode < 200) {
                    if (Logger.debug()) {
                        Logger.d("AppConfig", "status = " + statusCode + " tr = " + th.getMessage());
                    }
                    AppConfig.getInstance(AppActivity.getInstance()).onRequestFailed(str);
                }

                // Non-download failures always produce both an API-error report and an SLA report.
                // For downloads, each report has its own switch, and the SLA report is gated by
                // "downloadFileSuccess" even though this is the error path.
                if (requestInfo == null || !requestInfo.download) {
                    EssayMonitor.monitorApiError(j, j2, str, strArr[0], str2, statusCode, json);
                    EssayMonitor.monitorSLA(j, j2, str, strArr[0], str2, statusCode, json);
                } else {

                    if (MonitorConfig.isSwitchOn("downloadFileError")) {
                        EssayMonitor.monitorApiError(j, j2, str, strArr[0], str2, statusCode, json);
                    }

                    if (MonitorConfig.isSwitchOn("downloadFileSuccess")) {
                        EssayMonitor.monitorSLA(j, j2, str, strArr[0], str2, statusCode, json);
                    }

                }

            } catch (Throwable th3) {
            }

        }


    }

    /**
     * Only resolveDomain does any work; the request start, failure and finish hooks are empty.
     */
    public static class DomainInterceptor implements HttpHooks.RequestHook<RequestInfo> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onRequestFailed(String str, Throwable th, long j, RequestInfo requestInfo) {
        }

        @Override
        public void onRequestFinished(String str, long j, RequestInfo requestInfo) {
        }

        @Override
        public void onStart() {
        }


        @Override
        public String resolveDomain(String str, boolean z) {
            if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3238, new Class[]{String.class, Boolean.TYPE}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3238, new Class[]{String.class, Boolean.TYPE}, String.class);
            }

            // Only URLs containing "/get_domains/" go to AppLogProxy for rewriting, with z passed
            // along. A null str is returned as null, and every other URL is returned unchanged.
            return (str == null || !str.contains("/get_domains/")) ? str : AppLogProxy.getInstance().processDomainUrl(str, z);
        }
    }

}
