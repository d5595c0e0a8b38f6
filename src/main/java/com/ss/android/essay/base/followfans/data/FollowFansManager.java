/*
 * A process-wide singleton: init must run before getInstance, which throws otherwise, and later
 * calls to init are ignored. The counts live in one FollowCounter that every caller shares. Each
 * mutator writes the counter, tells the FansCountListeners about totals that moved, and only then
 * calls the counter's own listeners, so list screens hear before tab badges. The refresh time is
 * cached in memory and written to preferences only when a caller asks for it.
 */
package com.ss.android.essay.base.followfans.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.essay.base.followfans.task.FansCountListener;
import com.ss.android.essay.base.followfans.task.FollowFanCacheThread;
import com.ss.android.essay.base.followfans.ui.FansUiListener;
import com.bytedance.common.utility.collection.WeakContainer;

/**
 * Keeps the signed-in user's relation state for every screen: the shared FollowCounter, the time
 * the moments feed was last refreshed (kept in preferences), and the lists' listeners, which hear
 * when the follow or fan count moves and when a user is unfollowed (whose moments then leave the
 * cached feed). The application creates it with init.
 */
public class FollowFansManager {
    private static final String PREFS = "follow_fans";
    private static final String KEY_REFRESH_TIME = "last_refresh_time";
    /**
     * Guarded by the class lock through the synchronized init and getInstance.
     */
    private static FollowFansManager sInstance;

    private final Context context;
    private final FollowCounter counter = new FollowCounter();
    /**
     * There is one weak set for each listener type; the overloaded addFanListener and
     * removeFanListener pick the set by the argument's static type.
     */
    private final WeakContainer<FansCountListener> countListeners = new WeakContainer<FansCountListener>();
    private final WeakContainer<FansUiListener> uiListeners = new WeakContainer<FansUiListener>();
    private long lastRefreshTime;

    private FollowFansManager(Context context) {
        this.context = context;
        // Restores the saved refresh time, which is 0 when none was ever saved, so the time
        // survives a process restart.
        lastRefreshTime = prefs().getLong(KEY_REFRESH_TIME, 0L);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton does not hold an activity
            // alive.
            sInstance = new FollowFansManager(context.getApplicationContext());
        }
    }

    public static synchronized FollowFansManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("FollowFansManager.init() was not called");
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public FollowCounter getCounter() {
        return counter;
    }

    public void addFanListener(FansCountListener listener) {
        countListeners.add(listener);
    }

    public void removeFanListener(FansCountListener listener) {
        countListeners.remove(listener);
    }

    public void addFanListener(FansUiListener listener) {
        uiListeners.add(listener);
    }

    public void removeFanListener(FansUiListener listener) {
        uiListeners.remove(listener);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /** Keeps the time of the moments feed's newest refresh; save also writes it to preferences. */
    public void updateRefreshTime(long time, boolean save) {
        lastRefreshTime = time;
        // Without save, the value lives only in memory; after a restart the constructor reloads
        // the last saved time instead.
        if (save) {
            prefs().edit().putLong(KEY_REFRESH_TIME, time).apply();
        }
    }

    /** Moves the follow count by delta after a follow (+1) or an unfollow (-1). */
    public void addFollowCount(int delta) {
        // Clamped so the count never goes negative: at 0, a delta of -1 gives max(0, -1) = 0.
        counter.followCount = Math.max(0, counter.followCount + delta);
        // Both listener groups are told even when the clamp left the value unchanged.
        notifyFollowCount();
        counter.notifyListeners();
    }

    /**
     * A user was unfollowed: their items leave the cached moments feed, and with notify the
     * screens showing that feed drop them too.
     */
    public void refresh(long userId, boolean notify) {
        // The cache is pruned on its own thread on every call, whatever notify says; only the
        // screens' notice depends on the flag.
        new FollowFanCacheThread(context, userId).start();
        if (notify) {
            for (FansUiListener listener : uiListeners) {
                if (listener != null) {
                    listener.onUserRemoved(userId);
                }
            }
        }
    }

    /** The counts a poll brought: lists hear of the moved ones, then the counter's listeners. */
    public void updateCounts(int newFollowers, int followings, int followers) {
        // The moves are measured against the old values before they are overwritten; comparing
        // afterwards would always find the values equal.
        boolean followMoved = counter.followCount != followings;
        boolean fansMoved = counter.fanCount != followers;
        // newCount is taken as given and never compared, so a change there reaches only the
        // counter's listeners.
        counter.newCount = newFollowers;
        counter.followCount = followings;
        counter.fanCount = followers;
        if (followMoved) {
            notifyFollowCount();
        }
        if (fansMoved) {
            for (FansCountListener listener : countListeners) {
                if (listener != null) {
                    // Each fans list receives the new total, not the difference.
                    listener.onFanCountChanged(followers);
                }
            }
        }
        // The counter's listeners are told on every call, even when nothing moved.
        counter.notifyListeners();
    }

    /** The fans total the fans list reported, once its new followers have been seen. */
    public void setUnreadCount(int fans) {
        // Unlike updateCounts, this tells no FansCountListener, so fans lists do not reload for
        // this change.
        counter.fanCount = fans;
        counter.notifyListeners();
    }

    /** The new followers were seen (the fans list was opened). */
    public void clearUnread(boolean notify) {
        counter.newCount = 0;
        // With notify false, screens see the zero only when some other path next calls
        // notifyListeners.
        if (notify) {
            counter.notifyListeners();
        }
    }

    /** The system notifications, which carry the new followers, were opened. */
    public void clearFollowsAndNotify(boolean notify) {
        counter.newCount = 0;
        counter.noticeCount = 0;
        if (notify) {
            counter.notifyListeners();
        }
    }

    /** Forgets the counts and the moments refresh time (a new database or another account). */
    public void reset() {
        // Zeroes the counts, writes a refresh time of 0 to preferences, then notifies the
        // counter's listeners once.
        counter.clear();
        updateRefreshTime(0L, true);
        counter.notifyListeners();
    }

    /**
     * Each list receives the new follow total, not the difference.
     */
    private void notifyFollowCount() {
        for (FansCountListener listener : countListeners) {
            if (listener != null) {
                listener.onFollowCountChanged(counter.followCount);
            }
        }
    }
}
