/*
 * Handles taps on the button and on the grid of an EssenceMultiImageCard row. It opens the bound
 * essence's URL through the holder's openUrl, titled with the essence_title string, and then logs
 * an "essence"/"enter" event. A new instance is made on each bind, holding that bind's essence.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.data.EssayEssence;

public class EssenceMultiImageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssenceMultiImageCard.EssenceMultiImageHolder holder;
    final EssayEssence essence;

    EssenceMultiImageClickListener(EssenceMultiImageCard.EssenceMultiImageHolder holder, EssayEssence essence) {
        this.holder = holder;
        this.essence = essence;
    }

    @Override
    public void onClick(View v) {
        // PatchProxy redirect check; when redirected, neither the navigation nor the logging below
        // runs.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1544, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1544, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The event is logged even when openUrl does nothing because the URL is empty.
        holder.openUrl(essence.getOpenUrl(), holder.context.getString(R.string.essence_title));
        AppLogProxy.getInstance().onEvent(holder.context,
                "essence", "enter");
    }
}
