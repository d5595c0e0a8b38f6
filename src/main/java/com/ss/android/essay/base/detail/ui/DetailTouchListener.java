/*
 * Touch listener on the comment list that hands every event to the dialog's GestureDetector, so a
 * fast downward fling can close the dialog. The return value comes from the detector. Because
 * onFling returns false, flings stay unconsumed and the list keeps scrolling.
 */
package com.ss.android.essay.base.detail.ui;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailTouchListener implements View.OnTouchListener {

    public static ChangeQuickRedirect quickRedirect;
    final CommentDetailDialog outer;

    DetailTouchListener(CommentDetailDialog outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, quickRedirect, false, 1119, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, quickRedirect, false, 1119, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        } else {
            return outer.gestureDetector.onTouchEvent(event);
        }
    }
}
