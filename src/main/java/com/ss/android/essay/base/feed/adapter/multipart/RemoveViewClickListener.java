/*
 * Click listener that removes a given view from its parent, passes the click on to an optional
 * wrapped listener, and logs a cancel_video event in the no_wifi_video_tips category.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public final class RemoveViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ViewGroup parent;
    final View viewToRemove;
    final View.OnClickListener wrappedListener;
    final Context context;

    RemoveViewClickListener(ViewGroup parent, View viewToRemove, View.OnClickListener wrappedListener, Context context) {
        this.parent = parent;
        this.viewToRemove = viewToRemove;
        this.wrappedListener = wrappedListener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1734, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1734, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The view is removed before the wrapped listener runs, so that listener sees the layout
        // without it; a null wrapped listener just skips forwarding.
        this.parent.removeView(this.viewToRemove);
        if (this.wrappedListener != null) {
            this.wrappedListener.onClick(v);
        }
        AppLogProxy.getInstance().onEvent(this.context, "no_wifi_video_tips", "cancel_video", 0L, 0L);
    }
}
