/*
 * Click handler for the skip control. It passes its ad result to the activity's onSkipClicked,
 * which logs a skip event, cancels the ready timer, shows a spinning loading image in place of the
 * skip label and queues the close.
 */
package com.ss.android.essay.module.ad;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SkipClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final SplashAdActivity activity;
    final AdManager.AdResult adResult;

    SkipClickListener(SplashAdActivity target, AdManager.AdResult adResult) {
        activity = target;
        this.adResult = adResult;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 5121, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 5121, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.onSkipClicked(adResult);
        }
    }
}
