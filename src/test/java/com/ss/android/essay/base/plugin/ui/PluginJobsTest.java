/*
 * Checks, on a phone with no plugin, that the service locator hands out the app's built-in video
 * services, that the live entry of the mine tab only shows a toast, and that the hidden plugin
 * list opens empty. Each test starts the app through AppTests or MobileSteps and then inspects
 * views, toasts and started activities through Robolectric's shadows.
 */
package com.ss.android.essay.base.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.bytedance.ies.sm.ServiceLocator;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.mi_videoplay.service.IVideoLogService;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module.plugin.PluginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import apptest.AppTests;

/**
 * The plugin framework with no plugin on the phone: the modules the app holds are found through the
 * service locator, a feature of a missing plugin says so, and the developers' plugin list is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

    @Test
    public void theAppsOwnModulesAreFoundAndTheLivePluginIsNot() {
        AppTests.launchToMainScreen();
        IVideoPlayControlService player = ServiceLocator.getService(IVideoPlayControlService.class);
        assertTrue(player != null && player.isEnvSetUp(AppTests.current()));
        // A second lookup must return the very same object, so the locator keeps one instance per
        // service.
        assertSame(player, ServiceLocator.getService(IVideoPlayControlService.class));
        assertTrue(ServiceLocator.getService(IVideoLogService.class) != null);
        assertTrue(!PluginUtils.isLiveAvaiable() && !PluginUtils.isLiveBroadcastPluginLoaded());
    }

    @Test
    public void theLiveEntryOfTheMineTabSaysThereIsNoPlugin() {
        MobileSteps.signInWithCode("13800000001");
        Activity main = AppTests.launchToMainScreen();
        MobileSteps.openTab(main, "tab_mine");
        // Toasts from the sign-in and the launch are cleared, so the latest toast can only come
        // from the click below.
        ShadowToast.reset();
        main.findViewById(R.id.my_live_layout).performClick();
        assertEquals(main.getString(R.string.live_no_plugin), ShadowToast.getTextOfLatestToast());
        // No screen may start: the toast is the entry's whole answer.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tenTapsInSettingsOpenThePluginListWhichIsEmpty() {
        Activity settings = MobileSteps.fromMine(R.id.setting_layout);
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.copyright).performClick();
        }
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.release_info).performClick();
        }
        Activity list = AppTests.follow();
        assertEquals(PluginListActivity.class, list.getClass());
        assertEquals(0, ((ListView) list.findViewById(R.id.plugin_list)).getAdapter().getCount());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
