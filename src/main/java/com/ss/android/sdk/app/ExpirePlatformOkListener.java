/*
 * Dialog button listener that stamps expireTipTime and saves settings like the cancel button, then
 * starts AuthActivity with the expired platform's login URL as the intent data.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.sdk.activity.AuthActivity;

/**
 * "Authorize again" of the expired-platform dialog: records that the tip was shown and opens the
 * platform's authorization screen.
 */
public class ExpirePlatformOkListener implements DialogInterface.OnClickListener {
    private final SpipeData mSpipeData;
    private final Context mContext;

    ExpirePlatformOkListener(SpipeData spipeData, Context context) {
        mSpipeData = spipeData;
        mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mSpipeData.expiredPlatform == null) {
            return;
        }
        // The time is saved before the activity starts, so the tip counts as shown even if
        // authorization is then abandoned.
        mSpipeData.expiredPlatform.expireTipTime = System.currentTimeMillis();
        mSpipeData.saveSettings(mContext);
        Intent intent = new Intent(mContext, AuthActivity.class);
        // mContext must be able to start an activity. Settings here are saved with this same
        // context, where the cancel listener uses SpipeData's appContext.
        intent.setData(Uri.parse(SpipeData.getLoginUrl(mSpipeData.expiredPlatform.name)));
        mContext.startActivity(intent);
    }
}
