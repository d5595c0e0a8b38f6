/*
 * Keeps the context exactly as given; getAppId returns the localized app_name string, not a
 * numeric id.
 */
package com.ss.android.essay.base.share.base;

import android.content.Context;

import com.ss.android.essay.base.R;

/**
 * Names the app in the shares it sends.
 */
public class ShareHelper {
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /** The app as a share names it: its name. */
    public String getAppId() {
        return context.getString(R.string.app_name);
    }
}
