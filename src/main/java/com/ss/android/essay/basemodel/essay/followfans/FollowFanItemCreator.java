/*
 * Rebuilds FollowFanItem objects for the Parcelable machinery. It implements the raw
 * Parcelable.Creator, so createFromParcel and newArray return Object and pass straight through to
 * the typed readFromParcel and createArray.
 */
package com.ss.android.essay.basemodel.essay.followfans;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FollowFanItemCreator implements Parcelable.Creator {

    public static ChangeQuickRedirect changeQuickRedirect;

    FollowFanItemCreator() {
    }

    /**
     * Unless a patch takes over, this delegates to the package-private FollowFanItem constructor,
     * which reads fields in write order.
     */
    public FollowFanItem readFromParcel(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 5405, new Class[]{Parcel.class}, FollowFanItem.class)) {
            return (FollowFanItem) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 5405, new Class[]{Parcel.class}, FollowFanItem.class);
        }
        return new FollowFanItem(parcel);
    }

    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }

    public FollowFanItem[] createArray(int size) {
        return new FollowFanItem[size];
    }
}
