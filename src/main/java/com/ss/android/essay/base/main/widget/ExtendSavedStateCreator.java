/*
 * Parcelable creator for CategoryExtendTabStrip.SavedState. createFromParcel hands the parcel to
 * the parcel constructor, which must read fields in the order they were written. newArray makes
 * the typed array the framework asks for.
 */
package com.ss.android.essay.base.main.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CategoryExtendTabStrip.SavedState from a parcel.
 */
public final class ExtendSavedStateCreator implements Parcelable.Creator<CategoryExtendTabStrip.SavedState> {

    @Override
    public CategoryExtendTabStrip.SavedState createFromParcel(Parcel in) {
        return new CategoryExtendTabStrip.SavedState(in);
    }

    @Override
    public CategoryExtendTabStrip.SavedState[] newArray(int size) {
        return new CategoryExtendTabStrip.SavedState[size];
    }
}
