/*
 * Periodic tip task for a feed fragment: when the fragment's view is valid, it either requests a
 * tip or shows the held one, then reschedules tipRefreshTask on handler3.
 */
package com.ss.android.essay.base.feed.ui;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedTipTimerTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedTipTimerTask(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2064, new Class[0], Void.TYPE);
        } else if (!this.fragment.isViewValid()) {
            if (Logger.debug()) {
                Logger.d("EssayBaseFragment", "mTipTimerTask view invalid category id is " + this.fragment.categoryId + " level is " + this.fragment.categoryLevel);
            }
        } else {
            // An empty listData.message means no tip text is held, so reportTipRequest(1) is
            // called; otherwise the held message is shown and marked.
            if (StringUtils.isEmpty(this.fragment.listData.message)) {
                this.fragment.reportTipRequest(1);
            } else {
                this.fragment.showTipAndMark();
            }
            // Removing pending callbacks first keeps at most one tipRefreshTask queued; the delay
            // comes from appData.getFeedTipRefreshInterval.
            this.fragment.handler3.removeCallbacks(this.fragment.tipRefreshTask);
            this.fragment.handler3.postDelayed(this.fragment.tipRefreshTask, this.fragment.appData.getFeedTipRefreshInterval());
        }
    }
}
