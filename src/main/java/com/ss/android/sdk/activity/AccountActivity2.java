/*
 * Hosts the account screen by placing the fragment from BaseAppData into fragment_container,
 * passing along the animation, swipe and hotsoon name options read from the launching intent. Back
 * navigation finishes the screen and, when it was the task's root, starts the app's launch
 * activity instead of leaving the task empty.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.BaseAppData;

public class AccountActivity2 extends BaseActivity{

    private String mHotSoonNameMark,mHotSoonName;
    private boolean mAllowNightMode = false;
    private boolean mUseAnim = false;
    /**
     * Set from the "use_swipe" extra in init and returned by useSwipeRight; it stays false when
     * there is no intent.
     */
    private boolean mUseSwipe = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    protected boolean useSwipeRight() {
        return mUseSwipe;
    }

    @Override
    protected void init() {
        mAllowNightMode = getResources().getBoolean(R.bool.account2_allow_night_mode);

        Intent intent = getIntent();
        if (intent != null) {
            mUseAnim = intent.getBooleanExtra("use_anim", false);
            mUseSwipe = intent.getBooleanExtra("use_swipe", false);
            mHotSoonNameMark = intent.getStringExtra("hotsoon_name_mark");
            mHotSoonName = intent.getStringExtra("hotsoon_name");
        }
        // mTitleView is assigned inside super.init, so the title can only be set after this call.
        super.init();
        mTitleView.setText(R.string.ss_account_title);
        Fragment fragment = BaseAppData.inst().getAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_anim", mUseAnim);
        bundle.putBoolean("use_swipe", mUseSwipe);
        // The two name extras go to the fragment only as a pair; if either is missing, neither is
        // passed.
        if(mHotSoonNameMark!=null && mHotSoonName!=null) {
            bundle.putString("hotsoon_name_mark", mHotSoonNameMark);
            bundle.putString("hotsoon_name", mHotSoonName);
        }
        fragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the container, and the tag lets this fragment
        // be found again.
        ft.replace(R.id.fragment_container, fragment, "account_fragment");
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            Intent gotoMain = null;
            // isTaskRoot is read before finish(), and the launch intent is started only after
            // finishing.
            if (isTaskRoot()) {
                gotoMain = PackageUtils.getLaunchIntent(this, this.getPackageName());
            }
            finish();

            if (gotoMain != null) {
                startActivity(gotoMain);
            }
        }
    }
}
