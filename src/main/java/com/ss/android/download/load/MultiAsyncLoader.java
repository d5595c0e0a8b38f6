/*
 * Keeps tasks by key in two maps, waiting and running, and changes them only under this object's
 * lock. loadData joins an existing task or queues a new one, and dispatch moves waiting tasks to
 * the shared thread pool. Each task posts its result back to the main thread, where finish removes
 * the task, starts the next waiting ones and calls onLoaded with a copy of the task's targets.
 */
package com.ss.android.download.load;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads data by key on background threads, at most maxSize at a time: one load per key, the
 * targets asking for the same key gathered and handed over together on the main thread. While
 * paused nothing new starts; stop() drops what waits and the results still on their way.
 */
public class MultiAsyncLoader<K, R, P, T, D> {

    public interface LoadCallback<K, R, P, T, D> {
        /** Runs on a background thread. */
        D doInBackground(K key, R request, P param);

        /** Runs on the main thread; cancelled when every target was cancelled meanwhile. */
        void onLoaded(K key, R request, Collection<T> targets, D data, boolean cancelled);
    }

    /**
     * One cached pool of daemon threads is shared by every loader; dispatch, not the pool, keeps
     * the running limit.
     */
    private static final Executor sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MultiAsyncLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private final LoadCallback<K, R, P, T, D> callback;
    private final int maxRunning;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order makes dispatch start the oldest waiting tasks first.
     */
    private final LinkedHashMap<K, Task> waiting = new LinkedHashMap<K, Task>();
    private final HashMap<K, Task> running = new HashMap<K, Task>();
    private boolean paused;
    /**
     * stop bumps this value, and each task records it when started, so results from tasks started
     * before a stop are ignored.
     */
    private int generation;

    public MultiAsyncLoader(int coreSize, int maxSize, LoadCallback<K, R, P, T, D> callback) {
        this.callback = callback;
        // The larger of the two sizes bounds the running tasks, with one at least; coreSize 2 and
        // maxSize 4 allow four.
        this.maxRunning = Math.max(1, Math.max(coreSize, maxSize));
    }

    /** Asks for the key's data for a target; a load of the same key already asked for is shared. */
    public synchronized void loadData(K key, R request, P param, T target) {
        if (key == null) {
            return;
        }
        // A key that is already running gets the new target added to that task, so the target
        // receives the result of the load under way, which was made with the first request and
        // param.
        Task task = running.get(key);
        if (task == null) {
            task = waiting.get(key);
        }
        if (task == null) {
            task = new Task(key, request, param);
            waiting.put(key, task);
        }
        if (!task.targets.contains(target)) {
            task.targets.add(target);
        }
        dispatch();
    }

    /** The target no longer wants the key's data; a waiting load nobody wants is dropped. */
    public synchronized void cancelTask(K key, T target) {
        if (key == null) {
            return;
        }
        Task task = waiting.get(key);
        if (task != null) {
            task.targets.remove(target);
            if (task.targets.isEmpty()) {
                waiting.remove(key);
            }
            return;
        }
        // A running load still finishes. If no targets are left, onLoaded gets an empty list and
        // cancelled is true.
        task = running.get(key);
        if (task != null) {
            task.targets.remove(target);
        }
    }

    /** Drops the key's load if it has not started yet; says whether it was dropped. */
    synchronized boolean dropWaiting(K key) {
        return waiting.remove(key) != null;
    }

    public synchronized void resume() {
        paused = false;
        dispatch();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void stop() {
        waiting.clear();
        running.clear();
        generation++;
    }

    private void dispatch() {
        Iterator<Task> it = waiting.values().iterator();
        // Called after every change that may free a slot. While paused, tasks stay waiting, but
        // running ones still finish and deliver.
        while (!paused && running.size() < maxRunning && it.hasNext()) {
            Task task = it.next();
            it.remove();
            task.generation = generation;
            running.put(task.key, task);
            sExecutor.execute(task);
        }
    }

    private synchronized void finish(Task task, D data) {
        // Ignores results from before a stop and from a task no longer registered under its key.
        if (task.generation != generation || running.get(task.key) != task) {
            return;
        }
        running.remove(task.key);
        // The targets are copied before dispatch and the callback run, so the list handed over
        // doesn't change during delivery.
        List<T> targets = new ArrayList<T>(task.targets);
        dispatch();
        callback.onLoaded(task.key, task.request, targets, data, targets.isEmpty());
    }

    private class Task implements Runnable {
        final K key;
        final R request;
        final P param;
        final List<T> targets = new ArrayList<T>();
        int generation;

        Task(K key, R request, P param) {
            this.key = key;
            this.request = request;
            this.param = param;
        }

        @Override
        public void run() {
            D data = null;
            try {
                data = callback.doInBackground(key, request, param);
            } catch (Throwable e) {
                data = null;
            }
            final D result = data;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(Task.this, result);
                }
            });
        }
    }
}
