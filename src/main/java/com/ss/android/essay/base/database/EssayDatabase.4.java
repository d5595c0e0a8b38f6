package com.ss.android.essay.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.sdk.SpipeItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayDatabase extends AbsItemDbHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Offset subtracted from the current time when purging old topics
    private static long retentionWindow = -813934592L;

    /**
     * Position in this array is the column index used when reading comment rows, so the order
     * matters.
     */
    public static final String[] COMMENT_COLUMNS = new String[] {
            "comment_id",//0
            "comment_group_id",
            "comment_content",
            "comment_user_id",
            "comment_user_name",
            "comment_user_avatar_url",
            "comment_user_verified",
            "comment_digg_count",
            "comment_bury_count",
            "comment_user_digg",
            "comment_user_bury",
            "comment_create_time",
            "comment_online_time",
            "comment_display_time"
    };

    /**
     * Index 9 is the topic column, and readers depend on this order.
     */
    public static final String[] CHANNEL_COLUMNS = new String[] {
            "id",
            "tag",
            "name",
            "icon_url",
            "post_rule_id",
            "report_rule_id",
            "place_holder",
            "pre_set_text",
            "intro",
            "topic",//9
            "topic_insert_time",
            "topic_type",
            "small_icon"
    };

    public static final String[] MESSAGE_COLUMNS = new String[] {
            "id",
            "content_type",
            "text",
            "send_time",
            "from_type",
            "from_id",
            "from_user_name",
            "from_user_avatar",
            "to_type",
            "to_id",
            "to_user_name",
            "to_user_avatar",
            "status",
            "content"

    };

    /**
     * Comma-separated form of COMMENT_COLUMNS for raw SQL, built once when the class loads.
     */
    static final String commentColumnList = TextUtils.join(",", COMMENT_COLUMNS);

    /**
     * 读取所有话题
     * @param typeId -1表示所有类型
     */
    public synchronized List<ChannelItem> getTopics(int typeId, int count){
        // Robust hot-patch hook. When a patch handles method 565, its result is returned and the
        // body below is skipped; every method in this class begins with the same pattern under its
        // own number.
        if (PatchProxy.isSupport(new Object[]{new Integer(typeId), new Integer(count)}, this, changeQuickRedirect, false, 565,
                new Class[]{int.class, int.class}, List.class)) {
            return (List<ChannelItem>) PatchProxy.accessDispatch(new Object[]{new Integer(typeId), new Integer(count)}, this,
                    changeQuickRedirect, false, 565, new Class[]{int.class, int.class}, List.class);
        }
        List<ChannelItem> result = new ArrayList();
        // A closed database gives back an empty list rather than null, so callers can iterate
        // without checking.
        if (!isDbOpen()) return result;
        Cursor cursor = null;
        try {
            String[] args = {String.valueOf(typeId)};

            // A typeId of -1 drops the type filter. Any other value matches topic_type exactly.
            // Results come newest first and are capped at count rows.
            if(typeId == -1){
                cursor = db.query("topic", CHANNEL_COLUMNS, null, null, null, null, "topic_insert_time DESC", count + "");
            }else{
                cursor = db.query("topic", CHANNEL_COLUMNS, "topic_type=?", args, null, null, "topic_insert_time DESC", count + "");
            }
            while(cursor.moveToNext()){
                result.add(readChannelItemBrief(cursor));
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 取得指定名称的话题
     * @param topic 话题名称
     */
    public synchronized ChannelItem getTopicByName(String topic){
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false, 566, new Class[]{String.class},
                ChannelItem.class)) {
            return (ChannelItem) PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false, 566,
                    new Class[]{String.class}, ChannelItem.class);
        }
        ChannelItem result = null;
        if (!isDbOpen()) return result;
        try {
            String[] args = {topic};

            // An exception from the query is swallowed, and null is returned as if nothing
            // matched.
            db.beginTransaction();
            Cursor cursor = db.query("topic", CHANNEL_COLUMNS, "name=?", args, null, null, null);
            db.setTransactionSuccessful();
            // When several rows share the name, the loop keeps overwriting, so the last row
            // returned wins. With no match the result stays null.
            while (cursor.moveToNext()) {
                result = readChannelItemBrief(cursor);
            }
            cursor.close();
        } catch (Exception ex) {

        } finally {
            db.endTransaction();
        }

        return result;
    }

    public synchronized void deleteTopicByName(String name){
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 567, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 567, new Class[]{String.class}, void.class);
            return;
        }
        if (!isDbOpen()) return;
        try {
            db.beginTransaction();
            db.delete("topic", "name=?", new String[]{name});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除过期的所有话题信息
     */
    public synchronized void deleteExpiredTopics(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 568, new Class[0], void.class);
            return;
        }
        if (!isDbOpen()) return;
        try {
            db.beginTransaction();
            // Rows whose insert time is older than the current time minus retentionWindow are
            // deleted, with the cutoff passed as a string argument.
            String[] args = {"" + (System.currentTimeMillis() - retentionWindow)};
            db.delete("topic", "topic_insert_time<?", args);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除indexItem所指示的时间之后的所有话题数据
     */
    public synchronized void deleteTopicsAfter(ChannelItem indexItem) {
        if (PatchProxy.isSupport(new Object[]{indexItem}, this, changeQuickRedirect, false, 569, new Class[]{ChannelItem.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{indexItem}, this, changeQuickRedirect, false, 569,
                    new Class[]{ChannelItem.class}, void.class);
            return;
        }
        if (!isDbOpen()) return;
        try {
            db.beginTransaction();
            // Only rows inserted strictly later than indexItem are removed; the row with exactly
            // that time is kept.
            String[] args = { "" + indexItem.insertTime};
            db.delete("topic", "topic_insert_time>?", args);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }
    }

    public synchronized boolean setSubscribed(ChannelItem channelItem, boolean isSubscribe) {
        if (PatchProxy.isSupport(new Object[]{channelItem, new Byte(isSubscribe ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 570, new Class[]{ChannelItem.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{channelItem, new Byte(isSubscribe ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 570, new Class[]{ChannelItem.class, boolean.class}, boolean.class);
        }
        // Unlike the topic methods, this update runs outside any explicit transaction. It returns
        // true only when at least one channel_info row with this id changed.
        if (!isDbOpen()) return false;
        int count = 0;
        int subscribed = isSubscribe ? 1 : 0;
        // Unsubscribing stores 0 as the subscribe time, so a nonzero time marks a subscribed row.
        long mTime = isSubscribe ? System.currentTimeMillis() : 0;
        String[] args = {channelItem.id + ""};
        ContentValues values = new ContentValues();
        values.put("is_subscribed", subscribed);
        values.put("subscribe_time", mTime);
        count = db.update("channel_info", values, "id=?", args);
        return count > 0;
    }

    @Override
    public ContentValues buildItemValues(SpipeItem item, boolean excludeId) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 571, new Class[]{SpipeItem.class, boolean.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 571, new Class[]{SpipeItem.class, boolean.class}, ContentValues.class);
        }
        // EssayAd is checked before Essay so that ads get the ad column set. Any other SpipeItem
        // type yields null.
        if (item instanceof EssayAd) {
            return adToContentValues((EssayAd) item, excludeId);
        } else if (item instanceof Essay) {
            return essayToContentValues((Essay)item, excludeId);
        }
        return null;
    }

    private ContentValues adToContentValues(EssayAd item, boolean excludeId) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 572, new Class[]{EssayAd.class, boolean.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 572, new Class[]{EssayAd.class, boolean.class}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        // Every write refreshes last_use_time to now.
        values.put("last_use_time", System.currentTimeMillis());
        // With excludeId set, item_id is left out, so an update does not rewrite the row's key.
        if (!excludeId) {
            values.put("item_id", item.mItemId);
        }
        values.put( "large_image", item.mLargeImageStr);
        values.put( "middle_image", item.mMiddleImageStr);
        values.put( "is_video", item.mIsVideo);
        values.put( "video_duration", item.mDuration);
        values.put("video_360p", item.m360PVideoStr);
        values.put("video_480p", item.m480PVideoStr);
        values.put( "thumb_image_list", item.getMultiImageThumbImageListStr());
        values.put( "ad_open_url", item.mAdOpenUrl);
        values.put( "ad_display_info", item.mAdDisplayInfo);
        values.put( "ad_web_url", item.mAdWebUrl);
        values.put( "ad_download_url", item.mAdDownloadUrl);
        values.put( "ad_display_type", item.mAdDisplayType);
        values.put( "ad_display_image_width", item.mAdImageWidth);
        values.put("ad_display_image_height", item.mAdImageHeight);
        values.put("ad_package_name", item.mAdPackage);
        values.put("ad_source", item.mAdSource);
        values.put("ad_display_image", item.mAdImage);
        values.put("ad_type", item.mAdType);
        values.put("ad_track_url", item.mAdTrackUrl);
        values.put("ad_hide_if_exists", item.mHideIfExists?1:0);
        values.put("ad_author_name", item.mAdAuthorName);
        values.put("ad_author_avatar_url", item.mAdAuthorAvatarUrl);
        values.put("ad_label", item.mAdLabel);
        values.put("ad_gif_image_url", item.mAdGifImageUrl);
        values.put("ad_log_extra", item.mLogExtra);
        values.put("ad_end_time", item.mAdEndTime);
        values.put("ad_button_text", item.mButtonText);
        values.put("ad_phone_number", item.mPhoneNumber);
        values.put("ad_show_style", item.mShowStyle);
        values.put("ad_dislike_reason", item.mDislikeReasonStr);
        values.put("ad_track_url_list", item.mTrackUrlListStr);
        values.put("video_auto_play", item.mVideoAutoPlay);
        values.put("video_id", item.mVideoId);
        values.put("click_delay", item.mClickDelay);
        values.put("allow_send_danmaku", item.mAllowSendDanmaku);
        values.put("allow_show_danmaku", item.mAllowShowDanmaku);
        values.put("ad_video_play_in_detail", item.mVideoPlayInDetail ? 1 : 0);
        values.put("video_wh_ratio", item.mWhRatio);
        values.put("video_download_url", item.mDownloadUrl);

        return values;
    }

    public ContentValues essayToContentValues(Essay item, boolean excludeId) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 573, new Class[]{Essay.class, boolean.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{item, new Byte(excludeId ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 573, new Class[]{Essay.class, boolean.class}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        values.put("last_use_time", System.currentTimeMillis());
        if (!excludeId) {
            values.put("item_id", item.mItemId);
        }

        values.put("user_repin", toFlag(item.mUserRepin));
        values.put("user_repin_time", item.mUserRepinTime);
        values.put("user_digg", toFlag(item.mUserDigg));
        values.put("user_bury", toFlag(item.mUserBury));
        values.put("tag", item.mTag);
        values.put("category_id", item.mCategoryId);
        values.put("level", item.mLevel);
        values.put("behot_time", item.mCreateTime);
        values.put("share_url", item.mShareUrl);
        values.put("digg_count", item.mDiggCount);
        values.put("bury_count", item.mBuryCount);
        values.put("repin_count", item.mRepinCount);
        values.put("comment_count", item.mCommentCount);
        values.put("content", item.mContent);
        values.put("has_hot_comments", item.mHasHotComments?1:0);
        values.put("label", item.mLabel);
        values.put("is_gif", item.mIsGif?1:0);
        values.put( "user",item.mUserStr);
        values.put("large_image", item.mLargeImageStr);
        values.put("middle_image", item.mMiddleImageStr);
        // A timestamp of 0 or less is not written, so an update keeps the stored stats_timestamp.
        if(item.mStatsTimestamp > 0) {
            values.put("stats_timestamp", item.mStatsTimestamp);
        }
        // Without an activity item the activity_id column is left out, not set to null.
        if(item.mActivityItem != null) {
            values.put("activity_id", item.mActivityItem.mItemId);
        }
        values.put("activity_str", item.mActivityStr);
        values.put("is_video", item.mIsVideo);
        values.put("can_share",item.mCanShare?1:0);
        values.put("play_times", item.mPlayTimes);
        values.put("video_duration", item.mDuration);
        values.put("video_360p", item.m360PVideoStr);
        values.put("video_480p", item.m480PVideoStr);
        values.put("video_720p", item.m720PVideoStr);
        values.put("god_comments", item.getGodCommentsJsonString());
        values.put("is_anonymous", item.mAnonymous?1:0);
        values.put("category_name",item.mCategoryName);
        values.put("is_multi_image", item.mIsMultiImage?1:0);
        values.put("thumb_image_list", item.getMultiImageThumbImageListStr());
        values.put("large_image_list", item.getMultiImageLargeImageListStr());
        values.put("is_staff", item.mIsStaff?1:0);
        values.put("show_counts", item.mShowCounts);
        values.put("audit_tag_list",item.getAuditTagListStr());
        values.put("predict_tag_list", item.getPredictTagListStr());
        // Null hot URLs and labels are stored as empty strings, so readers never see null in these
        // columns.
        values.put("neihan_hot_url", item.mNeihanHotUrl == null? "" : item.mNeihanHotUrl);
        values.put("neihan_hot_url_label", item.mNeihanHotUrlLabel == null? "" : item.mNeihanHotUrlLabel);
        values.put("share_count", item.getShareCount());
        values.put("video_wh_ratio", item.mWhRatio);
        values.put("is_pro_user", item.isProUser());
        values.put("video_id", item.mVideoId);
        values.put("location", item.mLocation);
        values.put("allow_send_danmaku", item.mAllowSendDanmaku);
        values.put("allow_show_danmaku", item.mAllowShowDanmaku);
        values.put("media_type", item.mMediaType);
        values.put("video_download_url", item.mDownloadUrl);
        values.put("is_personal_show", item.mIsPersonShow ? 1 : 0);
        values.put("category_is_activity", item.mIsActivity);
        values.put("category_activity_text", item.mActivityText);
        values.put("category_activity_start_time", item.mActivityStartTime);
        values.put("category_activity_end_time", item.mActivityEndTime);
        values.put("category_show_ranking", item.mIsShowRankingList);

        return values;
    }

    public Conversation readTag(Cursor cursor){
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 574, new Class[]{Cursor.class},
                Conversation.class)) {
            return (Conversation) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 574,
                    new Class[]{Cursor.class}, Conversation.class);
        }
        Conversation conversation = null;
        // Columns are read by position 0 to 5, so the query feeding this cursor must select, in
        // order, the id, last message, last time, title, subtitle and unread count.
        long messageId = cursor.getLong(0);
        conversation = new Conversation(messageId);
        conversation.setLastMessage(cursor.getString(1));
        conversation.setLastTime(cursor.getLong(2));
        conversation.setTitle(cursor.getString(3));
        conversation.setSubtitle(cursor.getString(4));
        conversation.setUnreadCount(cursor.getInt(5));

        return conversation;
    }

    public Message2 readComment(Cursor cursor){
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 575, new Class[]{Cursor.class},
                Message2.class)) {
            return (Message2) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 575,
                    new Class[]{Cursor.class}, Message2.class);
        }

        // Column indices follow the order of MESSAGE_COLUMNS, so the cursor must be queried with
        // that array; reordering or inserting a column there shifts every read below.
        Message2 message = new Message2();
        message.messageId = cursor.getLong(0);
        message.type = cursor.getInt(1);
        message.text = cursor.getString(2);
        message.sortTime = cursor.getLong(3);
        message.fromType = cursor.getInt(4);
        message.fromId = cursor.getLong(5);
        String fromName = cursor.getString(6);
        String fromAvatar = cursor.getString(7);
        Message2.MessageSender fromUser = new Message2.MessageSender();
        fromUser.userId = message.fromId;
        fromUser.name = fromName;
        fromUser.avatarUrl = fromAvatar;
        message.sender = fromUser;
        message.toType = cursor.getInt(8);
        message.toId = cursor.getLong(9);
        String toName = cursor.getString(10);
        String toAvatar = cursor.getString(11);
        Message2.MessageSender toUser = new Message2.MessageSender();
        toUser.userId = message.toId;
        toUser.name = toName;
        toUser.avatarUrl = toAvatar;
        message.receiver = toUser;
        message.status = cursor.getInt(12);
        // A status of 5 makes the message id double as its creation time; other statuses leave
        // createTime as it was set by Message2.
        if (5 == message.status) {
            message.createTime = message.messageId;
        }
        message.rawContent = cursor.getString(13);
        // A null raw content skips parsing, leaving url and the image fields unset. Malformed JSON
        // is only logged, so the message is still returned with whatever fields were read before
        // the failure.
        if (message.rawContent != null) {
            try {
                JSONObject jsonRawContent = new JSONObject(message.rawContent);
                message.url = jsonRawContent.optString("url");
                // Only type 2 carries the image and GIF fields; other types take just the url from
                // the raw content.
                if (message.type == 2) {
                    message.largeImage = ImageInfo.fromJson(jsonRawContent.optJSONObject("large_image"), false);
                    message.thumbImage = ImageInfo.fromJson(jsonRawContent.optJSONObject("thumb_image"), false);
                    message.isGif = jsonRawContent.optBoolean("is_gif");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

}
