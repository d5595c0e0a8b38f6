/*
 * Refreshes a counter in the background and tells registered listeners about each change.
 * scheduleRefresh decides whether to start a request now, retry later through a delayed
 * RefreshTimerTask, or stop. A started request gets a fresh generation number and runs on a
 * CounterRefreshThread, and its fetchData outcome comes back as message 10 or 11 on the handler.
 * handleResult accepts only the reply whose seq equals the current generation; it clears the
 * loading flag, updates timestamps, notifies listeners and schedules the next round. Subclasses
 * supply fetching, enabling and data handling through the abstract hooks.
 */
package com.ss.android.essay.base.message;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.util.thread.ApiThread;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;

import java.util.Iterator;

public abstract class UpdateCounterHelper<T, R> implements WeakHandler.IHandler {
    public static ChangeQuickRedirect patchRedirect;
    protected final Context appContext;
    /**
     * Raised by every new request and every reset; a reply carrying an older value is discarded,
     * so a reset invalidates any request still in flight.
     */
    protected int generation;
    /**
     * Start time of the latest attempt; it is zeroed after a success and on reset, so the minDelay
     * check then passes at once.
     */
    protected long lastRequestMillis;
    /**
     * Time of the last accepted success; zero makes the interval check pass immediately.
     */
    protected long lastSuccessMillis;
    protected WeakContainer<CounterListener> listeners;
    final Runnable refreshTask;
    /**
     * Both result messages and the delayed refreshTask go through this handler, so handleResult
     * and timer retries run on the handler's thread.
     */
    protected final WeakHandler handler = new WeakHandler(this);
    /**
     * Set to -1 by reset and resetAndLoad; notifyListeners passes it to every listener and getMode
     * returns it.
     */
    protected int pendingType = -1;
    /**
     * True from the start of a request until its matching reply or a reset; while it is true,
     * scheduleRefresh returns at once, so only one request runs at a time.
     */
    protected boolean loading = false;
    /**
     * 180000 ms, or three minutes, must pass after a success before another request; values below
     * 30 are raised to 30 in scheduleRefresh.
     */
    protected long intervalMillis = 180000;
    /**
     * 30000 ms, or thirty seconds, must pass between request attempts; values below 10 are raised
     * to 10 in scheduleRefresh.
     */
    protected long minDelayMillis = 30000;

    /**
     * hasPendingWork returning true from any listener keeps the automatic triggers and the timer
     * retrying.
     */
    public interface CounterListener {
        void onCounterUpdate(int pendingType);

        boolean hasPendingWork();
    }

    public UpdateCounterHelper(Context context) {
        this.listeners = new WeakContainer<>();
        this.refreshTask = new RefreshTimerTask(this);
        // Only the application context is kept, which NetworkUtils uses for its connectivity
        // checks.
        this.appContext = context.getApplicationContext();
    }

    public void addListener(CounterListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 2827, new Class[]{CounterListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, 2827, new Class[]{CounterListener.class}, Void.TYPE);
        } else {
            this.listeners.add(listener);
        }
    }

    public void notifyListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2829, new Class[0], Void.TYPE);
            return;
        }
        Iterator<CounterListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            CounterListener next = it.next();
            // The loop skips null entries; with no listeners, nothing is notified.
            if (next != null) {
                next.onCounterUpdate(this.pendingType);
            }
        }
    }

    public void onDataChanged(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 2830, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 2830, new Class[]{Object.class}, Void.TYPE);
        } else if (shouldRefresh(data)) {
            reset();
        }
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2831, new Class[0], Void.TYPE);
            return;
        }
        // Raising generation makes any reply in flight stale, and zeroing both timestamps lets the
        // following refresh start a request at once if the network is up.
        this.generation++;
        this.loading = false;
        this.pendingType = -1;
        this.lastRequestMillis = 0;
        this.lastSuccessMillis = 0;
        notifyListeners();
        refresh();
    }

    public void resetAndLoad(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 2832, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 2832, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Unlike reset, this leaves generation, loading and the timestamps untouched.
        this.pendingType = -1;
        notifyListeners();
        applyData(data);
    }

    public int getMode() {
        return this.pendingType;
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2834, new Class[0], Void.TYPE);
        } else {
            // Trigger 0 proceeds even when no listener reports pending work.
            scheduleRefresh(0);
        }
    }

    // trigger: 0 = direct call, 1 = after success, 2 = after failure, 3 = timer
    public void scheduleRefresh(int trigger) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trigger)}, this, patchRedirect, false, 2835, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(trigger)}, this, patchRedirect, false, 2835, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (!isEnabled() || this.loading) {
            return;
        }
        // For example, intervalMillis of 20 becomes 30, while the default 180000 is kept.
        long interval = this.intervalMillis >= 30 ? this.intervalMillis : 30L;
        long minDelay = this.minDelayMillis >= 10 ? this.minDelayMillis : 10L;
        // Any queued retry is removed before deciding, so each call leaves at most one newly
        // posted retry.
        this.handler.removeCallbacks(this.refreshTask);
        boolean hasPending = false;
        Iterator<CounterListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            CounterListener next = it.next();
            if (next != null && next.hasPendingWork()) {
                hasPending = true;
                break;
            }
        }
        // The automatic triggers 1, 2 and 3 continue only with pending work; for example, after a
        // success with no pending listener, nothing further is scheduled.
        if (hasPending || !(trigger == 1 || trigger == 2 || trigger == 3)) {
            // With the defaults, a success 60 s ago gives 60000 > 180000, which is false, so a
            // pending listener gets a retry posted 180 s later.
            if (currentTimeMillis - this.lastSuccessMillis > interval) {
                // With the defaults, an attempt 20 s ago gives 20000 > 30000, which is false, so
                // the request is deferred by minDelay.
                boolean requestDue = currentTimeMillis - this.lastRequestMillis > minDelay;
                // When offline and no listener has pending work, the helper stops; with pending
                // work, the request waits for a retry after minDelay.
                if (!NetworkUtils.isNetworkAvailable(this.appContext)) {
                    if (!hasPending) {
                        return;
                    }
                    requestDue = false;
                }
                if (!requestDue) {
                    this.handler.postDelayed(this.refreshTask, minDelay);
                    return;
                }
                if (Logger.debug()) {
                    Logger.d("UpdateCounterHelper refreshNow", getClass().getSimpleName());
                }
                this.loading = true;
                // Generation is raised before the request is built so the request carries the new
                // seq; for example, 4 becomes 5 and only a reply with seq 5 is accepted.
                this.generation++;
                this.lastRequestMillis = System.currentTimeMillis();
                CounterRequest<T, R> counterRequest = new CounterRequest<>(this.generation);
                // This runs on the calling thread before the worker starts, so the hook sees the
                // request before fetchData does.
                onRefreshStart(counterRequest);
                new CounterRefreshThread(this, "FeedCountHelperThread", ApiThread.Priority.LOW, counterRequest).start();
                return;
            }
            if (hasPending) {
                this.handler.postDelayed(this.refreshTask, interval);
            }
        }
    }

    void loadAndPost(CounterRequest<T, R> counterRequest) {
        if (PatchProxy.isSupport(new Object[]{counterRequest}, this, patchRedirect, false, 2836, new Class[]{CounterRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{counterRequest}, this, patchRedirect, false, 2836, new Class[]{CounterRequest.class}, Void.TYPE);
            return;
        }
        // An exception from fetchData counts as failure, so a message is still sent and loading
        // can be cleared.
        boolean success = false;
        try {
            success = fetchData(counterRequest);
        } catch (Exception e) {
        }
        Message obtainMessage = this.handler.obtainMessage(success ? 10 : 11);
        obtainMessage.obj = counterRequest;
        this.handler.sendMessage(obtainMessage);
    }

    void handleResult(boolean ok, CounterRequest<T, R> result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0), result}, this, patchRedirect, false, 2837, new Class[]{Boolean.TYPE, CounterRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(ok ? (byte) 1 : (byte) 0), result}, this, patchRedirect, false, 2837, new Class[]{Boolean.TYPE, CounterRequest.class}, Void.TYPE);
        } else if (result.seq == this.generation) {
            this.loading = false;
            if (ok) {
                // A failure leaves lastRequestMillis set, so the next attempt waits minDelay from
                // the failed start.
                this.lastSuccessMillis = System.currentTimeMillis();
                this.lastRequestMillis = 0;
            }
            onResult(ok, result.count, result.result);
            notifyListeners();
            // Trigger 1 or 2 continues only when some listener has pending work.
            scheduleRefresh(ok ? 1 : 2);
        }
    }

    @Override // com.bytedance.common.utility.collection.WeakHandler.IHandler
    public void handleMsg(Message message) {
        if (!PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 2838, new Class[]{Message.class}, Void.TYPE)) {
            boolean success = true;
            switch (message.what) {
                // Case 11 falls through into case 10 with success set to false, so both outcomes
                // share one path.
                case 11:
                    success = false;
                case 10:
                    if (message.obj != null) {
                        // Exceptions from handleResult or the hooks it calls stop processing of
                        // this message here instead of propagating out of the handler.
                        try {
                            handleResult(success, (CounterRequest) message.obj);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 2838, new Class[]{Message.class}, Void.TYPE);
        }
    }

    public abstract void applyData(T data);

    /**
     * Runs on the worker thread; the request's count and result fields are what onResult later
     * receives.
     */
    public abstract boolean fetchData(CounterRequest<T, R> counterRequest);

    /**
     * Checked at the start of every scheduleRefresh; while it returns false, no request or retry
     * is scheduled.
     */
    public abstract boolean isEnabled();

    public abstract void onRefreshStart(CounterRequest<T, R> counterRequest);

    public abstract void onResult(boolean ok, int count, R result);

    public abstract boolean shouldRefresh(T data);

    /**
     * seq is fixed when the request is created and ties the reply to its generation; the other
     * fields are written and read across the worker and handler threads.
     */
    protected static class CounterRequest<T, R> {
        public int count;
        public T data;
        public final int seq;
        public R result;

        public CounterRequest(int seq) {
            this.seq = seq;
        }
    }
}
