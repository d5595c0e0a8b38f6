/*
 * Holds an item for a detail page along with its ad-loading state: whether the ad was asked for,
 * whether it is loading, whether it came back empty, or the errorCode it failed with.
 */
package com.ss.android.sdk.data;

import com.ss.android.sdk.SpipeItem;

/**
 * One item shown on a detail page, with the native ad that DetailAdTask loads for it.
 */
public class DetailItem {
    public SpipeItem item;
    /** The ad found for the item (an EssayAd), or null. */
    public SpipeItem ad;
    public boolean adRequested;
    public boolean adLoading;
    /** The server answered with no ad for the item. */
    public boolean noAd;
    public int errorCode;
}
