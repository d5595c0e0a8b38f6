/*
 * Tracks one WebView page session and reports its web statistics: load time, jump links, jump
 * count and stay time. The session callbacks fill shared state: onPageStarted stamps the start
 * time, recordJumpLink and onPageFinished decide whether the page truly finished or was
 * redirected, onReceiveError latches a failure, and countPageLoad counts distinct loads. The
 * report methods read that state and send events under the "wap_stat" category through
 * MobClickCombiner or AppLog. reportLoadTime does nothing until onPageStarted has set a start
 * time. reportJumpLinks clears the recorded links and reportJumpCount resets the load counter, so
 * each can be reported again later.
 */
package com.ss.android.newmedia.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.NetworkUtils.NetworkType;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理wap统计相关的逻辑
 */
public class WapStatHelper{
    /**
     * When PatchProxy.isSupport accepts this object, each method below hands its arguments to
     * PatchProxy.accessDispatch with its own index and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    boolean fileUrlSeen = false;
    /**
     * Number of loads counted by countPageLoad; reportJumpCount reports this value minus one and
     * then resets it.
     */
    int loadCount = 0;
    
    private long reservedTime = 0;
    /**
     * Zero means no main-frame start has been seen; only onPageStarted sets it, and only while it
     * is still zero.
     */
    private long pageStartTime = 0;
    private long pageFinishTime = 0;
    /**
     * True when the latest recorded jump left the original URL before the page finished, which
     * marks the load as a redirect rather than a finish.
     */
    private boolean clickToRedirect = false;
    private boolean pageFinished = false;
    private boolean receiveError = false;
    private int errorCode;
    private boolean reservedFlag = false;
    /**
     * Key for the jump-links report; set from outside and cleared after a report that contained at
     * least one link.
     */
    private String trackKey = null;
    
    private List<String> jumpLinks = new ArrayList<String>();
    
    /**
     * 上报wap页面中跳转链接
     */
    public void reportJumpLinks(final Context ctx, long adId, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Long(adId), logExtra}, this, changeQuickRedirect, false, 5608, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{ctx, new Long(adId), logExtra}, this, changeQuickRedirect, false, 5608, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE); return;}
        // Nothing happens while no links are recorded. Once the list holds links it is cleared
        // even when trackKey is empty, so those links are dropped unreported.
        if (jumpLinks != null && !jumpLinks.isEmpty()) {
            try {
                if (!StringUtils.isEmpty(trackKey)) {
                    JSONObject jobject = new JSONObject();
                    JSONArray array = new JSONArray();
                    boolean getData = false;
                    // Empty entries are skipped. If every entry is empty, getData stays false and
                    // no event is sent.
                    for (String string : jumpLinks)
                        if (!StringUtils.isEmpty(string)) {
                            getData = true;
                            array.put(string);
                        }
                    if (getData) {
                        jobject.put("track_key", trackKey);
                        // The links go in as the string form of the JSON array, not as a nested
                        // array.
                        jobject.put("links", array.toString());
                        jobject.put("log_extra", logExtra);
                        MobClickCombiner.onEvent(ctx, "wap_stat", "jump_links", null, 0, adId,
                                jobject);
                        trackKey = null;
                    }
                }
            } catch (Exception e) {
                // JSON or reporting failures are ignored, and the list is still cleared below.
                ;
            }
            jumpLinks.clear();
        }
    }

    /**
     * 页面开始加载时记录开始时间
     */
    public void onPageStarted(WebView webView, String url, boolean mainFrame, String originalUrl) {
        if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(mainFrame?(byte)1:(byte)0), originalUrl}, this, changeQuickRedirect, false, 5610, new Class[]{WebView.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(mainFrame?(byte)1:(byte)0), originalUrl}, this, changeQuickRedirect, false, 5610, new Class[]{WebView.class, String.class, Boolean.TYPE, String.class}, Void.TYPE); return;}
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only the first main-frame start whose URL matches the original URL (ignoring the
        // fragment) is timed. Later starts keep the earlier timestamp.
        if (mainFrame && AppUtil.isSameUrlIgnoringFragment(originalUrl, url)
                && pageStartTime == 0) {
            pageStartTime = System.currentTimeMillis();
            Logger.d("WapStatHelper", "pageStarted");
        }
    }

    /**
     * 页面加载完成时记录完成时间
     */
    public void onPageFinished(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 5611, new Class[]{WebView.class, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 5611, new Class[]{WebView.class, String.class}, Void.TYPE); return;}
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // If the last jump was a redirect made before the page finished, this finish belongs to
        // the redirect chain and is not recorded. The page then stays unfinished for
        // reportLoadTime.
        if (!clickToRedirect) {
            pageFinishTime = System.currentTimeMillis();
            pageFinished = true;
            Logger.d("WapStatHelper", "pageFinished");
        }
    }
    
    public void setTrackKey(String value) {
        trackKey = value;
    }
    
    /**
     * 记录页面跳转链接
     */
    public void recordJumpLink(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 5612, new Class[]{WebView.class, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 5612, new Class[]{WebView.class, String.class}, Void.TYPE); return;}
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        jumpLinks.add(url);
        clickToRedirect = false;
        String origin = webView.getOriginalUrl();
        // The jump counts as a redirect only when the WebView's original URL is known, differs
        // from the new URL, and the page has not finished yet.
        if (!TextUtils.isEmpty(origin) && !origin.equals(url) && !pageFinished) {
            clickToRedirect = true;
        }
        Logger.d("WapStatHelper", "click to redirect: " + clickToRedirect);
    }

    /**
     * Returns the "webview_track_key" query parameter of the URL, or null for an empty URL or when
     * that parameter is absent.
     */
    public static String parseTrackKey(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 5613, new Class[]{String.class}, String.class)) { return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 5613, new Class[]{String.class}, String.class);}
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("webview_track_key");
    }
    
    /**
     * 记录页面加载错误
     */
    public void onReceiveError(WebView view, int errorCode, String description) {
        receiveError = true;
        this.errorCode = errorCode;
    }
    
    /**
     * 上报网页加载时间
     */
    public void reportLoadTime(WebView webView, long adId, String label, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{webView, new Long(adId), label, logExtra}, this, changeQuickRedirect, false, 5615, new Class[]{WebView.class, Long.TYPE, String.class, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{webView, new Long(adId), label, logExtra}, this, changeQuickRedirect, false, 5615, new Class[]{WebView.class, Long.TYPE, String.class, String.class}, Void.TYPE); return;}
        // Without a recorded start time no duration can be computed, so nothing is reported.
        if (webView == null || pageStartTime == 0) {
            return;
        }
        try {
            String tag = "load";
            // "load_finish" needs a recorded finish, no redirect and no error. Otherwise the tag
            // stays "load" unless the error branch below replaces it.
            if (!clickToRedirect && pageFinished && !receiveError) {
                //网页加载完成
                tag = "load_finish";
            } else {
                Logger.d("WapStatHelper", "finish: " + pageFinished 
                        + " receiveError: " + receiveError + " clickToRedirect: " + clickToRedirect);
            }
            
            int errorDesc = 0;
            // An error always wins and turns the tag into "load_fail". The WebViewClient error
            // code is mapped to the value sent as the event's numeric field, with 1 for any code
            // not listed.
            if (receiveError) {
                tag = "load_fail";
                switch (errorCode) {
                case WebViewClient.ERROR_REDIRECT_LOOP:
                    errorDesc = 21;
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    errorDesc = 2;
                    break;
                case WebViewClient.ERROR_IO:
                    errorDesc = 4;
                    break;
                case WebViewClient.ERROR_CONNECT:
                    errorDesc = 8;
                    break;
                case WebViewClient.ERROR_HOST_LOOKUP:
                    errorDesc = 11;
                    break;
                default:
                    errorDesc = 1;
                    break;
                }
            } else if (pageFinishTime <= 0) {
                //加载未完成
                tag = "load";
                errorDesc = 0;
            }
            
            Context ctx = webView.getContext();
            NetworkType networkType = NetworkUtils.getNetworkType(ctx);
            // Nothing is reported when there is no network.
            if (networkType == NetworkUtils.NetworkType.NONE) {
                return;
            }
            BaseAppData appData = BaseAppData.inst();
            JSONObject object = new JSONObject();
            object.put("log_extra", logExtra);
            object.put("is_ad_event", "1");
            object.put("ac", NetworkUtils.getNetworkAccessType(networkType));
            //计算耗时
            long xtime = pageFinishTime > 0 ? pageFinishTime-pageStartTime : System.currentTimeMillis()-pageStartTime;
            long limitWifi = appData.getWapLoadTimeLimitWifi();
            long limitMobile = appData.getWapLoadTimeLimitMobile();
            // A negative configured limit means it is unset. Ad pages then fall back to 1 ms, so
            // almost any duration is reported, while other pages use 3000 ms on Wi-Fi and 5000 ms
            // on mobile.
            if (limitWifi < 0) {
                limitWifi = adId > 0 ? 1l : 3000l;
            }
            if (limitMobile < 0) {
                limitMobile = adId > 0 ? 1l : 5000l;
            }
            // 限制为0或耗时未达到限制时不上报
            long reportTime;
            if (networkType == NetworkType.WIFI) {
                // Wi-Fi with a 3000 ms limit: a 2500 ms load gives 0 and is skipped, and a 4000 ms
                // load is reported as 4000. A limit of 0 disables reporting on that network type.
                reportTime = (limitWifi == 0 || xtime < limitWifi) ? 0 : xtime;
            } else {
                reportTime = (limitMobile == 0 || xtime < limitMobile) ? 0 : xtime;
            }
            if (reportTime <= 0) {
                if (Logger.debug()) {
                    Logger.d("WapStatHelper", "skip wap_stat " + tag + " " + xtime + " " + limitWifi + " " + limitMobile);
                }
                return;
            }
            // Reported times are capped at 90000 ms, so a 120000 ms load is sent as 90000.
            object.put("load_time", Math.min(reportTime, 90000));
            object.put("is_ad_event", "1");
            AppLog.onEvent(ctx, "wap_stat", tag, label, adId, errorDesc, object);
            if (Logger.debug()) {
                Logger.d("WapStatHelper", "tag: " + tag + " load_time: " + object.get("load_time"));
            }
        } catch (Exception e) {
            // Any failure while building or sending the event is ignored.
            ;
        }
    }
    
    /**
     * 上报页面停留时长
     */
    public void reportStayPage(Context ctx, long adId, long time, String label, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Long(adId), new Long(time), label, logExtra}, this, changeQuickRedirect, false, 5617, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{ctx, new Long(adId), new Long(time), label, logExtra}, this, changeQuickRedirect, false, 5617, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE); return;}
        JSONObject object = new JSONObject();
        try {
            object.put("log_extra", logExtra);
            object.put("is_ad_event", "1");
        } catch (JSONException e) {
            ;
        }
        // The stay time supplied by the caller is sent as the event's numeric value. A JSON
        // failure only leaves fields out of the extra object.
        MobClickCombiner.onEvent(ctx, "wap_stat", "stay_page", label, adId, time, object);
    }
    
    public void countPageLoad(WebView webView, String url, boolean isAdReport) {
        if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(isAdReport?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 5618, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(isAdReport?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 5618, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE); return;}
        if (!StringUtils.isEmpty(url) && url.equals(webView.getUrl()) && !url.equals("about:blank")) {
            if (url.startsWith("file://") && !fileUrlSeen) {
                fileUrlSeen = true;
            } else if (url.startsWith("file://") && fileUrlSeen) {
                return;
            }
            loadCount++;
        }
    }
    
    /**
     * 统计跳转次数
     */
    public void reportJumpCount(Context ctx, long adId, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Long(adId), logExtra}, this, changeQuickRedirect, false, 5619, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) { PatchProxy.accessDispatch(new Object[]{ctx, new Long(adId), logExtra}, this, changeQuickRedirect, false, 5619, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE); return;}
        // Only ad pages with more than one load report anything. The first load is the landing
        // page, so 3 loads are reported as 2 jumps.
        if (adId > 0 && loadCount > 1) {
            JSONObject object = new JSONObject();
            try {
                object.put("log_extra", logExtra);
                object.put("is_ad_event", "1");
            } catch (JSONException e) {
                ;
            }
            MobClickCombiner.onEvent(ctx, "wap_stat", "jump_count", "ad_wap_stat", adId, loadCount-1, object);
        }
        // The counter resets whether or not an event was sent.
        loadCount = 0;
    }
}
