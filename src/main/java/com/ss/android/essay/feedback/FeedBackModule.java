/*
 * Declares feedback entry points that callers reach after fetching an implementation through
 * ServiceLocator. The annotation names the implementing class and its package.
 */
package com.ss.android.essay.feedback;

import android.content.Context;

/**
 * feedback service
 */
@com.bytedance.ies.sm.service.ServiceModule(moduleClass = "com.ss.android.essay.module.feedback.FeedBackModule", modulePackage = "com.ss.android.essay.module.feedback")
public interface FeedBackModule {

    /**
     * LoginDupHelpListener passes its allowRetry and allowHelp flags here.
     */
    void openFeedbackFromLogin(Context context, boolean sendRegisterReq, boolean sendCodeReq);

	void openFeedback(Context context);

    void openFeedbackHome(Context context);

    void dismissFeedback();
}
