/*
 * Opens the login screen from the tab's login button, tagging the intent with from=follow_channel
 * and launching it through the owning fragment.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Intent;
import android.view.View;

import com.ss.android.essay.base.user.EssayLoginActivity;

public class LoginClickListener implements View.OnClickListener {
	final DongtaiFragment fragment;

	LoginClickListener(DongtaiFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				EssayLoginActivity.class);
		intent.putExtra("from", "follow_channel");
		fragment.startActivity(intent);
	}

}
