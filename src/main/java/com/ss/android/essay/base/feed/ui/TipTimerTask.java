/*
 * Repeating tip timer. Each run shows the cached tip when listData.message is non-empty, or
 * otherwise starts fetch 1. It then reposts fragment.feedTipRunnable after AppData's feed-tip
 * interval.
 */
package com.ss.android.essay.base.feed.ui;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipTimerTask implements Runnable {
	public static ChangeQuickRedirect changeRedirect;

	final EssayBaseFragment2 fragment;
	TipTimerTask(EssayBaseFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1932, new Class[0], Void.TYPE);
            return;
        }
		// Returning here skips the repost below, so the cycle stops once the view is invalid.
		if (!this.fragment.isViewValid()) {
			if (Logger.debug()) {
				Logger.d("EssayBaseFragment",
						"mTipTimerTask view invalid category id is " + fragment.categoryId + " level is " + fragment.categoryLevel);
			}
			return;
		}
		
		if (!StringUtils.isEmpty(this.fragment.listData.message)) {
			this.fragment.showCachedTip();
		} else {
			this.fragment.startFetch(1);
		}
		
        // Removing before reposting leaves at most one feedTipRunnable queued on uiHandler.
        this.fragment.uiHandler.removeCallbacks(this.fragment.feedTipRunnable);
        this.fragment.uiHandler.postDelayed(this.fragment.feedTipRunnable, this.fragment.appData.getFeedTipRefreshInterval());
	}

}
