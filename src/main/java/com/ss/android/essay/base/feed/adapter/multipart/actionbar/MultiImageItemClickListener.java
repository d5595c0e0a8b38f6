/*
 * Handles a tap on a single image in an EssenceMultiImageHolder's grid. It opens the bound
 * essence's URL through the holder's openUrl, titled with the essence_title string, and logs an
 * "essence"/"enter" event. The holder and essence are fixed at construction.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.feed.data.EssayEssence;

public class MultiImageItemClickListener implements MultiImageGrid.OnImageItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EssenceMultiImageCard.EssenceMultiImageHolder holder;
    final EssayEssence essence;

    MultiImageItemClickListener(EssenceMultiImageCard.EssenceMultiImageHolder holder, EssayEssence essence) {
        this.holder = holder;
        this.essence = essence;
    }

    @Override
    public void onItemClick(int index) {
        // PatchProxy redirect check; the int index is boxed for the dispatch arrays.
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1545, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1545, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The tapped index is not used, so every image in the grid opens the same URL. The event
        // is logged even when that URL is empty and openUrl does nothing.
        holder.openUrl(essence.getOpenUrl(), holder.context.getString(R.string.essence_title));
        AppLogProxy.getInstance().onEvent(holder.context,
                "essence", "enter");
    }
}
