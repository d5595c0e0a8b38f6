/*
 * A single callback that is given the avatar URL when the user's profile changes.
 */
package com.ss.android.sdk.app;

/**
 * Told when the user's avatar or name changed (SpipeData).
 */
public interface NameListener {
    void onNameChanged(String avatarUrl);
}
