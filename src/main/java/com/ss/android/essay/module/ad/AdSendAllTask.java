/*
 * Walks the AdManager.AdResult list and counts the entries that the current network allows and
 * whose image AdManager reports as cached. Off wifi, the walk stops at the first such cached
 * entry; on wifi, every entry is checked.
 */
package com.ss.android.essay.module.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.CachePaths;

import java.util.List;

public class AdSendAllTask extends AdManager.BaseSendTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    final CachePaths imageHelper;
    final List list;
    final AdManager outer;

    AdSendAllTask(AdManager adManager, List list, CachePaths imageHelper) {
        super();
        this.outer = adManager;
        this.list = list;
        this.imageHelper = imageHelper;
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5069, new Class[0], Void.TYPE);
            return;
        }
        int sent = 0;
        for (AdManager.AdResult ar : (List<AdManager.AdResult>) list) {
            // The network type is read again for each entry, so a change mid-walk applies to later
            // entries.
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(outer.context);
            boolean wifiSucc = networkType == NetworkUtils.NetworkType.WIFI;
            if (ar.isNetworkAllowed(networkType)) {
                if (outer.isImageCached(imageHelper, ar.imageInfo)) {
                    ++sent;
                }
                // For example, on mobile, if entries 1 and 2 are allowed and entry 1 is cached,
                // the loop stops after entry 1.
                if (!wifiSucc && sent > 0) {
                    break;
                }
            }
        }
    }
}
