/*
 * Closes the hosting activity when the back view of the follow/fans screen is tapped, reaching the
 * activity through the fragment passed in at construction.
 */
package com.ss.android.essay.base.followfans.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackClickListener implements View.OnClickListener {
    // 关注frag的返回按钮
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowFansFragment fansFragment;

    BackClickListener(FollowFansFragment fansFrag) {
        // 获取frag
        fansFragment = fansFrag;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy finds a redirect in changeQuickRedirect, the click is handed to it and
        // the finish below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2384,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2384,
                    new Class[]{View.class}, void.class);
            return;
        }
        // 退出
        fansFragment.getActivity().finish();
    }
}
