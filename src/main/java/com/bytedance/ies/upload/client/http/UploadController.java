/*
 * Entry point for image uploads: each upload call builds an HttpUploadTask through createTask and
 * starts it on its own thread. cancel goes to the most recent task.
 */
package com.bytedance.ies.upload.client.http;

import com.ss.android.essay.mi_upload.UploadListener;
import com.ss.android.essay.mi_upload.UploadPlan;

import java.util.Map;

/**
 * 上传的入口类，为每次上传创建任务并启动
 */
public class UploadController implements com.ss.android.essay.mi_upload.ImageUploader {

    UploadTask task;

    @Override
    public void upload(com.ss.android.essay.mi_upload.UploadPlan plan, Map<String, String> params, UploadListener listener) {
        // A new upload replaces the stored task, so cancel can no longer reach earlier ones.
        task = createTask(plan, params, listener);
        task.start();
	}

    protected UploadTask createTask(UploadPlan plan, Map<String, String> params, UploadListener listener) {
        task = new HttpUploadTask(plan, params, listener);
        return task;
    }

    @Override
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
	}

}
