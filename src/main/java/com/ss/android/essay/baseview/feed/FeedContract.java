/*
 * A holder class that keeps the feed page's listener type under the contract's name.
 */
package com.ss.android.essay.baseview.feed;

/**
 * The feed page contract.
 */
public final class FeedContract {
    /**
     * Private, so the holder class is never instantiated.
     */
    private FeedContract() {
    }

    /** Another name of {@link com.ss.android.essay.baseview.feed.listener.FeedListener}. */
    public interface FeedListener extends com.ss.android.essay.baseview.feed.listener.FeedListener {
    }
}
