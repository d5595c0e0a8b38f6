/*
 * Shows an http authorization page in a WebView and returns the first URL starting with "snssdk"
 * to the caller as the activity result. init rejects data not starting with "http". It then takes
 * the title and the matching default platform from the URL's "platform" query parameter,
 * optionally shows a checkbox for recommending the app after binding, and loads the page.
 * AuthWebViewClient routes every navigation through handleCallbackUrl, and ProgressChromeClient
 * feeds updateProgress. Both share handler and hideProgressTask, so a pending delayed hide is
 * removed whenever progress changes.
 */
package com.ss.android.sdk.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.app.WebViewTweaks;
import com.ss.android.newmedia.ui.webview.BaseWebViewClient;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.UserInfo;

public class AuthActivity extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    Handler handler;
    Runnable hideProgressTask;

    // 绑定成功后推荐
    View bottomBar;
    CheckBox recommendCheckBox;
    SpipeData authManager;
    private TextView recommendText;
    /**
     * Filled in init from SpipeData's default platforms by id. It stays null when the URL has no
     * platform parameter or no match, which keeps the recommend bar hidden and leaves "platform"
     * out of the result.
     */
    UserInfo platform = null;
    boolean recommendEnabled = false;

    @Override
    protected int getLayout() {
        return R.layout.ss_auth_activity;
    }

    @Override
    protected void init() {
        super.init();
        handler = new Handler();
        hideProgressTask = new HideProgressRunnable(this);

        Intent intent = getIntent();
        String dataString = intent.getDataString();

        // A null or non-http data string finishes the screen before any view is looked up, so
        // webView, progressBar and the other fields stay null.
        if(dataString == null || !dataString.startsWith("http")) {
            finish();
            return;
        }

        mTitleView.setText(R.string.ss_authorize_title);
        String platformId=null;

        // Parse errors are ignored; the title then keeps the generic authorize text.
        try {
            Uri uri = Uri.parse(dataString);
            platformId = uri.getQueryParameter("platform");

            if(platformId != null) {
                // This local shadows the field and only sets the title; the field itself is chosen
                // below from the default platforms.
                UserInfo platform = UserInfo.findPlatform(platformId);
                if(platform != null) {
                    mTitleView.setText(platform.platformName);
                }
            }
        } catch (Exception e) {
        }

        authManager = SpipeData.getInstance();
        if (platformId != null) {
            // The first default platform whose id equals platformId is used.
            for(UserInfo p : authManager.getDefaultPlatforms()) {
                if(p.platformId.equals(platformId)) {
                    this.platform = p;
                    break;
                }
            }
        }

        // 绑定推荐
        recommendText = (TextView) findViewById(R.id.ss_recommend_auth);
        recommendEnabled = getResources().getBoolean(R.bool.enable_recommend_upon_auth);
        bottomBar = findViewById(R.id.ss_bottom_bar);
        recommendCheckBox = (CheckBox) findViewById(R.id.ss_checkbox);
        // The bar is made visible only when the resource flag is on and the matched platform is
        // not yet logged in; otherwise its layout visibility is left as is.
        if(recommendEnabled  && platform != null && !platform.loggedIn) {
            bottomBar.setVisibility(View.VISIBLE);

            recommendText.setText(R.string.ss_recommend_upon_auth_other);

            // qzone_sns starts with the box unchecked, and every other platform starts checked.
            if("qzone_sns".equals(platform.platformId)) {
                recommendCheckBox.setChecked(false);
            } else {
                recommendCheckBox.setChecked(true);
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);

        CookieManager.getInstance().setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.ss_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled( true );
        settings.setSupportZoom( true );
        settings.setSupportMultipleWindows( false );
        settings.setBuiltInZoomControls( true );
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        AppUtil.loadWebUrl(dataString, webView);
        Logger.d("Spipe_Auth", "url: " + dataString);
    }


    /**
     * Returns true and finishes with RESULT_OK only for URLs starting with "snssdk", putting the
     * full URL under "callback" and the platform id when known. Any other URL returns false, so
     * the WebView loads it itself.
     */
    boolean handleCallbackUrl(String url) {
        boolean r = false;
        Logger.d("AuthActivity", "loading url: " + url);
        if(url.startsWith("snssdk")) {

            // Acts only when the callback has a non-empty session_key and the platform was not
            // logged in at init. A checked box shares the app and logs auth_recommend_on; an
            // unchecked box only logs auth_recommend_off. Exceptions here are ignored, so the
            // result is still returned.
            if(recommendEnabled) {
                try {
                    String sessionKey = Uri.parse(url).getQueryParameter("session_key");
                    if(!StringUtils.isEmpty(sessionKey) && platform != null && !platform.loggedIn) {
                        if (recommendCheckBox.isChecked()) {
                            authManager.shareAppUponAuth(this, platform);
                            MobClickCombiner.onEvent(this, "xiangping", "auth_recommend_on");
                        } else {
                            MobClickCombiner.onEvent(this, "xiangping", "auth_recommend_off");
                        }
                    }
                }catch (Exception e){}
            }
            Intent intent = new Intent();
            intent.putExtra("callback", url);
            if(platform != null) {
                intent.putExtra("platform", platform.platformId);
            }
            setResult(RESULT_OK, intent);
            finish();
            r = true;
        }
        return r;
    }


    class AuthWebViewClient extends BaseWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {
            // Returning true stops the WebView from loading the callback URL, because the activity
            // finishes instead.
            return handleCallbackUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // After a load error, the bar is hidden 500 ms later instead of waiting for progress
            // to reach 100.
            scheduleHideProgress();
        }

        @TargetApi(8)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.w("AuthActivity", "ssl error: " + error);
            // cancel() stops the page with the certificate error from loading; the error is only
            // logged.
            handler.cancel();
        }


    }

    /**
     * Each update removes any pending hide, so a page that reaches 100 and then starts loading
     * again keeps the bar. The fade-in runs only when the bar is not already visible.
     */
    void updateProgress(int progress) {
        progressBar.setProgress(progress);

        handler.removeCallbacks(hideProgressTask);
        if(progressBar.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_in);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if(progressBar.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out);
            progressBar.startAnimation(anim);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Removing before posting keeps at most one pending hide, so repeated calls push it to 500 ms
     * after the latest call.
     */
    public void scheduleHideProgress() {
        handler.removeCallbacks(hideProgressTask);
        handler.postDelayed(hideProgressTask, 500);

    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            // Reaching 100 hides the bar after a delay; a new progress value before then cancels
            // the hide.
            if(newProgress >=100) {
                scheduleHideProgress();
            }
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        WebViewTweaks.pauseWebView(this, webView);
    }
    
    @Override
    protected void onDestroy() {
        // The WebView is released before the superclass teardown.
        WebViewTweaks.releaseWebView(webView);
    	super.onDestroy();
    }

}
