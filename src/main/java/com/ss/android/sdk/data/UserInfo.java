/*
 * Defines the three known account platforms as shared static instances whose mutable fields hold
 * the user's state on each platform. Each platform is a single object, and QQ, WEIXIN and
 * PlatformEntry.MOBILE are those same objects, so a change made through any of them is seen
 * everywhere. findPlatform maps a server name back to its instance.
 */
package com.ss.android.sdk.data;

import com.ss.android.newmedia.R;

/**
 * A third-party account platform (QQ zone, WeChat, mobile) the user can log in with or bind,
 * with the state of the user's account on it: logged in, the platform nickname and avatar, the
 * token's expiry, and whether posts are shared to it.
 */
public class UserInfo {
    public static final UserInfo PLATFORM_QZONE = new UserInfo("qzone_sns", R.string.ss_pname_qzone);
    public static final UserInfo PLATFORM_WEIXIN = new UserInfo("weixin", R.string.ss_pname_weixin);
    public static final UserInfo MOBILE = new UserInfo("mobile", R.string.ss_pname_mobile);
    /**
     * These are aliases, not copies: QQ == PLATFORM_QZONE is true.
     */
    public static final UserInfo QQ = PLATFORM_QZONE;
    public static final UserInfo WEIXIN = PLATFORM_WEIXIN;

    /** The platform's name as the server knows it ("qzone_sns", "weixin", "mobile"). */
    public final String name;
    /** Same as name. */
    public final String platformId;
    /** Label of the platform (a string resource). */
    public final int nameResId;
    /**
     * nameRes and platformName both repeat nameResId.
     */
    public final int nameRes;
    public final int platformName;

    public boolean loggedIn;
    public boolean bound;
    public boolean selected;
    public boolean publishSelected;
    public boolean showed;
    public String nickname;
    public String platformScreenName;
    public String avatar;
    public String platformUid;
    /** Token expiry time, in seconds. */
    public long expire;
    /** Token lifetime, in seconds. */
    public long expireIn;
    /** When the user was last told that the token expired; -1 when never. */
    public long expireTipTime = -1;

    /**
     * The constructor copies name into platformId, and nameResId into nameRes and platformName;
     * all are final, so each pair always agrees.
     */
    public UserInfo(String name, int nameResId) {
        this.name = name;
        this.platformId = name;
        this.nameResId = nameResId;
        this.nameRes = nameResId;
        this.platformName = nameResId;
    }

    /** Returns the platform with this name, or null. */
    public static UserInfo findPlatform(String name) {
        // Only the three constants are searched. A name that matches none of them, or a null name,
        // gives null, because equals never matches null.
        for (UserInfo info : new UserInfo[]{PLATFORM_QZONE, PLATFORM_WEIXIN, MOBILE}) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        return null;
    }
}
