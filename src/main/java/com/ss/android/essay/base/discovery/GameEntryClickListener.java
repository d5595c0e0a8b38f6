/*
 * Passes taps on the game entry view to the fragment's onGameEntryClicked, which handles logging,
 * login and opening the game page. It keeps a reference to the fragment it was built for.
 */
package com.ss.android.essay.base.discovery;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GameEntryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DiscoveryFragment3 fragment;

    GameEntryClickListener(DiscoveryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                1233, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
                    false, 1233, new Class[]{View.class}, Void.TYPE);
        } else {
            // onGameEntryClicked is package-private, so this listener has to stay in the
            // fragment's package.
            fragment.onGameEntryClicked();
        }
    }
}
