/*
 * Handles the "install now" button of the exit dialog: it posts an INSTALL for the download id
 * through the manager, then logs click_install with the ad id and log JSON.
 */
package com.ss.android.essay.module.ad;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;

import org.json.JSONObject;

public class InstallClickListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final AdInstallDialogManager manager;
    final long downloadId;
    final long adId;
    final JSONObject logExtra;

    InstallClickListener(AdInstallDialogManager manager
            , long downloadId, long adId, JSONObject logExtra) {
        this.manager = manager;
        this.downloadId = downloadId;
        this.adId = adId;
        this.logExtra = logExtra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5048, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5048, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Going through the manager's handler means the install runs in handleMsg on the main
        // thread, where the listener still gets the first chance to handle it.
        manager.sendInstallMessage(downloadId);
        MobClickCombiner.onEvent(manager.appContext, "exit_warn", "click_install", adId, 0, logExtra);
    }
}
