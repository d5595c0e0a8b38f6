/*
 * Click listener tied to a LargeImageDialog.Host. A click is passed to the host's outer object as
 * an action for that same host, unless a registered redirect takes the call first.
 */
package com.ss.android.newmedia.app;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once in the constructor; the host is both the route to outer and the argument given to
     * onAction.
     */
    final LargeImageDialog.Host owner;
    
    ActionClickListener(LargeImageDialog.Host paramHost) {
        owner = paramHost;
    }
    
    public void onClick(View paramView) {
        //5555
        if (PatchProxy.isSupport(new Object[]{paramView}, this, patchRedirect, false, 5555, new Class[]{View.class}, void.class)) {
            // When the redirect reports support, the call is handed to it and the method returns,
            // so the body below does not run.
            PatchProxy.accessDispatch(new Object[]{paramView}, this, patchRedirect, false, 5555, new Class[]{View.class}, void.class);
            return;
        }
        owner.outer.onAction(this.owner);
    }
}
