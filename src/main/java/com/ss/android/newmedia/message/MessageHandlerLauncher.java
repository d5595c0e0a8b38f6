/*
 * Starts push message handling for a given Context. A registered PushHook takes over when one
 * exists; otherwise a service is started from a class loaded by name. Any Throwable is printed and
 * swallowed, including a class that cannot be found.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ies.common.push.bridge.PushBridge;
import com.bytedance.ies.uikit.base.AppHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageHandlerLauncher implements PushBridge.ContextCallback {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onContext(Context context) {
        // When PatchProxy reports a patch for this method, the patched code runs instead and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 106, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 106, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            AppHooks.PushHook hook = AppHooks.getPushHook();
            if (hook != null) {
                hook.startPush(context);
                // Returning here stops the service from also being started after the hook has
                // handled push.
                return;
            }
            context.startService(new Intent(context, Class.forName("com.ss.android.newmedia.message.MessageHandler")));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
