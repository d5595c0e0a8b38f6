/*
 * Subclasses supply a single value, the share URL, through getShareUrl.
 */
package com.ss.android.sdk.data;

/**
 * Something the user acts on that has no item id, only a page URL (a web page shared from the
 * browser): an item action on it sends the URL in place of the ids.
 */
public abstract class ActionTarget {
    public abstract String getShareUrl();
}
