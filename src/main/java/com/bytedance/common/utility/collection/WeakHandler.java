/*
 * A Handler subclass that forwards each message to an IHandler it reaches through a WeakReference.
 */
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback only weakly: each message is handed to the callback while the
 * callback lives, and dropped once it has been collected, so a pending message never keeps an
 * activity or fragment alive.
 */
public class WeakHandler extends Handler {

    /** Receives the messages of a WeakHandler. */
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> callbackRef;

    /**
     * Without a Looper argument the Handler binds to the calling thread's Looper, so that thread
     * must have one.
     */
    public WeakHandler(IHandler callback) {
        this.callbackRef = new WeakReference<IHandler>(callback);
    }

    public WeakHandler(Looper looper, IHandler callback) {
        super(looper);
        this.callbackRef = new WeakReference<IHandler>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the callback has been collected, get() returns null and the message is dropped
        // without notice.
        IHandler callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }
}
