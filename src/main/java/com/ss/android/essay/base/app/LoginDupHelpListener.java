/*
 * On a click, calls FeedBackModule.openFeedbackFromLogin with two flags captured at construction.
 * It then logs "login_dup_alert_help" under "xiangping".
 */
package com.ss.android.essay.base.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.videolog.VideoLogInfo;
import com.ss.android.essay.feedback.FeedBackModule;

public final class LoginDupHelpListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final boolean allowHelp;
    final boolean allowRetry;
    final Activity activity;

    LoginDupHelpListener(Activity activity, boolean allowRetry, boolean allowHelp) {
        this.activity = activity;
        this.allowRetry = allowRetry;
        this.allowHelp = allowHelp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 391, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, 391, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The module is looked up on every click, with VideoLogInfo.INSTANCE as the second
        // argument to getService.
        FeedBackModule feedBackModule = (FeedBackModule) ServiceLocator.getService(FeedBackModule.class, VideoLogInfo.INSTANCE);
        if (feedBackModule != null) {
            // allowRetry and allowHelp go to the interface's sendRegisterReq and sendCodeReq
            // parameters, in that order. When no module was returned, this call is skipped.
            feedBackModule.openFeedbackFromLogin(activity, allowRetry, allowHelp);
        }
        // Logged whether or not a feedback module was found.
        AppLogProxy.getInstance().onEvent(this.activity, "xiangping", "login_dup_alert_help");
    }
}
