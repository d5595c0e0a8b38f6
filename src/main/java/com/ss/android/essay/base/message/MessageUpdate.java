/*
 * Builds one entry of the message feed from a JSON object and answers questions about how it
 * should be displayed. fromJson reads update_id and update_type, passes the raw object to the
 * BaseMessage constructor, and then copies the scalar fields, an optional embedded comment, two
 * image lists and an id array onto the new instance. The image predicates and getters read
 * imageList, selfCommentImages, showStyle and comment. Only fromJson fills these, so their answers
 * depend on it having run. Several methods first ask PatchProxy whether a replacement is
 * registered under changeRedirect, and if one is, they return its dispatched result instead.
 */
package com.ss.android.essay.base.message;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUpdate extends BaseMessage {
     /**
      * Passed to PatchProxy by every guarded method, together with that method's own numeric key.
      */
     public static ChangeQuickRedirect changeRedirect;
     public boolean proUser;
     /**
      * Filled by fromJson from image_url_list. Entries for which ImageInfo.fromJson returns null
      * are dropped.
      */
     private List<ImageInfo> imageList = new ArrayList();
     /**
      * Read from show_style with a default of 0. The value 1 selects the single-image layout, 2
      * selects the grid layout, and any other value leaves the images counted as plain.
      */
     private int showStyle;
     private List<ImageInfo> selfCommentImages = new ArrayList();

     private String selfComment;

     private String replyComment;

     public CommentItem comment;
     public long notifyId;
     public long commentId;
     public long firstLevelCommentId;
     public String content;
     /**
      * Stays null when second_level_comment_ids is absent or empty, so callers must check for null
      * rather than for zero length.
      */
     public long[] secondLevelCommentIds;

     /**
      * Set to 1 while the row's toggle view is selected and 0 otherwise; SelectToggleListener
      * writes it.
      */
     public int selectState = 0;


     public MessageUpdate(String updateId, int updateType, JSONObject fullObj) {
          super(updateId, updateType, fullObj);
     }

     /**
      * These compare the inherited type field with fixed update codes. SelectToggleListener
      * toggles selection only for code 20.
      */
     public boolean isStatusFifty() {
          return this.type == 50;
     }

     public boolean isStatusTwenty() {
          return this.type == 20;
     }

     public boolean isStatusFortyOrFortyThree() {
          return this.type == 40 || this.type == 43;
     }

     /**
      * Returns null when update_id is empty. A missing update_id, update_type or create_time, or a
      * second-level id that is not numeric, throws JSONException instead.
      */
     public static MessageUpdate fromJson(JSONObject jsonData) throws JSONException {
          if(PatchProxy.isSupport(new Object[]{jsonData}, (Object)null, changeRedirect, true, 2948, new Class[]{JSONObject.class}, MessageUpdate.class)) {
               return (MessageUpdate)PatchProxy.accessDispatch(new Object[]{jsonData}, (Object)null, changeRedirect, true, 2948, new Class[]{JSONObject.class}, MessageUpdate.class);
          } else {
               String itemJson = jsonData.getString("update_id");
               int updateType = jsonData.getInt("update_type");
               MessageUpdate item = null;
               if(!StringUtils.isEmpty(itemJson)) {
                    item = new MessageUpdate(itemJson, updateType, jsonData);
                    item.notifyId = jsonData.optLong("notify_id");
                    item.createTime = jsonData.getLong("create_time");
                    item.updateDesc = jsonData.optString("update_desc", "");
                    item.userId = jsonData.optLong("user_id");
                    item.userScreenName = jsonData.optString("user_screen_name", "");
                    item.avatarUrl = jsonData.optString("avatar_url", "");
                    item.proUser = jsonData.optBoolean("is_pro_user", false);
                    item.groupId = jsonData.optLong("group_id");
                    item.content = jsonData.optString("content");
                    // Unlike the other strings, text is left null when the key is missing.
                    item.text = jsonData.optString("text", (String)null);
                    item.showStyle = jsonData.optInt("show_style", 0);
                    // When a comment object is present, its id is used as commentId, and the
                    // top-level comment_id is read only as a fallback.
                    JSONObject imgItem = jsonData.optJSONObject("comment");
                    if(imgItem != null) {
                         item.commentId = imgItem.optLong("id");
                         CommentItem commentItem = new CommentItem();
                         commentItem.extractFields(imgItem);
                         item.comment = commentItem;
                    } else {
                         item.commentId = jsonData.optLong("comment_id");
                    }

                    // Both image lists are cleared before filling, so they hold only what this
                    // JSON supplies.
                    item.imageList.clear();
                    JSONArray jsonArray = jsonData.optJSONArray("image_url_list");
                    if(jsonArray != null) {
                         for(int i = 0; i < jsonArray.length(); ++i) {
                              // A non-object array element reaches ImageInfo.fromJson as null, and
                              // only non-null results are kept.
                              ImageInfo imageInfo = ImageInfo.fromJson(jsonArray.optJSONObject(i), false);
                              if(imageInfo != null) {
                                   item.imageList.add(imageInfo);
                              }
                         }
                    }

                    item.selfCommentImages.clear();
                    jsonArray = jsonData.optJSONArray("self_comment_image");
                    if(jsonArray != null) {
                         for(int i = 0; i < jsonArray.length(); ++i) {
                              ImageInfo imageInfo = ImageInfo.fromJson(jsonArray.optJSONObject(i), false);
                              if(imageInfo != null) {
                                   item.selfCommentImages.add(imageInfo);
                              }
                         }
                    }

                    item.selfComment = jsonData.optString("self_comment", "");
                    item.replyComment = jsonData.optString("reply_comment", "");
                    item.firstLevelCommentId = jsonData.optLong("first_level_comment_id");
                    jsonArray = jsonData.optJSONArray("second_level_comment_ids");
                    if(jsonArray != null) {
                         int count = jsonArray.length();
                         if(count > 0) {
                              item.secondLevelCommentIds = new long[count];

                              for(int i = 0; i < count; ++i) {
                                   item.secondLevelCommentIds[i] = jsonArray.getLong(i);
                              }
                         }
                    }

                    item.targetId = jsonData.optLong("target_id");
                    item.diggCount = jsonData.optInt("digg_count");
                    item.buryCount = jsonData.optInt("bury_count");
                    // Any positive user_digg or user_bury counts as true, while 0, negative values
                    // or a missing key give false.
                    item.userDigg = jsonData.optInt("user_digg") > 0;
                    item.userBury = jsonData.optInt("user_bury") > 0;
                    // Description, ugc_count, comment_count and point are read only for update
                    // type 60; other types leave these fields untouched.
                    if(updateType == 60) {
                         item.description = jsonData.optString("description", "");
                         item.ugcCount = jsonData.optInt("ugc_count", 0);
                         item.commentCount = jsonData.optInt("comment_count", 0);
                         item.point = jsonData.optInt("point", 0);
                    }

                    // These checks ensure updateDesc, userScreenName and content are non-null for
                    // callers, whatever the JSON held.
                    if(item.updateDesc == null) {
                         item.updateDesc = "";
                    }

                    if(item.userScreenName == null) {
                         item.userScreenName = "";
                    }

                    if(item.content == null) {
                         item.content = "";
                    }
               }

               return item;
          }
     }

     public boolean hasPlainImages() {
          // True only when images exist and showStyle is neither 1 nor 2, which makes the three
          // image-style predicates mutually exclusive. For example, three images with showStyle 0
          // count as plain, while the same images with showStyle 2 count as grid.
          return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2949, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2949, new Class[0], Boolean.TYPE)).booleanValue():!this.imageList.isEmpty() && !this.isSingleImageStyle() && !this.isGridImageStyle();
     }

     public boolean isSingleImageStyle() {
          // Needs at least one image as well as showStyle 1, so a style value with no images
          // matches no layout.
          return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2950, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2950, new Class[0], Boolean.TYPE)).booleanValue():!this.imageList.isEmpty() && this.showStyle == 1;
     }

     public boolean isGridImageStyle() {
          return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2951, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2951, new Class[0], Boolean.TYPE)).booleanValue():!this.imageList.isEmpty() && this.showStyle == 2;
     }

     public ImageInfo getFirstImage() {
          // Returns null instead of throwing when imageList is empty; the next method does the
          // same for selfCommentImages.
          return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2953, new Class[0], ImageInfo.class)?(ImageInfo)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2953, new Class[0], ImageInfo.class):(this.imageList.isEmpty()?null:(ImageInfo)this.imageList.get(0));
     }

     public ImageInfo getFirstSelfCommentImage() {
          return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 2954, new Class[0], ImageInfo.class)?(ImageInfo)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 2954, new Class[0], ImageInfo.class):(this.selfCommentImages.isEmpty()?null:(ImageInfo)this.selfCommentImages.get(0));
     }

     public String getSelfComment() {
          return this.selfComment;
     }

     public String getReplyComment() {
          return this.replyComment;
     }

     public CommentItem getComment() {
          return this.comment;
     }

     /** Whether the comment quotes the replies it answers, drawn as links. */
     public boolean hasRichText() {
          return this.comment != null && !this.comment.mReplyComments.isEmpty();
     }

     /**
      * Both this check and hasRichText treat a missing comment object as having nothing to show.
      */
     public boolean hasCommentImages() {
          return this.comment != null && !this.comment.mLargeImageInfos.isEmpty();
     }

     public boolean hasSelfCommentImage() {
          return !this.selfCommentImages.isEmpty();
     }
}
