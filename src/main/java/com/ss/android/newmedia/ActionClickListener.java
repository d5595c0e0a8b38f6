/*
 * Dialog button listener: on click it starts a download task with the stored tag, category, label,
 * extra, ad id and extra JSON.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    ActionClickListener(Context context, String tag,String category, String label, String extra, long ad_id, JSONObject ext_json, long[] downloadIds) {
        this.context = context;
        this.tag = tag;
        this.category = category;
        this.label = label;
        this.extra = extra;
        this.ad_id = ad_id;
        this.ext_json = ext_json;
        this.downloadIds = downloadIds;
    }

    final Context context;
    final String tag;
    final String category;
    final String label;
    final String extra;
    final long ad_id;
    final JSONObject ext_json;
    /**
     * One-element out-parameter: the caller keeps the same array and reads the started task's id
     * from index 0 after the click. A null or empty array simply drops the id.
     */
    final long[] downloadIds;

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (PatchProxy.isSupport(new Object[]{arg0, new Integer(arg1)}, this, changeQuickRedirect, false, 5627, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0, new Integer(arg1)}, this, changeQuickRedirect, false, 5627, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Runs for whichever button was pressed, because arg1 is never checked.
        long downloadId = AppUtil.startDownloadTask(context, tag, category, label, extra, ad_id, ext_json);
        if (downloadIds != null && downloadIds.length > 0) {
            downloadIds[0] = downloadId;
        }
    }
}
