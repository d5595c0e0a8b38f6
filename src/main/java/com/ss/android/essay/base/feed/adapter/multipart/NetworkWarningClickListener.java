/*
 * Handles a tap on the network warning shown before video playback. It records in AppData that the
 * warning has been shown, then starts playback through the holder with the fromStart and
 * fullScreen flags captured at construction. The holder's click callback is told about entering
 * full screen only when fullScreen is set, and only after playFromStart returns.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;

public class NetworkWarningClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;
    final VideoContentViewHolder holder;
    final Context context;
    final boolean fromStart;
    final boolean fullScreen;

    NetworkWarningClickListener(VideoContentViewHolder holder, Context context, boolean fromStart, boolean fullScreen) {
        this.holder = holder;
        this.context = context;
        this.fromStart = fromStart;
        this.fullScreen = fullScreen;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, quickRedirect, false, 1731,
                new Class[] { View.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, quickRedirect, false, 1731,
                    new Class[] { View.class }, Void.TYPE);
            return;
        }
        // The flag is saved before playback starts, so it is already set even if playFromStart
        // throws.
        AppData.inst().saveHasShowNetWorkChangeWilePlayVideo(true);
        holder.playFromStart(context, fromStart, fullScreen);
        if (fullScreen) {
            holder.clickCallback.onEnterFullScreen();
        }
    }
}
