/*
 * Converts the framework's stored URI strings into Uri objects.
 */
package com.bytedance.frameworks.plugin.core;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Parses the framework's provider URIs; an empty string gives null.
 */
public class UriParser {

    /**
     * Null or "" gives null; any other string goes to Uri.parse unchecked.
     */
    public static Uri parse(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }
}
