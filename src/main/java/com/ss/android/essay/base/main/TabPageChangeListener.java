/*
 * Page change listener for FeedHost's tab pager that keeps video playback, tab indicators, the top
 * bar and analytics in step with the pager. Every scroll callback syncs the video player's
 * position and notifies the feed controller. A newly selected page clears the flags of its tab
 * kind, shows or hides the activity's top bar, then records its channel as current and logs and
 * saves it under an "<extra>_topbar" tag.
 */
package com.ss.android.essay.base.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.profile.game.GameEntryManager;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener{

    final FeedHost tabHost;

    TabPageChangeListener(FeedHost feedHost) {
        this.tabHost = feedHost;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offectPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(offset), new Integer(offectPixels)}, this, redirectInfo, false, 2660, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(offset), new Integer(offectPixels)}, this, redirectInfo, false, 2660, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The service is looked up on each scroll callback and may be absent; in that case only
        // the feed controller is notified.
        IVideoPlayControlService videoPlayControlService = ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoPlayControlService != null) {
            videoPlayControlService.syncPosition();
        }
        if (tabHost.feedController != null) {
            tabHost.feedController.onDataChanged();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, redirectInfo, false, 2661, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, redirectInfo, false, 2661, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPageSelected(position);
        // The three checks form an else-if chain, so only the first matching tab kind has its
        // flags cleared. Category 6 is tested first, then category 3, then channel type -20003.
        if (tabHost.categoryTabStrip.isTabCategory(6, position)) {
            // The tab is redrawn only when the flag was actually set.
            if (AppData.inst().getTabLiveNewFlag()) {
                AppData.inst().setTabLiveNewFlag(false);
                tabHost.categoryTabStrip.updateTabAt(position);
            }
        } else if (tabHost.categoryTabStrip.isTabCategory(3, position)) {
            tabHost.categoryTabStrip.setDongtaiRedDotFlag(false);
            tabHost.categoryTabStrip.setDongtaiNewLiveFlag(false);
        } else if (tabHost.categoryTabStrip.isTabType(-20003, position)) {
            tabHost.categoryTabStrip.setGameRedDotVisibility(false);
            // Clears GameEntryManager's indicator setting as well as the strip's red dot.
            GameEntryManager.getConfig().setTabIndicator(tabHost.getContext(), false);
        }

        FragmentActivity activity = tabHost.getActivity();
        // Only an activity that implements TopBarHost is told. Category 6 pages hide the top bar
        // and every other page shows it.
        if (activity instanceof TopBarHost) {
            if (tabHost.categoryTabStrip.isTabCategory(6, position)) {
                ((TopBarHost) activity).setTopBarVisibility(View.GONE);
            } else {
                ((TopBarHost) activity).setTopBarVisibility(View.VISIBLE);
            }
        }
        // The position indexes channelList directly, so the list must hold an entry for every
        // pager position.
        ChannelRecord channelRecord = tabHost.channelList.get(position);
        tabHost.currentCategoryId = channelRecord.type;

        // For example, a record with extra "video" gives "video_topbar". That tag serves as the
        // stay-time category, the enter event name and the main page's tab event id.
        String channelTag = channelRecord.extra + "_topbar";
        StayTimeTracker.getInstance().setCategory(channelTag);
        AppLogProxy.getInstance().onEvent(tabHost.getActivity(), channelTag, "enter");
        // The saved position and event id reflect the page just selected.
        tabHost.appData.saveLastTabPosition(position);
        tabHost.appData.setMainPageCurrentTabEventId(channelTag);
    }

    public static ChangeQuickRedirect redirectInfo;
}
