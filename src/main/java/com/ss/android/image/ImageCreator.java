/*
 * Rebuilds ImageInfo objects for the Parcelable framework; newArray returns a real ImageInfo[] of
 * the requested size, so the result can be cast to that array type.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that builds ImageInfo instances from a Parcel.
 */
public final class ImageCreator implements Parcelable.Creator {
    ImageCreator() {}

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createImage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newImageArray(size);
    }

    public ImageInfo createImage(Parcel parcel) {
        return new ImageInfo(parcel);
    }

    public ImageInfo[] newImageArray(int size) {
        return new ImageInfo[size];
    }
}
