/*
 * Captures the two values when built and passes them unchanged to AppData.applyNewSettings when
 * run, so the fetching thread can post the update to another thread.
 */
package com.ss.android.essay.base.app;

/**
 * Applies fetched essay settings (the UGC preset text and placeholder) on the main thread.
 */
public class ApplySettingsTask implements Runnable {
    private final AppData mAppData;
    private final String mPresetText;
    private final String mPlaceholder;

    public ApplySettingsTask(AppData appData, String presetText, String placeholder) {
        mAppData = appData;
        mPresetText = presetText;
        mPlaceholder = placeholder;
    }

    @Override
    public void run() {
        mAppData.applyNewSettings(mPresetText, mPlaceholder);
    }
}
