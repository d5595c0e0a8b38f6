/*
 * Answers the network status checker interface by delegating to NetworkUtils.isNetworkAvailable.
 * The owner field is stored but takes no part in the check.
 */
package com.ss.android.newmedia;

import android.content.Context;

import com.bytedance.frameworks.baselib.net.status.NetworkStatusChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;

public class NetworkAvailableChecker implements NetworkStatusChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    NetworkAvailableChecker(BaseAppData owner) {
        this.owner = owner;
    }

    final BaseAppData owner;

    @Override
    public boolean isNetworkAvailable(Context context) {
        // Checks the context passed in, not the owner's context.
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5695, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5695, new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : NetworkUtils.isNetworkAvailable(context);
    }
}
