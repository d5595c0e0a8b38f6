package com.bytedance.ies.uikit.tracker;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * Notes which items of a list the user has seen: each item (by its adapter id) is reported once,
 * the first time it is among the visible rows.
 */
public abstract class ListItemTracker {
    private final Set<Long> seen = new HashSet<>();

    /** Looks at the visible rows first..last (adapter positions, header rows included). */
    public void track(ListView listView, int first, int last) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int start = Math.max(first, listView.getHeaderViewsCount());
        int end = Math.min(last, adapter.getCount() - 1 - listView.getFooterViewsCount());
        for (int position = start; position <= end; position++) {
            long id = adapter.getItemId(position);
            if (seen.add(id)) {
                onItemShown(id, adapter.getItem(position));
            }
        }
    }

    /** An item was seen for the first time. */
    protected abstract void onItemShown(long itemId, Object item);

    /** Forgets the seen items. */
    public void release() {
        seen.clear();
    }
}
