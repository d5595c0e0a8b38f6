package com.ss.android.baseapp;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Remembers the dialogs shown over each activity, so that a switch of day / night mode closes
 * the dialogs still drawn in the old theme.
 */
public final class DialogShowTracker {
    private static WeakReference<Activity> sCurrentActivity;
    private static final List<Entry> sShown = new ArrayList<>();

    private DialogShowTracker() {
    }

    private static final class Entry {
        final WeakReference<Activity> activity;
        final WeakReference<Dialog> dialog;

        Entry(Activity activity, Dialog dialog) {
            this.activity = new WeakReference<>(activity);
            this.dialog = new WeakReference<>(dialog);
        }
    }

    /** The activity now in front; dialogs shown from now on belong to it. */
    public static synchronized void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<>(activity);
    }

    public static synchronized void trackShow(Dialog dialog) {
        Activity current = sCurrentActivity != null ? sCurrentActivity.get() : null;
        if (dialog == null || current == null) {
            return;
        }
        prune();
        sShown.add(new Entry(current, dialog));
    }

    /**
     * Sets the mode and closes the dialogs still showing over the given activity.
     */
    public static synchronized void setNightMode(Activity activity, boolean nightMode) {
        ThemeConfig.setNightModeToggled(nightMode);
        for (Iterator<Entry> it = sShown.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            Dialog dialog = entry.dialog.get();
            if (entry.activity.get() == activity && dialog != null) {
                it.remove();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        prune();
    }

    private static void prune() {
        for (Iterator<Entry> it = sShown.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            Dialog dialog = entry.dialog.get();
            if (entry.activity.get() == null || dialog == null || !dialog.isShowing()) {
                it.remove();
            }
        }
    }
}
