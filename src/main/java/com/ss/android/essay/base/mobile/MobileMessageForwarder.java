package com.ss.android.essay.base.mobile;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.sdk.data.platform.PlatformEntry;

/**
 * Maps a MobileRequester reply to a message for target. A what of 10 becomes 1019, anything else
 * becomes 1020, and the name of PlatformEntry.MOBILE is always the payload.
 */
public final class MobileMessageForwarder implements WeakHandler.IHandler {
    final WeakHandler target;

    MobileMessageForwarder(WeakHandler t) {
        this.target = t;
    }

    @Override
    public void handleMsg(Message msg) {
        boolean show;
        if (msg.what == 10) {
            show = true;
        } else {
            show = false;
        }
        this.target.obtainMessage(show ? 1019 : 1020, PlatformEntry.MOBILE.name).sendToTarget();
    }
}
