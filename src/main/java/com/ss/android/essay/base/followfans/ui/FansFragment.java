/*
 * Loads and shows the followers of one user. requestData raises the loading flag and starts a
 * background fetch that reports back through the fragment's weak handler. showEmptyView fills the
 * empty state when no followers come back.
 */
package com.ss.android.essay.base.followfans.ui;

import android.view.View;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.task.FansListState;
import com.ss.android.essay.base.followfans.task.FetchFollowListThread;

/**
 * The fans page of the follow and fans screen: the users who follow the shown user, newest
 * followers marked. Its pages come back as 1057.
 */
public class FansFragment extends BaseFollowFanFragment {

    @Override
    public void requestData() {
        // The flag is raised before the thread starts, so it is already set when the thread's
        // result reaches the handler.
        loading = true;
        FansListState params = createRequestParams();
        // Each call starts a new thread; a second call while one is running is not blocked here.
        new FetchFollowListThread(userId, weakHandler, params).start();
    }

    @Override
    public void showEmptyView() {
        noContentLayout.setVisibility(View.VISIBLE);
        noContentTip2.setVisibility(View.GONE);
        noContentTip.setVisibility(View.VISIBLE);
        // The own-profile wording appears only when someone is signed in and the shown user id
        // equals the account's id. A logged-out viewer always gets the other-user wording.
        noContentTip.setText(accountManager.isLogin() && accountManager.getUserId() == userId
                ? R.string.have_no_fans : R.string.other_have_no_fans);
    }
}
