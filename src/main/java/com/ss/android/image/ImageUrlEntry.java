/*
 * Holds one image download candidate as two immutable strings and lets it travel in a Parcel,
 * written and read back field by field through CREATOR.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One candidate download address of an image: an item of the "url_list" array that the server
 * sends with each image ({"url": "..."}). The loaders try the entries in order.
 */
public class ImageUrlEntry implements Parcelable {
    public static final Parcelable.Creator CREATOR = new UrlItemCreator();

    public final String url;
    /** Extra request data handed on with the download of this entry; null when the server sends none. */
    public final String extra;

    public ImageUrlEntry(String url, String extra) {
        this.url = url;
        this.extra = extra;
    }

    /**
     * Reads url then extra, the same order writeToParcel writes them; reordering either side would
     * mix the two fields up.
     */
    public ImageUrlEntry(Parcel parcel) {
        this.url = parcel.readString();
        this.extra = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(extra);
    }
}
