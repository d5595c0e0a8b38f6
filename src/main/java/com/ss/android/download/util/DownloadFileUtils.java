/*
 * Tells whether a path names a regular file with content. A null or empty path, a directory, a
 * missing file or a zero-byte file all give false.
 */
package com.ss.android.download.util;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;

import java.io.File;

/**
 * Checks on the files that downloads leave.
 */
public class DownloadFileUtils {
    /** Whether a downloaded file is still there, with something in it. */
    public static boolean isFileExists(Context context, String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
