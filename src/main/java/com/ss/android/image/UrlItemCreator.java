/*
 * Rebuilds ImageUrlEntry objects for the Parcelable framework: createFromParcel uses the
 * ImageUrlEntry(Parcel) constructor, and newArray returns a typed ImageUrlEntry[] of the requested
 * size that can be cast safely.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that builds ImageUrlEntry instances from a Parcel.
 */
public final class UrlItemCreator implements Parcelable.Creator {
    UrlItemCreator() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createUrlItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUrlItemArray(size);
    }

    public ImageUrlEntry createUrlItem(Parcel parcel) {
        return new ImageUrlEntry(parcel);
    }

    public ImageUrlEntry[] newUrlItemArray(int size) {
        return new ImageUrlEntry[size];
    }
}
