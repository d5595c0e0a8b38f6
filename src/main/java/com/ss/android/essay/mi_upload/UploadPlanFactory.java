/*
 * The single place that creates plans. It fixes the form field for each media kind and leaves the
 * file and endpoints to the caller's setters.
 */
package com.ss.android.essay.mi_upload;

/**
 * Makes an empty plan for a kind of media: 0 is an image, sent in the form field "image".
 */
public class UploadPlanFactory {
    public static final int TYPE_IMAGE = 0;

    public static UploadPlan createPlan(int type) {
        if (type != TYPE_IMAGE) {
            // Any other kind is refused here rather than producing a plan with no field name.
            throw new IllegalArgumentException("unknown media type " + type);
        }
        return new UploadPlan("image");
    }
}
