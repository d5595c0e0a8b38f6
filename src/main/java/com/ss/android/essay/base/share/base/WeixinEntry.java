/*
 * Records when a share to Weixin or Weixin Moments starts: registerWeixinEntry builds a
 * WeixinEntry stamped with the current time and stores it in the AppData singleton, where later
 * code can read it back.
 */
package com.ss.android.essay.base.share.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.share.api.ShareContent;
import com.ss.android.essay.base.app.AppData;

public class WeixinEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Epoch milliseconds as a decimal string, e.g. 1500000000000 becomes "1500000000000"; null
     * until registerWeixinEntry sets it.
     */
    public String timestamp;

    public WeixinEntry() {
    }

    /**
     * Any other channel, including null, creates nothing and leaves the stored entry untouched.
     */
    public static void registerWeixinEntry(ShareContent shareContent) {
        if (PatchProxy.isSupport(new Object[]{shareContent}, null, changeQuickRedirect, true, 4033, new Class[]{ShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareContent}, null, changeQuickRedirect, true, 4033, new Class[]{ShareContent.class}, Void.TYPE);
            return;
        }
        // Only Weixin targets record an entry with the current time.
        if (shareContent == ShareContent.WEIXIN || shareContent == ShareContent.WEIXIN_MOMENTS) {
            WeixinEntry weixinEntry = new WeixinEntry();
            weixinEntry.timestamp = String.valueOf(System.currentTimeMillis());
            AppData.inst().setWeixinEntry(weixinEntry);
        }
    }
}
