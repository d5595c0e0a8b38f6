/*
 * Copies text to the system clipboard as plain-text ClipData and returns whether it got there.
 */
package com.bytedance.common.utility.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public class ClipboardUtils {

    public static boolean copyText(Context context, String label, String text) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return false;
            }
            // A null label becomes empty text; any exception from the clipboard service is
            // reported as false.
            cm.setPrimaryClip(ClipData.newPlainText(label == null ? "" : label, text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
