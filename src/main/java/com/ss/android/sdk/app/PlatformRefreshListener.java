package com.ss.android.sdk.app;

/**
 * A screen that hears SpipeData's platform results (binding, mobile verification, name change):
 * it registers itself with SpipeData.addPlatformListener.
 */
public interface PlatformRefreshListener extends PlatformListener {
}
