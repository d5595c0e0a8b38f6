/*
 * Fetches the download host list on its own ThreadPlus thread and reports back only through the
 * given handler, with exactly one message per run.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.util.NetworkUtils;

/**
 * Downloads the file listing the hosts apps may be downloaded from (its url comes with the app
 * settings) and hands its text to the handler as 106, or 107 when it could not be had.
 */
public class DownloadWhiteListFetchTask extends ThreadPlus {
    private final Handler handler;
    private final String url;

    public DownloadWhiteListFetchTask(Context context, Handler handler, String url) {
        super("DownloadWhiteListFetchTask");
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String text = NetworkUtils.executeGet(-1, url);
            if (!StringUtils.isEmpty(text)) {
                // Message 106 carries the downloaded text as its obj; a run that returns here
                // sends nothing else.
                handler.sendMessage(handler.obtainMessage(106, text));
                return;
            }
        } catch (Throwable t) {
            // reported as not had below
        }
        // Reached on an empty answer or any thrown error, so the handler always gets either 106 or
        // 107.
        handler.sendEmptyMessage(107);
    }
}
