/*
 * A static registry maps each EventType to a list of callbacks and serves as an in-process
 * notification bus. registerCallback creates the list on first use and skips a callback that is
 * already present. notifyCallback checks the type's accept rule, then calls each registered
 * callback in registration order with the same data array.
 */
package com.ss.android.common.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Typed app-wide notifications: callbacks register for an EventType, and notifyCallback hands the
 * data to each of them when the type accepts it.
 */
public class EventCenter {

    /** Hears the notifications of the types it registered for. */
    public interface Callback {
        void onEvent(Object... data);
    }

    /** A kind of notification. By default it accepts data whose first element is the type itself. */
    public static class EventType {
        private final int id;

        public EventType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * The check is by identity, so notifyCallback(type, type, payload) reaches the callbacks
         * while notifyCallback(type, payload) does not; a subclass may override it.
         */
        public boolean accept(Object... data) {
            return data != null && data.length > 0 && data[0] == this;
        }
    }

    /**
     * EventType keeps Object's equals, so keys match by identity and two types with the same id
     * are separate keys.
     */
    private static final Map<EventType, List<Callback>> sCallbacks = new ConcurrentHashMap<EventType, List<Callback>>();

    public static void registerCallback(EventType type, Callback callback) {
        if (type == null || callback == null) {
            return;
        }
        List<Callback> list = sCallbacks.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<Callback>();
            sCallbacks.put(type, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public static void unregisterCallback(EventType type, Callback callback) {
        List<Callback> list = type == null ? null : sCallbacks.get(type);
        if (list != null) {
            list.remove(callback);
        }
    }

    /** Hands data to the type's callbacks, if the type accepts it. */
    public static void notifyCallback(EventType type, Object... data) {
        if (type == null || !type.accept(data)) {
            return;
        }
        List<Callback> list = sCallbacks.get(type);
        if (list != null) {
            // The copy-on-write list is iterated over a snapshot, so a callback may unregister
            // itself during the loop.
            for (Callback callback : list) {
                callback.onEvent(data);
            }
        }
    }
}
