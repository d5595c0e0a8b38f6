/*
 * Hosts a web page in a fragment. init reads launch options from the intent, picks the screen
 * orientation and sets up the title bar. It then adds the browser fragment with those options
 * packed into its arguments, or finishes at once when the data URL fails AppUtil.isHttpUrl. The
 * fragment is held only through a weak reference, so getCurrentWebView and stopBrowserFragment
 * return null or do nothing once it is gone or inactive. Back presses step through the web history
 * before closing the page, and they schedule the close-all button to appear while it is hidden.
 */
package com.ss.android.sdk.activity;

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
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.app.SwipeController;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class BrowserActivity extends BaseActivity implements SwipeController {

    private boolean useAnim = false;
    private boolean swipeEnabled = false;
    protected String title = "";
    private WeakReference<BrowserDelegate> browserFragmentRef;
    /**
     * Read from swipe_mode. 0 leaves swiping to use_swipe. 1 turns swiping on but disables swiping
     * right. 2 turns swiping on with swiping right.
     */
    private int swipeMode = 0;
    /**
     * Value for applyOrientation: 0 is sensor rotation, 1 (the default) is portrait and 2 is
     * landscape. It is forced to 0 on ad pages.
     */
    private int orientation = 1;
    /**
     * Ids that hideMenuItem hides; while this is null or empty, no item is hidden.
     */
    private List<Integer> hiddenMenuIds;
    private boolean hideMore; // 控制右上角菜单

    /**
     * One listener, given this activity, serves the right, text back, close-all and image back
     * buttons.
     */
    private View.OnClickListener clickListener = new BrowserClickListener(this);

    PopupMenu.OnMenuItemClickListener menuItemClickListener =
            new MenuItemClickListener(this);
    /**
     * Set from bundle_is_from_app_ad. It turns the right button into a report button and lets the
     * download extras reach the fragment.
     */
    boolean fromAppAd;
    protected long adId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        String url = null;
        boolean showToolbar = false;
        String refer = null;
        Intent intent = getIntent();
        boolean userWebviewTitle = false;
        int fromAd = 0;
        String downloadUrl = null;
        String appName = null;
        String packageName = null;
        String logExtra = null;
        String downloadAppName = null;
        boolean noHwAcceleration = false;
        String gdKeys = null;
        String gdExtJson = null;
        String webviewTrackKey = null;
        String wapHeadersJson = null;
        // Without an intent, every option keeps the default declared above.
        if (intent != null){
            url = intent.getDataString();
            showToolbar = intent.getBooleanExtra("show_toolbar", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
            swipeEnabled = intent.getBooleanExtra("use_swipe", false);
            swipeMode = intent.getIntExtra("swipe_mode", 0);
            refer = intent.getStringExtra("referer");
            orientation = intent.getIntExtra("orientation", 1);
            adId = intent.getLongExtra("ad_id", 0);
            // Ad pages ignore the orientation extra: any positive ad_id switches to 0, sensor
            // rotation.
            if (adId > 0) {
                orientation = 0;
            }
            userWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            fromAppAd = intent.getBooleanExtra("bundle_is_from_app_ad", false);
            fromAd = intent.getIntExtra("bundle_app_ad_from", 0);
            downloadUrl = intent.getStringExtra("bundle_download_url");
            appName = intent.getStringExtra("bundle_open_url");
            packageName = intent.getStringExtra("bundle_package_name");
            downloadAppName = intent.getStringExtra("bundle_download_app_name");
            logExtra = intent.getStringExtra("bundle_download_app_log_extra");
            noHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
            gdKeys = intent.getStringExtra("gd_label");
            gdExtJson = intent.getStringExtra("gd_ext_json");
            webviewTrackKey = intent.getStringExtra("webview_track_key");
            wapHeadersJson = intent.getStringExtra("wap_headers");
            hideMore = intent.getBooleanExtra("hide_more", false);
        }
        // Orientation is requested before super.init builds the base views.
        applyOrientation(orientation);
        super.init();

        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        // A missing or empty title falls back to the default browser title string.
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.ss_title_browser);
        }
        this.title = title;
        mTitleView.setText(title);
        mRightBtn.setOnClickListener(clickListener);
        mBackBtn.setOnClickListener(clickListener);
        closeAllButton = (ImageView) findViewById(R.id.close_all_webpage);
        closeAllButton.setOnClickListener(clickListener);

        // Only a URL that passes this check gets a fragment; any other URL ends in finish below.
        if (AppUtil.isHttpUrl(url)) {
            Bundle args = new Bundle();
            args.putString("bundle_url", url);
            args.putBoolean("show_toolbar", showToolbar);
            args.putBoolean("bundle_use_day_night", true);
            args.putBoolean("bundle_user_webview_title", userWebviewTitle);
            // Optional extras are copied only when set, so the fragment sees the key absent rather
            // than empty, false or zero.
            if (!StringUtils.isEmpty(webviewTrackKey)) {
                args.putString("webview_track_key", webviewTrackKey);
            }
            if (!StringUtils.isEmpty(refer)) {
                args.putString("referer", refer);
            }
            if (adId > 0) {
                args.putLong("ad_id", adId);
            }
            if (!TextUtils.isEmpty(logExtra)) {
                args.putString("bundle_download_app_log_extra", logExtra);
            }
            if (noHwAcceleration) {
                args.putBoolean("bundle_no_hw_acceleration", noHwAcceleration);
            }
            if (!StringUtils.isEmpty(gdKeys)) {
                args.putString("gd_label", gdKeys);
            }
            if (!StringUtils.isEmpty(gdExtJson)) {
                args.putString("gd_ext_json", gdExtJson);
            }
            // The download extras travel only together, and only for an app ad page with a
            // non-empty download URL. For example, fromAppAd true with an empty
            // bundle_download_url sends none of them.
            if (fromAppAd && !StringUtils.isEmpty(downloadUrl)) {
                args.putString("bundle_download_url", downloadUrl);
                args.putString("bundle_open_url", appName);
                args.putString("bundle_package_name", packageName);
                args.putString("bundle_download_app_name", downloadAppName);
                args.putBoolean("bundle_is_from_app_ad", fromAppAd);
                args.putInt("bundle_app_ad_from", fromAd);
            }
            if (!StringUtils.isEmpty(wapHeadersJson)) {
                args.putString("wap_headers", wapHeadersJson);
            }
            // createBrowserDelegate can be overridden. The local variable keeps the fragment
            // strongly reachable while it is configured and added; afterwards the activity holds
            // it only weakly.
            BrowserDelegate browserFragment = createBrowserDelegate();
            this.browserFragmentRef = new WeakReference<>(browserFragment);
            ((BrowserDelegate)this.browserFragmentRef.get()).setFromBrowserActivity(true);
            browserFragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.browser_fragment, browserFragment);
            ft.commit();

            mBackBtn.setOnClickListener(clickListener);
            closeAllButton = (ImageView) findViewById(R.id.close_all_webpage);
            closeAllButton.setOnClickListener(clickListener);

            // A gd_label logs a wap_enter event. A gd_ext_json that fails to parse is dropped, and
            // the event is sent with a null extra object.
            if (!StringUtils.isEmpty(gdKeys)) {
                JSONObject logObj = null;
                if (!StringUtils.isEmpty(gdExtJson)) {
                    try {
                        logObj = new JSONObject(gdExtJson);
                    } catch (Exception e) {}
                }
                MobClickCombiner.onEvent(getApplicationContext(), "wap_stat", "wap_enter", gdKeys, 0, 0, logObj);
            }

            // hide_more takes priority over the report label: with both set, the right button
            // stays invisible.
            if (hideMore) {
                mRightBtn.setVisibility(View.INVISIBLE);
            } else if (fromAppAd) {
                mRightBtn.setText(R.string.label_report);
                mRightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            this.finish();
            return;
        }
    }

    /**
     * Unknown values fall back to sensor rotation, the same as 0.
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
                break;
        }
    }

    public BrowserDelegate createBrowserDelegate() {
        return this.mBaseAppData.getBrowserFragment();
    }

    protected void onInitDone() {
    }

    /**
     * The fragment is released only when it still exists and reports itself active.
     */
    protected void stopBrowserFragment() {
        BrowserDelegate browserFragment = this.browserFragmentRef != null?
                this.browserFragmentRef.get(): null;
        if(browserFragment != null && browserFragment.isActive()) {
            browserFragment.release();
        }

    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. An empty URL is ignored, and a failed
     * start, such as when no app can handle it, is only printed.
     */
    void openInExternalApp(String url) {

        if (!StringUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the URL to the clipboard with an empty label, then confirms with an icon toast. An
     * empty URL does nothing.
     */
    final void copyLink(String url) {
        if (!StringUtils.isEmpty(url)) {
            ClipboardUtils.copyText(this, "", url);
            showIconToast(R.drawable.doneicon_popup_textpage,
                    R.string.toast_copylink_success);
        }

    }

    void showIconToast(int iconId, int resourceId) {
        UIUtils.displayToastWithIcon(this, iconId, resourceId);
    }

    @Override
    protected boolean useSwipeRight() {
        // Mode 1 is the only value that turns off swiping right.
        return this.swipeMode != 1;
    }

    @Override
    protected boolean useSwipe() {
        // Swiping is on if use_swipe was set or the mode is 1 or 2, so mode 0 with use_swipe false
        // leaves it off.
        return this.swipeEnabled || this.swipeMode == 1 || this.swipeMode == 2;
    }

    @Override
    public void disableSwipe() {
        // Has an effect only if the base class created the swipe overlay.
        if(this.mSwipeOverlay != null) {
            this.mSwipeOverlay.setSwipeEnabled(false);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.browser_activity;
    }

    /**
     * Returns null when the fragment has been collected or is inactive, so every caller must
     * check.
     */
    final WebView getCurrentWebView() {
        BrowserDelegate browser = this.browserFragmentRef != null?
                (BrowserDelegate)this.browserFragmentRef.get(): null;
        return browser != null && browser.isActive()? browser.webView: null;
    }

    @Override
    protected void onBackBtnClick(){
        this.finish();
    }

    protected ImageView closeAllButton;

    @Override
    public void onBackPressed() {
        MobClickCombiner.onEvent(this, "webview", "click_back");
        // While the close-all button is hidden, each back press posts a task that shows it 300 ms
        // later.
        if (closeAllButton != null) {
            if (closeAllButton.getVisibility() != View.VISIBLE) {
                closeAllButton.postDelayed(new ShowCloseButtonTask(this), 300);
            }
        }
        // Back steps through the web history first; the page closes through onBackBtnClick only
        // when there is no web view or no earlier entry.
        WebView wView = getCurrentWebView();
        if (null != wView) {
            if (wView.canGoBack()) {
                wView.goBack();
                return;
            } else {
                onBackBtnClick();
                return;
            }
        } else {
            onBackBtnClick();
            return;
        }

    }

    void hideMenuItem(Menu menu, int menuItemId) {
        // Hides the item only when its id is listed in hiddenMenuIds and the menu contains it.
        if (menu != null && this.hiddenMenuIds != null && !this.hiddenMenuIds.isEmpty() &&
                this.hiddenMenuIds.contains(menuItemId)) {
            MenuItem menuItem = menu.findItem(menuItemId);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
    }

    /** The image back button of the title bar, shown in place of the text one by back button style 1. */
    protected ImageView backBtn;

    /**
     * Style 1 shows the image back button (subclasses give it an icon) in place of the text back
     * button; any other style shows the text one. Both close the page.
     */
    public void setBackButtonStyle(int style) {
        // The image button is looked up once and cached. If the layout lacks it or the text back
        // button, the current style is left unchanged.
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
     * Pairs each page operation's view id with its key string.
     */
    protected enum OperationButton {
        refresh(R.id.refresh, "refresh"),
        copylink(R.id.copylink, "copylink"),
        openwithbrowser(R.id.openwithbrowser, "openwithbrowser");
        public int viewId;
        public String key;

        private OperationButton(int viewId, String key) {
            this.viewId = viewId;
            this.key = key;
        }
    }
    
}
