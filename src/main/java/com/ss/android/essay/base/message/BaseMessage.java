/*
 * Holds one notification's data. The constructor reads the message id, target text, media type,
 * reply id and anonymity from the JSON. The predicate methods classify the notification by its
 * fixed type and media codes. The other public fields keep their defaults here and are filled by
 * other code.
 */
package com.ss.android.essay.base.message;

import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

/**
 * A notification: who did what (its update type) to which post or comment of the signed-in user.
 * Types: 1 system notice, 20 a comment on a post, 32 a reply to a comment (34 and 35 more kinds of
 * reply), 40 a digg of a post, 43 a digg of a comment, 60 a new follower. The fields that every
 * type has are read here from the notification's JSON; MessageUpdate reads the rest.
 */
public class BaseMessage extends ListItem {
    public final int type;
    public long userId;
    public String userScreenName;
    public String avatarUrl;
    public String updateDesc;
    public String text;
    public String description;
    /** The post that the notification is about (its group id), opened when the row is tapped. */
    public long groupId;
    public long messageId;
    public long targetId;
    /** The text of the post or comment that the notification is about. */
    public String targetText;
    /** 0 text, 1 picture, 2 gif, 3 video, 4 pictures: the kind of the post. */
    public int mediaType;
    public int diggCount;
    public int buryCount;
    public boolean userDigg;
    public boolean userBury;
    public int ugcCount;
    public int commentCount;
    public int point;
    /** The comment to reply to, when it is not the notification's own comment. */
    public long replyId;
    public boolean anonymous;

    public BaseMessage(String id, int type, JSONObject json) {
        super(id);
        this.type = type;
        // item_id wins. When it is missing, group_id is used, and with neither the id is 0. For
        // example, {"group_id": 5} gives 5.
        messageId = json.optLong("item_id", json.optLong("group_id"));
        // Missing text becomes an empty string rather than null.
        targetText = json.optString("target_text", "");
        // A missing media_type gives 0, the text kind.
        mediaType = json.optInt("media_type");
        // 0 when the JSON has no reply_id.
        replyId = json.optLong("reply_id");
        // false when the JSON has no is_anonymous.
        anonymous = json.optBoolean("is_anonymous");
    }

    public boolean isSystemMessage() {
        return type == 1;
    }

    public boolean isComment() {
        // A comment on a post or any of the three reply kinds. The digg types 40 and 43 are not
        // counted.
        return type == 20 || type == 32 || type == 34 || type == 35;
    }

    public boolean isCommentMessage() {
        // Always gives the same answer as isComment.
        return isComment();
    }

    public boolean isDigg() {
        // Both post and comment diggs count.
        return type == 40 || type == 43;
    }

    public boolean isCommentDigg() {
        return type == 43;
    }

    /** Whether it is about one of the user's comments rather than a post. */
    public boolean targetsComment() {
        // The reply kinds and comment diggs point at a comment. Types 20 and 40 point at a post.
        return type == 32 || type == 34 || type == 35 || type == 43;
    }

    public boolean isImage() {
        // Single-picture and multi-picture posts both count as images.
        return mediaType == 1 || mediaType == 4;
    }

    public boolean isGif() {
        return mediaType == 2;
    }

    public boolean isVideo() {
        return mediaType == 3;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** Comments on the user's posts may be deleted from the list. */
    public boolean isDeletable() {
        // Replies (32, 34, 35) cannot be deleted this way; only type 20 can.
        return type == 20;
    }

    /** Whether the signed-in user did it. */
    public boolean isOwn() {
        SpipeData account = SpipeData.getInstance();
        // False while logged out even when userId matches. userId stays 0 until other code sets
        // it.
        return account.isLogin() && account.getUserId() == userId;
    }
}
