/*
 * Reads a saved send time and text from shared preferences and posts them to the message tab
 * fragment's handler as message code 1, carrying a Pair of text and time. As a Runnable it can run
 * off the main thread, and the handler then delivers the values to its own thread.
 */
package com.ss.android.essay.base.message;

import android.os.Message;
import android.util.Pair;

import com.bytedance.ies.utility.SharedPrefHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadPendingMessagesTask implements Runnable {

    public static ChangeQuickRedirect quickRedirect;
    final MessageTabFragment fragment;

    LoadPendingMessagesTask(MessageTabFragment msgFragment) {
        fragment = msgFragment;
    }

    @Override
    public void run() {
        // When PatchProxy reports a replacement for this method, the call goes through
        // accessDispatch and the local body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2901, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2901, new Class[0], Void.TYPE);
        } else {
            SharedPrefHelper hp = SharedPrefHelper.from(fragment.getContext(), "filename");
            // The defaults mean missing entries still produce a message rather than failing.
            long tm = hp.getLong("sendtime", 0L);
            String msg = hp.getString("content", "");

            // With no handler the loaded values are dropped and nothing is sent.
            if (fragment.handler != null) {
                Message message = fragment.handler.obtainMessage(1);
                message.obj = new Pair<String, Long>(msg, tm);
                message.sendToTarget();
            }
        }
    }
}
