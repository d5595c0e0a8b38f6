/*
 * Runs one third-party account authorization for the platform named in the "platform" extra and
 * finishes with the outcome as the activity result. On the first resume, qzone_sns goes through
 * QqShareHelper.authorize and weixin goes through WeChat auth on an IWXAPI. Any other platform, or
 * QQ when both authorize attempts return false, opens AuthActivity on the platform login URL.
 * Outcomes arrive through onActivityResult, onBindResult and onAccountRefresh; the last is
 * received as a SpipeData account listener, registered in init and removed in onDestroy.
 * firstResume, bindRequested and authResult carry state between these callbacks.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.sdk.auth.WeChatAuthHelper;
import com.ss.android.sdk.auth.sso.SsoAuthCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AuthorizeActivity extends BaseActivity implements
        WeakHandler.IHandler, WeChatAuthHelper.BindCallback, AccountRefreshListener {
    private SpipeData platformManager;
    private String platform;
    private boolean useAnim;
    /**
     * Set by bindAccount. If the next account refresh finds the platform still not logged in, the
     * login page is opened once and the flag is cleared.
     */
    private boolean bindRequested = false;
    /**
     * Lets onResume start the flow only once; onActivityResult also clears it.
     */
    private boolean firstResume = true;
    private IWXAPI wxApi;

    @Override
    protected int getLayout() {
        return R.layout.ss_authorize_activity;
    }

    @Override
    protected void init() {
        super.init();
        mTitleView.setText(R.string.ss_authorize_title);
        platformManager = SpipeData.getInstance();
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");

        // The WeChat API is created only for a non-empty app id. Otherwise wxApi stays null and
        // onResume shows the not-installed toast.
        if("weixin".equals(platform)) {
            String appId = this.mBaseAppData.getWxAppId();
            if(!StringUtils.isEmpty(appId)) {
                wxApi = WXAPIFactory.createWXAPI(this, appId, true);
                wxApi.registerApp(appId);
            }
        }

        useAnim = intent.getBooleanExtra("use_anim", false);
        // An unknown platform finishes at once without registering the listener.
        if (!platformManager.hasPlatform(platform)) {
            finish();
        } else {
            platformManager.addAccountListener(this);
            firstResume = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A weixin screen resumed after the flow started with no bind result yet (authResult still
        // -1) closes itself.
        if ("weixin".equals(platform) && !firstResume && authResult == -1) {
            onBackPressed();
        } else if (firstResume) {
            firstResume = false;

            if ("qzone_sns".equals(platform)) {
                // Tries authorize with false, then with true. A true return waits for
                // onActivityResult with 32974; if both return false, control falls through to
                // startAuthPage.
                if (QqShareHelper.authorize(this, 32974,
                        "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list", false)
                        || QqShareHelper.authorize(this, 32974,
                        "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list", true)) {
                    return;
                }
            } else if ("weixin".equals(platform)) {
                if (wxApi != null && wxApi.isWXAppInstalled()) {
                    // A false return from startAuth finishes the screen. Otherwise it waits for
                    // onBindResult or the resume check above.
                    if (!WeChatAuthHelper.startAuth(this, wxApi, "snsapi_userinfo", "wx_state")) {
                        finish();
                    }
                    return;
                } else {
                    UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
                    finish();
                    return;
                }
            }
            startAuthPage();
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume on return, so clearing the flag here keeps
        // onResume from restarting the flow.
        firstResume = false;
        if (requestCode == 32974) {
            QqShareHelper.handleResult(resultCode, data, authCallback);
        } else if (requestCode == 32972) {
            // isConnectSwitch is checked first and, when true, gives the caller RESULT_CANCELED
            // with repeat_bind_error. Otherwise a false from handleAuthCallback closes the screen,
            // while true keeps it open for the account listener.
            if (platformManager.isConnectSwitch(resultCode, data)) {
                Intent intent = new Intent();
                intent.putExtra("repeat_bind_error", true);
                setResult(RESULT_CANCELED, intent);
                onBackPressed();
            } else if (!platformManager.handleAuthCallback(this, resultCode, data)) {
                onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // -1: 尚无结果, 1: 成功, 0: 失败
    int authResult = -1;

    @Override
    public void onBindResult(boolean success) {
        if (success) {
            authResult = 1;
            // On success the screen closes with RESULT_OK only once the platform reports logged
            // in; otherwise it waits for onAccountRefresh.
            if (platformManager.isPlatformLoggedIn(platform)) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        } else {
            authResult = 0;
            onBackPressed();
        }
    }

    SsoAuthCallback authCallback = new AuthorizeCallback(this);

    void startAuthPage() {
        String url = SpipeData.getLoginUrl(platform);
        Intent intent = new Intent(this, AuthActivity.class);
        intent.setData(Uri.parse(url));
        startActivityForResult(intent, 32972);
    }

    void bindAccount(String accessToken, String auth, String code) {
        bindRequested = true;
        platformManager.bindPlatform(this, platform, accessToken, auth, code);
    }

    @Override
    public void onAccountRefresh(boolean login, int fromWhere) {
        // Branches in priority order. Logged in gives RESULT_OK, with fromWhere under
        // auth_ext_value when login is true. The bind-conflict string gives RESULT_CANCELED with
        // repeat_bind_error. A pending bind retries the login page once. Anything else closes the
        // screen.
        if (platformManager.isPlatformLoggedIn(platform)) {
            Intent intent = new Intent();
            if (login) {
                intent.putExtra("auth_ext_value", fromWhere);
            }
            setResult(RESULT_OK, intent);
            Log.d("login_bind", platform);
            onBackPressed();
        } else if(fromWhere == R.string.ss_states_fail_bind_account) {
            // 如果是绑定该平台的账号已经被另外的帐号绑定了的话，直接返回，不要尝试重新绑定了
            Intent intent = new Intent();
            intent.putExtra("repeat_bind_error", true);
            setResult(RESULT_CANCELED, intent);
            onBackPressed();

            bindRequested = false;
        } else if (bindRequested) {
            bindRequested = false;
            startAuthPage();
        } else {
            if (!login) {
                // 显示提示信息
                if(fromWhere == R.string.ss_states_fail_session_expire) {
                    NetworkUtils.NetworkType nt = NetworkUtils.getNetworkType(this);
                    // Only session expiry on a connection that is neither NONE nor WIFI switches
                    // to the try-wifi message. fromWhere is used as the string resource shown in
                    // the toast.
                    if(nt != NetworkUtils.NetworkType.NONE && nt != NetworkUtils.NetworkType.WIFI) {
                        fromWhere = R.string.ss_states_fail_session_expire_try_wifi;
                    }
                }
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, fromWhere);
            }
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        // Several callbacks can reach this method, and the isFinishing guard keeps finish from
        // running more than once.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages are dropped once the views are invalid; only what == 13 is handled, and it
        // reopens the login page.
        if (!isViewValid()) {
            return;
        }
        switch (msg.what) {
            case 13:
                startAuthPage();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // platformManager is null when init never ran, for example when BaseActivity failed to
        // inflate the layout.
        if (platformManager != null) {
            platformManager.removeAccountListener(this);
        }
    }
}
