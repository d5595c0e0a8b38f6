/*
 * An InputFilter that returns the typed or pasted text with every character removed for which
 * Character.isWhitespace is true.
 */
package com.ss.android.sdk.app;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps white space (blanks, tabs, line breaks) out of a user name as it is typed or pasted.
 */
public class UserNameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // kept stays null until the first white space, so input without any is accepted unchanged
        // and never copied.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) {
                if (kept == null) {
                    // At the first white space, the text before it is copied, and later characters
                    // that are not white space are appended; "ab c" becomes "abc", and "  "
                    // becomes "".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as it is
        return kept == null ? null : kept.toString();
    }
}
