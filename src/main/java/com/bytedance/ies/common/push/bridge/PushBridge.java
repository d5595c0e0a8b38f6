/*
 * Process-wide relay: one shared instance holds a single ContextCallback, and dispatch hands a
 * Context to it.
 */
package com.bytedance.ies.common.push.bridge;

import android.content.Context;

/**
 * Push模块对外提供的桥接类
 * <p/>
 * 职责：将push模块的事件通过callback通知出去
 */
public final class PushBridge {

    public static PushBridge instance = new PushBridge();

    /**
     * Only one callback is kept. setCallback replaces it, and null clears it so dispatch does
     * nothing.
     */
    private ContextCallback callback;

    public void setCallback(ContextCallback callback) {
        this.callback = callback;
    }

    public void dispatch(Context context) {
        if (callback != null) {
            callback.onContext(context);
        }
    }

    /**
     * 接收Push模块分发的Context的回调接口
     */
    public interface ContextCallback {
        void onContext(Context context);
    }
}
