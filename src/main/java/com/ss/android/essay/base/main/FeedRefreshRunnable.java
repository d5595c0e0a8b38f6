/*
 * Runnable that passes its force flag to StayTimeTracker.setTrackAll when run. The tracker's
 * track-all mode therefore follows the value FeedHost supplied at construction. The feed reference
 * is stored, but run does not use it.
 */
package com.ss.android.essay.base.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;

public class FeedRefreshRunnable implements Runnable{

    final FeedHost feed;
    final boolean force;

    FeedRefreshRunnable(FeedHost feed, boolean force) {
        this.feed = feed;
        this.force = force;
    }

    @Override
    public void run() {
        // A registered patch runs instead of the setTrackAll call.
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2658, new Class[0], Void.TYPE);
        } else {
            StayTimeTracker.getInstance().setTrackAll(force);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
