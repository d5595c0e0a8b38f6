/*
 * Splash screen that extends the shared splash base with this app's choices. It picks the guide or
 * the main tabs as the next screen, and after launching it counts the open and stores the first
 * open time. Splash ads with an http URL open in the in-app browser with the ad's details; other
 * ads fall back to a handler message. It also reports how long an ad was shown, and on resume it
 * notifies the download controller and the splash plugin helper.
 */
package com.ss.android.essay.video.activity;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.module.ad.AdManager;
import com.ss.android.essay.module.plugin.SplashPluginHelper;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.EssayMonitor;

public class SplashActivity extends com.ss.android.essay.base.adclick.SplashActivity {

    @Override
    public Intent getMainIntent() {
        // The first-run guide comes first until it has been shown; it then opens the main tabs.
        return new Intent(this, AppData.inst().getAppGuidShowed() ? EssayTabActivity.class : GuideActivity.class);
    }

    @Override
    public void launchMainActivity() {
        // Captured before super.launchMainActivity; the open count and first open time are updated
        // after the launch call.
        AppData data = AppData.inst();
        super.launchMainActivity();
        data.plusOpenTimes();
        // 0 means no first open time has been stored yet, so only the first launch sets it.
        if (data.getFirstOpenTime() == 0) {
            data.setFirstOpenTime(System.currentTimeMillis());
        }
    }

    @Override
    public boolean isShortcutDone() {
        // Always reports the shortcut step as done.
        return true;
    }

    @Override
    public void openAdUrl(AdManager.AdData adData) {
        // Non-http URLs skip the browser and send message 102 to the base class's uiHandler
        // instead.
        if (AppUtil.isHttpUrl(adData.webUrl)) {
            Intent intent = new Intent(this, SimpleBrowserActivity.class);
            intent.setData(Uri.parse(adData.webUrl));
            intent.putExtra("bundle_is_from_app_ad", true);
            intent.putExtra("hide_more", false);
            intent.putExtra("bundle_download_url", adData.downloadUrl);
            intent.putExtra("bundle_package_name", adData.packageName);
            intent.putExtra("bundle_open_url", adData.openUrl);
            intent.putExtra("ad_id", adData.adId);
            intent.putExtra("bundle_app_ad_from", 4);
            intent.putExtra("bundle_download_app_log_extra", adData.logExtra);
            intent.putExtra("bundle_user_webview_title", true);
            // Title and button text are added only when non-empty; otherwise those extras are
            // absent.
            if (!StringUtils.isEmpty(adData.webTitle)) {
                intent.putExtra("title", adData.webTitle);
            }
            if (!StringUtils.isEmpty(adData.buttonText)) {
                intent.putExtra("bundle_button_text", adData.buttonText);
            }
            intent.putExtra("orientation", adData.orientation);
            // Request code 101 identifies the result that comes back from the ad browser.
            startActivityForResult(intent, 101);
            return;
        }
        this.uiHandler.sendEmptyMessage(102);
    }

    @Override
    public void onShortcutDismissed() {
        long showAdTime = EssayMonitor.getShowAdtime();
        // An ad time of zero or less is not reported.
        if (showAdTime > 0) {
            EssayMonitor.monitorDirectOnTimer("essay_launch", "duration", showAdTime);
        }
        super.onShortcutDismissed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadController.onResume(this);
        SplashPluginHelper.onSplashResume();
    }

    @Override
    public void initSdk() {
        // The base SDK setup runs first, then the app log proxy is initialised with this activity.
        super.initSdk();
        AppLogProxy.getInstance().init(this);
    }
}
