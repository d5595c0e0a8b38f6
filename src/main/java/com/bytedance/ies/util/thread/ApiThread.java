/*
 * Subclasses put their work in run() and call start(); each call goes to a shared pool chosen by
 * priority. While it runs, the pool thread takes the call's name and a thread priority, and gets
 * its old name back afterwards. The pools' threads are daemons numbered by one counter shared by
 * both pools.
 */
package com.bytedance.ies.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named API call run off the main thread. start() queues it by priority: IMMEDIATE and HIGH
 * calls run on their own pool so that slow LOW work never delays them.
 */
public abstract class ApiThread implements Runnable {

    /** How urgent the call is. */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private static final AtomicInteger sCount = new AtomicInteger();
    /**
     * LOW and NORMAL calls share four threads; any more wait in the queue.
     */
    private static final ExecutorService sNormalPool = Executors.newFixedThreadPool(4, factory("ApiThread"));
    /**
     * Grows as needed, so urgent calls never wait behind others.
     */
    private static final ExecutorService sUrgentPool = Executors.newCachedThreadPool(factory("ApiThread-urgent"));

    private final String name;
    private final Priority priority;

    protected ApiThread(String name, Priority priority) {
        this.name = name;
        // A null priority counts as NORMAL.
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    public String getName() {
        return name;
    }

    public Priority getPriority() {
        return priority;
    }

    public void start() {
        ExecutorService pool = (priority == Priority.HIGH || priority == Priority.IMMEDIATE) ? sUrgentPool : sNormalPool;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String oldName = current.getName();
                if (name != null) {
                    current.setName(name);
                }
                // LOW work runs at the lowest thread priority and the rest at normal; set on every
                // run because pool threads are reused.
                current.setPriority(priority == Priority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
                try {
                    ApiThread.this.run();
                } finally {
                    // Restores the pool thread's name even when run throws.
                    current.setName(oldName);
                }
            }
        });
    }

    private static ThreadFactory factory(final String prefix) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + "-" + sCount.incrementAndGet());
                // Daemon threads do not keep the process from exiting.
                t.setDaemon(true);
                return t;
            }
        };
    }
}
