/*
 * Parcelable creator for CategoryTabStrip.SavedState. Reading is delegated to its parcel
 * constructor, and newArray gives the typed array.
 */
package com.ss.android.essay.base.main.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CategoryTabStrip.SavedState from a parcel.
 */
public final class SavedStateCreator implements Parcelable.Creator<CategoryTabStrip.SavedState> {

    @Override
    public CategoryTabStrip.SavedState createFromParcel(Parcel in) {
        return new CategoryTabStrip.SavedState(in);
    }

    @Override
    public CategoryTabStrip.SavedState[] newArray(int size) {
        return new CategoryTabStrip.SavedState[size];
    }
}
