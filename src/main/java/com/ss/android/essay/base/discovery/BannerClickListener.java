/*
 * Click handler for the discovery banner. It takes the banner at the fragment's current page from
 * the adapter's list, logs a click_banner event with its label, and passes the banner to one of
 * the adapter's open methods, chosen from its URL.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.dialog.BannerItem;

public class BannerClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final DiscoveryFragment.BannerAdapter bannerAdapter;

    BannerClickListener(DiscoveryFragment.BannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1171, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1171, new Class[]{View.class}, Void.TYPE);
        } else if (this.bannerAdapter.banners != null && this.bannerAdapter.fragment.currentPage >= 0 && this.bannerAdapter.fragment.currentPage < this.bannerAdapter.banners.size()) {
            BannerItem banner = this.bannerAdapter.banners.get(this.bannerAdapter.fragment.currentPage);
            if (banner != null) {
                String url = banner.url;
                AppLogProxy.getInstance().onEvent(this.bannerAdapter.fragment.getActivity(), "click_banner", "find_page", banner.label, 0L, 0L, null);
                if (url.indexOf("download:") != -1) {
                    this.bannerAdapter.openDownloadBanner(banner);
                } else if (url.indexOf("bar:") != -1) {
                    this.bannerAdapter.openBarBanner(banner);
                } else if (url.indexOf("detail:") != -1) {
                    this.bannerAdapter.openDetailBanner(banner);
                } else if (url.indexOf("http") != -1) {
                    this.bannerAdapter.openWebBanner(banner);
                }
            }
        }
    }
}
