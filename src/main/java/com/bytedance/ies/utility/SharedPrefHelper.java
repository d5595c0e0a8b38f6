/*
 * from() wraps the named private preferences file. The getters read it directly; each put opens an
 * editor, writes or removes one key and applies it.
 */
package com.bytedance.ies.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes one SharedPreferences file; each put is saved at once in the background. */
public class SharedPrefHelper {

    private final SharedPreferences prefs;

    private SharedPrefHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefHelper from(Context context, String name) {
        return new SharedPrefHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /** Stores an Integer, Long, Boolean, Float or String (anything else as its text). */
    public SharedPrefHelper put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key, so putString(key, null) deletes it.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as text: a Double 1.5 becomes "1.5" and must be read back
            // with getString.
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory values at once and writes the file in the background.
        editor.apply();
        return this;
    }

    public SharedPrefHelper putBoolean(String key, boolean value) {
        // Autoboxed to Boolean, so it takes the putBoolean branch.
        return put(key, value);
    }

    public SharedPrefHelper putString(String key, String value) {
        return put(key, value);
    }
}
