/*
 * Wraps a WeakHashMap used as a set under one lock; every method synchronizes on the container,
 * and iterator() copies the live keys into a list before returning.
 */
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A set of listeners (or other objects) held weakly: adding one does not keep it alive, and one
 * that has been collected simply drops out. Iteration walks a snapshot of the live ones, so a
 * listener may remove itself while being called.
 */
public class WeakContainer<T> implements Iterable<T> {

    private final Map<T, Boolean> items = new WeakHashMap<T, Boolean>();

    public synchronized void add(T item) {
        if (item != null) {
            // Keys compare by equals, so adding an equal item twice keeps one entry; null is
            // ignored.
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        // The copy is taken under the lock and holds strong references, so the items it holds stay
        // alive until iteration ends, and later add or remove calls do not change it.
        List<T> live = new ArrayList<T>(items.size());
        for (T item : items.keySet()) {
            if (item != null) {
                live.add(item);
            }
        }
        return live.iterator();
    }
}
