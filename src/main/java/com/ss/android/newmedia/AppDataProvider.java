/*
 * The host implements this, and getAppContext is its only call.
 */
package com.ss.android.newmedia;

import com.ss.android.common.AppContext;

/**
 * What a web page's bridge needs to know of the app that hosts it: the app's context (name, id,
 * version).
 */
public interface AppDataProvider {
    AppContext getAppContext();
}
