/*
 * One call hands the screen the image list and the position to start from.
 */
package com.ss.android.newmedia.app;

import com.ss.android.image.ImageInfo;

import java.util.List;

/**
 * A screen that can show a web page's images full size, starting at index.
 */
public interface ImageGalleryListener {
    void showImageGallery(List<ImageInfo> images, int index);
}
