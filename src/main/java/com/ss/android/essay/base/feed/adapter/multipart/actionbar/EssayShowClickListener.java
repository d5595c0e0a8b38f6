/*
 * Handles a tap on an activity cover: it logs a click event with the bound activity's id, then
 * chooses a navigation action from that activity's schema URL and hands it to the holder. A tap
 * does nothing until the holder's bindData has set an activity.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class EssayShowClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity is read from this holder when the tap happens, not when the listener is made,
     * so the listener acts on whatever activity the holder has bound.
     */
    final EssayShowHolder holder;

    EssayShowClickListener(EssayShowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a patch for this method, the call is forwarded through
        // changeQuickRedirect and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1668, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1668, new Class[]{View.class}, Void.TYPE);
        } else if (holder.activity != null) {
            String schema = holder.activity.mSchemaUrl;
            AppLogProxy.getInstance().onEvent(holder.context, "active_personal_show", "click", holder.activity.mActivityId, 0L);

            // the schema prefix decides which screen is opened
            if (schema.indexOf("download:") != -1)
                holder.downloadFile(schema);
            else if (schema.indexOf("bar:") != -1)
                holder.openChannel(schema);
            else if (schema.indexOf("detail:") != -1)
                holder.openDetail(schema);
            else if (schema.indexOf("http") != -1)
                holder.openInBrowser(schema);
        }
    }
}
