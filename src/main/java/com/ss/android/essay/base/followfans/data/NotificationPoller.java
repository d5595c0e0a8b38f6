/*
 * A Runnable reposts itself on the screen's handler every minute. On each run, if the user is
 * signed in, it raises the round number and starts a background thread that asks for the relation
 * counts and then the notification count. The results come back as messages on that same handler.
 * The screen passes them to updateCounts and setStatus, which write the shared FollowCounter and
 * notify its listeners.
 */
package com.ss.android.essay.base.followfans.data;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.followfans.task.FetchFollowCountThread;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

/**
 * Polls the signed-in user's relation counts and unread notification count while a screen shows
 * them: each round posts 1053 (counts, with the round number in Point.y) and 1065 (notifications
 * in arg1) to the screen's handler, which hands them back through updateCounts and setStatus.
 */
public class NotificationPoller {
    /**
     * Milliseconds between rounds: 60000 ms is one minute.
     */
    static final long INTERVAL = 60000L;

    private final Context context;
    private final WeakHandler handler;
    private final SpipeData account;
    private final FollowFansManager manager;
    private final String tag;
    /**
     * Written only by poll, which runs on the handler's thread; each background fetch keeps its
     * own copy as round.
     */
    private int timerCount;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            poll();
            // Reposted after poll, which returns at once because the work runs on its own thread,
            // so rounds start about every INTERVAL even while an earlier fetch is still running.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public NotificationPoller(Context context, WeakHandler handler, SpipeData account, FollowFansManager manager,
            String tag) {
        // Only the application context is kept, or null when none was given.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.account = account;
        this.manager = manager;
        this.tag = tag;
    }

    /** Polls now, then once a minute until stopTimer. */
    public void startTimer() {
        // Removing first keeps a second startTimer call from running two chains of ticks at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopTimer() {
        // Drops any pending tick; a fetch thread that has already started still sends its
        // messages.
        handler.removeCallbacks(tick);
    }

    /** The number of the latest round: replies of older rounds are dropped. */
    public int getTimerCount() {
        return timerCount;
    }

    public void updateCounts(int newFollowers, int followings, int followers, FollowCounter counter) {
        // The counter argument is not used; FollowFansManager updates its own counter and tells
        // the listeners.
        manager.updateCounts(newFollowers, followings, followers);
    }

    public void setStatus(FollowCounter counter, int notices) {
        // Listeners are told only when the count actually moves; for example, 3 followed by 3 does
        // nothing.
        if (counter.noticeCount != notices) {
            counter.noticeCount = notices;
            counter.notifyListeners();
        }
    }

    private void poll() {
        // With no account, or when signed out, no round is counted and nothing is requested.
        if (account == null || !account.isLogin()) {
            return;
        }
        // Incremented before the thread starts, so each round captures a unique value that rises
        // by 1 per round.
        final int round = ++timerCount;
        final long userId = account.getUserId();
        new ThreadPlus(tag, true) {
            @Override
            public void run() {
                // The counts are requested first and then the notices, one after the other on the
                // same thread.
                FetchFollowCountThread.requestCounts(userId, handler, round);
                queryNotices();
            }
        }.start();
    }

    private void queryNotices() {
        try {
            String response = NetworkUtils.executeGet(20480, SpipeData.URL_NOTIFICATION_COUNT);
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // Only a reply whose message field is success posts 1065; any other reply posts
                // nothing.
                if ("success".equals(json.optString("message"))) {
                    Message msg = handler.obtainMessage(1065);
                    // A missing data object throws and lands in the catch; a missing count inside
                    // it gives 0.
                    msg.arg1 = json.getJSONObject("data").optInt("notification_count", 0);
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // A failed round leaves the counts as they were; the next round asks again.
        }
    }
}
