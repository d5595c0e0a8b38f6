package com.ss.android.essay.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.newmedia.AbsItemDbHelper;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayDatabase extends AbsItemDbHelper {
    public static ChangeQuickRedirect changeQuickRedirect2;

    /**
     * Builds an ad from a row whose first 44 columns are the essay layout read by parseEssay,
     * followed by the ad columns in fixed order. Returns null only when parseEssay yields no
     * essay.
     */
    public EssayAd parseEssayAd(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2, false, 576, new Class[]{Cursor.class}, EssayAd.class)) {
            return (EssayAd) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2, false, 576, new Class[]{Cursor.class}, EssayAd.class);
        }
        EssayAd essayAd = null;
        // The second value of the pair is where the ad columns begin: 44 for the layout parseEssay
        // reads, so the ad open URL comes from column 44 and the dislike reasons from column 66.
        Pair<Essay, Integer> essayPair = parseEssay(cursor);
        if (!(essayPair == null || essayPair.first == null)) {
            Essay essay = essayPair.first;
            essayAd = new EssayAd(essay.mItemId);
            // Every ad column below is read by position, not by name. Inserting, removing or
            // reordering a column in the query shifts every later field.
            int colIndex = essayPair.second.intValue();
            essayAd.mIsVideo = essay.mIsVideo;
            essayAd.mDuration = essay.mDuration;
            essayAd.mWhRatio = essay.mWhRatio;
            // The essay keeps these raw strings only when its own parse succeeded. The ad
            // therefore re-parses only text that was valid JSON once, but still catches a failure
            // and leaves the field unset.
            if (!StringUtils.isEmpty(essay.mLargeImageStr)) {
                try {
                    // The flag arguments match the ones parseEssay uses for the large image, so
                    // the essay and the ad get the same image form.
                    essayAd.mLargeImage = essayAd.extractImage(new JSONObject(essay.mLargeImageStr), false, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(essay.mMiddleImageStr)) {
                try {
                    essayAd.mMiddleImage = essayAd.extractImage(new JSONObject(essay.mMiddleImageStr), false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(essay.m360PVideoStr)) {
                try {
                    essayAd.m360PVideoInfo = essayAd.extractVideo(new JSONObject(essay.m360PVideoStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(essay.m480PVideoStr)) {
                try {
                    essayAd.m480PVideoInfo = essayAd.extractVideo(new JSONObject(essay.m480PVideoStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            essayAd.setMultiImageInfo(essay.getMultiImageThumbImageListStr(), essay.getMultiImageThumbImageListStr());
            // The ad id is the essay item id, which is column 0 of the row.
            essayAd.mAdId = essayAd.mItemId;
            int colIndex2 = colIndex + 1;
            essayAd.mAdOpenUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdDisplayInfo = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdWebUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdDownloadUrl = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdDisplayType = cursor.getInt(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdImageWidth = cursor.getInt(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdImageHeight = cursor.getInt(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdPackage = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdSource = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdImage = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdType = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdTrackUrl = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mHideIfExists = cursor.getInt(colIndex) > 0;
            colIndex = colIndex2 + 1;
            essayAd.mAdAuthorName = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdAuthorAvatarUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mAdLabel = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdGifImageUrl = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mLogExtra = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mAdEndTime = cursor.getLong(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mButtonText = cursor.getString(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.mPhoneNumber = cursor.getString(colIndex);
            colIndex = colIndex2 + 1;
            essayAd.mShowStyle = cursor.getInt(colIndex2);
            colIndex2 = colIndex + 1;
            essayAd.setDislikeReasonStr(cursor.getString(colIndex));
            // The columns from here on are looked up by name, so older rows or queries without
            // them still parse. A missing column gives -1, and the test then falls back to 0, an
            // empty string or null.
            int m = cursor.getColumnIndex("ad_track_url_list");
            essayAd.setTrackUrlList(m > 0 ? cursor.getString(m) : null);
            m = cursor.getColumnIndex("video_auto_play");
            essayAd.mVideoAutoPlay = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("video_id");
            essayAd.mVideoId = m > 0 ? cursor.getString(m) : "";
            m = cursor.getColumnIndex("allow_send_danmaku");
            essayAd.mAllowSendDanmaku = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("allow_show_danmaku");
            essayAd.mAllowShowDanmaku = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("click_delay");
            essayAd.mClickDelay = m > 0 ? cursor.getInt(m) : 0;
            m = cursor.getColumnIndex("ad_video_play_in_detail");
            // Only a stored value of exactly 1 turns detail playback on. Any other number leaves
            // it off.
            boolean playInDetail = (m > 0 ? cursor.getInt(m) : 0) == 1;
            essayAd.mVideoPlayInDetail = playInDetail;
            m = cursor.getColumnIndex("video_download_url");
            essayAd.mDownloadUrl = m > 0 ? cursor.getString(m) : "";
        }
        return essayAd;
    }

    // The second value of the returned pair is the index of the first column after the essay columns.
    public Pair<Essay, Integer> parseEssay(Cursor cursor) {
        boolean flag = true;
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect2, false, 577, new Class[]{Cursor.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect2, false, 577, new Class[]{Cursor.class}, Pair.class);
        }
        int m;
        boolean boolValue;
        int colIndex = 0 + 1;
        Essay essay = new Essay(cursor.getLong(0));
        int colIndex2 = colIndex + 1;
        essay.mTag = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        essay.mCategoryId = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mLevel = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        essay.mCreateTime = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mShareUrl = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        essay.mDiggCount = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mBuryCount = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        essay.mRepinCount = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mCommentCount = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        // Stored counters and flags count as true when greater than 0, so both 1 and a
        // timestamp-like value mean set.
        if (cursor.getLong(colIndex2) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mUserDigg = boolValue;
        colIndex2 = colIndex + 1;
        if (cursor.getLong(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mUserBury = boolValue;
        colIndex = colIndex2 + 1;
        if (cursor.getLong(colIndex2) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mUserRepin = boolValue;
        colIndex2 = colIndex + 1;
        essay.mUserRepinTime = cursor.getLong(colIndex);
        colIndex = colIndex2 + 1;
        essay.mContent = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mHasHotComments = boolValue;
        colIndex = colIndex2 + 1;
        essay.mLabel = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mIsGif = boolValue;
        colIndex = colIndex2 + 1;
        // The four JSON texts are read first and parsed only after all of them have been taken. A
        // parse failure never changes the column position, because the positions do not depend on
        // the parse results.
        String userJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        String largeImageJson = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        String middleImageJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mStatsTimestamp = cursor.getLong(colIndex);
        colIndex = colIndex2 + 1;
        String activityJson = cursor.getString(colIndex2);
        // Empty or null JSON is skipped. Malformed JSON is printed and the field keeps its
        // default, so one bad column never aborts the row.
        if (!StringUtils.isEmpty(userJson)) {
            try {
                essay.extractUser(new JSONObject(userJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(largeImageJson)) {
            try {
                essay.mLargeImage = essay.extractImage(new JSONObject(largeImageJson), false, true);
                // The raw text is stored only after a successful parse. parseEssayAd relies on
                // this to rebuild the ad's images from these strings.
                essay.mLargeImageStr = largeImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(middleImageJson)) {
            try {
                essay.mMiddleImage = essay.extractImage(new JSONObject(middleImageJson), false, false);
                essay.mMiddleImageStr = middleImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(activityJson)) {
            try {
                essay.mActivityItem = essay.extractActivityItem(new JSONObject(activityJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mIsVideo = boolValue;
        colIndex = colIndex2 + 1;
        essay.mOldVerionVideoUrl = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mCanShare = boolValue;
        colIndex = colIndex2 + 1;
        essay.mPlayTimes = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mDuration = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        // The image and activity string variables are reused here for the 360P, 480P and 720P
        // video JSON in columns 28 to 30. The names no longer describe what they hold.
        largeImageJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        middleImageJson = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        activityJson = cursor.getString(colIndex2);
        if (!StringUtils.isEmpty(largeImageJson)) {
            try {
                essay.m360PVideoInfo = essay.extractVideo(new JSONObject(largeImageJson));
                essay.m360PVideoStr = largeImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(middleImageJson)) {
            try {
                essay.m480PVideoInfo = essay.extractVideo(new JSONObject(middleImageJson));
                essay.m480PVideoStr = middleImageJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(activityJson)) {
            try {
                essay.m720PVideoInfo = essay.extractVideo(new JSONObject(activityJson));
                essay.m720PVideoStr = activityJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The god-comments column is read with a separate increment instead of the paired index
        // pattern used elsewhere.
        essay.setGodCommentsJsonString(cursor.getString(colIndex));
        colIndex++;
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mAnonymous = boolValue;
        colIndex = colIndex2 + 1;
        essay.mCategoryName = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        if (cursor.getInt(colIndex) > 0) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        essay.mIsMultiImage = boolValue;
        colIndex = colIndex2 + 1;
        // The multi-image info takes two adjacent columns, 35 and 36, in that order.
        largeImageJson = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        essay.setMultiImageInfo(largeImageJson, cursor.getString(colIndex));
        colIndex = colIndex2 + 1;
        // flag starts true and is cleared only when the staff column is 0 or less.
        if (cursor.getInt(colIndex2) <= 0) {
            flag = false;
        }
        essay.mIsStaff = flag;
        colIndex2 = colIndex + 1;
        essay.mShowCounts = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        essay.setAuditTagListStr(cursor.getString(colIndex2));
        colIndex2 = colIndex + 1;
        essay.setPredictTagListStr(cursor.getString(colIndex));
        colIndex = colIndex2 + 1;
        essay.mNeihanHotUrl = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        essay.mNeihanHotUrlLabel = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        essay.setShareCount(cursor.getInt(colIndex2));
        // The optional columns below are found by name and may be absent. When absent they default
        // to 0, 0.0, false or an empty string, and they do not advance the positional index.
        m = cursor.getColumnIndex("video_wh_ratio");
        essay.mWhRatio = m > 0 ? cursor.getDouble(m) : 0.0d;
        m = cursor.getColumnIndex("is_pro_user");
        if (m > 0) {
            if (cursor.getInt(m) > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        essay.setProUser(flag);
        m = cursor.getColumnIndex("video_id");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mVideoId = largeImageJson;
        m = cursor.getColumnIndex("allow_send_danmaku");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mAllowSendDanmaku = m;
        m = cursor.getColumnIndex("allow_show_danmaku");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mAllowShowDanmaku = m;
        m = cursor.getColumnIndex("location");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mLocation = largeImageJson;
        m = cursor.getColumnIndex("media_type");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mMediaType = m;
        m = cursor.getColumnIndex("video_download_url");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mDownloadUrl = largeImageJson;
        m = cursor.getColumnIndex("is_personal_show");
        if (m > 0) {
            if (cursor.getInt(m) > 0) {
                boolValue = true;
            } else {
                boolValue = false;
            }
        } else {
            boolValue = false;
        }
        essay.mIsPersonShow = boolValue;
        m = cursor.getColumnIndex("category_is_activity");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mIsActivity = m;
        m = cursor.getColumnIndex("category_activity_text");
        if (m > 0) {
            largeImageJson = cursor.getString(m);
        } else {
            largeImageJson = "";
        }
        essay.mActivityText = largeImageJson;
        m = cursor.getColumnIndex("category_activity_start_time");
        essay.mActivityStartTime = m > 0 ? cursor.getLong(m) : 0;
        m = cursor.getColumnIndex("category_activity_end_time");
        essay.mActivityEndTime = m > 0 ? cursor.getLong(m) : 0;
        m = cursor.getColumnIndex("category_show_ranking");
        if (m > 0) {
            m = cursor.getInt(m);
        } else {
            m = 0;
        }
        essay.mIsShowRankingList = m;
        // The returned index is one past the last positional column read (44). Columns found by
        // name do not affect it.
        return Pair.create(essay, colIndex);
    }

    /**
     * Maps a comment to its column values. The keys follow the same order in which parseComment
     * reads the columns back by position, so the two must change together.
     */
    private ContentValues commentToValues(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect2, false, 578, new Class[]{CommentItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect2, false, 578, new Class[]{CommentItem.class}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        values.put("comment_id", Long.valueOf(comment.mId));
        values.put("comment_group_id", Long.valueOf(comment.mGroupId));
        values.put("comment_content", comment.mContent);
        values.put("comment_user_id", Long.valueOf(comment.mUserId));
        values.put("comment_user_name", comment.mUserName);
        values.put("comment_user_avatar_url", comment.mAvatar);
        // Booleans are stored as 1 or 0. They are read back as true for any value greater than 0.
        values.put("comment_user_verified", Integer.valueOf(comment.mVerified ? 1 : 0));
        values.put("comment_digg_count", Integer.valueOf(comment.mDiggCount));
        values.put("comment_bury_count", Integer.valueOf(comment.mBuryCount));
        values.put("comment_user_digg", Integer.valueOf(comment.mUserDigg ? 1 : 0));
        ContentValues contentValues = values;
        contentValues.put("comment_user_bury", Integer.valueOf(comment.mUserBury ? 1 : 0));
        values.put("comment_create_time", Long.valueOf(comment.mPushlishTime));
        values.put("comment_status", Integer.valueOf(comment.mStatus));
        return values;
    }

    /**
     * Reads 13 consecutive comment columns starting at colIndex: id, group id, content, user id,
     * name, avatar, verified, digg, bury, user digg, user bury, create time and status. The caller
     * must pass the position of the comment id in its query.
     */
    private CommentItem parseComment(Cursor cursor, int colIndex) {
        boolean flag = true;
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(colIndex)}, this, changeQuickRedirect2, false, 579, new Class[]{Cursor.class, Integer.TYPE}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(colIndex)}, this, changeQuickRedirect2, false, 579, new Class[]{Cursor.class, Integer.TYPE}, CommentItem.class);
        }
        CommentItem comment = new CommentItem();
        int colIndex2 = colIndex + 1;
        comment.mId = cursor.getLong(colIndex);
        colIndex = colIndex2 + 1;
        comment.mGroupId = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mContent = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        comment.mUserId = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mUserName = cursor.getString(colIndex);
        colIndex = colIndex2 + 1;
        comment.mAvatar = cursor.getString(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mVerified = cursor.getInt(colIndex) > 0;
        colIndex = colIndex2 + 1;
        comment.mDiggCount = cursor.getInt(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mBuryCount = cursor.getInt(colIndex);
        colIndex = colIndex2 + 1;
        comment.mUserDigg = cursor.getInt(colIndex2) > 0;
        colIndex2 = colIndex + 1;
        // flag is true at this point, so this is the same greater-than-0 test used for the other
        // flags.
        comment.mUserBury = cursor.getInt(colIndex) <= 0 ? false : flag;
        colIndex = colIndex2 + 1;
        comment.mPushlishTime = cursor.getLong(colIndex2);
        colIndex2 = colIndex + 1;
        comment.mStatus = cursor.getInt(colIndex);
        return comment;
    }

    /**
     * Maps a topic to column values. It shares column names with channelToValues but writes no
     * subscription or visibility fields.
     */
    private ContentValues topicToValues(ChannelItem topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect2, false, 580, new Class[]{ChannelItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect2, false, 580, new Class[]{ChannelItem.class}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(topic.id));
        values.put("tag", topic.event_tag);
        values.put("name", topic.name);
        values.put("icon_url", topic.icon);
        values.put("post_rule_id", Integer.valueOf(topic.rule_id));
        values.put("report_rule_id", Integer.valueOf(topic.report_id));
        values.put("place_holder", topic.place_holder);
        values.put("pre_set_text", topic.preset_text);

        values.put("intro", topic.intro);
        values.put("topic", topic.hot_topic);
        values.put("small_icon", topic.smallIcon);
        // The insert time is taken from the clock on every conversion, so rewriting a topic
        // refreshes its timestamp.
        values.put("topic_insert_time", Long.valueOf(System.currentTimeMillis()));
        values.put("topic_type", Integer.valueOf(topic.topic_type));
        return values;
    }

    /**
     * Maps a channel to column values, storing every boolean as 1 or 0.
     */
    private ContentValues channelToValues(ChannelItem channel) {
        int recommend;
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect2, false, 581, new Class[]{ChannelItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect2, false, 581, new Class[]{ChannelItem.class}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(channel.id));
        values.put("name", channel.name);
        values.put("tag", channel.event_tag);
        values.put("icon_url", channel.icon);
        values.put("post_rule_id", Integer.valueOf(channel.rule_id));
        values.put("report_rule_id", Integer.valueOf(channel.report_id));
        values.put("place_holder", channel.place_holder);
        values.put("pre_set_text", channel.preset_text);

        ContentValues contentValues = values;
        contentValues.put("is_subscribed", Integer.valueOf(channel.is_subscribed ? 1 : 0));
        values.put("is_discovery", Integer.valueOf(channel.is_discovery ? 1 : 0));
        values.put("intro", channel.intro);
        values.put("topic", channel.hot_topic);
        values.put("subscribe_count", Integer.valueOf(channel.subscribe_count));
        values.put("subscribe_time", Long.valueOf(channel.subscribe_time));
        values.put("visible", Integer.valueOf(channel.isVisible ? 1 : 0));

        // Every channel written through this method is marked valid, whatever the input holds.
        values.put("valid_flag", Integer.valueOf(1));
        values.put("small_icon", channel.smallIcon);
        values.put("today_update_count", Integer.valueOf(channel.today_update_count));
        values.put("total_essay_count", Integer.valueOf(channel.total_essay_count));

        contentValues = values;
        if (channel.isRecommend) {
            recommend = 1;
        } else {
            recommend = 0;
        }

        contentValues.put("is_recommend", Integer.valueOf(recommend));
        // The display order is stored as given, so the caller decides the ordering and any ties.
        values.put("display_order", Integer.valueOf(channel.order));
        return values;
    }
}
