/*
 * Keeps one shared ProfileData for the process. getInstance creates an empty one on first use
 * under a class lock, checking for null both before and inside the lock so concurrent first
 * callers end up with one object, and setInstance swaps in another instance outright. When
 * PatchProxy reports a patch for getInstance, the patched result is returned and the lazy creation
 * is skipped.
 */
package com.ss.android.essay.base.profile.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProfileDataHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ProfileData instance;

    public static void setInstance(ProfileData profileData) {
        instance = profileData;
    }

    public static ProfileData getInstance() {
        ProfileData profileData;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3580, new Class[0], ProfileData.class)) {
            profileData = (ProfileData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3580, new Class[0], ProfileData.class);
        } else {
            if (instance == null) {
                synchronized (ProfileDataHolder.class) {
                    if (instance == null) {
                        instance = new ProfileData();
                    }
                }
            }
            profileData = instance;
        }
        return profileData;
    }

}
