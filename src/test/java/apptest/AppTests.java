/*
 * Drives the app under Robolectric as a user would. start() and follow() keep one
 * ActivityController in the static field current. open() pauses and stops the front screen before
 * building the next one, and follow() keeps opening whatever the app started until nothing is
 * left. launchApp() and launchToMainScreen() add the first-run dialog and guide on top of that.
 * idle() and until() advance the main looper while giving background threads real time, which
 * every step between taps relies on.
 */
package apptest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/**
 * What the app's Robolectric tests share: the server stand-in, the app's start from its launcher
 * intent, following the screens an activity opens, and letting the main looper and the
 * background threads run.
 */
public final class AppTests {
    /**
     * The controller of the front screen: null before the first open(), and cleared again by
     * start().
     */
    private static ActivityController<? extends Activity> current;

    private AppTests() {
    }

    /** Starts the server stand-in (once per JVM) that the app's hosts point at. */
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    /** The launcher intent, as the home screen sends it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken; an app with no launcher activity fails here with an index
        // error.
        ComponentName launcher = new ComponentName(app.getPackageName(), found.get(0).activityInfo.name);
        return Intent.makeMainActivity(launcher)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * Starts the app as a user does and follows it to the screen it settles on. A first start's
     * question whether to add a home-screen shortcut is answered no.
     */
    public static Activity launchApp() {
        startServer();
        Activity activity = start(launcherIntent());
        // Only the latest dialog is checked, and only when it is an AlertDialog still showing; any
        // other first screen is returned unchanged.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Following again picks up any screen the answer started and refreshes the one in
            // front.
            activity = follow();
        }
        return activity;
    }

    /** Starts the app and, on a first run, passes the guide with its skip button: the main screen. */
    public static Activity launchToMainScreen() {
        Activity activity = launchApp();
        // The match is by simple class name, and the skip view is found by its resource name at
        // run time.
        if (activity.getClass().getSimpleName().equals("GuideActivity")) {
            activity.findViewById(activity.getResources().getIdentifier("jump", "id", activity.getPackageName())).performClick();
            activity = follow();
        }
        return activity;
    }

    /** Starts the activity the intent names, then follows the screens it opens; returns the last. */
    public static Activity start(Intent intent) {
        // Clearing current keeps open() from pausing a screen left over from an earlier launch.
        current = null;
        open(intent);
        return follow();
    }

    /** Opens each activity started since the last call, in turn, and returns the one in front. */
    public static Activity follow() {
        // Three seconds of app time let the new screen start its follow-on screens before the
        // queue is read.
        idle(3000);
        // At most ten hops, so an app that keeps starting screens cannot loop forever; a chain of
        // three screens takes three turns.
        for (int i = 0; i < 10; i++) {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component, such as an implicit one, ends the walk and is not
            // opened.
            if (next == null || next.getComponent() == null) {
                break;
            }
            open(next);
            idle(3000);
        }
        // A prior start() must have opened a screen, because current is read here without a null
        // check.
        return current.get();
    }

    /**
     * Answers the media chooser that the activity has just opened, as a user who picks one
     * picture (a one-pixel PNG of that file name in the app's cache).
     */
    public static void pickPicture(Activity activity, String name) throws IOException {
        // The request is popped from the queue, so a later call sees the next one.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (!chooser.intent.getComponent().getClassName().endsWith("MediaChooserActivity")) {
            throw new AssertionError("no media chooser but " + chooser.intent);
        }
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        // The path goes back as a one-element string array under media_select_list, delivered with
        // RESULT_OK to the request popped above.
        Shadows.shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("media_select_list", new String[] {picture.getPath()}));
    }

    /** The activity in front. */
    public static Activity current() {
        return current == null ? null : current.get();
    }

    private static void open(Intent intent) {
        // The screen being left is paused and stopped, as a new screen on top would leave it. Only
        // a screen that is finishing is destroyed, so screens lower in the stack stay alive but
        // stopped.
        ActivityController<? extends Activity> last = current;
        if (last != null) {
            last.pause().stop();
            if (last.get().isFinishing()) {
                last.destroy();
            }
        }
        try {
            // The intent must name a component whose class extends Activity; otherwise asSubclass
            // throws ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and makes the screen visible, so the new screen
            // is in front when this returns.
            current = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a test waits for: something the user sees or the server holds. */
    public interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Lets the app run until the check holds, as a user waits for an answer: up to a minute of real
     * time, so that a busy machine's slow answers are still awaited. The caller asserts after.
     */
    public static void until(Check check) throws Exception {
        // The deadline is in real time from System.nanoTime, not the looper's clock, so how far
        // idle() advances the app does not change the wait.
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        do {
            idle(500);
            // The check runs only after the app has had a turn, and once it holds, a further half
            // second lets follow-on work settle. On timeout the method simply returns.
            if (check.holds()) {
                idle(500);
                return;
            }
        } while (System.nanoTime() < end);
    }

    /**
     * Lets the app run for the given time of its clock: the main looper runs its due messages in
     * 100 ms steps while background threads get real time to answer.
     */
    public static void idle(long millis) {
        Looper main = Looper.getMainLooper();
        // The bound is inclusive: idle(500) runs six steps (0 to 500 by 100) and advances the
        // clock 600 ms, and idle(0) still advances it 100 ms.
        for (long t = 0; t <= millis; t += 100) {
            Shadows.shadowOf(main).idle();
            try {
                // A short real sleep gives background threads time to post their results to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is restored and ends the wait early.
                Thread.currentThread().interrupt();
                return;
            }
            Shadows.shadowOf(main).idleFor(Duration.ofMillis(100));
        }
    }
}
