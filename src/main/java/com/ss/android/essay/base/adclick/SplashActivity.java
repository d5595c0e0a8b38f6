/*
 * Runs the launch splash screen. It records launch timing, may offer a shortcut dialog, then shows
 * a splash ad from AdManager and finally starts the subclass's main intent. The steps are chained
 * through uiHandler messages that handleMsg turns into calls, and several of them can end in
 * launchMainActivity: the shortcut step, the two ad timers, a skip, and a return from a page
 * opened by the ad. The leaving and alive flags keep that launch to at most one and stop it after
 * onDestroy. adHandled, adReadyPending and adLoadFinished coordinate the ad timers with GIF
 * playback and with user actions.
 */
package com.ss.android.essay.base.adclick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.WeakHandler.IHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.module.ad.AdDownloadEventBuilder;
import com.ss.android.essay.module.ad.AdManager;
import com.ss.android.essay.module.ad.AdManager.AdData;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.activity.BrowserActivity;

import org.json.JSONObject;

/**
 * Subclasses supply getMainIntent and may override shouldSkipAdSplash, isShortcutDone and initSdk.
 * Messages sent through uiHandler arrive in handleMsg through the IHandler interface.
 */
public abstract class SplashActivity extends BaseActivity implements IHandler {
    /**
     * Message codes for uiHandler. The value of MSG_SHOW_ADD_SHORTCUT_DIALOG, 101, is also the
     * request code for pages opened from the ad, and onActivityResult recognises their return by
     * it.
     */
    private static final int MSG_LAUNCH_MAIN = 100;
    private static final int MSG_SHOW_ADD_SHORTCUT_DIALOG = 101;
    private static final int MSG_AD_FINISH = 102;
    private static final int MSG_AD_IMAGE_TIMEOUT = 103;

    /**
     * Every method below first passes its arguments, this instance and this field to
     * PatchProxy.isSupport. When that returns true, PatchProxy.accessDispatch handles the call and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    protected ImageView splashView;
    protected ImageView adClickView;
    protected View adIgnoreView;
    protected ImageView adSkipView;
    protected RelativeLayout rootLayout;
    /**
     * onDestroy clears this flag. Once it is false, handleMsg ignores every message and
     * launchMainActivity starts nothing, so delayed messages that arrive after destruction have no
     * effect.
     */
    protected volatile boolean alive = true;
    protected long adShowStartTime = 0;
    /**
     * This flag limits the start-up block in onResume to its first run.
     */
    protected boolean firstResume = true;
    /**
     * The first launchMainActivity call sets this flag. After that, later launch calls do nothing,
     * and so does the start-up block in onResume.
     */
    protected boolean leaving = false;
    /**
     * True from the moment the shortcut dialog is shown until onPause or launchMainActivity saves
     * BaseAppData. This makes sure the shown flag set in showAddShortcutDialog is stored.
     */
    protected boolean shortcutPending = false;
    protected boolean mainEnabled = true;// 是否能跳转到主页面
    protected boolean networkAllowed = false;//是否允许联网
    protected boolean mobClickEnabled = false;
    protected boolean initDone = false;// SDK 初始化只执行一次
    protected boolean adReadyPending = false;// GIF 广告展示时间已到, 等待播放结束
    protected boolean adLoadFinished = false; // GIF 在展示时间到达之前已播放结束
    protected boolean adHandled = false; // 广告处理
    /**
     * Holds the wall-clock time from onCreate until reportLaunchTime turns it into an elapsed
     * duration and resets it to 0.
     */
    private long launchStartTime;
    /**
     * Read in onCreate. When both this flag and network permission are set, the SDK starts in
     * onCreate instead of waiting for onResume.
     */
    private boolean confirmPush = false;
    protected final Handler uiHandler = new WeakHandler(this);
    /**
     * Kept so that onDestroy can dismiss the dialog if it is still open.
     */
    private Dialog shortcutDialog = null;
    /**
     * Touch data from the latest ACTION_DOWN, recorded by dispatchTouchEvent and added to click
     * reports in onAdClicked. It is null before the first touch or when building the JSON failed.
     */
    private JSONObject adExtraData;
    // 已存在的下载信息
    DownloadInfo downloadInfo;

    /**
     * AdManager.showSplash receives this listener, and through it GIF completion reaches
     * onGifPlaybackDone.
     */
    private pl.droidsonroids.gif.AnimationListener gifListener = new SplashGifListener(this);


    /**
     * Reports how long the splash took from onCreate to the first resume, along with the
     * application-to-splash time that EssayMonitor keeps.
     */
    private void reportLaunchTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4097, new Class[0], Void.TYPE);
            return;
        }
        // Only the first call after onCreate passes this check, because the value is reset to 0
        // below. Example: onCreate at 10000 ms and a resume at 10450 ms report 450 as splash.
        if (launchStartTime > 0) {
            launchStartTime = System.currentTimeMillis() - launchStartTime;
            EssayMonitor.onLaunchMonitor("splash", launchStartTime);
            launchStartTime = 0;

            EssayMonitor.onLaunchMonitor("application_to_splash", EssayMonitor.getLaunchSplashTime());
        }
    }

    @Override
    public boolean enableInitHook() {
        return false;
    }

    /**
     * In this class the value becomes true only in onCreate, when network use is allowed.
     */
    @Override
    public boolean enableMobClick() {
        return mobClickEnabled;
    }

    public boolean isNetworkAllowed() {
        return networkAllowed;
    }

    /**
     * Intent started by launchMainActivity when the splash ends. Each subclass must supply it.
     */
    public abstract Intent getMainIntent();

    /**
     * A subclass returns true here to go straight to the main screen from onPostCreate and
     * onResume, skipping the shortcut dialog and the ad.
     */
    public boolean shouldSkipAdSplash() {
        return false;
    }

    /**
     * With the default false, scheduleNextStep never offers the shortcut dialog and goes straight
     * to the ad step.
     */
    public boolean isShortcutDone() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.splash_activity;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 4093, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 4093, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // After onDestroy has cleared alive, queued messages are dropped here.
        if (!alive) {
            return;
        }

        switch (msg.what) {
            case MSG_LAUNCH_MAIN:
                launchMainActivity();
                return;
            case MSG_SHOW_ADD_SHORTCUT_DIALOG:
                onShortcutDismissed();
                return;
            case MSG_AD_FINISH:
                finishSplashAd();
                return;
            case MSG_AD_IMAGE_TIMEOUT:
                // msg.obj holds the GIF flag that showAd captured. A null or non-Boolean value
                // throws inside the try and leaves the flag false, so the ad is then handled as a
                // still image.
                boolean success = false;
                try {
                    success = (Boolean) msg.obj;
                } catch (Exception e) {
                }

                onAdLoadResult(success);
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4094, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4094, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        launchStartTime = System.currentTimeMillis();

        mActivityAnimType = 1;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both flags come from saved BaseAppData settings and decide below whether the network and
        // the SDK start here.
        networkAllowed = BaseAppData.getAllowNetwork(getApplicationContext());
        confirmPush = BaseAppData.getConfirmPush(getApplicationContext());

        alive = true;
        firstResume = true;
        leaving = false;

        initViews();

        // If the launching intent lacks FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, this instance finishes
        // and relaunches itself with that flag and FLAG_ACTIVITY_NEW_TASK, with the package
        // cleared. The new instance carries the flag and takes the else branch. Because finish is
        // called during onCreate, Android skips this instance's onResume.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(null);
            finish();
            startActivity(intent);
        } else if (networkAllowed) {
            enableNetwork();
            mobClickEnabled = true;
            if (confirmPush) {
                initSdkOnce();
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4095, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4095, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onPostCreate(savedInstanceState);
        // Starting the main screen here sets leaving, so the start-up block in onResume is
        // skipped.
        if (shouldSkipAdSplash()) {
            launchMainActivity();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4096, new Class[0], Void.TYPE);
            return;
        }
        // The report runs before super.onResume, so the time it measures stops before the base
        // class resumes.
        reportLaunchTime();
        super.onResume();
        Intent intent = getIntent();
        // Only the first resume that has not already started leaving logs notification clicks,
        // starts the SDK and begins the splash sequence. Returning to this activity later does not
        // start it again.
        if (firstResume && !leaving) {
            firstResume = false;
            if (intent != null) {
                Bundle b;
                if (null != (b = intent.getExtras())) {
                    if (b.getBoolean("from_notification")) {
                        // from notification
                        MobClickCombiner.onEvent(this, "more_tab", "notify_click");
                        MobClickCombiner.onEvent(this, "apn", "recall");
                    }
                }
            }
            initSdkOnce();

            if (shouldSkipAdSplash()) {
                launchMainActivity();
            } else {
                scheduleNextStep();
            }
        }
    }

    private void enableNetwork() {
        networkAllowed = true;
    }

    /**
     * If isShortcutDone is true and showAddShortcutDialog shows a dialog, the flow waits for that
     * dialog to be dismissed. Otherwise a MSG_SHOW_ADD_SHORTCUT_DIALOG posted with no delay runs
     * onShortcutDismissed after onResume has returned.
     */
    public void scheduleNextStep() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4098, new Class[0], Void.TYPE);
            return;
        }
        if (!isShortcutDone() || !showAddShortcutDialog()) {
            Message msg = uiHandler.obtainMessage(MSG_SHOW_ADD_SHORTCUT_DIALOG);
            uiHandler.sendMessageDelayed(msg, 0);
        }
    }

    public boolean showAddShortcutDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4099, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4099, new Class[0], Boolean.TYPE);
        }
        BaseAppData appData = BaseAppData.inst();
        // Returns false without showing anything when BaseAppData forbids shortcuts or one has
        // already been offered.
        if (!appData.canCreateAppShortCut() || appData.getAppShortcutShowd()) {
            return false;
        }
        // The shown flag is set before the dialog appears. shortcutPending then makes onPause or
        // launchMainActivity save it, even if the user leaves while the dialog is still open.
        appData.setAppShortcutShowed(true);
        shortcutPending = true;
        try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            // Confirm adds the shortcut. Cancel has no listener of its own. Both close the dialog,
            // which fires the dismiss listener and so continues the flow.
            alertBuilder.setMessage(R.string.ss_hint_add_app_shortcut)
                    .setPositiveButton(R.string.ss_confirm, new RateAppClickListener(this, this))
                    .setNegativeButton(R.string.ss_cancel, null);
            AlertDialog alert = alertBuilder.show();
            alert.setOnDismissListener(new ShortcutDismissListener(this));
            shortcutDialog = alert;
        } catch (Exception e) {
            // If building or showing the dialog throws, the flow goes on as if it had been
            // dismissed, and true is still returned so that scheduleNextStep posts nothing more.
            onShortcutDismissed();
        }
        return true;
    }

    public void onShortcutDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4100, new Class[0], Void.TYPE);
            return;
        }
        // Reached when the dialog closes, when handleMsg receives MSG_SHOW_ADD_SHORTCUT_DIALOG, or
        // when showing the dialog fails.
        showAdOrContinue();
    }

    private void finishSplashAd() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4101, new Class[0], Void.TYPE);
            return;
        }
        // Target of MSG_AD_FINISH and of the path where no ad is shown. All it does is start the
        // main screen.
        launchMainActivity();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4102, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4102, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Saves the shortcut-offered flag whenever the screen is left, so a pending value is not
        // lost if launchMainActivity never runs.
        if (shortcutPending) {
            BaseAppData.inst().saveData(this);
            shortcutPending = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 4103,
                new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 4103,
                    new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // 101 is the request code that onAdClicked and openAdUrl use to open a page. Whatever
        // result comes back, the splash ends and the main screen starts.
        if (requestCode == MSG_SHOW_ADD_SHORTCUT_DIALOG) {
            uiHandler.sendEmptyMessage(MSG_AD_FINISH);
        }
    }

    public void launchMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4104, new Class[0], Void.TYPE);
            return;
        }
        // Removing MSG_LAUNCH_MAIN first stops a queued launch message from calling this again.
        // leaving then turns every later call into a no-op. After onDestroy, alive is false, so
        // nothing starts, but leaving is still set.
        uiHandler.removeMessages(MSG_LAUNCH_MAIN);
        if (!leaving) {
            leaving = true;
            if (alive) {
                // Saves a pending shortcut flag before the main screen starts, as onPause also
                // does.
                if (shortcutPending) {
                    BaseAppData.inst().saveData(this);
                    shortcutPending = false;
                }
                startActivity(getMainIntent());
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    public void initSdkOnce() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4105, new Class[0], Void.TYPE);
            return;
        }
        // initDone makes SDK setup run only once, even though onCreate and onResume both call this
        // method.
        if (!initDone) {
            initSdk();
            initDone = true;
        }
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4106, new Class[0], Void.TYPE);
            return;
        }
        // Caches the splash view and the ad control views that showAd, onAdSkipped and
        // dispatchTouchEvent use later.
        splashView = (ImageView) findViewById(R.id.splash_view);
        adClickView = (ImageView) findViewById(R.id.ad_click);
        adIgnoreView = findViewById(R.id.ad_ignore);
        adSkipView = (ImageView) findViewById(R.id.ad_skip_loading);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
    }

    public void initSdk() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4107, new Class[0], Void.TYPE);
            return;
        }
        // Default setup hook: it lets BaseAppData try its initialization with this activity.
        BaseAppData.inst().tryInit(this);
    }

    private void showAdOrContinue() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4108, new Class[0], Void.TYPE);
            return;
        }
        // With mainEnabled false, nothing more is scheduled here. Otherwise the ad is shown, or
        // the main screen starts when no ad can be shown.
        if (mainEnabled) {
            if (!loadAd()) {
                finishSplashAd();
            }
        }
    }

    private boolean loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4109, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4109, new Class[0], Boolean.TYPE);
        }
        // Returns true only when AdManager has a splash ad and showAd displayed it. A false result
        // sends showAdOrContinue straight to the main screen.
        boolean ret = false;

        AdManager.AdResult adResultNormal = AdManager.getInstance(this).getSplashAd();
        if (adResultNormal != null) {
            ret = showAd(adResultNormal);
        }

        return ret;
    }

    /**
     * 开屏广告
     *
     * @param adData 要展示的广告
     * @return 广告是否已展示
     */
    private boolean showAd(AdManager.AdData adData) {
        if (PatchProxy.isSupport(new Object[]{adData}, this, patchRedirect, false, 4110, new Class[]{AdData.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{adData}, this, patchRedirect, false, 4110, new Class[]{AdData.class}, Boolean.TYPE);
        }
        boolean result = false;

        // The background download starts before the display attempt, so it runs even if the
        // display then fails.
        preloadAdImage(adData);

        AdManager adManager = AdManager.getInstance(this);

        // This one-element array lets showSplash report whether it displayed a GIF. It starts as
        // false.
        Boolean[] isGif = new Boolean[1];
        isGif[0] = false;
        // showSplash draws the ad into splashView and returns whether it was shown. Everything
        // inside this block runs only when it was.
        if (adManager.showSplash(this, adData, null, null, splashView, gifListener, isGif)) {
            // Each button is visible only when the ad sets clickBtn or skipBtn to 1. Any other
            // value hides it.
            adClickView.setVisibility(adData.clickBtn == 1 ? View.VISIBLE : View.GONE);
            adClickView.setOnClickListener(new AdClickListener(this, adData));
            adIgnoreView.setVisibility(adData.skipBtn == 1 ? View.VISIBLE : View.GONE);
            adIgnoreView.setOnClickListener(new AdActionClickListener(this, adData));
            if (splashView != null) {
                // For an ad that is not a banner, the root background is replaced with
                // splash_bg_no_image.
                if (!adData.isBanner()) {
                    rootLayout.setBackgroundResource(R.drawable.splash_bg_no_image);
                }
                Animation splash_fade_in = AnimationUtils.loadAnimation(this, R.anim.splash_fade_in);
                splashView.startAnimation(splash_fade_in);
                splashView.setOnClickListener(new AdDownloadClickListener(this, adData));
            }
            Message adTimeoutMsg = uiHandler.obtainMessage(MSG_AD_FINISH);
            // This hard limit uses the longer of the two durations. Example: a display duration of 3000
            // and a maximum of 5000 give 5000 ms here and 3000 ms for the image timeout below.
            uiHandler.sendMessageDelayed(adTimeoutMsg, Math.max(adData.getMaxDisplayDurationMs(), adData.getDisplayDurationMs()));

            // 如果是GIF动画，图片超时后如果GIF动画没有播完，会继续播放
            Message imageTimeoutMsg = uiHandler.obtainMessage(MSG_AD_IMAGE_TIMEOUT, isGif[0]);
            // The image timeout fires at the shorter duration and carries isGif[0]. In
            // onAdLoadResult a still image then ends at once and the hard-limit message is
            // cancelled. A GIF that is still playing may run until it completes or the hard limit
            // fires. With 3000 and 5000, a still image ends at 3000 ms.
            uiHandler.sendMessageDelayed(imageTimeoutMsg, Math.min(adData.getMaxDisplayDurationMs(), adData.getDisplayDurationMs()));

            EssayMonitor.monitorStatusRate("essay_ad_splash", 0, null);
            result = true;
        }

        return result;
    }

    private void preloadAdImage(AdData adData) {
        if (PatchProxy.isSupport(new Object[]{adData}, this, patchRedirect, false, 4111, new Class[]{AdData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adData}, this, patchRedirect, false, 4111, new Class[]{AdData.class}, Void.TYPE);
            return;
        }
        // A null ad or an empty downloadUrl starts nothing. Otherwise AdDownloadRunnable runs on a
        // new thread.
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.downloadUrl)) {
                Thread thread = new Thread(new AdDownloadRunnable(this, adData));
                thread.start();
            }
        }
    }

    /**
     * 广告图片超时回调
     */
    private void onAdLoadResult(boolean isGif) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isGif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4112,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isGif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4112,
                    new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Once a skip or click has set adHandled, this does nothing. A GIF that has not completed
        // is left playing, and adReadyPending tells onGifPlaybackDone to end the ad. In every
        // other case the pending MSG_AD_FINISH is replaced by one sent now, so the splash ends
        // before the hard limit.
        if (!adHandled) {
            if (isGif && !adLoadFinished) {
                adReadyPending = true;
            } else {
                uiHandler.removeMessages(MSG_AD_FINISH);
                uiHandler.obtainMessage(MSG_AD_FINISH).sendToTarget();
            }
        }
    }

    final void onGifPlaybackDone() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4113, new Class[0], Void.TYPE);
            return;
        }
        // This is the counterpart of onAdLoadResult, and the two can fire in either order.
        // Example, with a display time of 3000 and a maximum of 5000: a GIF that ends at 2000 sets
        // adLoadFinished and closes at 3000; one that ends at 4000 closes at 4000; one that ends
        // at 7000 is cut off at 5000 by the hard limit.
        if (!adHandled) {
            if (adReadyPending) {
                uiHandler.removeMessages(MSG_AD_FINISH);
                uiHandler.obtainMessage(MSG_AD_FINISH).sendToTarget();
            } else {
                adLoadFinished = true;
            }
        }
    }

    final void onAdSkipped(AdData adData) {
        if (PatchProxy.isSupport(new Object[]{adData}, this, patchRedirect, false, 4114, new Class[]{AdData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adData}, this, patchRedirect, false, 4114, new Class[]{AdData.class}, Void.TYPE);
            return;
        }
        // 跳过广告事件上报
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // adShowStartTime is never set to a new value in this class, so it stays 0 and
            // show_time carries the display duration as it stands.
            long time = adData.getDisplayDurationMs() - adShowStartTime;
            jsonObject.put("show_time", time);
            if (!StringUtils.isEmpty(adData.logExtra)) {
                jsonObject.put("log_extra", adData.logExtra);
            }
        } catch (Exception e) {
            jsonObject = null;
        }
        MobClickCombiner.onEvent(this, "splash_ad", "skip", adData.adId, 0, jsonObject);

        // adHandled stops the GIF and timeout handlers from acting again, and both timers are
        // removed. The finish message sent at the end therefore runs only after the spinner has
        // started.
        adHandled = true;
        uiHandler.removeMessages(MSG_AD_IMAGE_TIMEOUT);
        uiHandler.removeMessages(MSG_AD_FINISH);

        // The skip label is hidden and adSkipView spins around its centre, one turn every 800 ms,
        // repeating until onDestroy clears the animation.
        adIgnoreView.findViewById(R.id.skip_real).setVisibility(View.INVISIBLE);
        adSkipView.setVisibility(View.VISIBLE);
        RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(800);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        adSkipView.startAnimation(anim);

        Message finishMsg = uiHandler.obtainMessage(MSG_AD_FINISH);
        finishMsg.sendToTarget();
    }

    void onAdClicked(AdManager.AdData adData, boolean isInClickArea) {
        if (PatchProxy.isSupport(new Object[]{adData, new Byte(isInClickArea ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4115,
                new Class[]{AdData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adData, new Byte(isInClickArea ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4115,
                    new Class[]{AdData.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reports the click with the show time, the area and the last touch coordinates. It then
        // stops all splash timers, so the splash does not close while the ad's target opens.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            long time = adData.getDisplayDurationMs() - adShowStartTime;
            jsonObject.put("show_time", time);
            // area is 0 for a click inside the click area and 1 otherwise. AdClickListener always
            // passes false, so its clicks report 1.
            jsonObject.put("area", isInClickArea ? 0 : 1);
            if (!StringUtils.isEmpty(adData.logExtra)) {
                jsonObject.put("log_extra", adData.logExtra);
            }
            if (adExtraData != null) {
                jsonObject.put("ad_extra_data", adExtraData.toString());
            }
        } catch (Exception e) {
            jsonObject = null;
        }
        // 广告点击消息
        MobClickCombiner.onEvent(this, "splash_ad", "click", adData.adId, 0, jsonObject);

        adHandled = true;
        uiHandler.removeMessages(MSG_AD_IMAGE_TIMEOUT);
        uiHandler.removeMessages(MSG_LAUNCH_MAIN);
        uiHandler.removeMessages(MSG_AD_FINISH);

        // 优先通过链接打开
        if (!StringUtils.isEmpty(adData.openUrl)) {
            // openUrl is tried first, with request code 101, so returning from that page ends the
            // splash through onActivityResult. If starting it throws, for example when no app
            // handles the link, the type-based handling below runs instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adData.openUrl));

                startActivityForResult(intent, MSG_SHOW_ADD_SHORTCUT_DIALOG);
                return;
            } catch (Exception e) {
            }
        }

        // Type 2 opens webUrl through openAdUrl, type 1 handles an app, and any other type simply
        // ends the splash.
        if (2 == adData.type) {
            openAdUrl(adData);
        } else if (1 == adData.type) {
            // 应用已安装时直接打开
            if (!StringUtils.isEmpty(adData.packageName) && PackageUtils.isInstalledApp(this, adData.packageName)) {
                try {
                    Intent intent = PackageUtils.getLaunchIntent(this, adData.packageName);
                    startActivity(intent);
                    finish();
                    return;
                } catch (Exception e) {
                }
            }

            // The download event JSON is built once and shared by the direct path and the dialog
            // path.
            JSONObject extra = AdDownloadEventBuilder.buildEventJson(adData.adId, 4, jsonObject, null,
                    null);
            // 无下载说明
            if (StringUtils.isEmpty(adData.alertText)) {
                // 已有下载信息时沿用该下载
                if (downloadInfo != null) {
                    DownloadController.handleStatusAction(this, downloadInfo.status, downloadInfo.id);
                    DownloadController.getInstance(this).bindListener(downloadInfo.id, null, extra);
                } else {
                    long id = AppUtil.startDownload(adData.downloadUrl, adData.appName, this, true, null);
                    DownloadController.getInstance(this).bindListener(id, null, extra);
                }
                // With no alert text, the download is already running at this point, and the
                // splash ends right away.
                uiHandler.sendEmptyMessage(MSG_AD_FINISH);
                MobClickCombiner.onEvent(this, "splash_ad", "download_confirm", adData.adId, 0,
                        jsonObject);
            } else {
                // With an alert text, the user must press confirm or cancel, because
                // setCancelable(false) blocks back and outside touches. The listener of the chosen
                // button handles what follows.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(adData.alertText);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.splash_app_download_confirm,
                        new AdDownloadConfirmListener(this, extra, adData, jsonObject));
                builder.setNegativeButton(R.string.splash_app_download_cancel,
                        new AdDownloadCancelListener(this, adData, jsonObject));
                builder.create().show();
            }
        } else {
            uiHandler.sendEmptyMessage(MSG_AD_FINISH);
        }
    }

    public void openAdUrl(AdManager.AdData adData) {
        if (PatchProxy.isSupport(new Object[]{adData}, this, patchRedirect, false, 4116, new Class[]{AdData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adData}, this, patchRedirect, false, 4116, new Class[]{AdData.class}, Void.TYPE);
            return;
        }
        // The URL must pass AppUtil.isHttpUrl. Otherwise the splash ends at once instead of
        // opening BrowserActivity with request code 101.
        if (!AppUtil.isHttpUrl(adData.webUrl)) {
            // not url, finish current page
            uiHandler.sendEmptyMessage(MSG_AD_FINISH);
            return;
        }

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.setData(Uri.parse(adData.webUrl));
        if (!StringUtils.isEmpty(adData.webTitle)) {
            intent.putExtra("title", adData.webTitle);
        }
        intent.putExtra("orientation", adData.orientation);
        startActivityForResult(intent, MSG_SHOW_ADD_SHORTCUT_DIALOG);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing on this screen, because super.onBackPressed is never called.
        return;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4117, new Class[0], Void.TYPE);
            return;
        }
        // The shortcut dialog is dismissed first, which can run onShortcutDismissed while alive is
        // still true.
        if (shortcutDialog != null) {
            shortcutDialog.dismiss();
        }
        uiHandler.removeMessages(MSG_LAUNCH_MAIN);
        uiHandler.removeMessages(MSG_SHOW_ADD_SHORTCUT_DIALOG);
        uiHandler.removeMessages(MSG_AD_FINISH);

        // alive is cleared before super.onDestroy. Any message still queued, including
        // MSG_AD_IMAGE_TIMEOUT, which is not removed above, is then dropped by handleMsg.
        alive = false;
        super.onDestroy();
        if (adSkipView != null) {
            adSkipView.clearAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 4118, new Class[]{MotionEvent.class},
                Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 4118,
                    new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // On each ACTION_DOWN, the touch point and the bounds of adIgnoreView are saved for the
        // next click report. The event is always passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && rootLayout != null) {

            int x = (int) ev.getX();
            // y is taken relative to the top of rootLayout: a touch at y 500 with the layout top
            // at 75 gives click_y 425. The bounds stay 0 when adIgnoreView is null.
            int y = (int) ev.getY() - rootLayout.getTop();
            int lu_x = 0;
            int lu_y = 0;
            int rd_x = 0;
            int rd_y = 0;
            if (adIgnoreView != null) {
                rd_x = adIgnoreView.getRight();
                rd_y = adIgnoreView.getBottom();
                lu_x = adIgnoreView.getLeft();
                lu_y = adIgnoreView.getTop();
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("rd_y", rd_y);
                jsonObject.put("rd_x", rd_x);
                jsonObject.put("click_x", x);
                jsonObject.put("click_y", y);
                jsonObject.put("lu_x", lu_x);
                jsonObject.put("lu_y", lu_y);

            } catch (Exception e) {
                jsonObject = null;
            }
            adExtraData = jsonObject;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getRootViewId() {
        return -1;
    }
}
