/*
 * The first getInstance call builds the only router under the class lock, and the constructor
 * fills its table; getAction only reads that table afterwards.
 */
package com.ss.android.newmedia;

import android.util.SparseArray;

import com.ss.android.essay.media.chooser.MediaChooserActivity;

/**
 * The screens that other modules reach by number: 18 is the media chooser. Numbers whose module
 * is not part of the app (21 live, 23 and 24 wallet, 25 verification) have no screen, and callers
 * get null.
 */
public class UIRouter {
    private static UIRouter sInstance;
    private final SparseArray<Class> mActions = new SparseArray<Class>();

    private UIRouter() {
        mActions.put(18, MediaChooserActivity.class);
    }

    public static synchronized UIRouter getInstance() {
        if (sInstance == null) {
            sInstance = new UIRouter();
        }
        return sInstance;
    }

    public Class getAction(int action) {
        // SparseArray.get returns null for a number that was never put.
        return mActions.get(action);
    }
}
