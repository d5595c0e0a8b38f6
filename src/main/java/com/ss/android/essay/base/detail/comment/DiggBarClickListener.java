/*
 * Sends a tap on the digg bar to its DiggUsersBar, which opens the list of users who voted. It
 * holds no state besides that bar.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiggBarClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final DiggUsersBar bar;

    DiggBarClickListener(DiggUsersBar diggUsersBar) {
        this.bar = diggUsersBar;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 730, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 730, new Class[]{View.class}, Void.TYPE);
        } else {
            this.bar.openDiggUserList(v);
        }
    }
}
