/*
 * Handles a tap on a feed banner. It reads the index of the banner being shown from the adapter's
 * fragment and looks that banner up in the adapter's list. It then logs a click event and routes
 * by the banner's url to the adapter's download, channel, detail or web-page opener.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.dialog.BannerItem;

public class BannerClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MixFeedFragment.BannerPagerAdapter bannerHolder;

    BannerClickListener(MixFeedFragment.BannerPagerAdapter bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2233, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2233, new Class[]{View.class}, Void.TYPE);
        } else {
            // The index is checked against the list size, so a stale index is ignored instead of
            // throwing; for example, index 3 after the list shrank to 2 items.
            if (bannerHolder.banners != null && bannerHolder.feedFragment.currentBannerIndex >= 0 && bannerHolder.feedFragment.currentBannerIndex < bannerHolder.banners.size()) {
                BannerItem bannerItem = bannerHolder.banners.get(bannerHolder.feedFragment.currentBannerIndex);
                if (bannerItem != null) {
                    String url = bannerItem.url;
                    // The event is logged before routing, so it is sent even when the url matches
                    // none of the checks below.
                    AppLogProxy.getInstance().onEvent(bannerHolder.feedFragment.getActivity(), "click_banner", "personal_show", bannerItem.id, 0L);
                    // Matching is by substring and in this order, so a url holding both
                    // "download:" and "http" opens a download. A url that matches none of them
                    // does nothing more.
                    if (url.indexOf("download:") != -1) {
                        bannerHolder.openDownload(bannerItem);
                    } else if (url.indexOf("bar:") != -1) {
                        bannerHolder.openChannel(bannerItem);
                    } else if (url.indexOf("detail:") != -1) {
                        bannerHolder.openDetail(bannerItem);
                    } else if (url.indexOf("http") != -1) {
                        bannerHolder.openWebPage(bannerItem);
                    }
                }
            }
        }
    }
}
