/*
 * Handles the web button from AppTipInfo.handleClick by opening the tip's webUrl and then
 * recording a "tips_alert_preview" event. handleClick attaches this listener only when webUrl is
 * non-empty.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.activity.BrowserActivity;

// 跳转
public class WebClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    final AppTipInfo info;
    final Context context;

    WebClickListener(AppTipInfo info, Context ctx) {
        this.info = info;
        this.context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5852, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, redirectPatch, false, 5852, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            try {
                // http links open in the in-app BrowserActivity; other schemes go to ACTION_VIEW,
                // so a custom-scheme link is resolved by whichever installed app claims it.
                if (AppUtil.isHttpUrl(info.webUrl)) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.setData(Uri.parse(info.webUrl));
                    context.startActivity(intent);

                } else {

                    Uri u = Uri.parse(info.webUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW, u);
                    context.startActivity(i);
                }

            } catch (Exception e) { //NOPMD
            }
            // Logging sits outside the try, so the event is recorded even when opening failed,
            // provided id is above 0.
            if (info.id > 0) {
                MobClickCombiner.onEvent(context, "notify", "tips_alert_preview", info.id, 0);
            }
        }
    }
}
