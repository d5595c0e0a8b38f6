/*
 * Opens the media picker when an entry in the detail screen's picture list is tapped, then logs a
 * detail_pic_button click event for the current essay.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class DetailPicItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;

    DetailPicItemClickListener(DetailActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 927, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 927, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The picker opens before the current item is checked, so it shows even when there is no
        // item or essay; only the logging depends on them.
        activity.showMediaPicker();
        FeedItem item = activity.dataManager.getCurrentItem();
        // The event carries the essay's item id and a zero extra value.
        if (null != item && item.essay != null) {
            AppLogProxy.getInstance().onEvent(activity, "detail_pic_button",
                    "click", item.essay.mItemId, 0L);
        }
    }

}
