/*
 * Shows a splash ad when the app resumes and closes itself on a timer, on skip, or after the user
 * follows the ad. launchSplash starts it only when the app data allows a resume splash and the ad
 * manager has an ad. onCreate shows the ad found by the ad manager and finishes at once if
 * anything is missing. All timing runs through the WeakHandler: DELAY_FINISH and SKIP_AND_FINISH
 * close the activity. ADPREPARED_FINISH, together with onAdPrepared and the adReady,
 * adDisplayPending and adClicked flags, decides when a gif ad may close. Touch data from
 * dispatchTouchEvent is attached to the click event.
 */
package com.ss.android.essay.module.ad;

import com.ss.android.essay.base.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.activity.BrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdActivity extends BaseActivity implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
    /**
     * When PatchProxy reports support through this redirect, a method forwards its arguments to
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sent once per shown ad at the shorter display duration; its obj is the Boolean gif flag read
     * in handleMsg.
     */
    protected static final int ADPREPARED_FINISH = 104;
    /**
     * Handled by onBackPressed; scheduleFinish removes any pending copy before queuing a new one,
     * so at most one timed close is pending.
     */
    protected static final int DELAY_FINISH = 103;
    /**
     * Handled by closeSplash, which also ends in onBackPressed.
     */
    protected static final int SKIP_AND_FINISH = 102;
    /**
     * Request code of the browser opened for web ads; onActivityResult closes the splash when that
     * request returns.
     */
    protected static final int REQUSET_CODE = 101;

    /**
     * Subtracted from the ad's display duration to form the show_time reported with skip and click
     * events.
     */
    protected long splashStartTime = 0;

    protected ImageView adClickView;
    protected View adIgnoreView;
    protected ImageView adSkipLoadingView;
    /**
     * Calls back handleMsg on this activity; the dialog listeners also post DELAY_FINISH to it.
     */
    protected com.bytedance.common.utility.collection.WeakHandler handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    private RelativeLayout rootLayout;
    private ImageView splashImageView;
    /**
     * Read from BaseAppData in onCreate; a value of 0 or less finishes the activity before any
     * view is set up.
     */
    private long activityPauseTime = -1;

    /**
     * Press position and skip-view bounds from the latest ACTION_DOWN, added to the click event.
     * It is null before the first touch or if building it threw.
     */
    private JSONObject touchExtraData;

    /**
     * Set when the display timer fires for a gif that onAdPrepared has not yet reported, so that
     * onAdPrepared closes the splash when it runs.
     */
    protected boolean adDisplayPending = false;
    /**
     * Set when onAdPrepared runs first, so that the display timer closes the splash at once.
     */
    protected boolean adReady = false;
    /**
     * Set by skip or click; onAdReady and onAdPrepared then do nothing.
     */
    protected boolean adClicked = false;

    private pl.droidsonroids.gif.AnimationListener gifLoadListener = new SplashGifListener(this);

    /**
     * 启动Splash Activity
     * @return 是否成功启动
     */
    public static boolean launchSplash(Context context, Class<?> splashClass, boolean invalidate) {
        if (PatchProxy.isSupport(new Object[]{context, splashClass, Byte.valueOf(invalidate ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 5125, new Class[]{Context.class, Class.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, splashClass, Byte.valueOf(invalidate ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 5125, new Class[]{Context.class, Class.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (invalidate) {
            // With invalidate set, the method returns false without checking the app data or the
            // ad manager.
            return false;
        } else {
            // A null context also gives false.
            if (BaseAppData.inst().shouldShowSplashAdWhenResume() && context != null) {
                AdManager adManager = AdManager.getInstance(context);
                if (adManager.hasSplashAd(false)) {
                    Intent intent = new Intent(context, splashClass);
                    // onCreate tests bit 0 of this extra to decide whether to show an ad; 1 & 1 ==
                    // 1 passes.
                    intent.putExtra("show_type_capability", 1);
                    context.startActivity(intent);
                    return true;
                }
            }
            return false;
        }
    }

    public int getLayout() {
        return R.layout.splash_activity;
    }

    public int getRootViewId() {
        return -1;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 5126, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 5126, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.activityPauseTime = BaseAppData.inst().getActivityPauseTime();
        // With no recorded pause time, the activity finishes before any view is looked up.
        if (activityPauseTime <= 0L) {
            onBackPressed();
            return;
        }
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);
        this.splashImageView = (ImageView) this.findViewById(R.id.splash_view);

        this.adClickView = (ImageView) this.findViewById(R.id.ad_click);
        this.adIgnoreView = this.findViewById(R.id.ad_ignore);
        this.adSkipLoadingView = (ImageView) this.findViewById(R.id.ad_skip_loading);

        // Default background, replaced by splash_bg_no_image once an ad is actually shown.
        this.rootLayout.setBackgroundResource(R.drawable.splash_bg);

        Intent intent = this.getIntent();
        if (intent == null) {
            onBackPressed();
            return;
        }

        // Only bit 0 counts: an extra of 3 still means an ad, and 2 does not.
        boolean isAd = (intent.getIntExtra("show_type_capability", 0) & 1)
            == 1;

        if (isAd) {
            boolean success = this.showSplashAd();
            if (success)
                return;
        }
        // Reached when the intent does not ask for an ad or showSplashAd returns false.
        onBackPressed();

    }

    private boolean showSplashAd() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5127, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5127, new Class[0], Boolean.TYPE)).booleanValue();
        }
        AdManager adManager = AdManager.getInstance(SplashAdActivity.this);


        // When no ad is found or showSplash fails, the method returns false without touching the
        // buttons, and onCreate then finishes.
        AdManager.AdResult result = adManager.findSplash(false, 0);
        if (result != null) {
            // Holder passed to showSplash. Its element starts false unless changed there, and it
            // becomes the gif flag carried by ADPREPARED_FINISH.
            Boolean[] isGif = new Boolean[] {false};
            boolean success = adManager.showSplash(this, result, null, null, splashImageView, gifLoadListener, isGif);
            if (success) {
                this.rootLayout.setBackgroundResource(R.drawable.splash_bg_no_image);

                // A button is shown only when its flag equals exactly 1; any other value hides it.
                this.adClickView.setVisibility(result.clickBtn == 1 ? View.VISIBLE : View.GONE);
                this.adClickView.setOnClickListener(new AdButtonClickListener(SplashAdActivity.this, result));

                this.adIgnoreView.setVisibility(result.skipBtn == 1 ? View.VISIBLE : View.GONE);
                this.adIgnoreView.setOnClickListener(new SkipClickListener(SplashAdActivity.this, result));

                this.splashImageView.setOnClickListener(new AdClickListener(SplashAdActivity.this, result));

                // The hard close fires at the larger of the two durations and the ready check at
                // the smaller. Example: display 3000 ms, max 5000 ms gives ADPREPARED_FINISH at
                // 3000 ms and DELAY_FINISH at 5000 ms. onAdReady may then bring the close forward
                // to 0.
                scheduleFinish(Math.max(result.getMaxDisplayDurationMs(), result.getDisplayDurationMs()));
                Message mbsg = this.handler.obtainMessage(ADPREPARED_FINISH, isGif[0]);
                handler.sendMessageDelayed(mbsg, Math.min(result.getMaxDisplayDurationMs(), result.getDisplayDurationMs()));
                return true;
            }
        }
        return false;

    }

    private void onAdReady(final boolean isGif) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isGif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5128, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isGif ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5128, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.adClicked) {
            // 点击后不再处理事件
            if (isGif && !adReady) {
                // A gif that onAdPrepared has not reported yet keeps showing past the ready timer;
                // onAdPrepared schedules the close when it runs.
                this.adDisplayPending = true;
            } else {
                // Not a gif, or already prepared: the close moves to now, replacing the later
                // hard-close timer.
                scheduleFinish(0);
            }
        }
    }



    /**
     * Counterpart of onAdReady for gif ads, so whichever of the two runs second closes the splash.
     * If the display timer already fired, it closes now; otherwise it records adReady so that
     * timer closes at once. It is ignored after a click or skip.
     */
    final void onAdPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5129, new Class[0], Void.TYPE);
        } else if (!this.adClicked) {
            if (this.adDisplayPending) {
                scheduleFinish(0);
            } else {
                this.adReady = true;
            }

        }
    }

    private void scheduleFinish(long delay) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(delay)}, this, patchRedirect, false, 5130, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(delay)}, this, patchRedirect, false, 5130, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Removing the pending DELAY_FINISH first makes a new delay replace the old one instead of
        // adding to it. For example, the 5000 ms close is dropped when onAdReady asks for 0.
        handler.removeMessages(DELAY_FINISH);
        Message m = handler.obtainMessage(DELAY_FINISH);
        handler.sendMessageDelayed(m, delay);
    }

    void onSkipClicked(AdManager.AdData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 5131, new Class[]{AdManager.AdData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 5131, new Class[]{AdManager.AdData.class}, Void.TYPE);
            return;
        }
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            // show_time is the ad's display duration minus splashStartTime, not a measured elapsed
            // time.
            extra.put("show_time", data.getDisplayDurationMs() - this.splashStartTime);
            if (!StringUtils.isEmpty(data.logExtra))
                extra.put("log_extra", data.logExtra);
        } catch (Exception e) {
            extra = null;//异常时，不用带extra上报事件
        }
        MobClickCombiner.onEvent(SplashAdActivity.this, "splash_ad", "skip", data.adId, 0, extra);
        // adClicked makes onAdReady and onAdPrepared ignore later calls, and removing
        // ADPREPARED_FINISH keeps the ready timer from firing at all.
        this.adClicked = true;
        this.handler.removeMessages(ADPREPARED_FINISH);
        // The skip label goes INVISIBLE, so it keeps its space, while the loading image spins in
        // its place.
        adIgnoreView.findViewById(R.id.skip_real).setVisibility(View.INVISIBLE);
        adSkipLoadingView.setVisibility(View.VISIBLE);
        // One turn about the view's centre every 800 ms, repeated without end until onDestroy
        // clears it.
        RotateAnimation rotate = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        adSkipLoadingView.startAnimation(rotate);
        // The close is queued through the handler, so it runs after this click handler returns.
        scheduleFinish(0);
    }

    /**
     * Logs the click, then tries targets in order. First comes the deeplink openUrl. Then type 1
     * launches the installed app or downloads it, with or without a confirmation dialog, and type
     * 2 opens a browser. Any other type just closes. fromAdArea true is reported as area 0 and
     * false as area 1.
     */
    final void onAdClicked(AdManager.AdData data, boolean fromAdArea) {
        if (PatchProxy.isSupport(new Object[]{data, Byte.valueOf(fromAdArea ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5132, new Class[]{AdManager.AdData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, Byte.valueOf(fromAdArea ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5132, new Class[]{AdManager.AdData.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            extra.put("show_time", data.getDisplayDurationMs() - this.splashStartTime);
            extra.put("area", fromAdArea ? 0 : 1);
            if (!StringUtils.isEmpty(data.logExtra))
                extra.put("log_extra", data.logExtra);
            if(touchExtraData != null) {
                extra.put("ad_extra_data", touchExtraData.toString());
            }
        } catch (Exception e) {
            extra = null;//异常时，不用带extra上报事件
        }
        // All three timers are cancelled so the splash stays open while the target is handled.
        // Each path below then finishes directly or queues its own close; the web path closes in
        // onActivityResult.
        this.adClicked = true;
        this.handler.removeMessages(ADPREPARED_FINISH);
        this.handler.removeMessages(SKIP_AND_FINISH);
        this.handler.removeMessages(DELAY_FINISH);
        MobClickCombiner.onEvent(SplashAdActivity.this, "splash_ad", "click", data.adId, 0, extra);

        // try open deeplink url
        if (!StringUtils.isEmpty(data.openUrl)) {
            // If no activity handles the URI, startActivity throws, and the switch below runs as
            // if there were no deeplink.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data.openUrl));
                startActivity(intent);
                handler.removeMessages(SKIP_AND_FINISH);
                finish();
                return;
            } catch (Exception e) {
            }
        }

        switch (data.type) {
            case 1:
                // try open app if already installed.
                if (!StringUtils.isEmpty(data.packageName) && PackageUtils.isInstalledApp(SplashAdActivity.this, data.packageName)) {
                    try {
                        startActivity(PackageUtils.getLaunchIntent(SplashAdActivity.this, data.packageName));
                        finish();
                        return;
                    } catch (Exception e) {
                        // 打开应用失败，直接下载
                    }
                }

                // do app download
                JSONObject aux = AdDownloadEventBuilder.buildEventJson(data.adId, 4, extra, null, null);
                // With empty alertText the download starts at once. Otherwise the same steps wait
                // for the dialog's confirm button, and cancel only closes. In both paths aux,
                // built from the click extra, is bound to the download.
                if (StringUtils.isEmpty(data.alertText)) {

                    JSONObject download_extra = new JSONObject();
                    JSONObject extra_json = new JSONObject();
                    try {
                        extra_json.put("url", data.downloadUrl);
                        extra_json.put("ad_id", data.adId);
                        download_extra.put("label", "splash_ad");
                        download_extra.put("ext_json", extra_json);
                    } catch (JSONException e) {
                    }

                    long downloadId = AppUtil.startDownload(data.downloadUrl, data.appName, this,
                            true, download_extra);
                    DownloadController.getInstance(this).bindListener(downloadId, null, aux);
                    this.handler.sendEmptyMessage(DELAY_FINISH);
                    MobClickCombiner.onEvent(SplashAdActivity.this, "splash_ad", "download_confirm", data.adId, 0, extra);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashAdActivity.this);
                    builder.setMessage(data.alertText);
                    // Back presses and outside taps cannot dismiss the dialog; with every timer
                    // cancelled above, its two buttons are the only way the splash leaves.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.splash_app_download_confirm,
                            new DownloadConfirmListener(SplashAdActivity.this, data, aux, extra));
                    builder.setNegativeButton(R.string.splash_app_download_cancel,
                            new DownloadCancelListener(SplashAdActivity.this, data, extra));
                    builder.create().show();
                }
                break;
            case 2:
                // do web open
                String url = data.webUrl;
                // A web URL that isHttpUrl rejects closes the splash instead of opening a browser.
                if (!AppUtil.isHttpUrl(url)) {
                    this.handler.sendEmptyMessage(DELAY_FINISH);
                } else {
                    Intent intent = new Intent(this, this.getBrowserActivityClass());
                    intent.setData(Uri.parse(url));
                    if (!StringUtils.isEmpty(data.webTitle))
                        intent.putExtra("title", data.webTitle);
                    intent.putExtra("ad_id", data.adId);
                    intent.putExtra("bundle_download_app_log_extra", data.logExtra);
                    intent.putExtra("orientation", data.orientation);
                    // Started for a result so that returning from the browser reaches
                    // onActivityResult, which closes the splash.
                    this.startActivityForResult(intent, REQUSET_CODE);
                }
                break;
            default:
                // Unknown ad types close through SKIP_AND_FINISH.
                this.handler.sendEmptyMessage(SKIP_AND_FINISH);
        }
    }

    /**
     * Activity used to open web ads; subclasses may return another one.
     */
    public Class<?> getBrowserActivityClass() {
        return BrowserActivity.class;
    }

    private void closeSplash() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5133, new Class[0], Void.TYPE);
        } else {
            this.onBackPressed();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 5134, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 5134, new Class[]{Message.class}, Void.TYPE);
        } else if (this.isViewValid()) {
            switch (msg.what) {
                case DELAY_FINISH:
                    this.onBackPressed();
                    break;
                case SKIP_AND_FINISH:
                    this.closeSplash();
                    break;
                case ADPREPARED_FINISH:
                    boolean isGif = false;
                    try {
                        // A null or non-Boolean obj throws here and is caught, leaving isGif
                        // false.
                        isGif = (Boolean) msg.obj;
                    } catch (Exception e) {
                        //ignore
                    }
                    this.onAdReady(isGif);
                    break;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 5135, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 5135, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only the browser request closes the splash; other results go to the base class.
        if (requestCode == REQUSET_CODE) {
            this.handler.sendEmptyMessage(SKIP_AND_FINISH);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5136, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5136, new Class[0], Void.TYPE);
        } else if (!this.isFinishing()) {
            this.finish();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5137, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Stops the endless skip spinner; the view is null if onCreate finished before looking up
        // views.
        if (this.adSkipLoadingView != null) {
            this.adSkipLoadingView.clearAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 5138, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 5138, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        /**
         * add for statistics of clickable area
         */

        if(ev.getAction() != MotionEvent.ACTION_DOWN || rootLayout == null)
            return super.dispatchTouchEvent(ev);
        // Only ACTION_DOWN reaches here. x is used as is, and y is offset by rootLayout's top.
        // Example: a press at y 300 with a root top of 60 is logged as click_y 240.
        int ax = (int)ev.getX();
        int ay = (int)ev.getY() - rootLayout.getTop();
        int rd_x = 0, rd_y = 0, lu_x = 0, lu_y = 0;
        // The skip view's left, top, right and bottom are recorded as lu_x, lu_y, rd_x, rd_y; they
        // stay 0 when the view is null.
        if(adIgnoreView != null) {
            rd_y = adIgnoreView.getBottom();
            rd_x = adIgnoreView.getRight();
            lu_x = adIgnoreView.getLeft();
            lu_y = adIgnoreView.getTop();
        }

        JSONObject extra = null;
        try {
            extra = new JSONObject();
            extra.put("rd_y", rd_y);
            extra.put("rd_x", rd_x);
            extra.put("click_x", ax);
            extra.put("click_y", ay);
            extra.put("lu_x", lu_x);
            extra.put("lu_y", lu_y);
        } catch (Exception e) {
            extra = null;//异常时，不用带extra上报事件
        }
        // Overwritten on every press, so a click reports the last ACTION_DOWN before it.
        touchExtraData = extra;
        // The event is always passed on to super, so recording never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
