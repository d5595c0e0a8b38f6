/*
 * A Parcelable.Creator for LoadingView.SavedState. createFromParcel delegates to createSavedState,
 * which builds the state through SavedState's Parcel constructor unless a Robust patch takes over.
 * newArray delegates to newSavedStateArray to size an array.
 */
package com.ss.android.essay.baseview.feed.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SavedStateCreator implements Parcelable.Creator<LoadingView.SavedState> {
    public static ChangeQuickRedirect changeQuickRedirect;

    SavedStateCreator() {
    }

    @Override
    public LoadingView.SavedState createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    public LoadingView.SavedState createSavedState(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 5320, new Class[]{Parcel.class}, LoadingView.SavedState.class)) {
            return (LoadingView.SavedState) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 5320, new Class[]{Parcel.class}, LoadingView.SavedState.class);
        }
        return new LoadingView.SavedState(in);
    }

    @Override
    public LoadingView.SavedState[] newArray(int i) {
        return newSavedStateArray(i);
    }

    /**
     * Returns an array of the requested length with every slot null, as the Parcelable.Creator
     * contract expects from newArray.
     */
    public LoadingView.SavedState[] newSavedStateArray(int size) {
        return new LoadingView.SavedState[size];
    }
}
