/*
 * Uses each holder's shownSince as its only state: nonzero while the row is shown and 0 while it
 * is hidden. onShow and onHide switch that state. Each one calls the listener only on a real
 * change, so repeated shows or hides of the same holder are ignored. Both methods expect a
 * non-null holder.
 */
package com.ss.android.sdk.app;

/**
 * Measures how long rows stay on screen and tells its listener each time one is shown or hidden
 * (on hiding, the holder's stayDuration is set).
 */
public class StayTimeTracker {
    public interface Listener {
        void onVisibilityChanged(boolean visible, StayTimeHolder holder);
    }

    private final Listener mListener;

    public StayTimeTracker(Listener listener) {
        mListener = listener;
    }

    /** Marks the holder shown; a holder already shown keeps its start time. */
    public void onShow(StayTimeHolder holder) {
        if (holder.shownSince > 0) {
            return;
        }
        // stayDuration is reset here and becomes meaningful only once onHide has run.
        holder.shownSince = System.currentTimeMillis();
        holder.stayDuration = 0;
        if (mListener != null) {
            mListener.onVisibilityChanged(true, holder);
        }
    }

    /** Marks the holder hidden and sets how long it was shown; a hidden holder is left alone. */
    public void onHide(StayTimeHolder holder) {
        if (holder.shownSince <= 0) {
            return;
        }
        // For example, a row shown at 1000 and hidden at 4500 gets 3500. Math.max keeps a clock
        // that went backwards from giving a negative value.
        holder.stayDuration = Math.max(0, System.currentTimeMillis() - holder.shownSince);
        holder.shownSince = 0;
        if (mListener != null) {
            mListener.onVisibilityChanged(false, holder);
        }
    }
}
