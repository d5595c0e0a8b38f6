/*
 * Handles the cancel button of the dialog built in AppTipInfo.handleClick by recording a
 * "tips_alert_cancel" event for the tip; it opens nothing and calls no other code.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;

// 取消
public class CancelClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final AppTipInfo info;
    final Context context;

    CancelClickListener(AppTipInfo info, Context ctx) {
        this.info = info;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5854, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5854, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (info.id > 0) {
            MobClickCombiner.onEvent(context, "notify", "tips_alert_cancel", info.id, 0);
        }
    }
}
