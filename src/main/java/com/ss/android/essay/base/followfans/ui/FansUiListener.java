/*
 * Callback that passes the id of a removed user to a listening screen.
 */
package com.ss.android.essay.base.followfans.ui;

/**
 * A screen showing followed users' moments, told when the signed-in user unfollows someone.
 */
public interface FansUiListener {
    void onUserRemoved(long userId);
}
