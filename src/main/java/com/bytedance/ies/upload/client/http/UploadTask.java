/*
 * Base for upload tasks that run on their own thread. run calls the subclass's execute, which
 * reads the plan, params, retry delay and listener that the subclass sets.
 */
package com.bytedance.ies.upload.client.http;

import com.ss.android.essay.mi_upload.UploadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传任务的基类，在独立线程中执行
 */
public abstract class UploadTask extends Thread {
    protected  com.ss.android.essay.mi_upload.UploadPlan request;
    protected Map<String, String> params = new HashMap<String, String>();
    protected int retryDelay;
    protected UploadListener listener;

    @Override
    public void run() {
        execute();
    }

    protected boolean fileExists() {
        File file = new File(request.getFileName());
        // A directory or a missing path yields false.
        if (file.exists() && file.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    protected abstract void execute();

    protected abstract void cancel();
}
