/*
 * Runs one Alipay payment. The constructor stores the pay info and callback, and attach creates a
 * main-looper AliPayHandler and holds the activity weakly. doPay starts an AliPayThread that calls
 * the SDK off the main thread, and the handler hands the raw result string to notifyResult, which
 * calls handleResult. handleResult pulls the resultStatus value out of that string and maps it to
 * the status code the callback receives.
 */
package com.ss.android.newmedia.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class AliPaySession extends PaySession {
    public static ChangeQuickRedirect changeQuickRedirect;
    Handler handler;
    /**
     * Held weakly so a pending payment does not keep the activity alive; AliPayThread skips the
     * payment if the activity has already been collected.
     */
    WeakReference<Activity> activityRef;

    AliPaySession(Activity activity, PayInfo payInfo, PayCallback callback) {
        super(payInfo, callback);
        attach(activity);
    }

    void attach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 5914, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 5914, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        this.handler = new AliPayHandler(this, Looper.getMainLooper());
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void doPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5915, new Class[0], Void.TYPE);
        } else {
            // Returns at once; the result arrives later through handler on the main thread.
            new AliPayThread(this).start();
        }
    }

    @Override
    public void handleResult(String result, PayCallback callback) {
        if (PatchProxy.isSupport(new Object[]{result, callback}, this, changeQuickRedirect, false, 5916, new Class[]{String.class, PayCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, callback}, this, changeQuickRedirect, false, 5916, new Class[]{String.class, PayCallback.class}, Void.TYPE);
            return;
        }
        // Map the Alipay result status to a result code
        int status = 0;
        // Status mapping, e.g. "resultStatus={9000};..." gives 0, {6001} gives -1, and {4000} or
        // an empty value gives -2; the raw status string is passed to the callback unchanged.
        String resultStatus = extractResultStatus(result);
        if (!TextUtils.isEmpty(resultStatus)) {
            if ("6001".equals(resultStatus)) {
                status = -1;
            } else if (!"9000".equals(resultStatus)) {
                status = -2;
            }
        } else {
            status = -2;
        }
        callback.onResult(status, resultStatus);
    }

    private String extractResultStatus(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5917, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5917, new Class[]{String.class}, String.class);
        }
        String status = "";
        try {
            // Any throwable, such as a NullPointerException from a null result in extractBetween,
            // yields the empty string, which handleResult maps to -2.
            return extractBetween(result, "resultStatus={", "}");
        } catch (Throwable th) {
            return status;
        }
    }

    private String extractBetween(String mContent, String startFlag, String endFlag) {
        if (PatchProxy.isSupport(new Object[]{mContent, startFlag, endFlag}, this, changeQuickRedirect, false, 5918, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mContent, startFlag, endFlag}, this, changeQuickRedirect, false, 5918, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // startIndex points just past the first startFlag, e.g. 14 for
        // "resultStatus={9000};memo={}"; the end search starts there, so the "}" at 18 closes the
        // value and substring(14, 18) gives "9000".
        int startIndex = mContent.indexOf(startFlag) + startFlag.length();
        try {
            if (endFlag == null) {
                return mContent.substring(startIndex);
            }
            return mContent.substring(startIndex, mContent.indexOf(endFlag, startIndex));
        } catch (Exception e) {
            e.printStackTrace();
            return mContent;
        }
    }
}
