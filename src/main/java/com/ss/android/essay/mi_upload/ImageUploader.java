/*
 * Splits uploading into this interface and an implementation in the upload module. Callers build
 * an UploadPlan, pass form params and get every outcome on the UploadListener.
 */
package com.ss.android.essay.mi_upload;

import com.bytedance.ies.sm.service.ServiceModule;

import java.util.Map;

/**
 * The upload service: sends a plan's file with the given form params and reports to the listener.
 * Its instance comes from UploadModule through the service locator.
 */
@ServiceModule(moduleClass = "com.ss.android.essay.module.upload.UploadModule", modulePackage = "com.ss.android.essay.module.upload")
public interface ImageUploader {
    /**
     * Endpoint fallback and retrying follow the plan's own settings.
     */
    void upload(UploadPlan plan, Map<String, String> params, UploadListener listener);

    /**
     * A cancelled upload is reported through onError with code 1000002.
     */
    void cancel();
}
