/*
 * Flattens the top-level fields of AppLog's header JSON into a string map, for use as request
 * parameters.
 */
package com.ss.android.common.applog;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** Copies the log header (device, install and app fields) into a parameter map. */
public class HeaderParamsUtils {

    /**
     * Puts each header field as text into params. refresh rebuilds the header first, so that ids
     * and settings changed since the last build are seen.
     */
    public static void putHeaderParams(Map<String, String> params, boolean refresh) {
        if (params == null) {
            return;
        }
        JSONObject header = AppLog.getHeader(refresh);
        for (Iterator<String> it = header.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = header.opt(key);
            // Nested objects are dropped and every other value becomes text; a key already in
            // params is overwritten.
            if (value != null && !(value instanceof JSONObject)) {
                params.put(key, String.valueOf(value));
            }
        }
    }
}
