/*
 * Click handler that closes the fragment's dislike popup. If the popup is showing, it is dismissed
 * and any pending messages with what 4096 are removed from handler4.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupDismissClickListener2 implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MixFeedFragment feedFragment;

    PopupDismissClickListener2(MixFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2232, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2232, new Class[]{View.class}, Void.TYPE);
        } else {
            // Checking isShowing first means a click after the popup has closed does nothing and
            // leaves handler4's queue as it is.
            if (feedFragment.dislikePopup.isShowing()) {
                feedFragment.dislikePopup.dismiss();
                // Pending 4096 messages are dropped together with the dismiss, so none of them is
                // delivered after the popup is gone.
                feedFragment.handler4.removeMessages(4096);
            }
        }
    }
}
