/*
 * Saves the uninstall question URL in apply() as a one-entry map keyed "uninstall_question_url",
 * handed to PushController.getInstance().saveSettings with the stored context. d only creates it
 * for a URL that passes its emptiness check.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class UninstallUrlChange implements com.ss.android.pushmanager.SettingChange {

    final String uninstallQuestionUrl;
    final Context context;
    final d target;

    UninstallUrlChange(d api, String uninstallQuestionUrl, Context context) {
        this.target = api;
        this.uninstallQuestionUrl = uninstallQuestionUrl;
        this.context = context;
    }

    @Override
    public void apply() {
        Map<String, Object> localMap = new LinkedHashMap<>();
        localMap.put("uninstall_question_url", this.uninstallQuestionUrl);
        PushController.getInstance().saveSettings(this.context, localMap);
    }
}
