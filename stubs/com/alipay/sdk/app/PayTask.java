package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry), with only the members the
 * app calls. It takes no payment: every order is answered as not paid (result status 6001, the
 * user left the payment), unless a test sets another answer with setResultForTest.
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={payment not made};result={}";
    private static volatile String resultForTest;

    public PayTask(Activity activity) {
    }

    /** Answers the order (its info, sign and sign type) in Alipay's result format. */
    public String pay(String orderInfo, boolean showLoading) {
        // Ignores the order and returns at once, whereas Alipay's pay runs its payment flow and
        // blocks until it ends.
        String result = resultForTest;
        return result != null ? result : UNPAID;
    }

    /** For tests only: the answer the next payments get (null restores the unpaid answer). */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }
}
