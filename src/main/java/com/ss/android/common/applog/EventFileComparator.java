/*
 * Comparator that orders files by last-modified time, so a sort puts the oldest first.
 */
package com.ss.android.common.applog;

import java.io.File;
import java.util.Comparator;

public final class EventFileComparator implements Comparator {
    EventFileComparator() {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareLastModified((File) obj, (File) obj2);
    }

    public int compareLastModified(File file, File file2) {
        long lastModified = file.lastModified();
        long lastModified2 = file2.lastModified();
        // Compares the values directly instead of subtracting, so a large gap between the two long
        // times cannot overflow the int result.
        return lastModified < lastModified2 ? -1 : lastModified == lastModified2 ? 0 : 1;
    }
}
