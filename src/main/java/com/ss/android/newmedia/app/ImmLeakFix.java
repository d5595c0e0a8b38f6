/*
 * A volatile switch, set from outside, gates one static method. That method reads three private
 * view fields of InputMethodManager by reflection and clears each one that holds a view of the
 * destroyed activity.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around the input method manager keeping the views of a destroyed activity: when the
 * server setting turns the fix on, the manager's references to views of that activity are
 * cleared as the activity is destroyed (AbsActivity calls fixLeak).
 */
public final class ImmLeakFix {
    /**
     * Private fields looked up by name; a name that a given Android version lacks is skipped by
     * the catch below.
     */
    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};
    private static volatile boolean sEnabled;

    private ImmLeakFix() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }


    /** Clears the manager's fields that hold a view of the activity; nothing when the fix is off. */
    public static void fixLeak(Activity activity) {
        if (!sEnabled || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views whose context is this activity are cleared; a field that points at
                // another window's view is left alone.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // a field the system does not have holds nothing to clear
            }
        }
    }
}
