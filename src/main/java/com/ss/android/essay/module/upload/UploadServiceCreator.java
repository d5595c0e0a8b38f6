/*
 * Registers an ImageUploader service by pairing a new UploadController instance with the
 * ImageUploader type.
 */
package com.ss.android.essay.module.upload;

import com.bytedance.ies.upload.client.http.UploadController;
import com.bytedance.ies.sm.service.creator.InstanceCreator;
import com.ss.android.essay.mi_upload.ImageUploader;

public class UploadServiceCreator extends InstanceCreator<ImageUploader> {
    public UploadServiceCreator() {
        super(new UploadController(), ImageUploader.class);
    }
}
