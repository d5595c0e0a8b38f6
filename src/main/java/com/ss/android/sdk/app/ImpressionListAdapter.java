/*
 * Base adapter that drives an ImpressionGroup from row binding and recycling. Subclasses call
 * bindImpression after setting a row's info, onMovedToScrapHeap ends a recycled row's stay, and
 * resumeImpressions and pauseImpressions show or hide every bound row, with pause also saving. All
 * these paths share the set of bound holders.
 */
package com.ss.android.sdk.app;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list adapter whose rows report impressions: a row bound while the list is resumed counts as
 * shown until it is bound to another item, leaves the list (is recycled) or the list pauses.
 */
public abstract class ImpressionListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    protected ImpressionGroup impressionGroup;
    /**
     * Set by subclasses: while false, bindImpression still records the holder but starts no stay.
     * resumeImpressions and pauseImpressions do not change it.
     */
    protected boolean resumed;
    protected ListView listView;
    /**
     * Weak keys let holders whose views are discarded drop out without an explicit remove.
     */
    private final Set<ImpressionHolder> mBoundHolders =
            Collections.newSetFromMap(new WeakHashMap<ImpressionHolder, Boolean>());

    public abstract ImpressionGroup getImpressionGroup();

    protected boolean shouldBindImpression(int position, ImpressionHolder holder) {
        return holder != null && getImpressionGroup() != null;
    }

    /** Called after holder.setImpressionInfo: a row that now shows another item ends the last one's stay. */
    protected void bindImpression(ImpressionHolder holder) {
        ImpressionGroup group = getImpressionGroup();
        // Added before any show so that later resume, pause and recycle calls reach this row.
        mBoundHolders.add(holder);
        // The previous stay ends only when the row was being shown and now holds a different type
        // or id; rebinding the same item keeps the stay running.
        if (holder.shownSince > 0 && (holder.shownType != holder.impressionType
                || !equal(holder.shownId, holder.impressionId))) {
            group.hide(holder);
        }
        if (resumed) {
            group.show(holder);
        }
    }

    /** The list this adapter fills. */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** A row left the screen: its stay ends. */
    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view != null ? view.getTag() : null;
        // Only rows still in the bound set are hidden, so a view recycled twice is hidden once; a
        // tag that is not an ImpressionHolder is ignored.
        if (tag instanceof ImpressionHolder && mBoundHolders.remove(tag)) {
            ImpressionGroup group = getImpressionGroup();
            if (group != null) {
                group.hide((ImpressionHolder) tag);
            }
        }
    }

    /** The list is let go: the stays of all its rows end and are saved. */
    public void release() {
        pauseImpressions();
        // The holders are dropped after the pause, so a later resume shows nothing until rows are
        // bound again.
        mBoundHolders.clear();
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
