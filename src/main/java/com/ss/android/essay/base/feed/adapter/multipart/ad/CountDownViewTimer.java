/*
 * Drives a CountDownView from a framework CountDownTimer: each tick writes the remaining whole
 * seconds into the view's countdown text and stores the remaining milliseconds on the view, and
 * when time runs out it calls the view's finish listener, if one is set, with false.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountDownViewTimer
extends CountDownTimer {
    public static ChangeQuickRedirect changeRedirect;
    final CountDownView view;

    CountDownViewTimer(CountDownView countDownView, long l2, long l3) {
        super(l2, l3);
        this.view = countDownView;
    }

    @Override
    public void onFinish() {
        // If a hot-patch is registered for this method, the patched body runs instead and the
        // original logic below is skipped.
        if (PatchProxy.isSupport(new Object[0], (Object)this, changeRedirect, false, 1415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)this, changeRedirect, false, 1415, new Class[0], Void.TYPE);
            return;
        }
        if (this.view.finishListener != null) {
            this.view.finishListener.onFinish(false);
        }
    }

    @Override
    public void onTick(long l2) {
        if (PatchProxy.isSupport(new Object[]{new Long(l2)}, (Object)this, changeRedirect, false, 1414, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(l2)}, (Object)this, changeRedirect, false, 1414, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Integer division truncates, so 4999 ms left shows "4".
        this.view.countdownText.setText((CharSequence)String.valueOf(l2 / 1000L));
        this.view.leftMillis = l2;
    }
}
