/*
 * Account refresh callback that sets FeedHost.accountState to 0 after a successful refresh. Failed
 * refreshes, and the type argument, leave the host unchanged.
 */
package com.ss.android.essay.base.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedAccountRefreshListener implements com.ss.android.sdk.app.AccountRefreshListener{

    final FeedHost host;

    FeedAccountRefreshListener(FeedHost host) {
        this.host = host;
    }

    @Override
    public void onAccountRefresh(boolean success, int type) {
        // The boolean is boxed as Byte 1 or 0 for the patch proxy, while the declared parameter
        // class stays boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, redirectInfo, false, 2657, new Class[]{boolean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, redirectInfo, false, 2657, new Class[]{boolean.class, int.class}, Void.TYPE);
        } else if (success) {
            // Only success resets the state; the type argument is not consulted.
            host.accountState = 0;
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
