/*
 * Handles the quit button of the exit dialog: it logs click_exit with the ad id and log JSON,
 * stops pending checks, and finishes the activity.
 */
package com.ss.android.essay.module.ad;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;

import org.json.JSONObject;

public class ExitClickListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final AdInstallDialogManager manager;
    final long adId;
    final JSONObject logExtra;
    final Activity activity;

    ExitClickListener(AdInstallDialogManager manager
            , long adId, JSONObject logExtra, Activity act) {
        this.manager = manager;
        this.adId = adId;
        this.logExtra = logExtra;
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5049, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5049, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        MobClickCombiner.onEvent(manager.appContext, "exit_warn", "click_exit", adId, 0, logExtra);
        // With the CHECK removed and the queue empty, a later startCheck finds nothing to install
        // after the user chose to quit; finishedIds is left as is.
        manager.handler.removeMessages(AdInstallDialogManager.CHECK);
        manager.pendingIds.clear();
        activity.finish();
    }
}
