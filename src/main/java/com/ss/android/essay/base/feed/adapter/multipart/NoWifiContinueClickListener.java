/*
 * Dismisses a no-Wi-Fi video tip. A tap removes the tip view from its container, passes the same
 * click on to a wrapped listener if one was given, and logs a "continue_video" event under
 * "no_wifi_video_tips".
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public final class NoWifiContinueClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final ViewGroup container;
    final View removedView;
    final View.OnClickListener listener;
    final Context context;

    NoWifiContinueClickListener(ViewGroup container, View v, android.view.View.OnClickListener listener, Context context) {
        this.container = container;
        this.removedView = v;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1733, new Class[]{View.class}, Void.TYPE)) {
            // The tip is removed before the wrapped listener runs, so that listener already sees
            // the container without it.
            this.container.removeView(this.removedView);
            if (this.listener != null) {
                // The wrapped listener receives the clicked view, not removedView.
                this.listener.onClick(v);
            }
            AppLogProxy.getInstance().onEvent(this.context, "no_wifi_video_tips", "continue_video", 0L, 0L);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1733, new Class[]{View.class}, Void.TYPE);
    }
}
