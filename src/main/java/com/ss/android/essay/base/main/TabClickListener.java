/*
 * Click handler that forwards every tab view click, with the clicked view, to
 * EssayTabActivity.onTabClick. When a patch is registered for this method, the patch runs instead.
 */
package com.ss.android.essay.base.main;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TabClickListener implements View.OnClickListener{

    final EssayTabActivity host;

    TabClickListener(EssayTabActivity activity) {
        this.host = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 2597, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 2597, new Class[]{View.class}, Void.TYPE);
        } else {
            // The activity receives the view itself and works out from it which tab was pressed.
            host.onTabClick(view);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
