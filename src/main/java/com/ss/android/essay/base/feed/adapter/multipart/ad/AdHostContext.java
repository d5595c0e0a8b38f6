/*
 * Every method has a default, so a host overrides only what differs: by default ads are supported,
 * the bar shows, nothing is blocked and the page type is 0.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

/**
 * A screen that hosts ads (the detail page, profiles, favorites): each says whether it takes them,
 * which decides whether the ad at the end of a video shows there.
 */
public interface AdHostContext {
    default boolean isAdSupported() {
        return true;
    }

    default boolean shouldShowAdBar() {
        return true;
    }

    default boolean isAdBlocked() {
        return false;
    }

    /** The page type ads are requested for. */
    default int getPageType() {
        return 0;
    }

    default boolean canShowVideoEndAd() {
        // All three conditions must hold; for example, a host that only overrides isAdBlocked to
        // return true gets false here.
        return isAdSupported() && shouldShowAdBar() && !isAdBlocked();
    }
}
