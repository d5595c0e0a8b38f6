/*
 * Opens the medal ranking screen from the header's activity when a medal in the detail header is
 * tapped. When an essay is bound, it first logs an enter_get event under click_detail with that
 * essay's item id. EssayDetailHeader creates one instance and passes it to
 * MedalsViewLayout.showEssayMedals on each bind.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;

public class MedalsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final EssayDetailHeader header;

    MedalsClickListener(EssayDetailHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, changeRedirect, false, 1073, new Class[] { View.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeRedirect, false, 1073, new Class[] { View.class }, void.class);
            return;
        }
        if (header.mFeedItem != null && header.mFeedItem.essay != null) {
            AppLogProxy.getInstance().onEvent(header.activity, "enter_get", "click_detail", header.mFeedItem.essay.mItemId, 0);
        }
        MedalsViewLayout.openMedalRanking(header.activity);
    }
}
