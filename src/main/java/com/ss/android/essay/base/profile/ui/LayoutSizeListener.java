/*
 * Keeps the fake header views of a ProfileFragment sized to the fragment's profile view as global
 * layout passes happen. Each pass compares the profile view's measured height with the last one
 * seen. Only on a change to a non-zero size does every fake header get a FrameLayout size of the
 * profile view's width by the header container's measured height.
 */
package com.ss.android.essay.base.profile.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect patchRedirect;
    private int lastMeasuredHeight;
    final ProfileFragment host;

    LayoutSizeListener(ProfileFragment host) {
        this.host = host;
    }

    public void onGlobalLayout() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3678, new Class[0], Void.TYPE);
        } else {
            int measuredHeight = this.host.profileView.getMeasuredHeight();
            // The height is stored before the width check, so a pass with zero width still counts
            // as seen. It is not retried until the height changes again.
            if(this.lastMeasuredHeight != measuredHeight) {
                this.lastMeasuredHeight = measuredHeight;
                int measuredWidth = this.host.profileView.getMeasuredWidth();
                if(measuredWidth != 0 && measuredHeight != 0) {
                    if(!this.host.fakeHeaders.isEmpty()) {
                        Iterator headerIterator = this.host.fakeHeaders.iterator();

                        while(headerIterator.hasNext()) {
                            View header = (View)headerIterator.next();
                            header.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth, this.host.headerContainer.getMeasuredHeight()));
                        }
                    }

                }
            }
        }
    }
}
