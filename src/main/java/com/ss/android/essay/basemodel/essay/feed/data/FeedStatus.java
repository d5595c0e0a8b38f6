/*
 * Per-row server state for a feed item. Ids, position, text, pin state and reply count are set
 * through setters. The dislike, quick-comment and hot flags and a list of dislike reasons are
 * filled from JSON. Dislike reasons arrive either from parseJson, which reads a whole status
 * object, or from setDislikeReasonJson, which takes only the array text. Both keep the raw JSON
 * string and rebuild the Category list through parseDislikeReasons. FeedItem reads all of this
 * state through its getters.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean allowDislike;
    private int dislikeCount;
    private String dislikeReasonJson;
    private boolean neihanHot;
    private boolean quickComment;
    private long groupId;
    private long commentId;
    private int position;
    private String text;
    private boolean pinned;
    private long replyCount = 0;
    /**
     * Final and handed out directly by getDislikeReasons; parseDislikeReasons empties and refills
     * this same list rather than replacing it.
     */
    private final List<Category> dislikeReasons = new ArrayList<>();

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return this.commentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public long getReplyCount() {
        return this.replyCount;
    }

    public String getDislikeReasonJson() {
        // The field is null until reason JSON arrives, and callers get "" in that case.
        if (this.dislikeReasonJson == null) {
            return "";
        }
        return this.dislikeReasonJson;
    }

    public void setDislikeReasonJson(String dislikeReasonJson) {
        if (PatchProxy.isSupport(new Object[]{dislikeReasonJson}, this, changeQuickRedirect, false, 5382, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dislikeReasonJson}, this, changeQuickRedirect, false, 5382, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(dislikeReasonJson)) {
            this.dislikeReasonJson = dislikeReasonJson;
            try {
                JSONArray array = new JSONArray(this.dislikeReasonJson);
                parseDislikeReasons(array);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Each array entry that is a JSON object becomes a Category through Category.fromJson, and
     * other entries are skipped. For example, [{"id":1},"x",{"id":2}] yields two reasons. A null
     * array leaves the list untouched.
     */
    private void parseDislikeReasons(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 5383, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 5383, new Class[]{JSONArray.class}, Void.TYPE);
        } else if (array != null) {
            int length = array.length();
            // Cleared before the loop so that reasons from an earlier parse do not pile up.
            this.dislikeReasons.clear();
            for (int i = 0; i < length; i++) {
                JSONObject reason = array.optJSONObject(i);
                if (reason != null) {
                    this.dislikeReasons.add(Category.fromJson(reason));
                }
            }
        }
    }

    public void setAllowDislike(boolean allowDislike) {
        this.allowDislike = allowDislike;
    }

    public void setQuickComment(boolean quickComment) {
        this.quickComment = quickComment;
    }

    public void setNeihanHot(boolean neihanHot) {
        this.neihanHot = neihanHot;
    }

    public boolean isAllowDislike() {
        return this.allowDislike;
    }

    public boolean isQuickComment() {
        return this.quickComment;
    }

    public List<Category> getDislikeReasons() {
        return this.dislikeReasons;
    }

    public boolean isNeihanHot() {
        return this.neihanHot;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    /**
     * The three flags are always overwritten and fall back to false when absent. The reason string
     * and list change only when "dislike_reason" is an array, so a response without it keeps the
     * earlier reasons.
     */
    public void parseJson(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5384, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5384, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        this.allowDislike = JsonResponseThread.optFlag(data, "allow_dislike", false);
        JSONArray reasons = data.optJSONArray("dislike_reason");
        if (reasons != null) {
            // Kept as text so that getDislikeReasonJson can later hand back the same array.
            this.dislikeReasonJson = reasons.toString();
            parseDislikeReasons(reasons);
        }
        this.quickComment = JsonResponseThread.optFlag(data, "quick_comment", false);
        this.neihanHot = JsonResponseThread.optFlag(data, "is_neihan_hot", false);
    }
}
