/*
 * Click listener that dismisses the fragment's share-guide popup.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedPopupDismissListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final EssayBaseFragment fragment;

    FeedPopupDismissListener(EssayBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 2063, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 2063, new Class[]{View.class}, Void.TYPE);
        } else if (this.fragment.shareGuidePopup.isShowing()) {
            this.fragment.shareGuidePopup.dismiss();
        }
    }
}
