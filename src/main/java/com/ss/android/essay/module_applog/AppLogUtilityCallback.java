/*
 * Routes the utility library's error callback into AppLog's exception reporting under the tag
 * utility_exception.
 */
package com.ss.android.essay.module_applog;

import com.bytedance.common.utility.UtilityConfig;
import com.ss.android.common.applog.AppLog;

/** Records the errors that the base utilities report in the app log, when exception reports are on. */
class AppLogUtilityCallback implements UtilityConfig.Callback {

    @Override
    public void onException(Throwable t) {
        // When reporting is off, the throwable is dropped without any other handling.
        if (AppLog.isExceptionReportEnabled()) {
            AppLog.reportException(t, null, "utility_exception");
        }
    }
}
