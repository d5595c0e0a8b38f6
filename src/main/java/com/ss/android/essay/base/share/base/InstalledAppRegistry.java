/*
 * Three getters: the title and description come from string resources of the application context,
 * so they follow the app's locale, while the url is a fixed constant that ignores the context.
 */
package com.ss.android.essay.base.share.base;

import android.content.Context;

import com.ss.android.essay.base.R;
import com.ss.android.newmedia.ApiUrls;

/**
 * The app's own share texts, used where a share has none of its own: the app's name, a line about
 * it and its download page.
 */
public class InstalledAppRegistry {
    private final Context context;

    public InstalledAppRegistry(Context context) {
        // Keeps the application context, so a registry built from an activity does not hold that
        // activity.
        this.context = context.getApplicationContext();
    }

    public String getShareTitle() {
        return context.getString(R.string.app_name);
    }

    public String getShareDescription() {
        return context.getString(R.string.share_app_description);
    }

    public String getShareUrl() {
        return ApiUrls.APPSTORE_URL;
    }
}
