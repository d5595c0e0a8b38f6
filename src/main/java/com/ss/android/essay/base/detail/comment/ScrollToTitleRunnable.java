/*
 * Scrolls the detail page's comment list back by the title bar's height when run, adding the
 * status bar's height on API 19 and later.
 */
package com.ss.android.essay.base.detail.comment;

import android.os.Build;

import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class ScrollToTitleRunnable implements Runnable {

    final DetailCommentController host;

    ScrollToTitleRunnable(DetailCommentController host) {
        this.host = host;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 701, new Class[0], Void.TYPE);
        } else {
            int listHeight;
            // from KitKat on the status bar overlays the content, so its height is added
            if (Build.VERSION.SDK_INT >= 19) {
                // The float sum is truncated to an int: a 24.0 px status bar and a 48.5 px title
                // bar give 72.
                listHeight = (int) (StatusBarUtils.getStatusBarHeight(host.context) + host.context.getResources().getDimension(R.dimen.title_bar_height));
            } else {
                listHeight = (int) (host.context.getResources().getDimension(R.dimen.title_bar_height));
            }


            // The negative distance scrolls the list content back toward its start, over 10 ms.
            host.commentListView.smoothScrollBy(-listHeight, 10);
        }
    }
}
