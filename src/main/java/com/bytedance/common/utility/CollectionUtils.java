/*
 * Null-tolerant checks on collections, where a null collection counts as empty.
 */
package com.bytedance.common.utility;

import java.util.Collection;
import java.util.List;

/** Null-safe collection checks. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Two lists are equal when both are empty or null, or they hold equal elements in order. */
    public static <T> boolean isEqual(List<T> a, List<T> b) {
        // A null list and an empty one compare equal here, before the size check could tell them
        // apart.
        if (isEmpty(a) && isEmpty(b)) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            T x = a.get(i);
            T y = b.get(i);
            // Elements compare with equals, and two nulls in the same place match, so [a, null]
            // equals [a, null].
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }
}
