/*
 * Web-backed feed page that reads its channel id from the bundle_list_id argument and reports stay
 * time for that channel. onActivityCreated and onFeedShown mark the channel as AppData's visible
 * feed and start tab stay tracking; onFeedHidden stops it. Each of these calls passes the topbar
 * tag that retryLoad resolves from CategoryManager's list and caches. getTopbarTag answers the
 * FeedContract from a fixed table of two channel ids. onRefresh reloads the web view and asks a
 * FeedHost parent to refresh too.
 */
package com.ss.android.essay.base.main;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.channel.CategoryManager;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.web.WebLoadFailedFragment;
import com.ss.android.essay.baseview.feed.FeedContract;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;

import java.util.List;

public class FeedFragment extends WebLoadFailedFragment implements FeedContract.FeedListener{

    /**
     * Stays 0 when the fragment has no arguments or the key is absent.
     */
    private int channelId = 0;

    // Cached "<channel>_topbar" tag, resolved from the category list on first use
    private String topbarTag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectInfo, false, 2648, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectInfo, false, 2648, new Class[]{Bundle.class}, Void.TYPE);
            // The patch replaces the whole method, including the super call below.
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getInt("bundle_list_id", 0);
        }
        // Only a page the user can currently see claims the visible feed id; a hidden page claims
        // it later through onFeedShown.
        if (getUserVisibleHintCompat()) {
            AppData.inst().setCurrentVisibleFeedId(channelId);
        }
        // true starts this channel's stay timer; onFeedHidden passes false with the same tag to
        // stop it.
        StayTimeTracker.getInstance().trackTabStay(getActivity(), channelId, retryLoad(), true);
    }

    @Override
    public int getFeedId() {
        return channelId;
    }

    @Override
    public void onRefresh(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, redirectInfo, false, 2650, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, redirectInfo, false, 2650, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The page reloads itself before any parent refresh.
        webView.reload();
        // The parent may be absent or of another type; only a FeedHost parent is asked to refresh.
        if (getParentFragment() instanceof FeedHost) {
            ((FeedHost) getParentFragment()).refreshParent();
        }
    }

    @Override
    public void onFeedShown() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2651, new Class[0], Void.TYPE);
        } else {
            AppData.inst().setCurrentVisibleFeedId(channelId);
            StayTimeTracker.getInstance().trackTabStay(getActivity(), channelId, retryLoad(), true);
        }
    }

    @Override
    public void onFeedHidden() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2652, new Class[0], Void.TYPE);
        } else {
            StayTimeTracker.getInstance().trackTabStay(getActivity(), channelId, retryLoad(), false);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public String getTopbarTag() {
        // Only -20002 and -20003 have a tag here and any other id returns null, unlike retryLoad,
        // which derives a tag from the category list.
        switch (channelId) {
            case -20002:
                return "essence_topbar";
            case -20003:
                return "game_topbar";
            default:
                return null;
        }
    }

    public String retryLoad() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 2653, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 2653, new Class[0], String.class);
        } else if (!StringUtils.isEmpty(topbarTag)) {
            return topbarTag;
        } else {
            List<ChannelRecord> dataList = CategoryManager.getInstance(getActivity()).getCategories();
            String topbarTag = null;
            // The first record whose type equals channelId wins. For example, channelId 12 and a
            // record of type 12 with extra "video" give "video_topbar".
            for (ChannelRecord record : dataList) {
                if (record.type == channelId) {
                    topbarTag = record.extra + "_topbar";
                    break;
                }
            }
            // null is cached too when nothing matched, and the emptiness check above treats that
            // as not cached.
            this.topbarTag = topbarTag;
            return topbarTag;
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
