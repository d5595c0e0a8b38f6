/*
 * Checks single rules of push handling, each after PushSteps.startApp: links with no route go to
 * the launch screen, a repeated message id is posted once, and a pass_through message is notified
 * rather than toasted. The screen-off message that pops up in a window when the screen turns on is
 * checked under one manufacturer value. A local push fetched before the app's last launch is
 * dropped. That manufacturer test overwrites the static Build.MANUFACTURER by reflection, and
 * restoreMaker puts back the value saved in MAKER after every test.
 */
package com.ss.android.essay.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.newmedia.message.MessageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import apptest.AppTests;

/** The rules the push jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void aLinkWithNoScreenOfItsOwnOpensTheLaunchScreen() {
        PushSteps.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Neither link has a screen to route to. The router activity finishes during setup and
        // starts the launcher intent instead. Its lifecycle is run to destroy so that each loop
        // pass starts from a new controller.
        for (String link : new String[]{"snssdk53://nowhere", "snssdk53://user/profile?uid=x"}) {
            Intent intent = new Intent(app, AdsAppActivity.class).setData(Uri.parse(link));
            ActivityController<AdsAppActivity> router = Robolectric.buildActivity(AdsAppActivity.class, intent).setup();
            assertTrue(router.get().isFinishing());
            router.pause().stop().destroy();
            // Each pass reads one started activity from the application shadow, so the check sees
            // the activity that the current link started.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(AppTests.launcherIntent().getComponent(), next.getComponent());
        }
    }

    @Test
    public void aMessageDeliveredTwiceShowsOnce() throws Exception {
        PushSteps.startApp();
        // The count before the deliveries includes whatever startApp posted. Two deliveries of the
        // same id 7301 must raise it by exactly one.
        int before = PushSteps.notificationCount();
        PushSteps.deliver(PushSteps.message(7301, "Once", "", 0));
        PushSteps.deliver(PushSteps.message(7301, "Once", "", 0));
        assertEquals(before + 1, PushSteps.notificationCount());
    }

    @Test
    public void aSilentMessageSkipsTheToastAndIsNotified() throws Exception {
        Activity main = PushSteps.startApp();
        // Alert 1 with the app in front would go to the floating toast. With pass_through 1 the
        // message is posted as a notification and no toast text is shown.
        PushSteps.deliver(PushSteps.message(7401, "Quiet", "", 1).put("pass_through", 1));
        assertNotNull(PushSteps.notification(7401));
        assertNull(PushSteps.shownText(main, "Quiet (text)"));
    }

    @After
    public void restoreMaker() {
        // Runs after every test, failed ones included, so the manufacturer a test sets does not
        // reach later tests in the same class loader.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MAKER);
    }

    /**
     * Set when the class is initialised, before any test overwrites Build.MANUFACTURER.
     */
    private static final String MAKER = Build.MANUFACTURER;

    @Test
    public void onOppoAMessageThatCameWithTheScreenOffPopsUpWhenTheScreenGoesOn() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        // Overlay drawing is allowed so the popup window can be added to the WindowManager.
        ShadowSettings.setCanDrawOverlays(true);
        PushSteps.startApp();
        Application app = RuntimeEnvironment.getApplication();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The message arrives while the device is not interactive. The popup is looked for only
        // after the device turns interactive, the screen-on broadcast is sent and 1000 ms of idle
        // have passed.
        Shadows.shadowOf(power).setIsInteractive(false);
        PushSteps.deliver(PushSteps.message(7501, "While you slept", "sslocal://detail?groupid=2001", 1));

        Shadows.shadowOf(power).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppTests.idle(1000);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        // Scans every view the window manager holds for one that contains push_window_title. If
        // several do, the last one wins; if none does, the title lookup below throws a
        // NullPointerException.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.push_window_title) != null) {
                window = view;
            }
        }
        assertEquals("While you slept", ((android.widget.TextView) window.findViewById(R.id.push_window_title)).getText().toString());
        window.performClick();
        // Clicking the window starts the detail screen, which AppTests.follow starts and returns.
        assertEquals(DetailActivity.class, AppTests.follow().getClass());
    }

    @Test
    public void localPushIsDroppedWhenTheAppWasOpenedSinceItWasFetched() throws Exception {
        PushSteps.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Builds by hand the intent the alarm would carry: the SHOW action, the message JSON and a
        // fetch time 1000 ms in the past.
        Intent due = new Intent(app, com.ss.android.newmedia.message.localpush.LocalPushCacheService.class)
                .setAction("com.ss.android.newmedia.message.localpush.SHOW")
                .putExtra("local_push_message", PushSteps.message(7601, "Stale", "", 0).toString())
                .putExtra("local_push_fetch_time", System.currentTimeMillis() - 1000);
        // onAppLaunched is called after that fetch time, which is the condition under which the
        // push must be dropped.
        MessageManager.getInstance(app).onAppLaunched();
        // Drains the services that onAppLaunched started, so the final check only sees what the
        // SHOW command starts.
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // the services started so far
        }
        Robolectric.buildService(com.ss.android.newmedia.message.localpush.LocalPushCacheService.class, due)
                .create().startCommand(0, 1);
        // After handling the stale SHOW command, the service has started nothing further.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }
}
