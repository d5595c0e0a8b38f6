/*
 * Opens the APK as a zip archive and returns its trimmed comment only when that comment starts
 * like a JSON object. A missing file, any read error or any other comment gives null.
 */
package com.ss.android.usergrowth;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Reads the app-track JSON that a promotion channel stamps into the APK: the comment of the APK's
 * zip file, when it is a JSON object.
 */
public class UserGrowthUtils {

    public static String getAppTrack(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try {
            ZipFile zip = new ZipFile(apkPath);
            try {
                String comment = zip.getComment();
                // Only the leading brace is checked and nothing is parsed: a comment of ' {"c":1}
                // ' returns '{"c":1}', while 'abc' returns null.
                if (comment != null && comment.trim().startsWith("{")) {
                    return comment.trim();
                }
                return null;
            } finally {
                // The finally block closes the archive on both returns.
                zip.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
