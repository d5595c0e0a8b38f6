/*
 * Holds a comment together with the essay it belongs to, and converts it to and from JSON. toJson
 * writes each field under an "m"-prefixed key and the images as an array of {"image": value}
 * objects; fromJson reads that same layout back. source is not written by toJson, and fromJson
 * sets it to 2 on every object it rebuilds. source is also the only field with a setter. Missing
 * keys do not fail but read back as 0 or as an empty string.
 */
package com.ss.android.essay.base.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean for essay comment info
 */
public class CommentDetailInfo {
    public static ChangeQuickRedirect patchRedirect;
    private long groupId;

    private long itemId;

    private String tag;

    private String itemKey;

    private String content;

    /**
     * Never null. The constructor copies the caller's list into it, so later changes to the
     * caller's list do not reach this object.
     */
    private List<String> images = new ArrayList<String>();

    private long commentId;

    /**
     * Not serialized by toJson. A serialized object always comes back from fromJson with the value
     * 2.
     */
    private int source;

    private long createTime;

    private String essayContent;

    private String categoryName;

    private long categoryId;

    private int mediaType;

    public CommentDetailInfo(long groupId, long itemId, String tag, String itemKey, String content,
            List<String> images, long commentId, int source, long creatTime, String essayContent,
            String categoryName, long categoryId, int mediaType) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.tag = tag;
        this.itemKey = itemKey;
        this.content = content;
        this.commentId = commentId;
        this.source = source;
        this.createTime = creatTime;
        this.essayContent = essayContent;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        // A null images argument leaves the list empty.
        if (images != null)
            this.images.addAll(images);
        this.mediaType = mediaType;
    }

    public static CommentDetailInfo fromJson(String json) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{json},null,patchRedirect,true,808,new Class[]{String.class}, CommentDetailInfo.class)){
            return (CommentDetailInfo)PatchProxy.accessDispatch(new Object[]{json},null,patchRedirect,true,808,new Class[]{String.class}, CommentDetailInfo.class);
        }else {
            // Text that is not a JSON object throws JSONException here and propagates to the
            // caller.
            JSONObject o = new JSONObject(json);

            List<String> images = new ArrayList<String>();
            // A missing mImages key, or one that is not an array, gives an empty image list. An
            // array element that is not an object makes getJSONObject throw.
            JSONArray array = o.optJSONArray("mImages");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject imgJson = array.getJSONObject(i);
                    // An element with no "image" key adds an empty string rather than being
                    // skipped.
                    images.add(imgJson.optString("image"));
                }
            }

            // source is fixed at 2 because toJson never stores it. For example, an object built
            // with source 0, written out and read back, reports getSource() as 2.
            CommentDetailInfo info = new CommentDetailInfo(
                    o.optLong("mGroupId"),
                    o.optLong("mItemId"),
                    o.optString("mTag"),
                    o.optString("mItemKey"),
                    o.optString("mContent"),
                    images,
                    o.optLong("mCommentId"),
                    2,
                    o.optLong("mCreateTime"),
                    o.optString("mEssayContent"),
                    o.optString("mCategoryName"),
                    o.optLong("mCategoryId"),
                    o.optInt("mMediaType")
            );

            return info;
        }
    }

    public String toJson() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,809,new Class[0],String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,809,new Class[0],String.class);
        }else {
            JSONObject o = new JSONObject();

            // On a JSONException the object built so far is still returned as a string.
            // JSONObject.put drops the key when a String field is null, and fromJson then reads
            // that key as an empty string.
            try {
                o.put("mGroupId", groupId);
                o.put("mItemId", itemId);
                o.put("mTag", tag);
                o.put("mItemKey", itemKey);
                o.put("mContent", content);
                o.put("mCommentId", commentId);
                o.put("mCreateTime", createTime);
                o.put("mEssayContent", essayContent);
                o.put("mCategoryName", categoryName);
                o.put("mCategoryId", categoryId);
                o.put("mMediaType", mediaType);

                // Each image is wrapped as {"image": value} to match what fromJson expects.
                JSONArray array = new JSONArray();
                for (String image : images) {
                    JSONObject item = new JSONObject();
                    item.put("image", image);
                    array.put(item);
                }
                o.put("mImages", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return o.toString();
        }
    }

    public long getGroupId() {
        return groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this object and its next
     * toJson output.
     */
    public List<String> getImages() {
        return images;
    }

    public long getCommentId() {
        return commentId;
    }

    public int getSource() {
        return source;
    }

    /**
     * The only setter, so source is the only field that can change after construction.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public String getItemKey() {
        return itemKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEssayContent() {
        return essayContent;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public int getMediaType() {
        return mediaType;
    }
}
