/*
 * Holds one user's profile as public mutable fields plus two private title strings, with no
 * behavior beyond plain setters and one getter; callers read and write the fields directly.
 * Several load-state fields start at -1 rather than zero, so an untouched value can be told apart
 * from a real zero count or index.
 */
package com.ss.android.essay.base.profile.data;

import com.ss.android.sdk.data.Medal;

import java.util.ArrayList;
import java.util.List;

public class ProfileData {
    public String avatarUrl;
    public int essayCount;
    public int fansCount;
    public boolean following;
    public int level;
    public String signature;
    public String nickname;
    public boolean verified;
    public String description;
    public String backgroundUrl;
    public long userId;
    public String birthday;
    public String school;
    public String location;
    public String city;
    public boolean isFriend;
    public boolean isPrivate;
    public int score;
    /**
     * The reference is final, so the list object is never replaced; callers clear it or add to it
     * in place.
     */
    public final List<Medal> medals = new ArrayList<Medal>();

    /**
     * -1 marks that no load time has been recorded yet.
     */
    public long lastLoadTime = -1L;

    public boolean isLoading = false;
    public boolean isLoaded = false;
    public int pageIndex = -1;
    public int postCount = 0;
    public int commentCount = 0;
    public int likeCount = 0;

    /**
     * The same -1 unset convention holds for rank, status, errorCode and sortOrder below.
     */
    public int totalCount = -1;
    public int rank = -1;
    public int status = -1;
    public int errorCode = -1;
    public boolean hasLoadedAll = false;
    public String province;
    public String region;
    public int sortOrder = -1;
    public boolean isHidden = false;
    public int newFollowersCount;
    public String name;
    public int repinCount;
    public boolean isFollowed;
    public int subscribeCount;
    public boolean isAnchor;
    public int diamondCount;
    public int fanTicketCount;
    public boolean enableLive;
    public long hotsoonId;
    public String hotsoonIdMark;
    public boolean isLiving;
    public String identityMobile;
    public int totalDiggCount;

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    private String subtitle;



    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
