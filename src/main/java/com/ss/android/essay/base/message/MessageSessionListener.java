/*
 * Chat event listener that refreshes the message tab's empty state when an event of type 0 arrives
 * while the fragment's view is still valid. It ignores all other event types.
 */
package com.ss.android.essay.base.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.task.ChatListener;
import com.ss.android.essay.base.pm.task.PMEvent;

public class MessageSessionListener implements ChatListener {

    public static ChangeQuickRedirect quickRedirect;
    final MessageTabFragment fragment;

    MessageSessionListener(MessageTabFragment msgFragment) {
        fragment = msgFragment;
    }

    @Override
    public void onEvent(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, 2900, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, 2900, new Class[]{PMEvent.class}, Void.TYPE);
        } else if (fragment.isViewValid() && event.type == 0) {
            fragment.refreshEmptyState();
        }
    }
}
