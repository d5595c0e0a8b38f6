/*
 * Application entry point that sets up crash reporting and plugin reporting and, in the main
 * process, the app's shared managers, then times its own startup. onCreate registers the sync
 * account before the base class runs and configures CrashReport with the channel and version code.
 * Only in the main process does it install the plugin monitor, start the message, follow,
 * favorite, image cache and utility managers, and report how long all of this took. createAppData
 * supplies the app data object that opens EssayTabActivity, and onContextReady tags crash reports
 * with AppLog's user id.
 */
package com.ss.android.essay.video;

import android.content.Context;

import com.bytedance.frameworks.plugin.PluginMonitor;
import com.bytedance.ies.common.push.account.SyncAccount;
import com.bytedance.ies.utility.UtilityManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.app.TypedAppData;
import com.ss.android.essay.base.favorite.FavoriteManager;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.module.plugin.PluginReportManager;
import com.ss.android.essay.video.plugin.reporter.PluginVersionReporter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.EssayMonitor;
import com.tencent.bugly.crashreport.CrashReport;

public class EssayApplication extends AppActivity{

    /**
     * Set once in onCreate; the managers below are started only when it is true.
     */
    protected boolean isMainProcess;

    public EssayApplication() {
        super("neihan_video", "1232", "neihan-video-android", 1232);
    }

    @Override
    public void onCreate() {
        // Runs before the timer starts, so its work is not counted in the reported launch time.
        onPreCreate();
        long curTime = System.currentTimeMillis();
        this.isMainProcess = checkMainProcess();
        // The launch time is recorded only when this is the main process and its name equals the
        // package name.
        if (isMainProcess && PackageUtils.isCurrentProcess(this, getPackageName())) {
            EssayMonitor.setLaunchTime(System.currentTimeMillis());
        }
        // The sync account is registered ahead of the base class's onCreate.
        new AccountProvider().registerSyncAccount(this);
        super.onCreate();
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        userStrategy.setAppChannel(getChannel());
        // The version code is turned into a string by concatenating it with an empty string.
        userStrategy.setAppVersion("" + getVersionCode());
        // The debug flag comes from isDebugMode, which returns false in this class.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", isDebugMode(), userStrategy);
        PluginReportManager.setVersionReporter(PluginVersionReporter.REPORTER);
        if (isMainProcess) {
            registerPluginMonitor();
            PrivateMessageManager.init(this);
            FollowFansManager.init(this);
            FavoriteManager.getInstance().init(this);
            new ImageCacheManager(this).copyShareIconAsync();
            UtilityManager.init(this);
            // Any exception from the process check or the reporting is swallowed, so startup
            // carries on.
            try {
                if (PackageUtils.isCurrentProcess(this, getPackageName())) {
                    // The interval spans from curTime through super.onCreate, crash setup and all
                    // manager setup above.
                    reportLaunchTime(System.currentTimeMillis() - curTime);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first launch is reported as first_application and clears the flag, so each later launch
     * is reported as application.
     */
    private void reportLaunchTime(long launchTime) {
        String tag = "application";
        String serviceName = "application";
        if (AppData.inst().isFirstLaunch()) {
            AppData.inst().setFirstLaunch(false);
            tag = "first_application";
            serviceName = "first_application";
        }
        MobClickCombiner.onEvent(this, "launch_time", tag, launchTime, 0L);
        EssayMonitor.onLaunchMonitor(serviceName, launchTime);
    }

    @Override
    public void onContextReady(Context context) {
        super.onContextReady(context);
        // Runs after the base class has handled the context; the numeric user id is turned into a
        // string for CrashReport.
        CrashReport.setUserId(String.valueOf(AppLog.getUserId()));
    }

    @Override
    protected BaseAppData createAppData() {
        return new TypedAppData(this, "/joke_video", "YOUR_WECHAT_APP_ID", EssayTabActivity.class);
    }

    @Override
    public boolean isDebugMode() {
        // Hard-coded off; the same value reaches CrashReport's debug flag in onCreate.
        return false;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public String getExtraConfig() {
        return null;
    }

    private void registerPluginMonitor() {
        // The listener holds a reference to this application.
        PluginMonitor.setListener(new PluginMonitorListener(this));
    }

    /**
     * Supplies the content authority for the sync account registered at the start of onCreate.
     */
    public static class AccountProvider extends SyncAccount {
        @Override
        public String getAuthority() {
            return "com.ss.android.essay.video.EssayAccountProvider";
        }
    }
}
