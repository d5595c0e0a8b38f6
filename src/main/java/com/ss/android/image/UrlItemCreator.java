package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that builds Image.UrlItem instances from a Parcel.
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

    public Image.UrlItem createUrlItem(Parcel parcel) {
        return new Image.UrlItem(parcel);
    }

    public Image.UrlItem[] newUrlItemArray(int size) {
        return new Image.UrlItem[size];
    }
}
