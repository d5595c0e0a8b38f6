/*
 * Exposes the same MOBILE instance, not a copy, so its login state is shared with UserInfo.MOBILE.
 */
package com.ss.android.sdk.data.platform;

import com.ss.android.sdk.data.UserInfo;

/**
 * The mobile account platform under the name the mobile screens use; it is UserInfo.MOBILE.
 */
public class PlatformEntry {
    public static final UserInfo MOBILE = UserInfo.MOBILE;
}
