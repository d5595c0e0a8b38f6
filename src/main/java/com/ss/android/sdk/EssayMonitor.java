/*
 * A static front end over MonitorReporter. The string constants name services, keys and log types,
 * and the int constants are status codes. Each public report method logs its arguments through
 * beforeMonitor and then forwards them to the matching MonitorReporter call. init wires
 * MonitorCore to the application context, the AppLog header and a CommonParamsProvider, and
 * installs the network monitor hook. Launch timing shares five static fields: setLaunchTime stores
 * the start, each get...Time method measures the milliseconds elapsed since then once, and
 * onLaunchMonitor reports one duration as a monitorDuration event.
 */
package com.ss.android.sdk;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorCore;
import com.bytedance.framwork.core.monitor.MonitorReporter;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.http.HttpAdapterClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayMonitor {
    public static final String KEY_DETAIL_AD_API = "detail_ad_api";
    public static final String KEY_DETAIL_AD_CHECk_INSTALL = "detail_ad_check_install";
    public static final String KEY_DETAIL_AD_TOTAL = "detail_ad_total";
    public static final String KEY_DETAIL_AD_VALID = "detail_ad_valid";
    public static final String KEY_DETAIL_SHOW = "detail";
    public static final String KEY_FEED = "feed";
    public static final String KEY_FEED_FPS = "feed_fps";
    public static final String KEY_GIF_VIDEO_PREPARE_TIME = "gif_video_prepare_time";
    public static final String KEY_IMAGE_UPLOAD_RETE = "image_upload_rate";
    public static final String KEY_LAUNCH_APPLICATION = "application";
    public static final String KEY_LAUNCH_APPLICATION_FIRST = "first_application";
    public static final String KEY_LAUNCH_DURATION = "duration";
    public static final String KEY_LAUNCH_GUIDE_DURATION = "guide_duration";
    public static final String KEY_LAUNCH_HOME_DURATION = "home_duration";
    public static final String KEY_LAUNCH_MAIN = "main";
    public static final String KEY_LAUNCH_SPLASH = "splash";
    public static final String KEY_LAUNCH_TO_GUIDE = "application_to_guide";
    public static final String KEY_LAUNCH_TO_MAIN = "application_to_main";
    public static final String KEY_LAUNCH_TO_ROUTER = "application_to_router";
    public static final String KEY_LAUNCH_TO_SPLASH = "application_to_splash";
    public static final String KEY_PLAYT_TIME = "prepare_time";
    public static final String KEY_PRELOAD_PLAYT_TIME = "preload_prepare_time";
    public static final String KEY_SPEED_CLIP = "speed_clip";
    public static final String KEY_SPEED_COMPOSE = "speed_compose";
    public static final String KEY_SPEED_UPLOAD = "speed_upload";
    public static final String KEY_SPLASH_AD_INSTANT_DURATION = "splash_ad_instant_duration";
    public static final String KEY_START_PLAY_TIME = "start_play_time";
    /**
     * Within the shown code, only SERVICE_LAUNCH_TIME is used, as the eventName that
     * onLaunchMonitor passes to monitorDuration.
     */
    public static final String SERVICE_AD_DETAIL_NATIVE = "essay_ad_detail_native";
    public static final String SERVICE_AD_FEED = "essay_ad_feed";
    public static final String SERVICE_AD_SPLASH = "essay_ad_splash";
    public static final String SERVICE_COMMENT_IMAGE_UPLOAD = "essay_comment_image_upload";
    public static final String SERVICE_DETAIL_SHOW = "essay_detail_show";
    public static final String SERVICE_ERROR_CRASH = "error_crash";
    public static final String SERVICE_ESSAY_VIDEOID_FROM = "essay_videoId_from";
    public static final String SERVICE_ESSAY_VIDEO_DOWNLOAD = "essay_video_download";
    public static final String SERVICE_FEED_REFRESH = "essay_feed_refresh";
    public static final String SERVICE_GECKO_ACTIVATE_RATE = "essay_gecko_activate_rate";
    public static final String SERVICE_GECKO_CHECK_UPDATE_RATE = "essay_gecko_check_update_rate";
    public static final String SERVICE_GECKO_DOWNLOAD_RATE = "essay_gecko_check_download_rate";
    public static final String SERVICE_IMAGE_UPLOAD = "essay_image_upload";
    public static final String SERVICE_KEPLER_INIT = "essay_kepler_init";
    public static final String SERVICE_LAUNCH_TIME = "essay_launch_time";
    public static final String SERVICE_LOAD_GIF_IMAGE = "essay_load_gif_image";
    public static final String SERVICE_LOAD_GIF_VIDEO = "essay_load_gif_video";
    public static final String SERVICE_LOAD_STATIC_IMAGE = "essay_load_static_image";
    public static final String SERVICE_PATCH_SUCCESS_DOWNLOAD_RATE = "essay_patch_success_download_rate";
    public static final String SERVICE_PATCH_SUCCESS_RATE = "essay_patch_success_rate";
    public static final String SERVICE_PLAY_STATUS = "play_status";
    public static final String SERVICE_PLUGIN_DOWNLOAD = "essay_plugin_download";
    public static final String SERVICE_PLUGIN_INSTALL = "essay_plugin_install";
    public static final String SERVICE_POST = "essay_post";
    public static final String SERVICE_POST_IMAGE = "essay_post_image";
    public static final String SERVICE_POST_TEXT = "essay_post_text";
    public static final String SERVICE_POST_VIDEO = "essay_post_video";
    public static final String SERVICE_UPDATE_CHECK_SIGN_SUCCESS_RATE = "update_check_sign_success_rate";
    public static final String SERVICE_VIDEO_END_AD = "essay_video_end_ad";
    public static final String SERVICE_VIDEO_UPLOAD = "essay_video_upload";
    /**
     * Several status names share a value (STATUS_ERROR, STATUS_CHECK_SIGN_FAIL, STATUS_PATCH_ERROR
     * and STATUS_PLAY_ERROR are all 1), so a status number only has meaning together with the
     * event it is reported under.
     */
    public static final int STATUS_API_ERROR = 4;
    public static final int STATUS_CHECK_SIGN_FAIL = 1;
    public static final int STATUS_CHECK_SIGN_SUCCESS = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_KEPLER_INIT_ERROR = 1;
    public static final int STATUS_KEPLER_INIT_SUCCESS = 0;
    public static final int STATUS_NULL = 2;
    public static final int STATUS_PATCH_ERROR = 1;
    public static final int STATUS_PATCH_SUCCESS = 0;
    public static final int STATUS_PLAY_ERROR = 1;
    public static final int STATUS_PLAY_SUCCESS = 0;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_TIME_OUT = 3;
    public static final int STATUS_VIDEO_END_AD_LOADED = 1;
    public static final int STATUS_VIDEO_END_AD_SHOW = 0;
    public static final int STATUS_VIDEO_ID_ESSAY = 1;
    public static final int STATUS_VIDEO_ID_PATH = 2;
    public static final String TAG = "EssayMonitor";
    public static final String TYPE_DETAIL_AD = "essay_detail_ad";
    public static final String TYPE_ERROR_CRASH = "error_crash";
    public static final String TYPE_FEED_FPS = "essay_feed_fps";
    public static final String TYPE_IMAGE_UPLOAD = "image_upload_rate";
    public static final String TYPE_LAUNCH_TIME = "essay_launch";
    public static final String TYPE_PATCH_ERROR_LOG = "eaaay_patch_error_new_log";
    public static final String TYPE_PATCH_SERVICE_RESPONSE_LOG = "type_patch_service_response_log";
    public static final String TYPE_PLAY = "essay_movie_play";
    public static final String TYPE_SPLASH_AD = "essay_splash_ad";
    public static final String TYPE_VIDEO_EDIT = "essay_video_edit";
    /**
     * Launch timing state in milliseconds. sLaunchTime is the start. Each other field is 0 until
     * its getter measures, then holds the elapsed time, or -1 if that fell outside (0, 300000].
     * sLaunchShowAdTime is the exception and keeps the raw difference. Any non-zero value stops
     * that getter from measuring again.
     */
    private static long sLaucnTotalTime = 0;
    private static long sLaunchAdsAppTime = 0;
    private static long sLaunchShowAdTime = 0;
    private static long sLaunchSplashTime = 0;
    private static long sLaunchTime = 0;

    /**
     * The application context is used rather than the one passed in, so an Activity passed here is
     * not the context handed to MonitorCore.
     */
    public static void init(Context context) {
        MonitorCore.init(context.getApplicationContext(), AppLog.getHeader(), new CommonParamsProvider());
        NetworkUtils.setMonitorProcessHook(new HttpAdapterClient.MonitorListener());
    }

    /**
     * This uses the long-argument beforeMonitor, whose labels follow monitorApiError's parameters.
     * As a result, code is logged as sendTime, msg as sendIp, key as traceCode and exception as
     * status. monitorApiAll still receives the arguments in their own order.
     */
    public static void monitorSLA(long duration, long code, String url, String msg, String key, int exception, JSONObject extra) {
        beforeMonitor("monitorSLA", duration, code, url, msg, key, exception, extra);
        MonitorReporter.monitorApiAll(duration, code, url, msg, key, exception, extra);
    }

    public static void monitorApiError(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        beforeMonitor("monitorApiError", sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson);
        MonitorReporter.monitorApiError(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson);
    }

    public static void monitorDebugReal(String url, String key) {
        // Each wrapper logs its arguments through beforeMonitor before passing them to MonitorReporter, so the
        // log shows exactly what was handed over.
        beforeMonitor("monitorDebugReal", null, null, url, 0.0f, key, 0, null, null);
        MonitorReporter.monitorDebugReal(url, key);
    }

    /**
     * Here the key is logged in the value0 slot, where the two-argument overload logs the url, and
     * traceCode is logged as null.
     */
    public static void monitorDebugReal(String key) {
        beforeMonitor("monitorDebugReal", null, null, key, 0.0f, null, 0, null, null);
        MonitorReporter.monitorDebugReal(key);
    }

    public static void monitorOnCount(String eventType, String eventName, float value) {
        beforeMonitor("monitorOnCount", eventType, eventName, null, value, null, 0, null, null);
        MonitorReporter.monitorCounterAggregated(eventType, eventName, value);
    }

    /**
     * This forwards a count of 1, so it sends the same as monitorOnCount(type, name, 1f). Its log
     * line shows value 0.0.
     */
    public static void monitorOnCount(String eventType, String eventName) {
        beforeMonitor("monitorOnCount", eventType, eventName, null, 0.0f, null, 0, null, null);
        MonitorReporter.monitorCounterAggregated(eventType, eventName, 1f);
    }

    /**
     * This goes to MonitorReporter.monitorCounter rather than the aggregated counter used by
     * monitorOnCount.
     */
    public static void monitorDirectOnCount(String eventType, String eventName, float value) {
        // Logged under the name monitorOnCount with value 0, so the log line does not show the
        // value actually passed to MonitorReporter.monitorCounter.
        beforeMonitor("monitorOnCount", eventType, eventName, null, 0.0f, null, 0, null, null);
        MonitorReporter.monitorCounter(eventType, eventName, value);
    }

    /**
     * monitorDirectOnTimer uses monitorTimer and monitorOnTimer uses monitorTimerAggregated, and
     * both log the real value.
     */
    public static void monitorDirectOnTimer(String eventType, String eventName, float value) {
        beforeMonitor("monitorDirectOnTimer", eventType, eventName, null, value, null, 0, null, null);
        MonitorReporter.monitorTimer(eventType, eventName, value);
    }

    public static void monitorOnTimer(String eventType, String eventName, float value) {
        beforeMonitor("monitorOnTimer", eventType, eventName, null, value, null, 0, null, null);
        MonitorReporter.monitorTimerAggregated(eventType, eventName, value);
    }

    public static void monitorOnStore(String eventType, String eventName, float value) {
        beforeMonitor("monitorOnStore", eventType, eventName, null, value, null, 0, null, null);
        MonitorReporter.monitorStore(eventType, eventName, value);
    }

    public static void monitorCommonLog(String eventType, JSONObject extraJSON) {
        beforeMonitor("monitorCommonLog", eventType, null, null, 0.0f, null, 0, null, extraJSON);
        MonitorReporter.monitorLog(eventType, extraJSON);
    }

    /**
     * monitorStatusRate, monitorDuration and monitorStatusAndDuration all call monitorEvent and
     * differ only in the arguments they fill. This one sends a null duration, and monitorDuration
     * sends status 0. So monitorDuration(n, d, x) sends the same as monitorStatusAndDuration(n, 0,
     * d, x).
     */
    public static void monitorStatusRate(String eventName, int status, JSONObject extraJSON) {
        beforeMonitor("monitorStatusRate", null, eventName, null, 0.0f, null, status, null, extraJSON);
        MonitorReporter.monitorEvent(eventName, status, null, extraJSON);
    }

    public static void monitorDuration(String eventName, JSONObject durationJSON, JSONObject extraJSON) {
        beforeMonitor("monitorDuration", null, eventName, null, 0.0f, null, 0, durationJSON, extraJSON);
        MonitorReporter.monitorEvent(eventName, 0, durationJSON, extraJSON);
    }

    public static void monitorStatusAndDuration(String eventName, int status, JSONObject durationJSON, JSONObject extraJSON) {
        beforeMonitor("monitorStatusAndDuration", null, eventName, null, 0.0f, null, status, durationJSON, extraJSON);
        MonitorReporter.monitorEvent(eventName, status, durationJSON, extraJSON);
    }

    // Each launch timing is measured only once; durations outside (0, 300000] ms are reported as 0.
    public static long getShowAdtime() {
        // Measures only while neither this time nor the ads-app time has been measured. Example:
        // setLaunchTime(10000) and a call at 12500 store and return 2500, and a second call
        // returns 0.
        long time = 0;
        if (sLaunchShowAdTime == 0 && sLaunchAdsAppTime == 0) {
            sLaunchShowAdTime = System.currentTimeMillis() - sLaunchTime;
            // An out-of-range difference is stored as is rather than as -1. For example, 400000 is
            // kept and 0 is returned, and because it is non-zero, later calls do not measure
            // again.
            if (sLaunchShowAdTime <= 300000 && sLaunchShowAdTime > 0) {
                time = sLaunchShowAdTime;
            }
        }
        return time;
    }

    public static long getLaunchSplashTime() {
        long time = 0;
        // If setLaunchTime was never called, sLaunchTime is 0 and the difference is the whole
        // wall-clock time. That is far above 300000, so -1 is stored and 0 is returned.
        if (sLaunchSplashTime == 0 && sLaunchAdsAppTime == 0) {
            sLaunchSplashTime = System.currentTimeMillis() - sLaunchTime;
            if (sLaunchSplashTime > 300000 || sLaunchSplashTime <= 0) {
                // -1 marks the measurement as done so it is not retried. Being non-zero, it also
                // blocks getLaunchAdsAppTime.
                sLaunchSplashTime = -1;
            } else {
                time = sLaunchSplashTime;
            }
        }
        return time;
    }

    public static long getLaucnTotalTime() {
        long time = 0;
        // This is measured from the same sLaunchTime as the splash time, so it is cumulative. For
        // example, splash at 1500 ms and total at 4200 ms after the start report 1500 and 4200.
        if (sLaucnTotalTime == 0 && sLaunchAdsAppTime == 0) {
            sLaucnTotalTime = System.currentTimeMillis() - sLaunchTime;
            if (sLaucnTotalTime > 300000 || sLaucnTotalTime <= 0) {
                sLaucnTotalTime = -1;
            } else {
                time = sLaucnTotalTime;
            }
        }
        return time;
    }

    public static long getLaunchAdsAppTime() {
        long time = 0;
        // Measures only if neither the splash time nor the total time has been taken. Once this
        // stores any non-zero value, including -1, getShowAdtime, getLaunchSplashTime and
        // getLaucnTotalTime return 0. Whichever path measures first excludes the other.
        if (sLaunchAdsAppTime == 0 && sLaunchSplashTime == 0 && sLaucnTotalTime == 0) {
            sLaunchAdsAppTime = System.currentTimeMillis() - sLaunchTime;
            if (sLaunchAdsAppTime > 300000 || sLaunchAdsAppTime <= 0) {
                sLaunchAdsAppTime = -1;
            } else {
                time = sLaunchAdsAppTime;
            }
        }
        return time;
    }

    /**
     * This does not clear the measured fields, so getters that have already measured keep
     * returning 0 after a new start is set.
     */
    public static void setLaunchTime(long time) {
        sLaunchTime = time;
    }

    public static void onLaunchMonitor(String launchType, long duration) {
        // This uses the same (0, 300000] window as the getters, so a 0 returned by a getter sends
        // nothing. Example: onLaunchMonitor("splash", 2500) reports a JSON object mapping "splash"
        // to 2500 under SERVICE_LAUNCH_TIME, with no extra JSON.
        if (duration > 0 && duration <= 300000) {
            JSONObject launchTime = new JSONObject();
            try {
                launchTime.put(launchType, (float) duration);
            } catch (JSONException e) {
            }
            // This still runs if put threw, and in that case it reports an empty duration object.
            monitorDuration(SERVICE_LAUNCH_TIME, launchTime, null);
        }
    }

    /**
     * Unlike the report methods, this is forwarded without a log line.
     */
    public static void onAppBackgoundSwitch(boolean on) {
        MonitorReporter.onAppBackgroundSwitch(on);
    }

    private static void beforeMonitor(String methodName, long sendDuratio, long sendTime, String sendUrl, String sendIp, String traceCode, int isSucc, JSONObject json) {
        Logger.i(TAG, "method=" + methodName + ",sendDuratio=" + sendDuratio + ",sendTime=" + sendTime + ",sendUrl=" + sendUrl + ",sendIp=" + sendIp + ",traceCode=" + traceCode + ",status=" + isSucc + ",extJson=" + json);
    }

    /**
     * Slots that a method does not use are passed as null or 0, so a logged null or 0 may only
     * mean the slot does not apply to that method.
     */
    private static void beforeMonitor(String methodName, String eventType, String eventName, String value0, float value, String traceCode, int isSucc, JSONObject value2, JSONObject json) {
        Logger.i(TAG, "method=" + methodName + ",type=" + eventType + ",key=" + eventName + ",value0=" + value0 + ",value=" + value + ",traceCode=" + traceCode + ",status=" + isSucc + ",duration=" + value2 + ",logJson=" + json);
    }
}
