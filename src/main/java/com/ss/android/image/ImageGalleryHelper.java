/*
 * Broadcasts a media scan request for one file so the system indexes it; a null context or path
 * does nothing.
 */
package com.ss.android.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Makes a saved image or video show in the system gallery by asking the media scanner for it.
 */
public class ImageGalleryHelper {
    public static void notifyGallery(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
