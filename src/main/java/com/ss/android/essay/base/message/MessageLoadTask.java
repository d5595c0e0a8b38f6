/*
 * Runnable whose only work, when run, is to make the message list fragment hide its notification.
 */
package com.ss.android.essay.base.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageLoadTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final MessageListFragment owner;

    MessageLoadTask(MessageListFragment messageFragment) {
        owner = messageFragment;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2793, new Class[0], Void.TYPE);
            return;
        }
        // The task keeps a strong reference to the fragment, so the fragment stays reachable for
        // as long as this task is queued.
        this.owner.hideNotify();
    }
}
