/*
 * Clears the picture or media chosen on the detail screen when its clear control is tapped, first
 * logging a detail_pic_button clear event keyed by the current essay's item id.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailPicClearListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;

    DetailPicClearListener(DetailActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, patchRedirect, false, 928, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, patchRedirect, false, 928, new Class[]{View.class}, Void.TYPE);
            return;
        }

        FeedItem item = activity.dataManager.getCurrentItem();
        // Without a current item or its essay, nothing is logged and the selection is left as it
        // is, because the event needs the essay's item id.
        if (null != item && item.essay != null) {
            AppLogProxy.getInstance().onEvent(activity, "detail_pic_button",
                    "clear", item.essay.mItemId, 0L);

            activity.clearMediaSelection();
        }
    }
}
