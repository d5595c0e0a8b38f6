/*
 * As a Comparator it returns a negative value when r1 ranks higher, so an ascending sort puts the
 * best candidate at index 0. Each field decides only when all earlier ones tie.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * Orders resolved components the way the platform does: higher priority first, then higher
 * preferred order, then default ones, then the better match.
 */
class ResolveInfoComparator implements Comparator<ResolveInfo> {

    @Override
    public int compare(ResolveInfo r1, ResolveInfo r2) {
        if (r1.priority != r2.priority) {
            // Explicit comparison rather than subtraction, so extreme int values can't overflow.
            // Priorities 10 and -5 give -1, putting the 10 first.
            return r1.priority > r2.priority ? -1 : 1;
        }
        if (r1.preferredOrder != r2.preferredOrder) {
            return r1.preferredOrder > r2.preferredOrder ? -1 : 1;
        }
        if (r1.isDefault != r2.isDefault) {
            return r1.isDefault ? -1 : 1;
        }
        if (r1.match != r2.match) {
            return r1.match > r2.match ? -1 : 1;
        }
        // A full tie reports 0, so a stable sort such as Collections.sort keeps such entries in
        // their input order.
        return 0;
    }
}
