/*
 * Lifecycle and back-key logic that an Activity forwards to. onResume runs onStartup only while
 * the helper is neither marked in background nor destroyed. onStartup clears download
 * notifications, sets up updates, clears cache paths, starts BatchActionService and marks the
 * session as not normally quit. Leaving goes through exitApp, which runs onQuit, saves AppData and
 * finishes the activity; onBackPressed calls it directly, after a second press, or not at all
 * while an ad install warning is shown. The static quit flags from setQuitFlags are shared by
 * every instance and change both back handling and onDestroy.
 */
package com.ss.android.essay.base.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.detail.DetailRecoder;
import com.ss.android.essay.base.feed.ui.EssayBaseFragment2;
import com.ss.android.essay.base.videolog.VideoLogInfo;
import com.ss.android.essay.feedback.FeedBackModule;
import com.ss.android.essay.mi_update.UpdateService;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.essay.module.ad.AdManager;
import com.ss.android.image.CachePaths;
import com.ss.android.newmedia.BatchActionService;

/**
 * 主框架辅助类
 */
public class MainHelper {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by every MainHelper; when true, onDestroy posts an ExitRunnable.
     */
    private static boolean sFinishOnBack = false;
    /**
     * When true, a single back press exits, skipping both the two-press check and the ad install
     * warning.
     */
    private static boolean sForceExit = false;
    /**
     * Set by exitApp just before the activity is finished.
     */
    protected boolean quitting = false;
    /**
     * A Handler built this way is bound to the Looper of the thread that constructs the helper, so
     * ExitRunnable posted from onDestroy runs on that thread.
     */
    protected final Handler handler = new Handler();
    /**
     * Time of the last first back press that is still waiting for a second one; 0 means none.
     * Since the current time minus 0 is far above 2000 ms, the next press always counts as a first
     * press.
     */
    protected long lastBackPressTime = 0;
    protected Activity activity;
    protected NotificationManager notificationManager;
    protected AppData appData;
    protected boolean inBackground;  // 是否在后台
    protected boolean activityDestroyed;  // activity是否被销毁了

    public MainHelper(Activity activity) {
        this.activity = activity;
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        appData = AppData.inst();
        inBackground = false;
        activityDestroyed = false;
    }

    /**
     * 仅在不处于后台且activity未被销毁时执行启动逻辑
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 405, new Class[0], Void.TYPE);
        } else if (!this.inBackground && !this.activityDestroyed) {
            onStartup();
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 406, new Class[0], Void.TYPE);
            return;
        }
        // Releases the shared database instance each time the activity pauses.
        EssayDatabase.releaseInstance();
        // The feedback module is looked up through ServiceLocator and may be absent, hence the
        // null check before dismissing it.
        FeedBackModule feedBackModule = com.bytedance.ies.sm.ServiceLocator.getService(FeedBackModule.class, VideoLogInfo.INSTANCE);
        if (feedBackModule != null) {
            feedBackModule.dismissFeedback();
        }
        AppLogProxy.getInstance().flush();
    }

    /**
     * 取消下载通知，检查更新，启动批量操作服务
     */
    public void onStartup() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 407, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling notifications is best effort; any exception is dropped so the rest of startup
        // still runs.
        try {
            this.notificationManager.cancel(R.id.notify_downloading);
            this.notificationManager.cancel(R.id.notify_download_done);
        } catch (Exception e) {
        }
        // The update service is initialised, with AppData as its version listener, only when
        // AppData allows automatic updates.
        if (this.appData.canAutoUpdate()) {
            UpdateService updateService = com.bytedance.ies.sm.ServiceLocator.getService(UpdateService.class);
            updateService.init(this.activity);
            updateService.addVersionListener(AppData.inst());
        }
        new CachePaths(this.activity).clear();
        // Starting BatchActionService can throw; the Throwable is swallowed so the ad release and
        // the quit flag below are still applied.
        try {
            Intent intent = new Intent(this.activity, BatchActionService.class);
            this.activity.startService(intent);
        } catch (Throwable e2) {
        }
        AdManager.getInstance(this.activity).release();
        // Stays false until onQuit sets it to true, so it reads true only after a quit that went
        // through onQuit.
        AppData.inst().setIsNormalQuit(false);
    }

    public void onQuit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 408, new Class[0], Void.TYPE);
            return;
        }
        UpdateService updateService = ServiceLocator.getService(UpdateService.class);
        // startUpdate is called on every quit, whereas onStartup sets up the update service only
        // when auto update is allowed.
        updateService.startUpdate();
        Intent intent = new Intent(this.activity, BatchActionService.class);
        this.activity.stopService(intent);
        // The service is stopped and its static state reset, which pairs with the startService
        // call in onStartup.
        BatchActionService.reset();
        this.appData.onAppQuit();
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Throwable th) {
        }
        AppData.inst().setIsNormalQuit(true);
        DetailRecoder.getInstance().appendEnterLog("MainHelper exit");
        AppData appData = AppData.inst();
        // Resets per-session state held in statics, so a later launch in the same process starts
        // with no query point and a page count of 0.
        appData.mHasQueryPoint = false;
        EssayBaseFragment2.loadedPageCount = 0;
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 409, new Class[0], Void.TYPE);
            return;
        }
        // Marking the helper destroyed stops any later onResume from running onStartup.
        this.activityDestroyed = true;
        if (sFinishOnBack) {
            this.handler.post(new ExitRunnable(this));
        }
    }

    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 412, new Class[0], Void.TYPE);
        } else if (sForceExit) {
            exitApp();
        } else if (AdInstallDialogManager.getInstance(this.activity).showExitWarning(this.activity)) {
            // A downloaded ad app is offered for install first; the dialog's quit button finishes.
        } else if (System.currentTimeMillis() - this.lastBackPressTime <= 2000) {
            // Example: a first press at 10000 ms stores 10000. A press at 11500 ms is 1500 ms
            // later, within 2000, so the app exits. A press at 12500 ms would be 2500 ms later and
            // would start a new first press instead.
            exitApp();
            // Reset so that the next press counts as a first press again.
            this.lastBackPressTime = 0;
            AppLogProxy.getInstance().onEvent(this.activity, "exit_app", "second");
        } else {
            AppLogProxy.getInstance().onEvent(this.activity, "exit_app", "first");
            this.lastBackPressTime = System.currentTimeMillis();
            UIUtils.displayToast(this.activity, R.string.back_pressed_continuous_tip);
        }
    }

    public void exitApp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 413, new Class[0], Void.TYPE);
            return;
        }
        // onQuit runs first, so its changes to AppData, such as the normal-quit flag, are made
        // before saveData is called.
        onQuit();
        this.appData.saveData(this.activity);
        this.quitting = true;
        this.activity.finish();
    }

    final void killApplication() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 414, new Class[0], Void.TYPE);
            return;
        }
        // Only sends a broadcast with this action; whatever handles it lies outside this class.
        Intent killAppIntent = new Intent();
        killAppIntent.setFlags(268435456);
        killAppIntent.setAction("com.ss.android.newmedia.killApplication");
        this.activity.sendBroadcast(killAppIntent);
    }

    /**
     * 设置程序退出方式
     *
     * @param finishOnBack 为true时，onDestroy会投递退出任务
     * @param forceExit    为true时，按一次返回键即退出，不再需要连按两次
     */
    public static void setQuitFlags(boolean finishOnBack, boolean forceExit) {
        // Static, so the flags hold for every MainHelper until they are set again.
        sFinishOnBack = finishOnBack;
        sForceExit = forceExit;
    }
}
