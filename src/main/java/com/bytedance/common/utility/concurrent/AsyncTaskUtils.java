/*
 * Both methods start a task on AsyncTask.THREAD_POOL_EXECUTOR; execute is another name for
 * executeAsyncTask, and a null task does nothing.
 */
package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

/** Runs AsyncTasks on the thread pool, so that they run side by side rather than one after another. */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P, Q, R> void executeAsyncTask(AsyncTask<P, Q, R> task, P... params) {
        if (task != null) {
            // A task can run only once; executing it a second time throws IllegalStateException.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    @SafeVarargs
    public static <P, Q, R> void execute(AsyncTask<P, Q, R> task, P... params) {
        executeAsyncTask(task, params);
    }
}
