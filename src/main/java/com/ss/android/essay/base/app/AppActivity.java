package com.ss.android.essay.base.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.bytedance.ies.sm.ServiceLocator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ss.android.common.AppContext;
import com.ss.android.common.location.LocationRefresher;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.http.HttpAdapterClient;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.image.MemoryTrimRegistry;
import com.ss.android.essay.base.video2.impls.PlayingVideoHolder;
import com.ss.android.essay.base.video2.impls.VideoEventReporterImpl;
import com.ss.android.essay.base.video2.impls.VideoHelperListenerImpl;
import com.ss.android.essay.base.video2.impls.VideoPlayConfigImpl;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.shell.ShellManager;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.SpipeData;

/**
 * The app's Application base: it tells the libraries who the app is (AppContext), builds the app
 * data of the subclass, and starts the process-wide parts (service shell, images, video glue,
 * activity tracking, location reports, the kill broadcast).
 */
public abstract class AppActivity extends Application implements AppContext {

    /** The broadcast that MainHelper sends when the user quits the app. */
    static final String ACTION_KILL_APPLICATION = "com.ss.android.newmedia.killApplication";

    private static AppActivity sInstance;

    private static boolean sCloseBootReceiver;
    private static boolean sCloseAlarmWakeUp;
    private static boolean sShowSettingsNotifyEnable;
    private static boolean sQuitOnBack;

    protected final String mAppName;
    protected final String mAid;
    protected final String mFeedbackAppKey;
    protected final int mVersionCode;
    private String mChannel;

    public AppActivity(String appName, String aid, String feedbackAppKey, int versionCode) {
        mAppName = appName;
        mAid = aid;
        mFeedbackAppKey = feedbackAppKey;
        mVersionCode = versionCode;
    }

    public static AppActivity getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance != null ? sInstance.getApplicationContext() : null;
    }

    /** Push switches handed over by EssayCustomConfig. */
    public static void setPushConfig(boolean closeBootReceiver, boolean closeAlarmWakeUp,
                                     boolean showSettingsNotifyEnable, boolean quitOnBack) {
        sCloseBootReceiver = closeBootReceiver;
        sCloseAlarmWakeUp = closeAlarmWakeUp;
        sShowSettingsNotifyEnable = showSettingsNotifyEnable;
        sQuitOnBack = quitOnBack;
    }

    /** Runs first in onCreate, before any other start work. */
    protected void onPreCreate() {
        sInstance = this;
    }

    protected boolean checkMainProcess() {
        return PackageUtils.isMainProcess(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        EssayCustomConfig.logCustomConfig();
        BaseAppData appData = createAppData();
        BaseAppData.setInstance(appData);
        SpipeData.init(this, appData);
        NetworkUtils.setHttpClient(new HttpAdapterClient(this));
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new ExitCallback(), new IntentFilter(ACTION_KILL_APPLICATION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ExitCallback(), new IntentFilter(ACTION_KILL_APPLICATION));
        }
        if (!checkMainProcess()) {
            return;
        }
        ShellManager.getInstance().init(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryTrimmableRegistry(MemoryTrimRegistry.getInstance()).build());
        // The first lookup of the play service hands it the application, then the app's glue.
        IVideoPlayControlService videoService = ServiceLocator.getService(IVideoPlayControlService.class, this);
        if (videoService != null) {
            videoService.setVideoEventReporter(new VideoEventReporterImpl());
            videoService.setVideoPlayConfig(new VideoPlayConfigImpl());
            videoService.setVideoHelperListener(new VideoHelperListenerImpl());
            videoService.setVideoViewListener(PlayingVideoHolder.INSTANCE);
        }
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        LocationRefresher.getInstance(this).setListener(new LocationCallback(this, MessageAppManager.getInstance()));
        // The saved settings are read at once, so a screen the system opens without the splash
        // (a link, a restored task) finds them; the splash's own call then does nothing more.
        appData.tryInit(this);
    }

    /** Called once the app data has been set up (AppContext.onAppInit). */
    public void onContextReady(Context context) {
    }

    @Override
    public void onAppInit() {
        onContextReady(this);
    }

    protected abstract BaseAppData createAppData();

    public abstract boolean isDebugMode();

    public abstract String getExtraInfo();

    public abstract String getExtraConfig();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getAid() {
        try {
            return Integer.parseInt(mAid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getVersion() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    @Override
    public String getVersionName() {
        return getVersion();
    }

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public int getManifestVersion() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : mVersionCode;
    }

    @Override
    public String getApiVersion() {
        return String.valueOf(mVersionCode);
    }

    @Override
    public String getBuildVersion() {
        return getVersion();
    }

    /** The channel the build was made for: the manifest's UMENG_CHANNEL meta-data. */
    @Override
    public String getChannel() {
        if (mChannel == null) {
            String channel = null;
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    channel = info.metaData.getString("UMENG_CHANNEL");
                }
            } catch (Exception e) {
            }
            mChannel = channel != null ? channel : "local";
        }
        return mChannel;
    }

    @Override
    public String getLogSettings() {
        return null;
    }

    @Override
    public String getShareIconPath() {
        // the folder, under the external storage, of the share icon (saved pictures and videos go there too)
        String icon = new ImageCacheManager(this).getShareIconPath();
        String root = android.os.Environment.getExternalStorageDirectory().getPath();
        return icon != null && icon.startsWith(root) ? new java.io.File(icon).getParent().substring(root.length()) : icon;
    }

    @Override
    public String getUuid() {
        try {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Receives the kill broadcast sent on quit and ends this process shortly after, so each of the
     * app's processes goes down with the main one.
     */
    public static class ExitCallback extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new ProcessKillRunnable(this), 1000);
        }
    }
}
