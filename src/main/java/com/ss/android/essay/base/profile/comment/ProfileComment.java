/*
 * Flat record for one comment in a user's profile list, built by parse from one server JSON item.
 * parse reads the group block for the post text and category, and builds CommentItem objects for
 * the comment and any second-level comment. It then copies author, time, id, text and group id
 * from the second-level comment when present, else from the comment. CommentListManager uses
 * publishTime as its paging cursor and commentId to drop duplicates.
 */
package com.ss.android.essay.base.profile.comment;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileComment {

    public static ChangeQuickRedirect redirect;

    /**
     * Starts at 0 and is not set by parse.
     */
    public int index = 0;

    public String groupContent;

    public boolean proUser;

    public long groupId;

    public long commentId;

    public String commentContent;

    public long publishTime;

    public long userId;

    public String avatar;

    public String userName;

    public CommentItem comment;

    public CommentItem secondLevelComment;

    public String categoryName;

    public long categoryId;

    public boolean categoryVisible;

    public int groupType;

    /**
     * Missing blocks are tolerated. Without group, the text and category fields keep their
     * defaults. Without either comment, the copied fields keep 0 or null, so publishTime and
     * commentId are then 0.
     */
    public static ProfileComment parse(JSONObject json) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{json}, null, redirect, true, 3475, new Class[]{JSONObject.class}, ProfileComment.class)) {
            return (ProfileComment) PatchProxy.accessDispatch(new Object[]{json}, null, redirect, true, 3475, new Class[]{JSONObject.class}, ProfileComment.class);
        }
        ProfileComment item = new ProfileComment();
        JSONObject obj = json.optJSONObject("group");
        if (obj != null) {
            int mediaType = obj.optInt("media_type", 0);
            item.groupContent = obj.optString("content", "");
            // Groups without text fall back to a label for their media type
            if (TextUtils.isEmpty(item.groupContent)) {
                Context context = AppData.inst().getAppContext().getContext();
                // Only media types 1 to 4 get a label; any other type leaves groupContent as the
                // empty string.
                if (mediaType == 3) {
                    item.groupContent = context.getString(R.string.category_video);
                } else if (mediaType == 4) {
                    item.groupContent = context.getString(R.string.category_multi_pic);
                } else if (2 == mediaType || mediaType == 1) {
                    item.groupContent = context.getString(R.string.category_pic);
                }
            }
            item.categoryName = obj.optString("category_name", "");
            item.categoryVisible = obj.optBoolean("category_visible");
            // category_id is read with optInt, so it is limited to the int range before being
            // widened to long.
            item.categoryId = obj.optInt("category_id");
        }
        obj = json.optJSONObject("comment");
        if (obj != null) {
            CommentItem comment = new CommentItem();
            comment.extractFields(obj);
            item.comment = comment;
        }
        obj = json.optJSONObject("second_level_comment");
        if (obj != null) {
            CommentItem secondComment = new CommentItem();
            secondComment.extractFields(obj);
            item.secondLevelComment = secondComment;
        }
        // The second-level comment wins when both exist, matching the id choice in
        // CommentListManager.onProgress.
        CommentItem usedComment = null;
        if (item.secondLevelComment != null) {
            usedComment = item.secondLevelComment;
        } else if (item.comment != null) {
            usedComment = item.comment;
        }
        if (usedComment != null) {
            item.publishTime = usedComment.mPushlishTime;
            item.userId = usedComment.mUserId;
            item.userName = usedComment.mUserName;
            item.avatar = usedComment.mAvatar;
            item.commentId = usedComment.mId;
            item.commentContent = usedComment.mContent;
            item.groupId = usedComment.mGroupId;
            item.proUser = usedComment.isProUser;
        }
        return item;
    }
}
