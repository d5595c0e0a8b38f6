/*
 * Shared steps for the push tests. startApp uses reflection to reset the static singletons the
 * push code keeps, so that each Robolectric test in the same class loader starts as a fresh
 * process. It then launches to the main screen and waits until PushController has a config.
 * deliver sends a built JSON message straight into MessageHandler, as the push channel would. The
 * other steps read the outcome from Robolectric shadows: notifications by tag and id, views in a
 * window, and the queues of started activities and services. Tests call startApp first, and the
 * other steps assume the app and its push setup exist.
 */
package com.ss.android.essay.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ies.uikit.base.AppHooks;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogInitializer;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.message.MessageHandler;
import com.ss.android.newmedia.message.MessageManager;
import com.ss.android.newmedia.message.MessageNotifier;
import com.ss.android.newmedia.message.MessageShowRecorder;
import com.ss.android.newmedia.message.PushRegisterManager;
import com.ss.android.push.window.oppo.OppoPushWindowManager;
import com.ss.android.pushmanager.PushController;
import com.ss.android.pushmanager.message.MessageAppManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import apptest.AppTests;

/** What the push tests share: a push channel delivering a message, and the app's notifications. */
public final class PushSteps {
    private PushSteps() {
    }

    /**
     * The app started as a user starts it, on its main screen. The push singletons of an earlier
     * test (same class loader) are dropped first, as a new process would have none.
     */
    public static android.app.Activity startApp() {
        // BaseAppData keeps the first app data of the process: this test's app is a new one
        ReflectionHelpers.setStaticField(BaseAppData.class, "mInstance", AppHooks.getAppHook());
        // as in a new process, the app log registers the device again (which sets push up)
        ReflectionHelpers.setStaticField(AppLogInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppLog.class, "sInstance", null);
        // The config listener list is static and outlives a test. It is emptied and given only
        // BaseAppData.inst(), which after the line above is this test's app data.
        java.util.List<AppLog.ConfigUpdateListener> listeners = ReflectionHelpers.getStaticField(AppLog.class, "sConfigListeners");
        listeners.clear();
        listeners.add(BaseAppData.inst());
        // sAllowNetwork is set back to -1, so the value from an earlier test is not reused.
        ReflectionHelpers.setStaticField(BaseAppData.class, "sAllowNetwork", -1);
        // PushController keeps its instance and only its config is cleared. The wait below treats
        // a non-null config as the sign that push setup has finished.
        ReflectionHelpers.setField(PushController.getInstance(), "config", null);
        ReflectionHelpers.setStaticField(MessageAppManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PushRegisterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MessageShowRecorder.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MessageManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(OppoPushWindowManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ToastManager.class, "instance", null);
        // sSenderStates is a static map, emptied in place because the field itself is kept.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(MessageNotifier.class, "sSenderStates").clear();
        android.app.Activity main = AppTests.launchToMainScreen();
        // the push setup follows the device's registration with the log server
        for (int i = 0; i < 30 && PushController.getInstance().getConfig() == null; i++) {
            AppTests.idle(500);
        }
        return main;
    }

    /** The text view showing the text in the activity's window, or null. */
    static android.widget.TextView shownText(android.app.Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search from view. The first shown TextView whose text equals text exactly is
     * returned, so a hidden view with the same text is skipped.
     */
    private static android.widget.TextView find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())
                && view.isShown()) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the app started last (the ones before it are dropped). */
    static Intent lastStartedActivity() {
        // Drains the queue of started activities and returns the last one, or null if none was
        // started.
        Intent last = null;
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    /** Runs the services the app started, as the system would. */
    static void runStartedServices() {
        Intent intent;
        // Each queued service is built from its class name and given one start command with flags
        // 0 and start id 1. Services it starts in turn join the queue and are run by the same
        // loop. The 3000 ms of idle after each lets its background work finish.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A class name that does not load fails the caller with an IllegalStateException.
                throw new IllegalStateException(e);
            }
            AppTests.idle(3000);
        }
    }

    static JSONObject message(int id, String title, String openUrl, int alert) throws Exception {
        // The text is the title plus " (text)", which is what the toast checks look for:
        // message(7001, "A new joke", ...) gives the text "A new joke (text)".
        return new JSONObject().put("id", id).put("title", title).put("text", title + " (text)")
                .put("open_url", openUrl).put("alert", alert);
    }

    /** The push channel hands the message to the app's message handler, as it does on a phone. */
    static void deliver(JSONObject message) {
        // message_extra is "rule-" followed by the id, for example "rule-7001".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageHandler.class)
                .setAction(MessageHandler.ACTION_MESSAGE)
                .putExtra(MessageHandler.EXTRA_MESSAGE_DATA, message.toString())
                .putExtra(MessageHandler.EXTRA_MESSAGE_FROM, 2)
                .putExtra("message_extra", "rule-" + message.optInt("id"));
        // The service is created and sent one start command directly, not through the queue of
        // started services. The 500 ms of idle lets its work post its result.
        Robolectric.buildService(MessageHandler.class, intent).create().startCommand(0, 1);
        AppTests.idle(500);
    }

    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by MessageManager.NOTIFY_TAG and the message id, and is null
        // when nothing was posted under that pair.
        return Shadows.shadowOf(nm).getNotification(MessageManager.NOTIFY_TAG, id);
    }

    static int notificationCount() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts the notifications held by the shadow under any tag, not only NOTIFY_TAG.
        return Shadows.shadowOf(nm).size();
    }

    /** The screen a tap on the notification leads to. */
    static android.app.Activity tap(Notification notification) {
        // Replays the intent saved in the content PendingIntent and starts its activity through
        // AppTests.start.
        return AppTests.start(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
    }
}
