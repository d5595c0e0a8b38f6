/*
 * Handles the image-source dialog: it always notifies the activity first, then starts the gallery
 * for item 0 with request code 1003, or the camera for item 1 with request code 1002, passing the
 * activity's imageDir and cameraImageName; any other item starts nothing.
 */
package com.ss.android.essay.module.feedback;

import android.content.DialogInterface;

import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;

public class ImagePickerDialogListener implements DialogInterface.OnClickListener{
    final SubmitFeedbackActivity activity;

    ImagePickerDialogListener(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.onImageSourceChosen();
        switch (which)
        {
            case 0:
                BaseAppData.inst().startGalleryForResult(activity, null, 1003);
                break;
            case 1:
                AppUtil.openCamera(
                        activity, null, 1002, activity.imageDir, activity.cameraImageName);
                break;
        }
    }
}
