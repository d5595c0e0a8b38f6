package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Sina Weibo SDK's image part of a message (the Weibo SDK is served by no
 * registry): holds the picture to post.
 */
public class ImageObject {
    public Bitmap bitmap;

    /**
     * Keeps the Bitmap as it is, whereas the Weibo SDK compresses it into JPEG bytes in imageData.
     */
    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
