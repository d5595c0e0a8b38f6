/*
 * Holds one user entry of a follow or fan list and copies it through an Android Parcel.
 * writeToParcel and the Parcel constructor walk the same twelve fields in the same order, writing
 * each of the four parcelled booleans as 1 or 0. Any field that is added or moved must change in
 * both places together, and the static CREATOR builds instances from that data.
 */
package com.ss.android.essay.basemodel.essay.followfans;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FollowFanItem implements Parcelable {

    public static final Parcelable.Creator<FollowFanItem> CREATOR = new FollowFanItemCreator();
    /**
     * Handed to PatchProxy by each guarded method so PatchProxy can decide whether a patch
     * replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * animationRunning, running and attachedHolder are never written to the parcel, so a copy
     * rebuilt from one starts with them false and null.
     */
    public boolean animationRunning;
    public Object attachedHolder;
    public String avatarUrl;
    public String description;
    public boolean followed;
    public long id;
    public boolean isNew;
    public boolean isProUser;
    public String mRecommendReason;
    public boolean mIsAnchor;
    public long mFollowers;
    public long mVotes;
    public boolean running;
    public int status;
    public String name;

    public FollowFanItem() {
        this.status = 0;
        this.isNew = false;
        this.attachedHolder = null;
        this.running = false;
        this.animationRunning = false;
    }

    /**
     * Package-private so that instances come from the creator. It resets the unparcelled fields,
     * then reads in exactly the order writeToParcel wrote. A boolean is true only when its int is
     * exactly 1, so any other value reads as false.
     */
    FollowFanItem(Parcel parcel) {
        this.status = 0;
        this.isNew = false;
        this.attachedHolder = null;
        this.running = false;
        this.animationRunning = false;
        boolean isAnchor = true;
        this.followed = parcel.readInt() == 1;
        this.avatarUrl = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.id = parcel.readLong();
        this.status = parcel.readInt();
        this.isNew = parcel.readInt() == 1;
        this.isProUser = parcel.readInt() == 1;
        this.mRecommendReason = parcel.readString();
        this.mFollowers = parcel.readLong();
        this.mVotes = parcel.readLong();
        if (parcel.readInt() != 1) {
            isAnchor = false;
        }
        this.mIsAnchor = isAnchor;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        int flagValue;
        int anchorFlag = 1;
        // When PatchProxy reports a patch for this method, the patched version writes the parcel
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 5406, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 5406, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        out.writeInt(this.followed ? 1 : 0);
        out.writeString(this.avatarUrl);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeLong(this.id);
        out.writeInt(this.status);
        if (this.isNew) {
            flagValue = 1;
        } else {
            flagValue = 0;
        }
        out.writeInt(flagValue);
        if (this.isProUser) {
            flagValue = 1;
        } else {
            flagValue = 0;
        }
        out.writeInt(flagValue);
        out.writeString(this.mRecommendReason);
        out.writeLong(this.mFollowers);
        out.writeLong(this.mVotes);
        // mIsAnchor goes last as 1 or 0, matching the final readInt in the constructor.
        if (!this.mIsAnchor) {
            anchorFlag = 0;
        }
        out.writeInt(anchorFlag);
    }
}
