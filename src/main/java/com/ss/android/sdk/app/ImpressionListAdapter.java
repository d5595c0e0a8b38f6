package com.ss.android.sdk.app;

import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list adapter whose rows report impressions: a row bound while the list is resumed counts as
 * shown until it is bound to another item or the list pauses.
 */
public abstract class ImpressionListAdapter extends BaseAdapter {
    protected ImpressionGroup impressionGroup;
    protected boolean resumed;
    private final Set<ImpressionHolder> mBoundHolders =
            Collections.newSetFromMap(new WeakHashMap<ImpressionHolder, Boolean>());

    public abstract ImpressionGroup getImpressionGroup();

    protected boolean shouldBindImpression(int position, ImpressionHolder holder) {
        return holder != null && getImpressionGroup() != null;
    }

    /** Called after holder.setImpressionInfo: a row that now shows another item ends the last one's stay. */
    protected void bindImpression(ImpressionHolder holder) {
        ImpressionGroup group = getImpressionGroup();
        mBoundHolders.add(holder);
        if (holder.shownSince > 0 && (holder.shownType != holder.impressionType
                || !equal(holder.shownId, holder.impressionId))) {
            group.hide(holder);
        }
        if (resumed) {
            group.show(holder);
        }
    }

    protected void resumeImpressions() {
        ImpressionGroup group = getImpressionGroup();
        if (group == null) {
            return;
        }
        for (ImpressionHolder holder : mBoundHolders) {
            group.show(holder);
        }
    }

    protected void pauseImpressions() {
        ImpressionGroup group = getImpressionGroup();
        if (group == null) {
            return;
        }
        for (ImpressionHolder holder : mBoundHolders) {
            group.hide(holder);
        }
        group.save();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
