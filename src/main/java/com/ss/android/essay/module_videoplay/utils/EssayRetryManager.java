/*
 * A Fresco RetryManager whose tap-to-retry answer is the inverse of its inherited enabled flag;
 * FrescoHelper.setRetyManager puts a new one into a Drawee controller by reflection.
 */
package com.ss.android.essay.module_videoplay.utils;

import com.facebook.drawee.components.RetryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EssayRetryManager extends RetryManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    EssayRetryManager() {
    }

    @Override
    public boolean shouldRetryOnTap() {
        // If a Robust patch is registered in changeQuickRedirect, the patched body runs instead of
        // the code below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4909, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4909, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns the negation of the inherited isTapToRetryEnabled(); no other state is consulted.
        return !isTapToRetryEnabled();
    }
}
