/*
 * Handles a click on a pop-up window by first reporting a pop_window_click event for the given
 * position and check flag, then starting the stored Intent from the stored context.
 */
package com.ss.android.essay.base.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 推送相关
 */
public final class PopWindowClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final Context context;
    final int position;
    final boolean check;
    final Intent intent;

    PopWindowClickListener(
            Context context,
            int position,
            boolean check,
            Intent intent) {
        this.context = context;
        this.position = position;
        this.check = check;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // As in the other listeners, a supporting patch redirect takes over the click and the body
        // below does not run.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 3797, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 3797, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Logging comes before the launch, so an exception from onEvent prevents the activity from
        // starting; either failure is printed, not rethrown.
        try {
            PushNotifier.onEvent(context, "pop_window_click", position, -1L, check);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
