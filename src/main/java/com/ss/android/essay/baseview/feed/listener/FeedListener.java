package com.ss.android.essay.baseview.feed.listener;

/**
 * A feed page of a host's pager (FeedHost, TabEssayShowFragment): the host tells it when it is
 * the page shown, when the host itself shows or hides, and when to refresh, and reads its tag and
 * id for stay-time logs.
 */
public interface FeedListener {
    /** The "<channel>_topbar" tag of the page's logs. */
    String getTopbarTag();

    /** The channel or list id of the page. */
    int getFeedId();

    /** The host became visible with this page current. */
    void onPrepared();

    /** The host was hidden with this page current. */
    void onDetached();

    /** The page became the pager's current page. */
    void onFeedShown();

    /** The page stopped being the pager's current page. */
    void onFeedHidden();

    /** Refresh asked by the host; source names what asked (a tab click, the refresh button). */
    void onRefresh(String source);
}
