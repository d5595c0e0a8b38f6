/*
 * Opens the login screen from the login tip and passes a "from" extra of "topic_gps";
 * onAccountRefresh then picks the state the fragment shows after login.
 */
package com.ss.android.essay.base.nearby;

import android.content.Intent;
import android.view.View;

import com.ss.android.essay.base.user.EssayLoginActivity;

public class LoginClickListener implements View.OnClickListener {
    final NearbyFragment fragment;

    LoginClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), EssayLoginActivity.class);
        intent.putExtra("from", "topic_gps");
        fragment.startActivity(intent);
    }
}
