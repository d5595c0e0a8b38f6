package com.ss.android.essay.media.chooser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests: picture files on the device, each a row of the images table
 * (id, file, mime type) that the app's queries of content://media read back, newest first.
 */
public final class MediaStoreRows extends ContentProvider {
    /**
     * Rows are kept newest first. Each array holds id, path and mime, in the order of the columns
     * array in query.
     */
    private final List<Object[]> images = new ArrayList<Object[]>();

    /** Installs an empty media store and returns it. */
    public static MediaStoreRows install() {
        MediaStoreRows rows = new MediaStoreRows();
        // From here on, Robolectric's content resolver sends every query under
        // MediaStore.AUTHORITY to this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, rows);
        return rows;
    }

    /** Adds a picture file as the newest row; returns its content uri. */
    public Uri addImage(File file, String mime) {
        // Ids start at 1 and follow the row count, so the third image gets 3. They stay distinct
        // because no row is ever removed.
        long id = images.size() + 1;
        // Inserting at index 0 keeps the list newest first, which is the order query returns.
        images.add(0, new Object[] {id, file.getPath(), mime});
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        // The cursor has exactly the requested columns, or all three when projection is null. A
        // requested column that is not among the three stays null in every row.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
        // Any uri outside the external images table gets the empty cursor.
        if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            return cursor;
        }
        String one = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (Object[] image : images) {
            // Ids are compared as text, so the segment "2" matches the row whose id is the long 2.
            if (one != null && !one.equals(String.valueOf(image[0]))) {
                continue;
            }
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // Each cursor column gets the image's value of the same name, whatever order the
                // projection asks for.
                for (int c = 0; c < columns.length; c++) {
                    if (columns[c].equals(cursor.getColumnName(i))) {
                        row[i] = image[c];
                    }
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
