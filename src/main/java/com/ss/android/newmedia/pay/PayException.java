/*
 * Checked payment error carrying an Android string resource id, which WXPayService shows as a
 * toast when it is positive.
 */
package com.ss.android.newmedia.pay;

import com.meituan.robust.ChangeQuickRedirect;

public class PayException extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2553530176596096710L;
    private int mErrResId; // 这里需要的是res id 而非 string

    public PayException(int errResId) {
        this.mErrResId = errResId;
    }

    public int getErrResId() {
        return this.mErrResId;
    }
}
