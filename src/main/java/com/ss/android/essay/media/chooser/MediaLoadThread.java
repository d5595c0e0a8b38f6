/*
 * Runs one media store query on its own thread and hands the result back only through
 * manager.mWeakHandler. run builds a new list, picks the image or video query from listType
 * through MediaChooser, and posts exactly one message per run, with listType in arg1 so the
 * receiver knows which list the result belongs to. Any exception from the queries becomes an error
 * message rather than ending the thread unreported.
 */
package com.ss.android.essay.media.chooser;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one list of media from the media store, newest first, and posts it to MediaManager
 * (what 10, the list in obj and its type in arg1; 11 on failure). Unless onlyMain is 1, the
 * camera cell leads the list.
 */
public class MediaLoadThread extends Thread {
    private final MediaManager manager;
    private final int listType;
    /**
     * Only the value 1 suppresses the camera cell; any other value keeps it.
     */
    private final int onlyMain;

    public MediaLoadThread(MediaManager manager, String name, int listType, int onlyMain) {
        super(name);
        this.manager = manager;
        this.listType = listType;
        this.onlyMain = onlyMain;
    }

    @Override
    public void run() {
        Message msg;
        try {
            List<MediaModel> medias = new ArrayList<>();
            boolean video = MediaChooser.chooseVideo(listType);
            if (onlyMain != 1) {
                // The cell takes the list's broad kind, so a GIF-only list also gets an image-kind
                // camera cell.
                medias.add(MediaModel.buildCameraModel(video ? MediaModel.TYPE_VIDEO : MediaModel.TYPE_IMAGE));
            }
            if (video) {
                queryVideos(manager.mContext.getContentResolver(), medias);
            } else {
                queryImages(manager.mContext.getContentResolver(), medias);
            }
            msg = manager.mWeakHandler.obtainMessage(MediaManager.MSG_OK, listType, 0, medias);
        } catch (Exception e) {
            // On failure the partial list is dropped and only the type travels, in arg1.
            msg = manager.mWeakHandler.obtainMessage(MediaManager.MSG_ERROR, listType, 0);
        }
        // Sent once, after whichever branch ran, so the receiver always hears back for this type.
        manager.mWeakHandler.sendMessage(msg);
    }

    private void queryImages(ContentResolver resolver, List<MediaModel> medias) {
        String selection = null;
        String[] args = null;
        // GIF is tested first, so a type matching both checks gets the GIF filter; any other image
        // type leaves selection null and reads every image.
        if (MediaChooser.chooseGif(listType)) {
            selection = MediaStore.Images.Media.MIME_TYPE + "=?";
            args = new String[]{"image/gif"};
        } else if (MediaChooser.chooseImageWithoutGif(listType)) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            args = new String[]{"image/gif"};
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Columns are read below by position (0 id, 1 path, 2 MIME type), so this projection order
        // must match those reads; rows come newest first by date added.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE}, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor is not an error: the list keeps just the camera cell, if any, and is
        // posted as a success.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String mime = cursor.getString(2);
                // The kind is decided per row, so an unfiltered list mixes TYPE_GIF and TYPE_IMAGE
                // entries.
                int type = "image/gif".equals(mime) ? MediaModel.TYPE_GIF : MediaModel.TYPE_IMAGE;
                medias.add(new MediaModel(cursor.getLong(0), cursor.getString(1), type));
            }
        } finally {
            // The cursor is closed even when a read throws; the exception then reaches run's
            // catch.
            cursor.close();
        }
    }

    private void queryVideos(ContentResolver resolver, List<MediaModel> medias) {
        // No selection here, so every video row is read; projection order is 0 id, 1 path, 2
        // duration, matching the reads below.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                MediaModel media = new MediaModel(cursor.getLong(0), cursor.getString(1), MediaModel.TYPE_VIDEO);
                // The media store reports DURATION in milliseconds, which is kept as it stands.
                media.setDuration(cursor.getLong(2));
                medias.add(media);
            }
        } finally {
            cursor.close();
        }
    }
}
