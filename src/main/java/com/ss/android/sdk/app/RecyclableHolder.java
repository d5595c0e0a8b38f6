/*
 * Subclasses implement onRecycle to release what a recycled row was showing.
 */
package com.ss.android.sdk.app;

/**
 * A holder of a list row that lets go of what it shows when the row is recycled.
 */
public abstract class RecyclableHolder {
    public abstract void onRecycle();
}
