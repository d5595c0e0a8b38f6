/*
 * Keeps at most capacity elements in first-in, first-out order by wrapping a LinkedList whose head
 * is the oldest element and whose tail is the newest. Each Queue and Collection call forwards to
 * that list. add, addAll and offer then drop elements from the head until the size is back within
 * capacity, so a full queue evicts its oldest entries instead of rejecting new ones. The remaining
 * methods only read the list or shrink it. Each method first asks the Robust PatchProxy whether a
 * patched body is installed through changeQuickRedirect, and if so returns that result in place of
 * the code below.
 */
package com.ss.android.essay.module_videoplay.videolog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 固定大小的先进先出的队列，
 */
public class FixSizedFIFOQueue<E> implements Queue<E> {
    /**
     * Static patch hook passed to every PatchProxy check in this class; a method runs its own body
     * whenever that check reports no patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maximum number of elements kept; it is set only in the constructor and lies between 1 and
     * Integer.MAX_VALUE - 1.
     */
    private int capacity;
    /**
     * Backing storage whose head, taken by remove and poll, is the oldest element; new elements
     * are appended at the tail.
     */
    private LinkedList<E> list;

    public FixSizedFIFOQueue(int capacity) {
        // Rejects zero, negative values and Integer.MAX_VALUE itself, since an int can be no
        // larger; new FixSizedFIFOQueue(0) throws, while a capacity of 1 keeps only the newest
        // element.
        if (capacity <= 0 || capacity >= Integer.MAX_VALUE) {
            throw new RuntimeException("capacity over flow.");
        }
        this.capacity = capacity;
        list = new LinkedList<E>();
    }

    /**
     * Appends at the tail, then evicts from the head while over capacity: with capacity 3 and [a,
     * b, c], add(d) grows the list to 4, removes a, leaves [b, c, d] and still returns true.
     */
    public boolean add(E element) {
        if (PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, 4922,
                new Class[]{Object.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, 4922,
                    new Class[]{Object.class}, boolean.class);
        }
        boolean success = list.add(element);
        // size() here goes through the patchable size method rather than calling list.size()
        // directly.
        while (success && size() > capacity) {
            list.remove();
        }
        return success;
    }

    /**
     * Appends the whole collection before trimming, so a collection larger than capacity keeps
     * only its own last elements: with capacity 3 and [a, b], addAll([c, d, e, f]) makes six,
     * removes four heads and leaves [d, e, f].
     */
    public boolean addAll(Collection<? extends E> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4923,
                new Class[]{Collection.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false,
                    4923, new Class[]{Collection.class}, boolean.class);
        }
        // LinkedList.addAll returns false for an empty collection, which skips trimming because
        // nothing grew.
        boolean addResult = list.addAll(collection);
        while (addResult && size() > capacity) {
            list.remove();
        }
        return addResult;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4924, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4924, new Class[0], void.class);
            return;
        }
        list.clear();
    }

    public boolean contains(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 4925, new Class[]{Object.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 4925,
                    new Class[]{Object.class}, boolean.class);
        }
        return list.contains(o);
    }

    public boolean containsAll(Collection<?> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4926,
                new Class[]{Collection.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false,
                    4926, new Class[]{Collection.class}, boolean.class);
        }
        return list.containsAll(collection);
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4927, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4927,
                    new Class[0], boolean.class);
        }
        return list.isEmpty();
    }

    /**
     * Iterates from oldest to newest; a plain Iterator can remove elements but not add them, so it
     * cannot push the size past capacity.
     */
    public Iterator<E> iterator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4928, new Class[0], Iterator.class)) {
            return (Iterator<E>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4928,
                    new Class[0], Iterator.class);
        }
        return list.iterator();
    }

    /**
     * Removes the first element equal to o wherever it sits; shrinking never needs trimming.
     */
    public boolean remove(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 4929, new Class[]{Object.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 4929,
                    new Class[]{Object.class}, boolean.class);
        }
        return list.remove(o);
    }

    public boolean removeAll(Collection<?> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4930,
                new Class[]{Collection.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false,
                    4930, new Class[]{Collection.class}, boolean.class);
        }
        return list.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4931,
                new Class[]{Collection.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false,
                    4931, new Class[]{Collection.class}, boolean.class);
        }
        return list.retainAll(collection);
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4932, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4932,
                    new Class[0], int.class);
        }
        return list.size();
    }


    public Object[] toArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4933, new Class[0], Object[].class)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4933,
                    new Class[0], Object[].class);
        }
        return list.toArray();
    }

    /**
     * Follows LinkedList.toArray(T[]): the given array is filled if it is large enough, otherwise
     * a new array of the same runtime type is returned.
     */
    public <T> T[] toArray(T[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 4934,
                new Class[]{Object[].class}, Object[].class)) {
            return (T[]) PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 4934,
                    new Class[]{Object[].class}, Object[].class);
        }
        return list.toArray(array);
    }

    /**
     * Same eviction as add, but through offer and poll: with capacity 2 and [x, y], offer(z) polls
     * x and returns true.
     */
    public boolean offer(E element) {
        if (PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, 4935,
                new Class[]{Object.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, 4935,
                    new Class[]{Object.class}, boolean.class);
        }
        boolean addResult = list.offer(element);
        while (addResult && size() > capacity) {
            list.poll();
        }
        return addResult;
    }


    /**
     * Removes and returns the oldest element, throwing NoSuchElementException when empty, whereas
     * poll returns null instead.
     */
    public E remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4936, new Class[0], Object.class)) {
            return (E) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4936, new Class[0],
                    Object.class);
        }
        return list.remove();
    }

    public E poll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4937, new Class[0], Object.class)) {
            return (E) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4937, new Class[0],
                    Object.class);
        }
        return list.poll();
    }

    /**
     * Returns the oldest element without removing it and throws when empty, whereas peek returns
     * null.
     */
    public E element() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4938, new Class[0], Object.class)) {
            return (E) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4938, new Class[0],
                    Object.class);
        }
        return list.element();
    }

    public E peek() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4939, new Class[0], Object.class)) {
            return (E) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4939, new Class[0],
                    Object.class);
        }
        return list.peek();
    }
}
