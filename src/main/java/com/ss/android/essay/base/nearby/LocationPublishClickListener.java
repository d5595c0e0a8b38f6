/*
 * Handles the guide button that makes the user's location public. It logs the event and turns the
 * flag on, then either sends a signed-out user to login or loads the nearby list.
 */
package com.ss.android.essay.base.nearby;

import android.content.Intent;
import android.view.View;

import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.user.EssayLoginActivity;

public class LocationPublishClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    LocationPublishClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        AppLogProxy.getInstance().onEvent(fragment.getActivity(), "neighbor", "site_on");
        // The flag is set before the login check, so a user sent to login already has it on, and
        // onAccountRefresh then goes straight to showNearbyList.
        fragment.appData.setLocationPublic(true);
        if (!fragment.accountManager.isLogin()) {
            Intent intent = new Intent(fragment.getActivity(), EssayLoginActivity.class);
            fragment.startActivity(intent);
        } else {
            fragment.showNearbyList();
        }
    }
}
