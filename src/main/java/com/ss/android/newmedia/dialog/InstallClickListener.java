/*
 * Handles the download button from AppTipInfo.handleClick by starting a download of the tip's
 * downloadUrl under its appName, then recording a "tips_alert_install" event.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.newmedia.AppUtil;

// 下载安装
public class InstallClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final AppTipInfo info;
    final Context context;

    InstallClickListener(AppTipInfo info, Context ctx) {
        this.info = info;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5853, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5853, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The download starts before logging, so the event is recorded only if startDownload
            // returns normally.
            AppUtil.startDownload(info.downloadUrl, info.appName, context, true);
            // A tip with id 0, the default when the JSON had no id, is downloaded but not logged.
            if (info.id > 0) {
                MobClickCombiner.onEvent(context, "notify", "tips_alert_install", info.id, 0);
            }
        }
    }
}
