/*
 * Gives press feedback on a view: it drops the view's alpha to half while a finger is down or
 * moving and restores full alpha on every other action. Returning false leaves the event
 * unconsumed, so the view's click handling still runs.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PressAlphaTouchListener implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final BottomShareBar holder;

    PressAlphaTouchListener(BottomShareBar holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 1516, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 1516, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // ACTION_UP and ACTION_CANCEL both fall into the else branch, so alpha is restored even
        // when the gesture is taken away.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            v.setAlpha(0.5f);
        } else {
            v.setAlpha(1f);
        }
        return false;
    }
}
