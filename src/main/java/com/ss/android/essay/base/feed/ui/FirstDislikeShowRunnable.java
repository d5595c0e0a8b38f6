/*
 * When run, checks four things: appData's first-dislike flag, the time since the first app open,
 * whether the fragment is visible to the user, and the result of resumeVideo. It clears the flag
 * in appData only when all four hold, so the step can succeed at most once while the flag stays
 * cleared.
 */
package com.ss.android.essay.base.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 判断是否弹送一次不喜欢
 */
public class FirstDislikeShowRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final MixFeedFragment feedFragment;

    FirstDislikeShowRunnable(MixFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2231, new Class[0], Void.TYPE);
        } else {
            // Example: a first open 40 minutes ago gives a diff of 2,400,000 ms, which passes the
            // 1,800,000 check below.
            long diff = System.currentTimeMillis() - feedFragment.appData.getFirstOpenTime();
            // 首次打开超过30分钟
            if (feedFragment.appData.isFirstDislikeShow() && diff > 1800000L &&
                    feedFragment.getUserVisibleHintCompat() &&
                    feedFragment.resumeVideo()) {
                // The checks short-circuit, so resumeVideo() is called only after the flag, time
                // and visibility tests pass. The flag is cleared only when resumeVideo() also
                // returns true; otherwise a later run can try again.
                feedFragment.appData.setFirstDislikeShow(false);
            }
        }
    }
}
