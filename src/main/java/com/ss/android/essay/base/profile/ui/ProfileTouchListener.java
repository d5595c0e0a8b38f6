/*
 * Feeds every touch on the view it is attached to into the ProfileFragment's gesture detector and
 * claims the event, so that detector alone interprets swipes and taps there.
 */
package com.ss.android.essay.base.profile.ui;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProfileTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect patchRedirect;
    final ProfileFragment host;

    ProfileTouchListener(ProfileFragment host) {
        this.host = host;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{view, event}, this, patchRedirect, false, 3679, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{view, event}, this, patchRedirect, false, 3679, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            this.host.gestureDetector.onTouchEvent(event);
            // Returning true even when the detector did not react marks the event as consumed, so
            // the view's own touch handling does not run.
            return true;
        }
    }
}
