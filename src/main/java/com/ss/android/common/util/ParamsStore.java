/*
 * Copies every entry of a string map into the store behind MultiProcessSharedProvider in one
 * editor batch, committed with apply; a null context or map makes it a no-op.
 */
package com.ss.android.common.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Keeps the app log's parameters where the app's other processes (push) can read them. */
public class ParamsStore {

    public static void save(Context context, HashMap<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
        for (Map.Entry<String, String> e : params.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
