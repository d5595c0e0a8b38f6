/*
 * Handles a tap on an EssenceCard row. It opens the bound essence's URL through the holder's
 * openUrl, titled with the essence_title string, and then logs an "essence"/"enter" event. The
 * holder and essence are fixed at construction, and EssenceViewHolder.bindEssence creates a new
 * instance for every bind.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.data.EssayEssence;

public class EssenceCardClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssenceCard.EssenceViewHolder holder;
    final EssayEssence essence;

    EssenceCardClickListener(EssenceCard.EssenceViewHolder holder, EssayEssence essence) {
        this.holder = holder;
        this.essence = essence;
    }

    @Override
    public void onClick(View v) {
        // PatchProxy redirect check; when redirected, neither the navigation nor the log call
        // below runs.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1550, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1550, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The event is logged even when openUrl does nothing because the essence's URL is empty.
        holder.openUrl(essence.getOpenUrl(), holder.context.getString(R.string.essence_title));
        AppLogProxy.getInstance().onEvent(holder.context,
                    "essence", "enter");
    }
}
