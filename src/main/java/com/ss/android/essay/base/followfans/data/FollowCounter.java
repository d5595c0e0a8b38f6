/*
 * Plain counts in public fields that FollowFansManager and NotificationPoller write directly.
 * Setting a field tells nobody, so a writer must call notifyListeners after each change.
 */
package com.ss.android.essay.base.followfans.data;

import com.bytedance.common.utility.collection.WeakContainer;

/**
 * The signed-in user's relation and notice counts as the tabs show them: followings, followers,
 * followers who came since the fans list was last opened, unread private messages (status) and
 * unread notifications. Screens join its listeners and are told after each change.
 */
public class FollowCounter {

    /** Told when any count of the counter changes. */
    public interface Listener {
        void onFollowCountChanged(FollowCounter counter);
    }

    /**
     * Listeners are added and removed directly on this public container; notifyListeners skips
     * null entries.
     */
    public final WeakContainer<Listener> listeners = new WeakContainer<Listener>();
    public int followCount;
    public int fanCount;
    /**
     * Counts followers who are new since the fans list was last opened; clearUnread and
     * clearFollowsAndNotify set it back to 0.
     */
    public int newCount;
    /** Unread private messages. */
    public int status;
    public int noticeCount;

    public int getFollowCount() {
        return followCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public int getNewFollowerCount() {
        return newCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void notifyListeners() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onFollowCountChanged(this);
            }
        }
    }

    /**
     * Package-private, so only code in this package, such as FollowFansManager.reset, can zero all
     * five counts; it notifies no one itself.
     */
    void clear() {
        followCount = 0;
        fanCount = 0;
        newCount = 0;
        status = 0;
        noticeCount = 0;
    }
}
