/*
 * Drives the app's push handling end to end under Robolectric. Each test starts the app with
 * PushSteps.startApp and hands a JSON message to the message handler service with
 * PushSteps.deliver. It then checks the outcome in the shadow notification manager, the in-app
 * floating toast, the queue of started activities or the alarm schedule. A message with alert 0
 * becomes a system notification, while alert 1 with the app in front shows in the toast instead.
 * Later tests cover the settings switch that mutes push, the local push fetched at start and
 * scheduled by an alarm, and the sync account whose sync starts the message handler.
 */
package com.ss.android.essay.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.ies.common.push.account.SyncAdapter;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.settings.ui.SettingActivity;
import com.ss.android.newmedia.message.MessageHandler;
import com.ss.android.newmedia.message.localpush.LocalPushCacheService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import apptest.AppTests;

/** The push jobs, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void aPushMessageShowsAsNotificationAndItsTapOpensItsScreen() throws Exception {
        PushSteps.startApp();
        // Message 7001 has alert 0 and an open_url for the detail of groupid 2001, so it is posted
        // as a notification under its id.
        PushSteps.deliver(PushSteps.message(7001, "A new joke", "sslocal://detail?groupid=2001", 0));

        Notification notification = PushSteps.notification(7001);
        assertNotNull(notification);
        assertEquals("A new joke", notification.extras.getString(Notification.EXTRA_TITLE));
        // The tap replays the intent saved in the notification's content PendingIntent, and the
        // groupid 2001 of the open_url arrives at the detail screen as the long extra detail_id.
        Activity screen = PushSteps.tap(notification);
        assertEquals(DetailActivity.class, screen.getClass());
        assertEquals(2001L, screen.getIntent().getLongExtra("detail_id", 0L));
    }

    @Test
    public void aPushMessageShowsInTheAppsFloatingToastWhileTheAppIsInFront() throws Exception {
        PushSteps.startApp();
        PushSteps.deliver(PushSteps.message(7101, "Hot now", "sslocal://detail?groupid=2001", 1));

        // With alert 1 and the main screen in front, no notification with id 7101 is posted. The
        // text, the title plus " (text)" as PushSteps.message builds it, shows in the current
        // activity's floating toast instead.
        assertNull(PushSteps.notification(7101));
        TextView toast = PushSteps.shownText(ToastManager.getInstance().currentActivity, "Hot now (text)");
        assertNotNull(toast);
        ((View) toast.getParent()).performClick();
        Intent opened = PushSteps.lastStartedActivity();
        assertEquals(AdsAppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(DetailActivity.class, AppTests.start(opened).getClass());
    }

    @Test
    public void aSecondPushInTheFloatingToastOpensItsOwnItem() throws Exception {
        PushSteps.startApp();
        PushSteps.deliver(PushSteps.message(7111, "First", "sslocal://detail?groupid=2001", 1));
        // Both messages go to the same toast. The toast must show the second one's text, and its
        // click must open item 2005, not the first message's 2001.
        PushSteps.deliver(PushSteps.message(7112, "Second", "sslocal://detail?groupid=2005", 1));

        TextView toast = PushSteps.shownText(ToastManager.getInstance().currentActivity, "Second (text)");
        assertNotNull(toast);
        ((View) toast.getParent()).performClick();
        Activity screen = AppTests.start(PushSteps.lastStartedActivity());
        assertEquals(DetailActivity.class, screen.getClass());
        assertEquals(2005L, screen.getIntent().getLongExtra("detail_id", 0L));
    }

    @Test
    public void theSettingsSwitchTurnsPushNotificationsOffAndOn() throws Exception {
        PushSteps.startApp();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        Switch notify = (Switch) settings.get().findViewById(R.id.checkbox_notify);

        // Each switch change is followed by 2000 ms of idle, so the setting is in effect before
        // the next delivery. Off, message 7201 posts nothing; on again, 7202 is posted. The empty
        // open_url is enough because no screen is opened here.
        notify.setChecked(false);
        AppTests.idle(2000);
        PushSteps.deliver(PushSteps.message(7201, "Muted", "", 0));
        assertNull(PushSteps.notification(7201));

        notify.setChecked(true);
        AppTests.idle(2000);
        PushSteps.deliver(PushSteps.message(7202, "Heard", "", 0));
        assertNotNull(PushSteps.notification(7202));
    }

    @Test
    public void localPushIsFetchedAtStartAndShownWhenItsTimeComes() throws Exception {
        Activity main = PushSteps.startApp();
        // Runs the services queued by the start, which include the fetch of local push. The pause
        // and stop that follow put the app in the background.
        PushSteps.runStartedServices();
        // the user leaves the app
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent due = null;
        // Polls up to 30 times at 500 ms, about 15 s of looper time, for an alarm whose
        // PendingIntent targets LocalPushCacheService. That alarm must fire more than 30 minutes
        // (30 * 60 * 1000 ms) from now.
        for (int i = 0; i < 30 && due == null; i++) {
            AppTests.idle(500);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent saved = Shadows.shadowOf(alarm.operation).getSavedIntent();
                if (LocalPushCacheService.class.getName().equals(saved.getComponent().getClassName())) {
                    assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 30 * 60 * 1000L);
                    due = saved;
                }
            }
        }
        assertNotNull(due);
        // Until the alarm's intent runs, local push 9101 is not shown.
        assertNull(PushSteps.notification(9101));

        // Starting the saved intent by hand takes the alarm's place. Running the queued services
        // then posts notification 9101 with the fetched title.
        app.startService(due);
        PushSteps.runStartedServices();
        Notification shown = PushSteps.notification(9101);
        assertNotNull(shown);
        assertEquals("Still laughing?", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theSyncAccountIsRegisteredAtStartAndItsSyncWakesPushUp() {
        PushSteps.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // After the start there must be exactly one account of the app's package type. It must be
        // syncable (1) and set to sync automatically for the provider authority.
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getPackageName());
        assertEquals(1, accounts.length);
        String authority = "com.ss.android.essay.video.EssayAccountProvider";
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], authority));
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], authority));

        // Drains the queue of started services, so the next started service read below can only
        // come from onPerformSync.
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // the services started so far
        }
        // onPerformSync is called directly with an empty Bundle and null for the provider client
        // and the sync result. The only check is that it starts MessageHandler.
        new SyncAdapter(app, true).onPerformSync(accounts[0], new Bundle(), authority, null, null);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MessageHandler.class.getName(), started.getComponent().getClassName());
    }
}
