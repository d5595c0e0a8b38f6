/*
 * Opens an ad URL by starting an Intent with that URL as its data. A "__back_url__" marker is
 * first replaced by an encoded backurl pointing into the app with source, aid and an optional
 * log_extra. The method returns true only when an activity resolves and is started.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLEncoder;

public class AdUrlOpener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean openAdUrl(Context context, String url, long adId, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Long(adId), logExtra}, null, changeQuickRedirect, true, 5099, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, new Long(adId), logExtra}, null, changeQuickRedirect, true, 5099, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            int idx = url.lastIndexOf("__back_url__");
            if (idx > 0) {
                String base = url.substring(0, idx) + "backurl=";
                StringBuilder sb = new StringBuilder(64);
                sb.append("snssdk53://joke?");
                sb.append("source=ad");
                sb.append("&aid=" + adId);
                if (!TextUtils.isEmpty(logExtra)) {
                    sb.append("&log_extra=" + logExtra);
                }
                // The one-argument URLEncoder.encode uses the platform default charset.
                url = base + URLEncoder.encode(sb.toString());
            }
            try {
                Intent intent = new Intent();
                intent.putExtra("handle_error_when_start_activity", true);
                intent.setData(Uri.parse(url));
                intent.addFlags(268435456);
                // Returns false without starting anything when no activity resolves the intent.
                if (CollectionUtils.isEmpty(context.getPackageManager().queryIntentActivities(intent, 0))) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }
}
