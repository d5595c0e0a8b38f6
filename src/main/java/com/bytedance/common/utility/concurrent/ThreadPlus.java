/*
 * Runs a task on a shared, unbounded pool of daemon threads named "ThreadPlus-n". start() wraps
 * this object's run() so that, while it runs, the pool thread takes the task's name and, when
 * lowPriority is set, the minimum priority, and gets both back afterwards. run() calls the given
 * Runnable, or does nothing when there is none and run() is not overridden. submitRunnable skips
 * the naming and priority step.
 */
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named background task. Either subclass it and override run(), or hand it a Runnable; start()
 * runs it on a pooled background thread (a lower priority one when 'lowPriority' is set).
 */
public class ThreadPlus implements Runnable {

    private static final AtomicInteger sCount = new AtomicInteger();

    /**
     * A cached pool reuses idle threads and creates new ones as needed; daemon threads never keep
     * the VM from exiting.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadPlus-" + sCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final Runnable runnable;
    private final String name;
    private final boolean lowPriority;

    public ThreadPlus() {
        this(null, null, false);
    }

    public ThreadPlus(String name) {
        this(null, name, false);
    }

    public ThreadPlus(boolean lowPriority) {
        this(null, null, lowPriority);
    }

    public ThreadPlus(String name, boolean lowPriority) {
        this(null, name, lowPriority);
    }

    public ThreadPlus(Runnable runnable, String name, boolean lowPriority) {
        this.runnable = runnable;
        this.name = name;
        this.lowPriority = lowPriority;
    }

    public String getName() {
        return name;
    }

    /** Runs this task on a background thread. */
    public void start() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String oldName = current.getName();
                int oldPriority = current.getPriority();
                if (name != null) current.setName(name);
                if (lowPriority) current.setPriority(Thread.MIN_PRIORITY);
                try {
                    ThreadPlus.this.run();
                } finally {
                    // Pool threads are reused by later tasks, so the finally block restores name
                    // and priority even when run() throws.
                    current.setName(oldName);
                    current.setPriority(oldPriority);
                }
            }
        });
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }

    /** Runs a task on a background thread. */
    public static void submitRunnable(Runnable task) {
        if (task != null) {
            // Runs on the same pool, under the thread's own "ThreadPlus-n" name and its current
            // priority.
            sExecutor.execute(task);
        }
    }
}
