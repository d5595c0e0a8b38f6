/*
 * Lets a tap end a CountDownView early. It first calls the view's finishListener with true, then
 * cancels the view's timer, skipping either step when that field is null.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountDownClickListener implements View.OnClickListener {
    /**
     * Robust patch hook checked before onClick runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    final CountDownView countDownView;

    CountDownClickListener(CountDownView countDownView) {
        this.countDownView = countDownView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1413, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1413, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (this.countDownView.finishListener != null) {
            this.countDownView.finishListener.onFinish(true);
        }

        if (this.countDownView.timer != null) {
            this.countDownView.timer.cancel();
        }
    }
}
