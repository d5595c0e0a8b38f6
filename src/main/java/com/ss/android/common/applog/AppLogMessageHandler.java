/*
 * Tracks pause and resume state for the log sender and is driven by a weak handler. pause and
 * resume flip the resumed flag and record their times, and resume wakes a thread blocked on
 * waitLock when waiting is set. handleMsg stores the send count from messages whose what is 1 and
 * marks the sender as waiting once the app is inactive.
 */
package com.ss.android.common.applog;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

public class AppLogMessageHandler implements WeakHandler.IHandler {
    private volatile boolean resumed;
    private boolean waiting;
    private Object waitLock = new Object();
    private volatile int sendCount;
    private long lastMessageTime;
    private long pauseTime;
    private long resumeTime;

    public void pause() {
        this.resumed = false;
        this.pauseTime = System.currentTimeMillis();
    }

    /**
     * resumeTime is recorded only on the first resume, and waitLock is notified only if handleMsg
     * set waiting beforehand.
     */
    public void resume() {
        this.resumed = true;
        if (this.waiting) {
            this.waiting = false;
            synchronized (this.waitLock) {
                this.waitLock.notify();
            }
        }
        if (this.resumeTime <= 0) {
            this.resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        long curTime = System.currentTimeMillis();
        // Only messages with what equal to 1 carry a send count, taken from arg1.
        if (!(msg == null || msg.what != 1)) {
            this.sendCount = msg.arg1;
            this.lastMessageTime = curTime;
        }
        // stop when never resumed or resumed over a minute ago
        if ((this.resumeTime <= 0 || curTime - this.resumeTime > 60000L) && !AppLog.isActive()) {
            // Setting waiting here makes the next resume call notify waitLock.
            this.resumed = false;
            this.waiting = true;
        }
    }
}
