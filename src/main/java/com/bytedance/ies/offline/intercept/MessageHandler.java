package com.bytedance.ies.offline.intercept;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands intercept messages over to the owning interceptor on the given looper.
 */
public class MessageHandler extends Handler {

    final OfflineInterceptor owner;

    MessageHandler(OfflineInterceptor owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is not an InterceptMessage are ignored.
        if (msg.obj instanceof InterceptMessage) {
            // Runs on the looper given to the constructor, not the sender's thread.
            owner.handleInterceptMessage((InterceptMessage) msg.obj);
        }
    }
}
