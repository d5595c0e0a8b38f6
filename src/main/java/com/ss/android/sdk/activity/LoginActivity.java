/*
 * Shows the login screen. init reads the first-auth check, animation, swipe and tip options from
 * the intent. It then replaces the fragment container with the app's login fragment, passing the
 * tip and, when requested, the first-auth flag, and logs an auth_enter event. Back logs an event
 * and finishes; when this activity is the task root, it then starts the app's launch intent.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;

public class LoginActivity extends BaseActivity {

    private boolean useAnim = false;
    private boolean useSwipe = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    protected boolean useSwipeRight() {
        return useSwipe;
    }

    @Override
    protected void init() {
        boolean checkFirstAuth = false;
        String tip = "";
        Intent intent = getIntent();
        if(intent != null){
            checkFirstAuth = intent.getBooleanExtra("check_first_auth", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            // The tip is null when the extra is absent and is put into the arguments as is.
            tip = intent.getStringExtra("tip");
        }
        
        super.init();
        mTitleView.setText(R.string.ss_login_title);
        Fragment fragment =  BaseAppData.inst().getLoginFragment();
        Bundle args = new Bundle();
        // The flag is added only when true, so otherwise the fragment sees no key.
        if(checkFirstAuth){
            args.putBoolean("check_first_auth",true);
        }
        args.putString("tip", tip);
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment, "login_fragment");
        ft.commit();

        MobClickCombiner.onEvent(this, "xiangping", "auth_enter");
    }

    @Override
    public void onBackPressed() {
        MobClickCombiner.onEvent(this, "login_register", "back");
        // The finishing check stops repeated presses from finishing twice or starting the launch
        // intent twice.
        if (!isFinishing()) {
            Intent intent = null;
            if (isTaskRoot()) {
                intent = PackageUtils.getLaunchIntent(this, getPackageName());
            }
            finish();
            if(intent != null) {
                startActivity(intent);
            }
        }
    }
}
