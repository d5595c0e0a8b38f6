/*
 * Background step of feedback submission: it re-encodes the chosen image, packs the text, contact
 * and image path into a FeedbackSubmitModel, and posts it to the activity's handler as message
 * 10007.
 */
package com.ss.android.essay.module.feedback;

import android.graphics.Bitmap;
import android.os.Message;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;

import java.io.ByteArrayOutputStream;

public class ImageUploadThread extends ThreadPlus {
    final SubmitFeedbackActivity activity;
    final String content;
    final String contact;

    ImageUploadThread(SubmitFeedbackActivity activity,String content, String contact) {
        this.activity = activity;
        this.content = content;
        this.contact = contact;
    }

    public void run() {
        // When the image loads, it is rewritten as a quality-100 JPEG into imageDir/imageName and
        // activity.imagePath is repointed there; when it does not load, imagePath is submitted
        // unchanged.
        Bitmap bitmap = BitmapUtils.getBitmapFromSD(activity.imagePath, 2000, false);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();
            BitmapUtils.saveImageData(data, activity.imageDir, activity.imageName);
            activity.imagePath = activity.imageDir + "/" + activity.imageName;
        }
        FeedbackSubmitModel model = new FeedbackSubmitModel();
        model.appKey = activity.appKey;
        model.content = content;
        model.contact = contact;
        model.imagePath = activity.imagePath;

        Message m = activity.handler.obtainMessage(10007);
        m.obj = model;
        activity.handler.sendMessage(m);
    }
}
