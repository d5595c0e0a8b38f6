/*
 * Main-thread handler for Alipay results: AliPaySession.attach builds it on the main looper, and
 * AliPayThread posts the SDK result string as msg.obj, which handleMessage passes to the session's
 * notifyResult.
 */
package com.ss.android.newmedia.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AliPayHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AliPaySession session;

    AliPayHandler(AliPaySession session, Looper lopper) {
        super(lopper);
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect,
                false, 5912, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this,
                    changeQuickRedirect, false, 5912, new Class[]{
                        Message.class
                    }, Void.TYPE);
            return;
        }
        String result = (String) msg.obj;
        // A null obj is dropped without notifying the session.
        if (result != null) {
            this.session.notifyResult(result);
        }
    }
}
