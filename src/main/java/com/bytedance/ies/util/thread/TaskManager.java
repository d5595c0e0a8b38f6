/*
 * Each committed Callable runs on one shared cached pool of daemon threads named TaskManager. The
 * one-argument commit runs the task and drops its result.
 */
package com.bytedance.ies.util.thread;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs Callables in the background. With a handler, the result (or the Exception it threw) is
 * posted to it as the obj of a message with the given what.
 */
public class TaskManager {

    private static final TaskManager sInstance = new TaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TaskManager");
            t.setDaemon(true);
            return t;
        }
    });

    public static TaskManager inst() {
        return sInstance;
    }

    public void commit(Callable<?> task) {
        commit(null, task, 0);
    }

    public void commit(final Handler handler, final Callable<?> task, final int what) {
        // A null task is ignored.
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    // A thrown Exception becomes the result, so the receiver must check whether
                    // obj is an Exception; Errors are not caught.
                    result = e;
                }
                // Without a handler the result is dropped.
                if (handler != null) {
                    Message msg = handler.obtainMessage(what);
                    msg.obj = result;
                    // The message is handled on the handler's own thread.
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
