/*
 * Follows the owner fragment's pager. While pages scroll, it keeps video playback position and the
 * main tab controller in step. When a page is selected, it records the channel, tracks and logs
 * it, saves the tab position and hides the same-city guide on the first page.
 */
package com.ss.android.essay.base.category;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;

public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;

    TabPageChangeListener(TabEssayShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeRedirect, false, 1273, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeRedirect, false, 1273, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The service is looked up again on every scroll callback and may be absent; then only the
        // tab controller is told.
        IVideoPlayControlService videoCtrl = com.bytedance.ies.sm.ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoCtrl != null) {
            videoCtrl.syncPosition();
        }
        if (this.owner.mainTabController != null) {
            this.owner.mainTabController.onDataChanged();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 1274, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 1274, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPageSelected(position);
        if (this.owner.tabStrip.isTabTypeAt(6, position)) {
        }
        // The position indexes owner.channels directly, so that list must line up with the pager's
        // pages or get throws.
        ChannelRecord channel = (ChannelRecord) this.owner.channels.get(position);
        // Stores the channel's type, not its categoryId, as the fragment's current channel id.
        this.owner.currentChannelId = channel.type;
        // For a channel whose extra is abc, both the tracker category and the event label become
        // abc_topbar.
        String category = channel.extra + "_topbar";
        StayTimeTracker.getInstance().setCategory(category);
        AppLogProxy.getInstance().onEvent(this.owner.getActivity(), category, "enter");
        this.owner.appData.saveLastTabPosition(position);
        // Only the first page touches the guide: any animation on it is cleared, and it is set
        // GONE only if it is currently VISIBLE.
        if (position == 0) {
            this.owner.sameCityGuide.clearAnimation();
            if (this.owner.sameCityGuide.getVisibility() == 0) {
                this.owner.sameCityGuide.setVisibility(8);
            }
        }
    }
}
