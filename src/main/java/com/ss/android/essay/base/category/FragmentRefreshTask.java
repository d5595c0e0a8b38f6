/*
 * Runnable whose only effect is to hide the owner fragment's same-city guide.
 */
package com.ss.android.essay.base.category;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FragmentRefreshTask implements Runnable {
    public static ChangeQuickRedirect changeRedirect;

    final TabEssayShowFragment owner;

    FragmentRefreshTask(TabEssayShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1267, new Class[0], Void.TYPE);
        } else {
            // Goes through the fragment's own method, unlike HideTipsClickListener, which sets the
            // guide view GONE directly.
            this.owner.hideSameCityGuide();
        }
    }
}
