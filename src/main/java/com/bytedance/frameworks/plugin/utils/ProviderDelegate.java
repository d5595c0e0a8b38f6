/*
 * Double-checked locking caches the first non-null result of the subclass's getValue for all
 * threads.
 */
package com.bytedance.frameworks.plugin.utils;

/**
 * Fetches a value from one of the framework's providers on first use and keeps it; a fetch that
 * finds nothing is tried again next time.
 */
public abstract class ProviderDelegate {

    /**
     * Volatile so that a value stored under the lock is seen whole by readers that skip the lock.
     */
    private volatile Object value;

    protected abstract Object getValue();

    public Object get() {
        Object v = value;
        if (v == null) {
            synchronized (this) {
                // A null result is not cached, so the next get calls getValue again; calls run one
                // at a time under the lock.
                if (value == null) {
                    value = getValue();
                }
                v = value;
            }
        }
        return v;
    }
}
