/*
 * Handles taps on an activity banner row. It logs an enter event for the bound activity, then
 * chooses how to open the banner link by which marker the url contains, and hands off to the
 * owning holder's open methods.
 */
package com.ss.android.essay.base.feed.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class ActivityBannerClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ActivityBannerViewHolder holder;

    ActivityBannerClickListener(ActivityBannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When a patch redirect supports this method, the call is dispatched to it and the body
        // below is skipped; the same guard opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1331, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1331, new Class[]{View.class}, Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(holder.context, "enter_Activities", "recommend_topbar", holder.activity.mActivityId, 0L);
        String url = holder.activity.bannerItem.url;
        // Markers are matched with indexOf, so they can appear anywhere, and they are tested in
        // this order: a url holding both "download:" and "http" goes to openDownload. A url
        // matching none of the four only gets the logged event.
        if (url.indexOf("download:") != -1) {
            holder.openDownload(holder.activity.bannerItem);
        } else if (url.indexOf("bar:") != -1) {
            holder.openChannel(holder.activity.bannerItem);
        } else if (url.indexOf("detail:") != -1) {
            holder.openDetail(holder.activity.bannerItem);
        } else if (url.indexOf("http") != -1) {
            holder.openUrl(holder.activity.bannerItem);
        }
    }
}
