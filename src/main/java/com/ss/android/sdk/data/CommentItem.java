/*
 * A Serializable data holder filled by extractFields from a comment JSON object. Nested comments
 * (replies, the comment replied to and the quoted reply) are CommentItems parsed the same way,
 * recursively. extractFields overwrites only what the JSON contains: a missing key keeps the
 * current value, and a list is cleared only when its array key is present. So a second call merges
 * a partial answer into an existing item. QuoteInfo holds second-level comments, and CommentKey
 * and CommentReply pair a comment with the id to delete.
 */
package com.ss.android.sdk.data;

import com.ss.android.image.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on an item, with its author, counters, the current user's digg/bury, its images and
 * the comments it replies to. Read from the server's comment JSON (feed hot comments, comment
 * lists, comment detail, reply lists) and kept in the comment table.
 */
public class CommentItem implements Serializable {
    /** Key of the item this comment belongs to (Essay.getItemKey()). */
    public String key;
    public long mId;
    public long mGroupId;
    public String mContent;
    public long mUserId;
    public String mUserName;
    public String mAvatar;
    public boolean mVerified;
    public boolean isProUser;
    public String mUserProfileUrl;
    public int mDiggCount;
    public int mBuryCount;
    public boolean mUserDigg;
    public boolean mUserBury;
    /** Create time, in seconds. */
    public long mPushlishTime;
    /** 0: deleted, 5: hot. */
    public int mStatus;
    /** Local posting state of the user's own comment (0 posted, 1 posting, 2 failed). */
    public int mPostStatus;
    /** A local comment shown before the server has it. */
    public boolean isFake;
    /** 1: the comment is shared as an image. */
    public int mShareType;
    public String mShareUrl;
    /** Number of replies to this comment. */
    public int mCommentCount;
    /**
     * Filled from "reply_comments"; each entry goes through extractFields, so replies can have
     * nested replies of their own.
     */
    public final List<CommentItem> mReplyComments = new ArrayList<CommentItem>();
    /**
     * Filled from "reply_comment", as a new item each time that key is present.
     */
    public CommentItem mReplyComment;
    /**
     * Filled from "reply_to_comment", as a new item each time that key is present.
     */
    public CommentItem mReplyToComment;
    /**
     * Read from "second_level_comments_count", separately from mSecondComments, so the two are not
     * tied to each other.
     */
    public int mSecondCommentsCount;
    public final List<QuoteInfo> mSecondComments = new ArrayList<QuoteInfo>();
    /**
     * Filled from "thumb_image_list"; entries that ImageInfo.fromJson cannot read are skipped.
     */
    public final List<ImageInfo> mThumbImageInfos = new ArrayList<ImageInfo>();
    public final List<ImageInfo> mLargeImageInfos = new ArrayList<ImageInfo>();
    /**
     * Filled from the "medals" string by Medal.extractMedals, or replaced as a whole through
     * setMedals.
     */
    public final List<Medal> mMedalList = new ArrayList<Medal>();

    /**
     * Copies into the final list instead of replacing it, so references held to mMedalList stay
     * valid; null only clears the list.
     */
    public void setMedals(List<Medal> medals) {
        mMedalList.clear();
        if (medals != null) {
            mMedalList.addAll(medals);
        }
    }

    /** Reads a comment as the feed, the comment lists and the message list give it. */
    public void extractFields(JSONObject json) {
        if (json == null) {
            return;
        }
        // Every read uses the current value as its fallback; for example, {"digg_count":5} changes
        // mDiggCount and leaves every other field as it was.
        mId = json.optLong("id", mId);
        mGroupId = json.optLong("group_id", mGroupId);
        mContent = json.optString("text", mContent);
        mUserId = json.optLong("user_id", mUserId);
        mUserName = json.optString("user_name", mUserName);
        mAvatar = json.optString("avatar_url", mAvatar);
        // optFlag accepts both booleans and numbers, so "user_verified": true and "user_verified":
        // 1 both give true.
        mVerified = optFlag(json, "user_verified", mVerified);
        isProUser = optFlag(json, "is_pro_user", isProUser);
        mUserProfileUrl = json.optString("user_profile_url", mUserProfileUrl);
        mDiggCount = json.optInt("digg_count", mDiggCount);
        mBuryCount = json.optInt("bury_count", mBuryCount);
        mUserDigg = optFlag(json, "user_digg", mUserDigg);
        mUserBury = optFlag(json, "user_bury", mUserBury);
        mPushlishTime = json.optLong("create_time", mPushlishTime);
        mStatus = json.optInt("status", mStatus);
        mShareType = json.optInt("share_type", mShareType);
        mShareUrl = json.optString("share_url", mShareUrl);
        mCommentCount = json.optInt("reply_count", mCommentCount);
        // Medals arrive as a string rather than an array and are handed to Medal.extractMedals
        // together with the list.
        Medal.extractMedals(json.optString("medals"), mMedalList);
        extractImages(json.optJSONArray("thumb_image_list"), mThumbImageInfos);
        extractImages(json.optJSONArray("large_image_list"), mLargeImageInfos);

        // Replies are replaced only when the key is present: an empty array clears them, and a
        // missing key keeps the old list.
        JSONArray replies = json.optJSONArray("reply_comments");
        if (replies != null) {
            mReplyComments.clear();
            for (int i = 0; i < replies.length(); i++) {
                JSONObject reply = replies.optJSONObject(i);
                if (reply != null) {
                    CommentItem item = new CommentItem();
                    item.extractFields(reply);
                    mReplyComments.add(item);
                }
            }
        }
        JSONObject replyTo = json.optJSONObject("reply_to_comment");
        if (replyTo != null) {
            mReplyToComment = new CommentItem();
            mReplyToComment.extractFields(replyTo);
        }
        JSONObject replied = json.optJSONObject("reply_comment");
        if (replied != null) {
            mReplyComment = new CommentItem();
            mReplyComment.extractFields(replied);
        }
        mSecondCommentsCount = json.optInt("second_level_comments_count", mSecondCommentsCount);
        JSONArray seconds = json.optJSONArray("second_level_comments");
        if (seconds != null) {
            mSecondComments.clear();
            for (int i = 0; i < seconds.length(); i++) {
                JSONObject second = seconds.optJSONObject(i);
                if (second != null) {
                    QuoteInfo sc = new QuoteInfo();
                    sc.userName = second.optString("user_name");
                    sc.content = second.optString("text");
                    // A missing "status" counts as 1; QuoteInfo treats 0 as deleted.
                    sc.status = second.optInt("status", 1);
                    mSecondComments.add(sc);
                }
            }
        }
    }

    /** Reads the comment of a comment-detail answer ("data"). */
    public void extractFieldsFromCommentDetail(JSONObject data) {
        // data must not be null: unlike extractFields, this method calls optJSONObject on it
        // before any check.
        JSONObject comment = data.optJSONObject("comment");
        extractFields(comment != null ? comment : data);
    }

    /** Reads one entry of a reply list, or the reply that was just posted. */
    public void extractFieldsFromReplyList(JSONObject json) {
        // Reply entries share the format of other comments, so this simply calls extractFields.
        extractFields(json);
    }

    private static void extractImages(JSONArray array, List<ImageInfo> into) {
        if (array == null) {
            return;
        }
        // The list is cleared only when the array exists. Entries that are not objects, or that
        // fromJson returns null for, are skipped, so the list can end up shorter than the array.
        into.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject image = array.optJSONObject(i);
            ImageInfo info = image == null ? null : ImageInfo.fromJson(image, false);
            if (info != null) {
                into.add(info);
            }
        }
    }

    /**
     * A Boolean is returned as is, and a Number counts as true when its intValue is above 0: 1
     * gives true, while 0, -1 and 0.5 give false. Strings, nulls and missing keys give the
     * fallback.
     */
    private static boolean optFlag(JSONObject json, String key, boolean fallback) {
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() > 0;
        }
        return fallback;
    }

    /** A reply shown under a comment in the comment list (status 0: it was deleted). */
    public static class QuoteInfo implements Serializable {
        public String userName;
        public String content;
        public int status;
        public CommentItem replyToComment;
    }

    /** Group and comment id of a comment to delete. */
    public static class CommentKey {
        public final long groupId;
        public final long commentId;

        public CommentKey(long groupId, long commentId) {
            this.groupId = groupId;
            this.commentId = commentId;
        }
    }

    /** A comment and the id of the reply to delete from it. */
    public static class CommentReply {
        public final CommentItem comment;
        public final long replyId;

        public CommentReply(CommentItem comment, long replyId) {
            this.comment = comment;
            this.replyId = replyId;
        }
    }
}
