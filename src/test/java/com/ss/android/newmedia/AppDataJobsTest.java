package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ss.android.essay.base.app.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppTests;

/**
 * The app data the screens share, from the app's start against the server stand-in: the
 * settings it loads at the start and keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataJobsTest {

    @Test
    public void theStartLoadsTheAppSettingsAndKeepsThem() {
        AppTests.launchToMainScreen();
        assertEquals("Share something that made you laugh today", AppData.inst().getUgcPresetText());
        assertEquals("Write your post here", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE).getString("ugc_placeholder", null));
    }
}
