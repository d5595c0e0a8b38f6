/*
 * Reconciles feed items. mergeEssayLists filters a fresh list against items already held.
 * updateEssay copies refreshed fields onto an existing Essay while keeping some local state, and
 * removeDuplicates collapses repeated type-5 items by group id. None of the methods keep state
 * between calls, and updateEssay can modify both of its arguments.
 */
package com.ss.android.essay.basemodel.essay.utils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EssayUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new list holding only items from newList that should be appended. list is read
     * only as a set of known cache keys and is never added to the result. A null or empty newList
     * gives an empty list, and a null list counts as empty.
     */
    public static List<FeedItem> mergeEssayLists(List<FeedItem> list, List<FeedItem> newList) {
        if (PatchProxy.isSupport(new Object[]{list, newList}, null, changeQuickRedirect, true, 5415, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, newList}, null, changeQuickRedirect, true, 5415, new Class[]{List.class, List.class}, List.class);
        }
        List<FeedItem> arrayList = new ArrayList();
        if (newList != null && !newList.isEmpty()) {
            List<FeedItem> existingList;
            if (list == null) {
                existingList = new ArrayList();
            } else {
                existingList = list;
            }
            // Keyed by cacheKey. Items with no key cannot be matched and are left out of the map.
            Map hashMap = new HashMap();
            for (FeedItem feedItem : existingList) {
                if (!(feedItem == null || StringUtils.isEmpty(feedItem.cacheKey))) {
                    hashMap.put(feedItem.cacheKey, feedItem);
                }
            }
            for (FeedItem newItem : newList) {
                if (newItem == null) {
                    continue;
                } else if (StringUtils.isEmpty(newItem.cacheKey) || 5 == newItem.type) {
                    arrayList.add(newItem);
                } else if (!hashMap.containsKey(newItem.cacheKey)) {
                    hashMap.put(newItem.cacheKey, newItem);
                    arrayList.add(newItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Does nothing unless both essays are non-null and share mGroupId. Most fields are overwritten
     * from newEssay, nulls included, but counts, votes, repin state, the large image and
     * multi-image lists follow the rules below.
     */
    public static void updateEssay(Essay essay, Essay newEssay) {
        if (PatchProxy.isSupport(new Object[]{essay, newEssay}, null, changeQuickRedirect, true, 5416, new Class[]{Essay.class, Essay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{essay, newEssay}, null, changeQuickRedirect, true, 5416, new Class[]{Essay.class, Essay.class}, Void.TYPE);
        } else if (essay != null && newEssay != null && essay.mGroupId == newEssay.mGroupId) {
            essay.mLevel = newEssay.mLevel;
            essay.mBehotTime = newEssay.mBehotTime;
            essay.mShareUrl = newEssay.mShareUrl;
            // Digg and bury counts only ever rise: a local 10 against a fresh 8 stays 10.
            if (essay.mDiggCount < newEssay.mDiggCount) {
                essay.mDiggCount = newEssay.mDiggCount;
            }
            if (essay.mBuryCount < newEssay.mBuryCount) {
                essay.mBuryCount = newEssay.mBuryCount;
            }
            essay.mFollowers = newEssay.mFollowers;
            essay.mUgcCount = newEssay.mUgcCount;
            essay.mFollowings = newEssay.mFollowings;
            essay.mRepinCount = newEssay.mRepinCount;
            essay.mCommentCount = newEssay.mCommentCount;
            essay.setShareCount(newEssay.getShareCount());
            // A local vote, once set, wins. The fresh vote is taken only when the user has neither
            // dug nor buried locally.
            if (!essay.mUserDigg && !essay.mUserBury) {
                essay.mUserDigg = newEssay.mUserDigg;
                essay.mUserBury = newEssay.mUserBury;
            }
            // Digg and bury cannot both hold, and digg is kept. A user vote also forces its count
            // to at least 1.
            if (essay.mUserDigg && essay.mUserBury) {
                essay.mUserBury = false;
            }
            if (essay.mUserDigg && essay.mDiggCount <= 0) {
                essay.mDiggCount = 1;
            }
            if (essay.mUserBury && essay.mBuryCount <= 0) {
                essay.mBuryCount = 1;
            }
            // The more recent repin state wins on both sides
            if (newEssay.mUserRepinTime > essay.mUserRepinTime) {
                essay.mUserRepin = newEssay.mUserRepin;
                essay.mUserRepinTime = newEssay.mUserRepinTime;
            } else {
                // On equal times the local state is kept and copied onto newEssay, so the caller's
                // newEssay is modified here.
                newEssay.mUserRepin = essay.mUserRepin;
                newEssay.mUserRepinTime = essay.mUserRepinTime;
            }
            essay.mContent = newEssay.mContent;
            essay.mUserId = newEssay.mUserId;
            essay.mUserName = newEssay.mUserName;
            essay.mIsFollowing = newEssay.mIsFollowing;
            essay.mIsGif = newEssay.mIsGif;
            essay.mHasHotComments = newEssay.mHasHotComments;
            essay.mLabel = newEssay.mLabel;
            essay.mAvatarUrl = newEssay.mAvatarUrl;
            // A valid local large image is replaced only by a valid new one. A missing or invalid
            // local image is always replaced, even by null.
            if (essay.mLargeImage == null || !essay.mLargeImage.isValid()) {
                essay.mLargeImage = newEssay.mLargeImage;
            } else if (newEssay.mLargeImage != null && newEssay.mLargeImage.isValid()) {
                essay.mLargeImage = newEssay.mLargeImage;
            }
            essay.mMiddleImage = newEssay.mMiddleImage;
            essay.mStatsTimestamp = newEssay.mStatsTimestamp;
            essay.mActivityItem = newEssay.mActivityItem;
            essay.mActivityStr = newEssay.mActivityStr;
            essay.mPlayTimes = newEssay.mPlayTimes;
            essay.mDuration = newEssay.mDuration;
            essay.mAnonymous = newEssay.mAnonymous;
            essay.m360PVideoInfo = newEssay.m360PVideoInfo;
            essay.m480PVideoInfo = newEssay.m480PVideoInfo;
            essay.m720PVideoInfo = newEssay.m720PVideoInfo;
            essay.setGodCommentsJsonString(newEssay.getGodCommentsJsonString());
            essay.mIsMultiImage = newEssay.mIsMultiImage;
            // Multi-image lists are copied only when the fresh essay is multi-image. Otherwise the
            // old lists stay in place while the flag is now false.
            if (essay.mIsMultiImage) {
                essay.setMultiImageInfo(newEssay.getMultiImageThumbImageListStr(), newEssay.getMultiImageLargeImageListStr());
            }
            essay.mIsStaff = newEssay.mIsStaff;
            essay.mShowCounts = newEssay.mShowCounts;
            essay.setAuditTagListStr(newEssay.getAuditTagListStr());
            essay.setPredictTagListStr(newEssay.getPredictTagListStr());
            essay.mNeihanHotUrl = newEssay.mNeihanHotUrl;
            essay.mNeihanHotUrlLabel = newEssay.mNeihanHotUrlLabel;
        }
    }

    /**
     * Returns null for a null list. Otherwise it builds a new list in the original order in which
     * the first type-5 item for each group id survives.
     */
    public static List<FeedItem> removeDuplicates(List<FeedItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 5417, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 5417, new Class[]{List.class}, List.class);
        } else if (list == null) {
            return null;
        } else {
            Set hashSet = new HashSet();
            List arrayList = new ArrayList();
            // Items of type 5 are kept once per group id, all others are kept as they are
            for (FeedItem feedItem : list) {
                if (feedItem.getType() != 5) {
                    arrayList.add(feedItem);
                } else if (!hashSet.contains(feedItem.getGroupId())) {
                    hashSet.add(feedItem.getGroupId());
                    arrayList.add(feedItem);
                }
            }
            return arrayList;
        }
    }
}
