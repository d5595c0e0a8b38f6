/*
 * Handles taps on the recommend-following entry: it logs the tap, then opens
 * RecommendFollowingActivity when an account is signed in, or shows a sign-in toast otherwise.
 */
package com.ss.android.essay.base.followfans.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;

public class RecommendEntryClickListener implements View.OnClickListener {
    // 推荐关注入口的点击事件
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowFansFragment fansFragment;

    RecommendEntryClickListener(FollowFansFragment fansFrag) {
        // 获取frag
        fansFragment = fansFrag;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2383,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2383,
                    new Class[]{View.class}, void.class);
            return;
        }
        // 点击事件
        Context activity = fansFragment.getActivity();
        // The event is logged before the login check, so taps by signed-out users are counted too.
        AppLogProxy.getInstance().onEvent(activity, "fans_follow", "enter_recommend_follow");
        // Checked again at click time because the sign-in state may have changed since
        // onCreateView decided whether to show the entry.
        boolean logined = fansFragment.accountManager.isLogin();
        if (!logined) {
            UIUtils.displayToast(activity, R.string.login_first);
        } else {
            activity.startActivity(new Intent(activity, RecommendFollowingActivity.class));
        }
    }
}
