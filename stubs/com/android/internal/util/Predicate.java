package com.android.internal.util;

/**
 * Stand-in for the Android platform's internal Predicate interface, which Fresco 1.0 (served) calls
 * when it clears its caches; the Android 15 framework that Robolectric runs no longer holds it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
