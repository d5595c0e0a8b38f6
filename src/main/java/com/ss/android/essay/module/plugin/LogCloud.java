/*
 * Holds an exception whose message is a list of log lines, each followed by a newline.
 */
package com.ss.android.essay.module.plugin;

import java.util.ArrayList;
import java.util.List;

public class LogCloud {
    public static class DetailNotEnterException extends Exception {
        private List<String> mLogs = new ArrayList<String>();
        public DetailNotEnterException(List<String> logs) {
            super();
            // A null list leaves mLogs empty, so getMessage returns an empty string; otherwise a
            // version line and a tag line come before the given logs.
            if (logs != null) {
                mLogs.add("VERSION is " + "1");
                mLogs.add("TAG is " + "LogCloud1");
                mLogs.addAll(logs);
            }
        }

        public String getMessage() {
            StringBuilder sb = new StringBuilder();
            for (String log : mLogs) {
                sb.append(log + "\n");
            }
            return sb.toString();
        }
    }
}
