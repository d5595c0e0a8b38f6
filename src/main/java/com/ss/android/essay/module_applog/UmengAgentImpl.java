/*
 * Adapts MobClickCombiner's agent interface to MobclickAgent, forwarding each event and each
 * resume and pause call one to one.
 */
package com.ss.android.essay.module_applog;

import android.content.Context;

import com.ss.android.common.lib.MobClickCombiner;
import com.umeng.analytics.MobclickAgent;

/** Hands the combined events and screen visits to the Umeng analytics agent. */
class UmengAgentImpl implements MobClickCombiner.UmengAgent {

    final AppLogServiceImpl service;

    UmengAgentImpl(AppLogServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onEvent(Context context, String event, String label) {
        // Each method does nothing for a null context instead of passing it on to MobclickAgent.
        // The same guard appears in onResume and onPause.
        if (context != null) {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    @Override
    public void onResume(Context context) {
        if (context != null) {
            MobclickAgent.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (context != null) {
            MobclickAgent.onPause(context);
        }
    }
}
