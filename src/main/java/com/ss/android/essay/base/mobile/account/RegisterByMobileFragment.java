package com.ss.android.essay.base.mobile.account;

import android.os.Bundle;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.navigation.FragmentStarter;
import com.ss.android.mobilelib.auth.BaseRequestHandler;

/** Registration's first step: the number to register, which the next screen sends a code to. */
public class RegisterByMobileFragment extends BaseInputFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(R.string.register_by_mobile_title);
    }

    @Override
    public BaseRequestHandler createPresenter() {
        return null;
    }

    @Override
    public void onNextClick() {
        eventTracker.report(getActivity(), "register_next");
        showFragment(FragmentStarter.forFragment(RegisterMobileFragment.class)
                .putString("mobile", inputEdit.getText().toString()).build(), false);
    }
}
