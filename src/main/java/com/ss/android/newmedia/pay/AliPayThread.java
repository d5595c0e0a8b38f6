/*
 * Background thread that makes the blocking Alipay SDK call for one AliPaySession. It builds the
 * order string from the session's PayInfo, calls PayTask.pay with the weakly held activity, and
 * posts the result, or an empty string on failure, as what 0 to the session's main-thread handler.
 */
package com.ss.android.newmedia.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AliPayThread extends ThreadPlus {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AliPaySession session;

    AliPayThread(AliPaySession session) {
        this.session = session;
    }

    @Override
    public void run() {
        String result;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 5913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5913, new Class[0], Void.TYPE);
        } else if (this.session.activityRef.get() != null) {
            // If the activity is already gone, nothing is posted and the session never reaches
            // notifyResult.
            try {
                // Appends the quoted sign and sign_type to orderInfo, e.g. orderInfo "a=1", sign
                // "S" and type "RSA" give a=1&sign="S"&sign_type="RSA".
                result = new PayTask((Activity) this.session.activityRef.get()).pay(
                        String.format("%s&sign=\"%s\"&sign_type=\"%s\"",
                        new Object[]{
                                this.session.payInfo.orderInfo, this.session.payInfo.sign, this.session.payInfo.signType
                        }), true);
                if (Logger.debug()) {
                    Logger.d("AliPay", "result = " + result);
                }
                Message.obtain(this.session.handler, 0, result).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Failures post an empty string so the session still finishes; handleResult maps
                // it to -2.
                Message.obtain(this.session.handler, 0, "").sendToTarget();
            }
        }
    }
}
