/*
 * Wraps one private preferences file, used within the same process through Reader and Editor and
 * served to other processes one value at a time through query. A caller builds a URI with
 * getContentUri, whose first two path segments are the key and the type, and reads the one-row
 * cursor that query returns. Only query answers; insert, update, delete and getType do nothing, so
 * other processes can read values but cannot write them.
 */
package com.ss.android.common.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Preferences shared by the app's processes. In the app's own process the reader and editor work
 * on the preferences file; another process (push) reads a value through this provider, at
 * content://PACKAGE.MultiProcessSharedProvider/KEY/TYPE (getContentUri).
 */
public class MultiProcessSharedProvider extends ContentProvider {

    static final String PREFS = "multi_process_config";

    /** Reads the shared preferences. */
    public static class Reader {
        private final SharedPreferences prefs;

        /**
         * The constructors are package-private, so outside code gets instances only from getReader
         * and edit.
         */
        Reader(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getString(String key, String def) {
            return prefs.getString(key, def);
        }

        public int getInt(String key, int def) {
            return prefs.getInt(key, def);
        }

        public long getLong(String key, long def) {
            return prefs.getLong(key, def);
        }

        public float getFloat(String key, float def) {
            return prefs.getFloat(key, def);
        }

        public boolean getBoolean(String key, boolean def) {
            return prefs.getBoolean(key, def);
        }
    }

    /** Writes the shared preferences; apply() saves. */
    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences prefs) {
            // The editor is opened once per Editor, so chained puts collect in it until apply.
            this.editor = prefs.edit();
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        /**
         * Saves asynchronously; nothing is written until this is called.
         */
        public void apply() {
            editor.apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Reader getReader(Context context) {
        return new Reader(prefs(context));
    }

    public static Editor edit(Context context) {
        return new Editor(prefs(context));
    }

    /** The provider URI of one value; type is integer, long, float, boolean or string. */
    public static Uri getContentUri(Context context, String key, String type) {
        return Uri.parse("content://" + context.getPackageName() + ".MultiProcessSharedProvider/" + key + "/" + type);
    }

    @Override
    public boolean onCreate() {
        // Nothing needs preparing here; the preferences are opened on each query.
        return true;
    }

    /** Answers one row with one column, "value", holding the value of KEY as TYPE (null when unset). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        // With fewer than two segments, or no context yet, the answer is null instead of a cursor.
        if (segments.size() < 2 || getContext() == null) {
            return null;
        }
        String key = segments.get(0);
        String type = segments.get(1);
        SharedPreferences p = prefs(getContext());
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        Object value = null;
        // A missing key still yields a row, holding null, so callers can tell an unset key from a
        // stored zero.
        if (p.contains(key)) {
            if ("integer".equals(type)) {
                value = p.getInt(key, 0);
            } else if ("long".equals(type)) {
                value = p.getLong(key, 0L);
            } else if ("float".equals(type)) {
                value = p.getFloat(key, 0f);
            } else if ("boolean".equals(type)) {
                // Booleans are answered as the integer 1 or 0, since Cursor has no boolean getter.
                value = p.getBoolean(key, false) ? 1 : 0;
            } else {
                // Any other type name, including "string", reads a string. A key stored with a
                // different type than the one asked for makes the get throw.
                value = p.getString(key, null);
            }
        }
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for these URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
