/*
 * Routes an incoming link to the right screen and offers static helpers that open a link or URL
 * from any Context. onCreate reads the target uri from the "open_url" extra or the intent data,
 * records notification and push analytics, splits the uri into host and path, and then either
 * starts this app's own launch intent or hands off to the subclass's startTargetActivity before
 * finishing. The static openLink, openUrl and buildBrowserIntent try a fixed series of targets in
 * order and report whether one was started. Each method first asks PatchProxy whether a
 * replacement is registered for its id; if so, that dispatch's result is returned and the body
 * below is skipped.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.launchlog.LaunchLogManager;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.MessageManager;
import com.ss.android.newmedia.message.MessageSchemeUtil;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.activity.FullscreenBrowserActivity;
import com.ss.android.sdk.app.SpipeData;

/**
 * 广告/外部链接打开的统一入口.
 */
public abstract class AdsAppActivity2 extends AbsActivity {

    /**
     * Passed to every PatchProxy check in this class; the static helpers pass null as the instance
     * and true as the static flag, while instance methods pass this and false.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Filled in onCreate and not read again in this class, so it is only there for subclasses.
     */
    protected SpipeData appSession;

    // Intent的data 或 open_url
    protected Uri uri;

    // uri.getHost
    protected String host;

    // uri.getPath
    protected String path;

    // 是否由应用自身打开 (is_from_self)
    protected boolean fromSelf = false;


    // 是否从notification打开
    protected boolean fromNotification = false;


    /**
     * Holds the uri's "source" query value, set only for notification launches; it may be null
     * when the parameter is missing, and startCommonActivity copies it on only when it is
     * non-empty.
     */
    protected String notificationSource = null;

    // msg_from
    protected int msgFrom = -1;

    // msg_id
    protected int msgId = -1;

    /**
     * Tries targets in a fixed order and returns true at the first one started: the app's own
     * scheme, then an action "com.ss.android.sdk." plus the scheme (for scheme "foo" that is
     * "com.ss.android.sdk.foo"), then any activity that accepts the link as data, and last the
     * launch intent of packageName. Returns false only when none of these can be started; an empty
     * link skips straight to the package check.
     */
    public static boolean openLink(Context context, Intent targetIntent, String link, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, targetIntent, link, packageName}, null, changeRedirect, true, 5837, new Class[]{Context.class, Intent.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, targetIntent, link, packageName}, null, changeRedirect, true, 5837, new Class[]{Context.class, Intent.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            if (!StringUtils.isEmpty(link)) {
                Uri uri = Uri.parse(link);
                String scheme = uri.getScheme();
                if (MessageSchemeUtil.isSelfScheme(scheme)) {
                    // For a self scheme the caller's targetIntent is reused, and its action is set
                    // to the bare prefix so that onCreate's prefix test passes and the uri is read
                    // from "open_url" instead of the intent data.
                    targetIntent.putExtra("open_url", link);
                    targetIntent.setAction("com.ss.android.sdk.");
                    targetIntent.putExtra("is_from_self", true);
                    context.startActivity(targetIntent);
                    return true;
                }

                Intent sdkIntent = new Intent("com.ss.android.sdk." + scheme);
                // The sdk action is used only if some activity resolves it; otherwise the link
                // falls through to the generic data intent.
                if (PackageUtils.isIntentAvailable(context, sdkIntent)) {
                    sdkIntent.putExtra("open_url", link);
                    context.startActivity(sdkIntent);
                    return true;
                }

                Intent dataIntent = new Intent();
                dataIntent.setData(Uri.parse(link));
                if (PackageUtils.isIntentAvailable(context, dataIntent)) {
                    dataIntent.putExtra("open_url", link);
                    context.startActivity(dataIntent);
                    return true;
                }
            }

            // Fallback when the link is empty or nothing could handle it: an installed packageName
            // is opened at its launcher entry.
            if (!StringUtils.isEmpty(packageName) && PackageUtils.isInstalledApp(context, packageName)) {
                context.startActivity(PackageUtils.getLaunchIntentForPackage(context, packageName));
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Resolves a URL to a screen in this order: http(s) URLs go to the app's browser class,
     * self-scheme "webview" links go through buildBrowserIntent, other self-scheme links go to the
     * ads activity marked is_from_self, then any VIEW handler, then an sdk-scheme action, and last
     * the launch intent of packageName. A null context returns false at once.
     */
    public static boolean openUrl(Context context, String url, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, url, packageName}, null, changeRedirect, true, 5838, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, packageName}, null, changeRedirect, true, 5838, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Set just before a target is started, so the catch block below can tell an exception
            // raised while starting a chosen target (returns true) from one raised earlier
            // (returns false).
            boolean launching = false;
            try {
                if (!StringUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (AppUtil.isHttpUrl(url)) {
                        launching = true;
                        Intent browserIntent = new Intent(context, BaseAppData.inst().getBrowserAcitivtyClass());
                        browserIntent.setData(uri);
                        // The browser intents built here always set "swipe_mode" to 2; the webview
                        // branch sets it too, but only when buildBrowserIntent returned an intent.
                        browserIntent.putExtra("swipe_mode", 2);
                        context.startActivity(browserIntent);
                        return true;
                    }

                    String scheme = uri.getScheme();
                    boolean selfScheme = MessageSchemeUtil.isSelfScheme(scheme);
                    String host = uri.getHost();
                    // A "webview" host is checked before the general self-scheme branch, so it
                    // takes precedence; for example a self-scheme uri with host "webview" and a
                    // url query opens the browser rather than the ads activity.
                    if (selfScheme && "webview".equals(host)) {
                        launching = true;
                        Intent webIntent = buildBrowserIntent(context, uri);
                        if (webIntent != null) {
                            webIntent.putExtra("swipe_mode", 2);
                            context.startActivity(webIntent);
                        }
                        return true;
                    }

                    if (selfScheme) {
                        launching = true;
                        Class adsAppActivity = BaseAppData.inst().getAdsAppActivity();
                        // When no ads activity class is configured, nothing is started but the
                        // link still counts as handled.
                        if (adsAppActivity == null) {
                            return true;
                        }

                        Intent selfIntent = new Intent(context, adsAppActivity);
                        selfIntent.setData(uri);
                        selfIntent.putExtra("is_from_self", true);
                        context.startActivity(selfIntent);
                        return true;
                    }

                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(uri);
                    // The VIEW intent is tried before the sdk action, so a system or third-party
                    // handler for the scheme wins over the sdk route.
                    if (PackageUtils.isIntentAvailable(context, viewIntent)) {
                        launching = true;
                        viewIntent.putExtra("open_url", url);
                        context.startActivity(viewIntent);
                        return true;
                    }

                    // The sdk action is tried only for schemes that MessageSchemeUtil accepts as
                    // sdk schemes, and only when an activity resolves it.
                    if (MessageSchemeUtil.isSdkScheme(scheme)) {
                        Intent sdkIntent = new Intent("com.ss.android.sdk." + scheme);
                        if (PackageUtils.isIntentAvailable(context, sdkIntent)) {
                            launching = true;
                            sdkIntent.putExtra("open_url", url);
                            context.startActivity(sdkIntent);
                            return true;
                        }
                    }
                }

                // Reached when the url is empty or no route above matched; the outcome then
                // depends only on packageName being non-empty and installed.
                if (StringUtils.isEmpty(packageName)) {
                    return false;
                } else if (!PackageUtils.isInstalledApp(context, packageName)) {
                    return false;
                } else {
                    launching = true;
                    context.startActivity(PackageUtils.getLaunchIntentForPackage(context, packageName));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // a failure while starting the chosen target still counts as handled
                return launching;
            }
        }
    }

    /**
     * Only logs the task id when debug logging is on; the new intent is not parsed, so routing
     * happens once, in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeRedirect, false, 5839, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeRedirect, false, 5839, new Class[]{Intent.class}, Void.TYPE);
        } else {
            super.onNewIntent(intent);
            if (Logger.debug()) {
                Logger.d("AdsAppBaseActivity", "onNewIntent start task_id = " + this.getTaskId());
            }
        }
    }

    /**
     * Called when startCommonActivity cannot build or start an intent, which includes every uri
     * with a non-empty host; subclasses open the screen that matches host, path and the query.
     */
    public abstract void startTargetActivity();

    /**
     * Runs the whole routing in one pass and always ends by finishing the activity, whether or not
     * a uri was found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 5840, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 5840, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            if (Logger.debug()) {
                Logger.d("AdsAppBaseActivity", "onCreate start task_id = " + this.getTaskId());
            }

            this.appSession = SpipeData.getInstance();
            Intent intent = this.getIntent();
            // A missing intent or uri ends the activity without routing; isFinishing guards
            // against calling finish twice.
            if (intent == null) {
                if (this.isFinishing()) {
                    return;
                }

                this.finish();
            } else {
                String action = intent.getAction();
                this.fromSelf = intent.getBooleanExtra("is_from_self", false);
                // The "open_url" extra is trusted only when the action starts with the
                // "com.ss.android.sdk." prefix; otherwise, or when the extra is empty, the uri
                // falls back to getData.
                if (!StringUtils.isEmpty(action) && action.indexOf("com.ss.android.sdk.") == 0) {
                    String openUrl = intent.getStringExtra("open_url");
                    if (!StringUtils.isEmpty(openUrl)) {
                        this.uri = Uri.parse(openUrl);
                    }
                }

                if (this.uri == null) {
                    this.uri = intent.getData();
                }

                if (this.uri == null) {
                    if (this.isFinishing()) {
                        return;
                    }

                    this.finish();
                } else {
                    // Every resolved uri is logged as a launch before any notification handling.
                    LaunchLogManager.getInstance(this).logLaunch(this.uri);

                    this.fromNotification = intent.getBooleanExtra("from_notification", false);
                    if (this.fromNotification) {
                        // getQueryParam returns an empty string when reading fails, but null when
                        // "source" is simply absent.
                        this.notificationSource = this.getQueryParam("source");
                        int messageFrom = -1;
                        String messageExtra;
                        // Notification bookkeeping runs inside a catch-all so a failure in the
                        // message manager or analytics cannot stop the routing below.
                        try {
                            this.msgFrom = intent.getIntExtra("msg_from", -1);
                            this.msgId = intent.getIntExtra("msg_id", -1);
                            MessageManager.getInstance(this).onMessageOpened(this.msgId);
                            // msg_from 1 records a notify view plus a "click_apn" launch source, 2
                            // records an alert view, and any other value records no event.
                            switch (this.msgFrom) {
                                case 1:
                                    MobClickCombiner.onEvent(this, "apn", "news_notify_view", this.msgId, -1L);
                                    MobClickCombiner.onEvent(this, "launch_from", "click_apn");
                                    break;
                                case 2:
                                    MobClickCombiner.onEvent(this, "apn", "news_alert_view", this.msgId, -1L);
                            }
                        } catch (Exception ignored) {
                        }

                        messageFrom = intent.getIntExtra("message_from", -1);
                        messageExtra = intent.getStringExtra("message_extra");
                        // Push click tracking needs both a "message_from" other than -1 and a
                        // non-empty "message_extra".
                        if (messageFrom != -1 && !StringUtils.isEmpty(messageExtra)) {
                            MessageAppManager.getInstance().trackClickPush(this.getApplicationContext(), messageFrom, messageExtra);
                        }
                    }

                    // Must run before startActivityOrFallback, because buildLaunchIntent decides
                    // by host, which is set here.
                    this.extractUriParts();
                    this.trackLaunchSource();
                    this.startActivityOrFallback();
                    if (Logger.debug()) {
                        Logger.d("AdsAppBaseActivity", "onCreate end");
                    }

                    // Called after the target has been started and before finish.
                    MessageManager.getInstance(this.getApplicationContext()).onAppLaunched();
                    this.finish();
                }
            }
        }
    }

    /**
     * report 'application_to_router'
     */
    private void reportLaunchTime() {
        // Called from onDestroy, so the time is reported once the routing activity has gone away.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5841, new Class[0], Void.TYPE);
        } else {
            EssayMonitor.onLaunchMonitor("application_to_router", EssayMonitor.getLaunchAdsAppTime());
        }
    }


    private void extractUriParts() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5842, new Class[0], Void.TYPE);
        } else {
            // Both values may be null for a uri without a host or path; a null or empty host later
            // sends startCommonActivity to the app's own launch intent.
            this.host = this.uri.getHost();
            this.path = this.uri.getPath();
        }
    }

    private void trackLaunchSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5843, new Class[0], Void.TYPE);
        } else {
            // gd_label names the launch source only for launches not from a notification, which
            // were already counted in onCreate.
            if (!this.fromNotification && this.uri != null) {
                String label = this.uri.getQueryParameter("gd_label");
                if (!TextUtils.isEmpty(label)) {
                    MobClickCombiner.onEvent(this, "launch_from", label);
                }
            }

        }
    }

    /**
     * The subclass hook runs only when the common route returns false, so at most one of the two
     * starts a screen.
     */
    private void startActivityOrFallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5844, new Class[0], Void.TYPE);
        } else if (!this.startCommonActivity()) {
            this.startTargetActivity();
        }
    }


    /**
     * Returns true only when an intent was built and started; a null intent or any exception from
     * startActivity returns false so the subclass can route instead.
     */
    private boolean startCommonActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5845, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5845, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            if (Logger.debug()) {
                Logger.d("AdsAppBaseActivity", "startCommonActivity start");
            }

            Intent intent = this.buildLaunchIntent();
            if (intent == null) {
                return false;
            } else {
                // Notification extras are forwarded so the launched screen sees the same
                // notification origin and source.
                if (this.fromNotification) {
                    intent.putExtra("from_notification", true);
                    if (!StringUtils.isEmpty(this.notificationSource)) {
                        intent.putExtra("notification_source", this.notificationSource);
                    }
                }

                try {
                    if (!this.fromSelf) {
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; it is added only when the
                        // link did not come from this app itself.
                        intent.addFlags(268435456);
                    }

                    this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    /**
     * Returns this package's launch intent only when the uri has no host; for a uri whose host is
     * "detail" the result is null and the subclass route takes over.
     */
    private Intent buildLaunchIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5846, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5846, new Class[0], Intent.class);
        } else {
            Intent intent = null;
            if (StringUtils.isEmpty(this.host)) {
                intent = PackageUtils.getLaunchIntentForPackage(this, this.getPackageName());
            }

            return intent;
        }
    }

    /**
     * Builds a browser intent from the uri's "url" query parameter and returns null when the uri
     * is null, the parameter is empty, or any step throws. Flag parameters count only when equal
     * to "1", and optional parameters are copied as extras only when non-empty.
     */
    public static Intent buildBrowserIntent(final Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeRedirect, true, 5847, new Class[]{Context.class, Uri.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeRedirect, true, 5847, new Class[]{Context.class, Uri.class}, Intent.class);
        } else if (uri == null) {
            return null;
        } else {
            try {
                Intent intent = new Intent(context, BaseAppData.inst().getBrowserAcitivtyClass());

                String url = uri.getQueryParameter("url");

                if (!StringUtils.isEmpty(url)) {
                    long essenceId = 0L;
                    try {
                        String essenceIdParam = uri.getQueryParameter("essence_id");
                        // A missing or non-numeric essence_id leaves essenceId at 0, and no detail
                        // event is recorded then.
                        essenceId = Long.parseLong(essenceIdParam);
                    } catch (Exception ignored) {
                    }

                    if (essenceId != 0L) {
                        MobClickCombiner.onEvent(context, "go_detail", "click_apn", essenceId, 0L);
                    }

                    boolean rotate = uri == null ? false : parseBooleanParam(uri.getQueryParameter("rotate"));
                    boolean noHw = uri == null ? false : parseBooleanParam(uri.getQueryParameter("no_hw"));
                    boolean hideMore = uri == null ? false : parseBooleanParam(uri.getQueryParameter("hide_more"));

                    boolean hideBar = uri == null ? false : parseBooleanParam(uri.getQueryParameter("hide_bar"));
                    // hide_bar=1 replaces the intent with a FullscreenBrowserActivity intent; this
                    // happens before any extra is added, so no extras are lost by the swap.
                    if (hideBar) {
                        intent = new Intent(context, FullscreenBrowserActivity.class);
                    }
                    String adId = uri.getQueryParameter("ad_id");
                    if (!StringUtils.isEmpty(adId)) {
                        try {
                            // A non-numeric ad_id is ignored and the intent is built without it.
                            intent.putExtra("ad_id", Long.parseLong(adId));
                        } catch (Exception ignored) {
                        }
                    }

                    // The target page is BaseAppData's wrapUrl of the url parameter, not the raw
                    // value.
                    intent.setData(Uri.parse(BaseAppData.inst().wrapUrl(url)));
                    intent.putExtra("show_toolbar", true);

                    if (rotate) {
                        intent.putExtra("orientation", 0);
                    }

                    if (noHw) {
                        intent.putExtra("bundle_no_hw_acceleration", noHw);
                    }

                    if (hideMore) {
                        intent.putExtra("hide_more", hideMore);
                    }

                    String title = uri.getQueryParameter("title");
                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }

                    String gdLabel = uri.getQueryParameter("gd_label");
                    if (!StringUtils.isEmpty(gdLabel)) {
                        intent.putExtra("gd_label", gdLabel);
                    }

                    String gdExtJson = uri.getQueryParameter("gd_ext_json");
                    if (!StringUtils.isEmpty(gdExtJson)) {
                        intent.putExtra("gd_ext_json", gdExtJson);
                    }

                    String webviewTrackKey = uri.getQueryParameter("webview_track_key");
                    if (!StringUtils.isEmpty(webviewTrackKey)) {
                        intent.putExtra("webview_track_key", webviewTrackKey);
                    }

                    String wapHeaders = uri.getQueryParameter("wap_headers");
                    if (!StringUtils.isEmpty(wapHeaders)) {
                        intent.putExtra("wap_headers", wapHeaders);
                    }

                    String pushId = uri.getQueryParameter("push_id");
                    if (!StringUtils.isEmpty(pushId)) {
                        long pushIdValue = Long.parseLong(pushId);
                        // A push event is recorded only for a push_id that parses to zero or more.
                        if (pushIdValue >= 0L) {
                            MobClickCombiner.onEvent(context, "open_push", "url", pushIdValue, 0L);
                        }
                    }

                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Reads one query parameter of the current uri; any exception, such as a null uri, yields an
     * empty string, while a missing parameter yields the framework's null.
     */
    public String getQueryParam(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeRedirect, false, 5848, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{param}, this, changeRedirect, false, 5848, new Class[]{String.class}, String.class);
        } else {
            String value = "";

            try {
                value = this.uri.getQueryParameter(param);
            } catch (Exception e) {
            }
            return value;
        }
    }

    /**
     * Only the exact string "1" is true; null, "", "true" and "0" all give false.
     */
    public static boolean parseBooleanParam(String value) {
        return PatchProxy.isSupport(new Object[]{value}, null, changeRedirect, true, 5849, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeRedirect, true, 5849, new Class[]{String.class}, Boolean.TYPE)).booleanValue() : StringUtils.isEmpty(value) ? false : "1".equals(value);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5850, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            if (Logger.debug()) {
                Logger.d("AdsAppBaseActivity", "onPause start task_id = " + this.getTaskId());
            }

        }
    }


    /**
     * The launch time is reported after super.onDestroy, once per destroyed instance.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 5851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 5851, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            reportLaunchTime();
        }
    }

}
