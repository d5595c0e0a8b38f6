/*
 * Handles the tab's recommend-follow button: logged-out users get a login-first toast, and
 * logged-in users go to the recommended-following screen. The fragment's activity serves as
 * context for both.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.ui.RecommendFollowingActivity;

public class RecommendFollowingClickListener implements View.OnClickListener {
	final DongtaiFragment fragment;

	RecommendFollowingClickListener(DongtaiFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		Context context = fragment.getActivity();
		if (!fragment.appStateManager.isLogin()) {
			UIUtils.displayToast(context, R.string.login_first);
		} else {
			context.startActivity(new Intent(context,
					RecommendFollowingActivity.class));
		}
	}

}
