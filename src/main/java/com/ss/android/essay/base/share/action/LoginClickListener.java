/*
 * Click handler for the favorite login prompt in EssayShareHelper, where it is attached to the
 * confirm button. Clicking starts EssayLoginActivity from the context given at construction. The
 * button index is not checked.
 */
package com.ss.android.essay.base.share.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.user.EssayLoginActivity;

public class LoginClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final EssayShareHelper outer;
    final Context context;

    LoginClickListener(EssayShareHelper outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, 4037, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, 4037, new Class[]{DialogInterface.class, int.class}, void.class);
        } else {
            // A plain intent is used, so the login screen starts with no extras.
            Intent intent = new Intent(context, EssayLoginActivity.class);
            context.startActivity(intent);
        }
    }
}
