/*
 * Hosts a web page in a TitleBarDelegate fragment and wires the title bar, swipe and back
 * behaviour around it. init reads launch options from the Intent, sets orientation and title, and,
 * for an http url only, copies the non-empty options into a Bundle, adds the fragment to the
 * browser_fragment container and keeps it through a weak reference. getWebView reaches the
 * fragment's WebView through that reference; back presses and the popup menu's refresh,
 * open-in-browser and copy-link actions all go through it, so each of them tolerates a null
 * WebView. Swipe behaviour comes from the use_swipe flag and the swipe_mode value read in init.
 */
package com.ss.android.essay.module.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.app.SwipeController;
import com.ss.android.sdk.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class IESBrowserActivity extends BaseActivity implements SwipeController {

    /**
     * Read from the ad_id extra; any positive value switches orientation to sensor and is passed
     * on to the fragment, while 0 means no ad.
     */
    protected long adId;

    /**
     * Weak, so getWebView and stopFragment treat a cleared reference the same as no fragment and
     * return null or do nothing.
     */
    private WeakReference<TitleBarDelegate> fragmentRef;

    /**
     * 是否使用进入退出动画
     */
    private boolean useAnim = false;

    /**
     * 是否可滑动
     */
    private boolean swipeEnabled = false;

    protected ImageView closeAllButton;

    protected String title = "";

    /**
     * Value 1 or 2 turns swipe on even when use_swipe is false; value 1 also turns off right
     * swipe.
     */
    private int swipeMode = 0;

    /**
     * Uses the applyOrientation codes once init runs: the Intent default of 1 maps to portrait.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**是否隐藏右侧按钮*/
    private boolean hideMore;

    /**
     * 隐藏的菜单id列表
     */
    private List<Integer> hiddenMenuIds;

    /**
     * Decides whether the download extras reach the fragment and whether the right button shows
     * the report label.
     */
    boolean fromAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void init() {
        Intent intent = getIntent();
        String url = null;
        boolean showToolbar = false;
        String referer = null;
        boolean userWebviewTitle = false;

        String gdLabel = null;
        String gdExtJson = null;

        String webviewTrackKey = null;
        String wapHeaders = null;

        String downloadUrl = null;
        String openUrl = null;
        String packageName = null;
        String mDownloadAppName = null;
        int mAppAdFrom = 0;
        String mDownloadAppLogExtra = null;
        boolean noHwAcceleration = false;



        if (intent != null) {
            // The page address comes from the Intent data, not an extra, and stays null when no
            // data was given.
            url = intent.getDataString();
            showToolbar = intent.getBooleanExtra("show_toolbar", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
            swipeEnabled = intent.getBooleanExtra("use_swipe", false);

            swipeMode = intent.getIntExtra("swipe_mode", 0);
            referer = intent.getStringExtra("referer");
            orientation = intent.getIntExtra("orientation", 1);
            adId = intent.getLongExtra("ad_id", 0);
            // An ad page ignores the orientation extra: code 0 makes applyOrientation pick sensor,
            // so ad_id 42 with orientation 1 still rotates freely.
            if (adId > 0) {
                orientation = 0;
            }
            userWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);

            fromAppAd = intent.getBooleanExtra("bundle_is_from_app_ad", false);
            mAppAdFrom = intent.getIntExtra("bundle_app_ad_from", 0);
            downloadUrl = intent.getStringExtra("bundle_download_url");
            openUrl = intent.getStringExtra("bundle_open_url");
            packageName = intent.getStringExtra("bundle_package_name");
            mDownloadAppName = intent.getStringExtra("bundle_download_app_name");
            mDownloadAppLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
            noHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
            
            gdLabel = intent.getStringExtra("gd_label");
            gdExtJson = intent.getStringExtra("gd_ext_json");
            webviewTrackKey = intent.getStringExtra("webview_track_key");

            wapHeaders = intent.getStringExtra("wap_headers");
            
            hideMore = intent.getBooleanExtra("hide_more", false);
        }

        // Applied before super.init, ahead of the base class setup that follows.
        applyOrientation(orientation);

        // mTitleView, mRightBtn and mBackBtn are only touched after this call.
        super.init();
        String t = intent != null ? intent.getStringExtra("title") : null;
        // A missing or empty title extra falls back to the default browser title string.
        if (StringUtils.isEmpty(t)) {
            t = getString(R.string.ss_title_browser);
        }

        title = t;
        mTitleView.setText(t);

        mRightBtn.setOnClickListener(clickListener);
        mBackBtn.setOnClickListener(clickListener);

        closeAllButton = (ImageView) findViewById(R.id.close_all_webpage);
        closeAllButton.setOnClickListener(clickListener);

        // When AppUtil.isHttpUrl rejects the url the activity finishes without adding a fragment,
        // though the title and listeners set above are already applied.
        if (!AppUtil.isHttpUrl(url)) {
            this.finish();
        } else {

            // Only non-empty optional values are copied, so the fragment sees an absent key rather
            // than an empty string.
            Bundle b = new Bundle();
            b.putString("bundle_url", url);
            b.putBoolean("show_toolbar", showToolbar);
            b.putBoolean("bundle_use_day_night", true);
            b.putBoolean("bundle_user_webview_title", userWebviewTitle);
            if (!StringUtils.isEmpty(webviewTrackKey)){
                b.putString("webview_track_key", webviewTrackKey);
            }


            if (!StringUtils.isEmpty(referer)) {
                b.putString("referer", referer);
            }
            if (adId > 0) {
                b.putLong("ad_id", adId);
            }

            // 广告下载需要的参数
            if (!TextUtils.isEmpty(mDownloadAppLogExtra)) {
                b.putString("bundle_download_app_log_extra", mDownloadAppLogExtra);
            }

            if (noHwAcceleration) {
                b.putBoolean("bundle_no_hw_acceleration", noHwAcceleration);
            }

            if (!StringUtils.isEmpty(gdLabel)) {
                b.putString("gd_label", gdLabel);
            }

            if (!StringUtils.isEmpty(gdExtJson)) {
                b.putString("gd_ext_json", gdExtJson);
            }

            // Download extras pass only when both the ad flag is set and a download url exists;
            // the open url, package name and app name are copied as they are, even if null.
            if (fromAppAd) {
                if (!StringUtils.isEmpty(downloadUrl)) {
                    b.putString("bundle_download_url", downloadUrl);
                    b.putString("bundle_open_url", openUrl);
                    b.putString("bundle_package_name", packageName);
                    b.putString("bundle_download_app_name", mDownloadAppName);
                    b.putBoolean("bundle_is_from_app_ad", fromAppAd);
                    b.putInt("bundle_app_ad_from", mAppAdFrom);
                }
            }

            if (!StringUtils.isEmpty(wapHeaders)) {
                b.putString("wap_headers", wapHeaders);
            }
            
            // createTitleBarDelegate lets a subclass supply its own fragment; the activity keeps
            // only a weak reference to it.
            final TitleBarDelegate titleBarDelegate = createTitleBarDelegate();
            fragmentRef = new WeakReference<TitleBarDelegate>(titleBarDelegate);
            titleBarDelegate.setShowIcon(true);
            titleBarDelegate.setArguments(b);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction t1 = fm.beginTransaction();
            // commit schedules the transaction, so the fragment is attached later on the main
            // thread rather than inside this call.
            t1.add(R.id.browser_fragment, titleBarDelegate);
            t1.commit();

            mBackBtn.setOnClickListener(clickListener);
            closeAllButton = (ImageView) findViewById(R.id.close_all_webpage);
            closeAllButton.setOnClickListener(clickListener);

            // The wap_enter event is sent whenever gd_label is set; unparsable gd_ext_json is
            // dropped and the event goes out with a null extra object.
            if (!StringUtils.isEmpty(gdLabel)) {
                JSONObject obj = null;
                if (!StringUtils.isEmpty(gdExtJson)) {
                    try {
                        obj = new JSONObject(gdExtJson);
                    } catch (Exception e) {
                        // skip
                    }
                }
                MobClickCombiner.onEvent(getApplicationContext(), "wap_stat", "wap_enter", gdLabel, 0, 0, obj);
            }

            // hide_more wins over the ad flag; INVISIBLE keeps the button's space in the title
            // bar.
            if (hideMore) {
                mRightBtn.setVisibility(View.INVISIBLE);
            } else {
                if (fromAppAd) {
                    mRightBtn.setText(R.string.label_report);
                    mRightBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps 0 to sensor, 1 to portrait, 2 to landscape and any other value to sensor; for example
     * orientation 5 from the Intent gives sensor.
     */
    public void applyOrientation(int orientation) {
        switch (orientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public TitleBarDelegate createTitleBarDelegate() {
        return new TitleBarDelegate();
    }

    /**
     * Stops the fragment only while it is still referenced and active; otherwise nothing happens.
     */
    protected void stopFragment() {

        TitleBarDelegate fragment = fragmentRef != null ? fragmentRef.get() : null;

        if (fragment != null && fragment.isActive()) {
            fragment.stop();
        }
    }

    /**
     * Built as a field at construction, so it is already set when init attaches it to the title
     * bar buttons.
     */
    private View.OnClickListener clickListener = new PluginConfigReader(IESBrowserActivity.this);

    /**
     * Opens the url in another app with ACTION_VIEW; a failure such as no app handling the url is
     * caught and printed, leaving this page as it was.
     */
    private void openExternalUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * An empty or null url does nothing; otherwise the url goes to the clipboard with an empty
      * label and a success toast is shown.
      */
     final void copyLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        ClipboardUtils.copyText(this, "", url);
        showToast(R.drawable.doneicon_popup_textpage, R.string.toast_copylink_success);
    }

    void showToast(int imageResource, int stringResource) {
        UIUtils.displayToastWithIcon(this, imageResource, stringResource);
    }

    protected void onBrowserHook() {

    }

    /**
     * Swipe is on when use_swipe is set or swipe_mode is 1 or 2; for example use_swipe false with
     * mode 2 gives true.
     */
    @Override
    protected boolean useSwipe() {
        return swipeEnabled || swipeMode == 1 || swipeMode == 2;
    }

    /**
     * Right swipe is allowed for every mode but 1, so mode 0 or 2 gives true.
     */
    @Override
    protected boolean useSwipeRight() {
        return !(swipeMode == 1);
    }

    @Override
    public void disableSwipe() {
        // The overlay can be null, in which case there is nothing to disable.
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.browser_activity;
    }

    /**
     * Returns null when the fragment is gone, cleared from the weak reference or not active; every
     * shown caller checks for null.
     */
    final WebView getWebView() {
        TitleBarDelegate fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment != null && fragment.isActive()) {
           return fragment.webView;
        }
        return null;
    }

    /** The image back button of the title bar, shown in place of the text one by back button style 1. */
    protected ImageView backBtn;

    /**
     * Style 1 shows the image back button (subclasses give it an icon) in place of the text back
     * button; any other style shows the text one. Both close the page.
     */
    public void setBackButtonStyle(int style) {
        // Looked up once and cached; if the layout has no back_image view or mBackBtn is null,
        // neither button changes.
        if (backBtn == null) {
            backBtn = (ImageView) findViewById(R.id.back_image);
        }
        if (backBtn == null || mBackBtn == null) {
            return;
        }
        backBtn.setOnClickListener(clickListener);
        backBtn.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        mBackBtn.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
    }

    /** The right button's report entry on app ad pages; screens that can report override it. */
    public void openReport() {
    }

    /**
     * Pairs each popup menu view id with a string key.
     */
    protected enum OperationButton {
        refresh(R.id.refresh, "refresh"), copylink(R.id.copylink, "copylink"), openwithbrowser(R.id.openwithbrowser,
                "openwithbrowser");

        public int viewId;
        public String key;

        OperationButton(int viewId, String key) {
            this.viewId = viewId;
            this.key = key;
        }
    }

    @Override
    protected void onBackBtnClick() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The click_back event is logged before the navigation choice, so every back press is
        // counted.
        MobClickCombiner.onEvent(this, "webview", "click_back");
        // While the close-all button is hidden, a show_close event is logged 300 ms later on that
        // button's queue.
        if (closeAllButton != null && closeAllButton.getVisibility() != View.VISIBLE) {
            closeAllButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobClickCombiner.onEvent(IESBrowserActivity.this, "webview", "show_close");
                }
            }, 300);
        }
        
        WebView webView = getWebView();
        // Back first walks the page history; only with no WebView or no earlier page does it fall
        // through to onBackBtnClick and finish.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackBtnClick();
        }
    }

    void hideMenuItem(Menu menu, int menuId) {
        // Nothing changes when the menu is null, no ids are set to hide, or this id is not among
        // them; an id missing from the menu is also ignored.
        if (menu == null || hiddenMenuIds == null || hiddenMenuIds.isEmpty() || !hiddenMenuIds.contains(menuId)) {
            return;
        }
        MenuItem item = menu.findItem(menuId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /**
     * Returns true for the three handled ids and false for others so default handling goes on;
     * each handled action still logs its event when the WebView is null, and a null url makes open
     * and copy do nothing.
     */
    PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            WebView webView = getWebView();
            switch (item.getItemId()) {
                case R.id.refresh:
                    if (webView != null) {
                        webView.reload();
                    }
                    MobClickCombiner.onEvent(IESBrowserActivity.this, "webview", "click_refresh");
                    return true;
                case R.id.openwithbrowser:
                    openExternalUrl(webView != null ? webView.getUrl() : null);
                    MobClickCombiner.onEvent(IESBrowserActivity.this, "webview", "click_browser");
                    return true;
                case R.id.copylink:
                    copyLink(webView != null ? webView.getUrl() : null);
                    MobClickCombiner.onEvent(IESBrowserActivity.this, "webview", "click_copy");
                    return true;
                default:
                    return false;
            }
        }
    };
    
}
