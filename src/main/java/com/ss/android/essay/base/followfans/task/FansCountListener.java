/*
 * Both callbacks receive the new total from FollowFansManager, not the change.
 */
package com.ss.android.essay.base.followfans.task;

/**
 * A follow or fans list that reloads when the signed-in user's follow or fan count moves.
 */
public interface FansCountListener {
    void onFollowCountChanged(int newCount);

    void onFanCountChanged(int newCount);
}
