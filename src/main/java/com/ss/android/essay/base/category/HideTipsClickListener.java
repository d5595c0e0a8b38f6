/*
 * Click handler that hides the owner fragment's same-city guide view.
 */
package com.ss.android.essay.base.category;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideTipsClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;

    HideTipsClickListener(TabEssayShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 1271, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 1271, new Class[]{View.class}, Void.TYPE);
        } else {
            // 8 is View.GONE, so the guide also gives up its layout space. This bypasses
            // hideSameCityGuide and changes the view field directly.
            this.owner.sameCityGuide.setVisibility(8);
        }
    }
}
