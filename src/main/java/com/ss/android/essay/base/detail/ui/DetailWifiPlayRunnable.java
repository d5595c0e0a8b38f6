/*
 * Refreshes the current detail page's digg counts and, when conditions allow, resumes its video.
 * It reads the activity's data manager, pause flag and pager adapter, clears autoPlay after
 * resuming, and resets the pause flag on each run.
 */
package com.ss.android.essay.base.detail.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.comment.EssayDetailViewHolder;

public class DetailWifiPlayRunnable implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;

    DetailWifiPlayRunnable(DetailActivity act) {
        super();
        activity = act;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 938, new Class[0], Void.TYPE);
            return;
        }

        EssayDetailViewHolder holder = activity.pagerAdapter.getCurrentDetailHolder();
        if (holder != null) {
            holder.refreshDiggCountsAndShow();
        }

        // A missing data manager counts as no pending detail fetch, which lets the resume check
        // pass.
        boolean bNewItem = (activity.dataManager == null) ?
                false : activity.dataManager.needFetchDetail;

        // auto-play only on wifi
        if (holder != null && holder.getVideoPart().canAutoPlay(AppData.inst()) && (!bNewItem || activity.isPaused) && NetworkUtils.isWifi(activity)) {
            // Reached only when the video part allows auto-play and either no detail fetch is
            // pending or the activity was paused; autoPlay is then cleared.
            holder.resumeVideo();
            activity.autoPlay = false;
        }

        // Cleared after every run, so on the next run a new item does not pass the paused check.
        activity.isPaused = false;
    }
}
