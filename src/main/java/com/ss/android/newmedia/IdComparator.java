/*
 * Orders the Id entries of a RecommendFollowingFragment TreeMap: a null lhs sorts after
 * everything, entries with the same id compare as 0, and the rest follow the ordering described
 * below.
 */
package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public class IdComparator implements Comparator {
    public static ChangeQuickRedirect comparatorPatchRedirect;
    final RecommendFollowingFragment idCache;

    IdComparator(RecommendFollowingFragment idCache) {
        this.idCache = idCache;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareIds((RecommendFollowingFragment.Id) lhs, (RecommendFollowingFragment.Id) rhs);
    }

    public int compareIds(RecommendFollowingFragment.Id lhs, RecommendFollowingFragment.Id rhs) {
        // If PatchProxy reports a redirect for this method, its dispatched result is returned in
        // place of the code below.
        if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, comparatorPatchRedirect, false, 5874, new Class[]{RecommendFollowingFragment.Id.class, RecommendFollowingFragment.Id.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, comparatorPatchRedirect, false, 5874, new Class[]{RecommendFollowingFragment.Id.class, RecommendFollowingFragment.Id.class}, Integer.TYPE)).intValue();
        } else if (lhs == null) {
            return 1;
        } else {
            if (rhs == null) {
                return -1;
            }
            // Equality looks only at id, so two Ids with the same id but different timestamps
            // compare as 0 and count as one TreeMap key.
            if (lhs.equals(rhs)) {
                return 0;
            }
            // Sorts ascending by timestamp, so TreeMap.firstKey is the oldest entry. Different ids
            // with equal timestamps are ordered by id.
            if (lhs.timestamp != rhs.timestamp) {
                // Example: timestamps 100 and 200 give -1, so the first Id sorts first.
                return lhs.timestamp > rhs.timestamp ? 1 : -1;
            }
            return lhs.id.compareTo(rhs.id);
        }
    }
}
