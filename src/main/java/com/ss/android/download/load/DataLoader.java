package com.ss.android.download.load;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Loads one result per key on background threads (at most maxThreads at a time, holding at most
 * maxWaiting requests: past that the oldest waiting one is dropped) and hands it, with the
 * request's two parameters and its extra, to the callback on the main thread.
 */
public class DataLoader<K, P1, P2, E, R> {

    public interface LoadCallback<K, P1, P2, E, R> {
        /** Runs on a background thread. */
        R load(K key, P1 param1, P2 param2);

        /** Runs on the main thread, once for each request of the key. */
        void onLoaded(K key, P1 param1, P2 param2, E extra, R result);
    }

    private final MultiAsyncLoader<K, Request, Void, E, R> loader;
    private final ArrayList<Request> waiting = new ArrayList<Request>();
    private final int maxWaiting;

    public DataLoader(int maxWaiting, int maxThreads, final LoadCallback<K, P1, P2, E, R> callback) {
        this.maxWaiting = Math.max(1, maxWaiting);
        this.loader = new MultiAsyncLoader<K, Request, Void, E, R>(maxThreads, maxThreads,
                new MultiAsyncLoader.LoadCallback<K, Request, Void, E, R>() {
                    @Override
                    public R doInBackground(K key, Request request, Void param) {
                        return callback.load(key, request.param1, request.param2);
                    }

                    @Override
                    public void onLoaded(K key, Request request, Collection<E> extras, R data, boolean cancelled) {
                        synchronized (DataLoader.this) {
                            waiting.remove(request);
                        }
                        for (E extra : extras) {
                            callback.onLoaded(key, request.param1, request.param2, extra, data);
                        }
                    }
                });
    }

    public synchronized void loadData(K key, P1 param1, P2 param2, E extra) {
        Request request = new Request(key, param1, param2, extra);
        waiting.add(request);
        if (waiting.size() > maxWaiting) {
            Request oldest = waiting.remove(0);
            loader.cancelTask(oldest.key, oldest.extra);
        }
        loader.loadData(key, request, null, extra);
    }

    public void resume() {
        loader.resume();
    }

    public void pause() {
        loader.pause();
    }

    public synchronized void stop() {
        waiting.clear();
        loader.stop();
    }

    private class Request {
        final K key;
        final P1 param1;
        final P2 param2;
        final E extra;

        Request(K key, P1 param1, P2 param2, E extra) {
            this.key = key;
            this.param1 = param1;
            this.param2 = param2;
            this.extra = extra;
        }
    }
}
