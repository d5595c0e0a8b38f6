/*
 * Wraps MultiAsyncLoader so that each request travels as its own target. A key gets one background
 * load, and every request gathered for that key gets its own onLoaded call. waitingKeys tracks the
 * keys asked for and not yet delivered, and it caps the backlog by dropping the oldest key that
 * has not started.
 */
package com.ss.android.download.load;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Loads one result per key on background threads (at most maxThreads at a time, holding at most
 * maxWaiting keys: past that the oldest key not yet started is dropped) and hands it, with the
 * request's two parameters and its extra, to the callback on the main thread.
 */
public class DataLoader<K, P1, P2, E, R> {

    public interface LoadCallback<K, P1, P2, E, R> {
        /** Runs on a background thread. */
        R load(K key, P1 param1, P2 param2);

        /** Runs on the main thread, once for each request of the key. */
        void onLoaded(K key, P1 param1, P2 param2, E extra, R result);
    }

    private final MultiAsyncLoader<K, Request, Void, Request, R> loader;
    /**
     * Keys in request order, removed on delivery or when dropped. The list is guarded by this
     * object's lock, which the main-thread callback also takes.
     */
    private final ArrayList<K> waitingKeys = new ArrayList<K>();
    private final int maxWaiting;

    public DataLoader(int maxWaiting, int maxThreads, final LoadCallback<K, P1, P2, E, R> callback) {
        this.maxWaiting = Math.max(1, maxWaiting);
        this.loader = new MultiAsyncLoader<K, Request, Void, Request, R>(maxThreads, maxThreads,
                new MultiAsyncLoader.LoadCallback<K, Request, Void, Request, R>() {
                    @Override
                    public R doInBackground(K key, Request request, Void param) {
                        return callback.load(key, request.param1, request.param2);
                    }

                    @Override
                    public void onLoaded(K key, Request request, Collection<Request> requests, R data, boolean cancelled) {
                        synchronized (DataLoader.this) {
                            waitingKeys.remove(key);
                        }
                        for (Request r : requests) {
                            callback.onLoaded(key, r.param1, r.param2, r.extra, data);
                        }
                    }
                });
    }

    public synchronized void loadData(K key, P1 param1, P2 param2, E extra) {
        if (key == null) {
            return;
        }
        // Past maxWaiting (one at least), the oldest key whose load has not started is dropped,
        // and its requests are never delivered. A running key can't be dropped, and the newest key
        // is never tried. For example, with maxWaiting 8 and the key at index 0 running, a ninth
        // key drops index 1.
        if (!waitingKeys.contains(key)) {
            waitingKeys.add(key);
            if (waitingKeys.size() > maxWaiting) {
                for (int i = 0; i < waitingKeys.size() - 1; i++) {
                    if (loader.dropWaiting(waitingKeys.get(i))) {
                        waitingKeys.remove(i);
                        break;
                    }
                }
            }
        }
        Request request = new Request(param1, param2, extra);
        // Each call makes a new Request, and it equals no other, so it always joins the key's task
        // as one more target. Only the first request's parameters feed the load.
        loader.loadData(key, request, null, request);
    }

    public void resume() {
        loader.resume();
    }

    public void pause() {
        loader.pause();
    }

    public synchronized void stop() {
        waitingKeys.clear();
        loader.stop();
    }

    private class Request {
        final P1 param1;
        final P2 param2;
        final E extra;

        Request(P1 param1, P2 param2, E extra) {
            this.param1 = param1;
            this.param2 = param2;
            this.extra = extra;
        }
    }
}
