/*
 * Runs the watchdog on the wrapper's recover thread. The wrapper posts message 120 there with a
 * 5-second delay before a player operation and removes it afterwards, so it only arrives when an
 * operation on the op thread has stalled. It then shuts down the op thread, starts a new one and
 * resends the recorded setup messages to the new opHandler.
 */
package com.ss.android.essay.module_videoplay.playermanager;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//恢复播放器相关
public class RecoverListener implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SystemMediaPlayerWrapper wrapper;

    RecoverListener(SystemMediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4842, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4842, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 120: // OP_RECOVER_PLAYER_THREAD
                Logger.d("MediaPlay_MediaPlayerWrapper2", "handle recover player thread.");
                wrapper.onDestroy();
                wrapper.createMediaPlayerThread();
                // Each recorded message is resent as a fresh copy, not sent again itself, since it
                // was already handed to the old handler.
                for (Message pendingMsg : wrapper.pendingActions) {
                    Logger.d("MediaPlay_MediaPlayerWrapper2", "send action:" + pendingMsg.what);
                    Message msg1 = new Message();
                    msg1.what = pendingMsg.what;
                    msg1.obj = pendingMsg.obj;
                    wrapper.opHandler.sendMessage(msg1);
                }
                // Emptied so a later recovery does not replay the same setup again.
                wrapper.clearActions();
                break;
            default:
                break;
        }
    }
}
