/*
 * Integer media kinds, each with a test method that is a plain equality check.
 */
package com.ss.android.essay.media.chooser;

/**
 * The kinds of media the chooser lists (the intent's "media_chooser_type", also the key of each
 * list in MediaManager): videos, images without GIFs (avatars), GIFs only, or all images.
 */
public class MediaChooser {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE_WITHOUT_GIF = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_IMAGE = 4;

    /**
     * True only for 1; an unknown value fails all four tests.
     */
    public static boolean chooseVideo(int type) {
        return type == TYPE_VIDEO;
    }

    public static boolean chooseImageWithoutGif(int type) {
        return type == TYPE_IMAGE_WITHOUT_GIF;
    }

    public static boolean chooseGif(int type) {
        return type == TYPE_GIF;
    }

    public static boolean chooseImage(int type) {
        return type == TYPE_IMAGE;
    }
}
