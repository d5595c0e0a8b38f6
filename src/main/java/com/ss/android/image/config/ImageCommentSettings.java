/*
 * Both methods have empty bodies, so loading or saving settings changes neither the preferences
 * nor this class.
 */
package com.ss.android.image.config;

import android.content.SharedPreferences;

/**
 * The image library's part of the app's saved settings, loaded and saved with them. It keeps no
 * value of its own in this app: nothing of it is read.
 */
public class ImageCommentSettings {
    public static void loadSettings(SharedPreferences settings) {
    }

    public static void save(SharedPreferences.Editor editor) {
    }
}
