/*
 * Dialog button listener that stamps the current time as the expired platform's expireTipTime and
 * saves SpipeData's settings with its appContext. Nothing happens when no expired platform is set.
 */
package com.ss.android.sdk.app;

import android.content.DialogInterface;

/**
 * "Later" of the expired-platform dialog: records that the tip was shown, so it waits 15 days.
 */
public class ExpirePlatformCancelListener implements DialogInterface.OnClickListener {
    private final SpipeData mSpipeData;

    ExpirePlatformCancelListener(SpipeData spipeData) {
        mSpipeData = spipeData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mSpipeData.expiredPlatform == null) {
            return;
        }
        mSpipeData.expiredPlatform.expireTipTime = System.currentTimeMillis();
        mSpipeData.saveSettings(mSpipeData.appContext);
    }
}
