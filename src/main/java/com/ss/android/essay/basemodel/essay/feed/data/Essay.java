/*
 * Holds one feed post together with its author, media, activity, audit-tag and comment data.
 * extractFields fills almost every field from a server JSON object. Along the way it keeps the raw
 * JSON of nested parts (user, images, videos, multi-image lists, tags) in String fields. The
 * matching set… methods later rebuild the parsed lists from those strings. The String getters
 * return "" instead of null, and each setter ignores empty input, so a saved empty string never
 * clears data already parsed.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import android.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.essay.basemodel.essay.stats.StatusUpdateThread;
import com.ss.android.essay.basemodel.essay.activity.ActivityItem;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.Medal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item key is the numeric item id as text, fixed at construction.
 */
public class Essay extends SpipeItem {

    /**
     * The label constants are distinct powers of two, so mLabel can combine them bitwise; for
     * example 17 means LABEL_HOT plus LABEL_PASS_THROUGH.
     */
    public static final int LABEL_HOT = 1;        //热门
    public static final int LABEL_RECOMMEND = 2;  //推荐
    public static final int LABEL_NEW = 4;        //最新
    public static final int LABEL_PASS_THROUGH = 16; //穿透
    public static final int LABEL_AUDIT = 32; //审核测试
    public static final int LABEL_SAME_CITY = 64; //同城
    public static final int LABEL_MYSELF_FIRST_NEW = 128; //刚刚发布

    /**
     * Set once in the constructor from the item id; for item id 123 this is "123".
     */
    private final String mItemKey;
    public String mAvatarUrl;
    public long mUserId;
    public String mUserName;

    public boolean mUserVerified;
    public boolean mIsFollowing; //是否已关注

    public int mFollowings;
    public int mFollowers;
    public int mUgcCount;

    /**
     * Final and filled in place by Medal.extractMedals and setMedals, so other holders of this
     * list see the updates.
     */
    public final List<Medal> mMedalList = new ArrayList();

    public boolean mIsAnchor;
    private boolean mIsLiving;//是否正在直播中
    public boolean mIsStaff;
    public boolean mHasHotComments;
    public String mNeihanHotUrlLabel;
    public String mNeihanHotUrl;

    /**
     * Holds the raw media_type number, which is -1 when the key is absent, matching
     * MEDIA_TYPE.MEDIA_NONE.
     */
    public int mMediaType;
    /**
     * Raw user JSON. It is taken from the server in extractFields, or rebuilt by updateUser() from
     * the current user fields.
     */
    public String mUserStr;

    public boolean mIsVideo;
    public boolean mIsGif;
    public String mVideoId;
    /** Where playing the video starts, in milliseconds. */
    public int mStartPlayPos;
    /** The video URL that older versions stored (video_url column). */
    public String mOldVerionVideoUrl;
    public int mDuration;

    /**
     * Filled by extractVideoInfo from the 480p, 360p and 720p objects; the matching Str fields
     * keep each object's raw JSON.
     */
    public VideoInfo m480PVideoInfo;
    public VideoInfo m360PVideoInfo;
    public VideoInfo m720PVideoInfo;
    public String m360PVideoStr;
    public String m480PVideoStr;
    public String m720PVideoStr;

    public ImageInfo mLargeImage;//大图
    public String mLargeImageStr;
    public ImageInfo mMiddleImage;//中图
    public String mMiddleImageStr;
    /**
     * Read from video_wh_ratio; org.json's optDouble gives NaN when the key is missing.
     */
    public double mWhRatio;    //width/height
    public ActivityItem mActivityItem = new ActivityItem(0);
    public String mActivityStr;
    public int mIsActivity; //是否属于频道活动
    public String mActivityText;
    public long mActivityStartTime;
    public long mActivityEndTime;
    public int mIsShowRankingList;
    private int mShareCount;
    private boolean mProUser;
    public int mPlayTimes; // video watch times.
    public long mCategoryId;
    public String mCategoryName;

    public int mLabel = 0;//取值为上面的常量，可以为多项
    public long mCreateTime;

    public boolean mCanShare = true;

    public boolean mAnonymous = false;
    public boolean mIsPersonShow;

    public String mContent;

    public String mDownloadUrl; //下载地址
    public int mDisplayType; //显示样式
    public int mDeleteFlag;  //delete flag

    public int mReadCount;//阅读量
    public boolean mIsMultiImage; //是否是组图
    public int mShowCounts;

    /**
     * The large and thumb lists are rebuilt together by extractMultiImageInfo. Entries that are
     * not JSON objects are skipped, so the two lists can differ in length.
     */
    public final ArrayList<ImageInfo> mMultiImageLargeImageList = new ArrayList<ImageInfo>();
    public final ArrayList<ImageInfo> mMultiImageThumbImageList = new ArrayList<ImageInfo>();

    protected String mMultiImageThumbImageListStr; //保存这两个str用于持久化 save后重启能够重新加载
    private String mMultiImageLargeImageListStr;

    /**
     * New entries are inserted at index 0 by addFakeComment, so the most recently added comment
     * comes first.
     */
    public final ArrayList<CommentItem> mFakeCommentList = new ArrayList<CommentItem>();

    public transient ArrayList<FollowFanItem> voteUsers;

    /**
     * Raw JSON array behind mGodCommentList, which is transient and is rebuilt from this string by
     * setGodCommentsJsonString.
     */
    private String mGodCommentsJsonString;
    public final transient ArrayList<CommentItem> mGodCommentList = new ArrayList<CommentItem>();

    //审核返回的标签
    public final transient List<Pair<Integer, String>> mAuditTagList = new ArrayList<Pair<Integer, String>>();
    /**
     * Raw audit_classes JSON. mAuditTagList is transient and is rebuilt from this string through
     * setAuditTagListStr.
     */
    private String mAuditTagListStr;

    //算法预估的标签
    public final transient List<Pair<Integer, String>> mPredictTagList = new ArrayList<Pair<Integer, String>>();
    /**
     * Raw predict_classes JSON, the source for rebuilding mPredictTagList through
     * setPredictTagListStr.
     */
    private String mPredictTagListStr;

    public String mLocation;    // 地理位置
    public String mDistance;    // 距离

    public boolean isProUser() {
        return mProUser;
    }

    public void setProUser(boolean mProUser) {
        this.mProUser = mProUser;
    }

    public int getShareCount() {
        return mShareCount;
    }

    public void setShareCount(int shareCount) {
        this.mShareCount = shareCount;
    }

    public boolean isLiving() {
        return mIsLiving;
    }

    public void setIsLiving(boolean mIsLiving) {
        this.mIsLiving = mIsLiving;
    }

    /**
     * Maps each media kind to the integer the server sends in media_type; getValue returns that
     * integer.
     */
    public static enum MEDIA_TYPE {
        MEDIA_NONE(-1), MEDIA_TEXT(0), MEDIA_PIC(1), MEDIA_GIF(2), MEDIA_VIDEO(3), MEDIA_MULTI_PIC(4), MEDIA_SIMPLE_ARTICLE(5);

        int nativeInt;

        MEDIA_TYPE(int ni) {
            nativeInt = ni;
        }

        public int getValue() {
            return nativeInt;
        }

    }

    public int mAllowSendDanmaku; //允许发弹幕
    public int mAllowShowDanmaku; //允许显示弹幕

    /**
     * Creates an item of type ItemType.ESSAY.
     */
    public Essay(long itemId) {
        this(ItemType.ESSAY, itemId);
    }

    public Essay(ItemType itemType, long itemId) {
        super(itemType, itemId);
        mItemKey = String.valueOf(itemId);
    }

    @Override
    public String getItemKey() {
        return mItemKey;
    }

    @Override
    public boolean isPhony() {
        return false;
    }

    /**
     * Reads the user fields from a user JSON object. Missing keys become 0, false or the optString
     * default, except is_pro_user, which is given an explicit false default. Medals are parsed
     * from the medals string into mMedalList.
     */
    public void extractUser(JSONObject json) {
        mUserId = json.optLong("user_id");

        mUserName = json.optString("name");
        mAvatarUrl = json.optString("avatar_url");
        mUserVerified = json.optBoolean("user_verified");
        mIsFollowing = json.optBoolean("is_following");
        mFollowings = json.optInt("followings");
        mFollowers = json.optInt("followers");
        mUgcCount = json.optInt("ugc_count");
        mProUser = json.optBoolean("is_pro_user",false);
        mIsAnchor = json.optBoolean("is_anchor");
        mIsLiving = json.optBoolean("is_living");
        Medal.extractMedals(json.optString("medals"), mMedalList);
    }

    /**
     * Serializes the current user fields into mUserStr using the same keys extractUser reads.
     * Medals are not written. If a put fails, the stack trace is printed and mUserStr keeps its
     * previous value.
     */
    public void updateUser() {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id", mUserId);
            json.put("name", mUserName);
            json.put("avatar_url", mAvatarUrl);
            json.put("is_following", mIsFollowing);
            json.put("user_verified", mUserVerified);
            json.put("followings", mFollowings);
            json.put("followers", mFollowers);
            json.put("ugc_count", mUgcCount);
            json.put("is_pro_user", mProUser);
            json.put("is_anchor", mIsAnchor);
            json.put("is_living", mIsLiving);
            mUserStr = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the four fresh stats from a status update, then reserializes so mUserStr matches the
     * fields. A null update changes nothing.
     */
    public void updateUser(StatusUpdateThread.UserStats user) {
        if (user == null) {
            return;
        }
        mFollowings = user.followings;
        mFollowers = user.followers;
        mUgcCount = user.ugcCount;
        mIsLiving = user.isLiving;
        updateUser();
    }

    /**
     * Calls the superclass parser first, then reads this class's fields. The order matters inside:
     * mIsGif is set before the large image is extracted, because extractImage copies mIsGif into
     * that image, and mIsVideo is set before the image keys are chosen.
     */
    @Override
    public void extractFields(JSONObject json) {
        super.extractFields(json);
        mContent = json.optString("content");
        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            extractUser(userJson);
            // Keeps the raw user object so the user can be restored later without a server call.
            mUserStr = userJson.toString();
        }
        mMediaType = json.optInt("media_type", -1);

        mVideoId = json.optString("video_id");
        mWhRatio = json.optDouble("video_wh_ratio");
        mShareCount = json.optInt("share_count");
        mCategoryId = json.optInt("category_id");
        mCategoryName = json.optString("category_name");
        mLevel = json.optInt("level");
        mCreateTime = json.optLong("create_time");
        mIsGif = JsonResponseThread.optFlag(json, "is_gif", false);
        mHasHotComments = JsonResponseThread.optFlag(json, "has_hot_comments", false);
        mLabel = json.optInt("label");
        // Sharing is allowed unless the server explicitly sends a false flag.
        mCanShare = JsonResponseThread.optFlag(json, "is_can_share", true);
        mPlayTimes = json.optInt("play_count");
        mDuration = json.optInt("duration");

        mAnonymous = json.optBoolean("is_anonymous", false);
        mDisplayType = json.optInt("display_type");
        mDownloadUrl = json.optString("download_url");

        mIsPersonShow = json.optBoolean("is_personal_show", false);


        //频道活动信息
        mIsActivity = json.optInt("category_is_activity", 0);
        mActivityText = json.optString("category_activity_text", "");
        mActivityStartTime = json.optLong("category_activity_start_time", 0);
        mActivityEndTime = json.optLong("category_activity_end_time", 0);
        mIsShowRankingList = json.optInt("category_show_ranking", 0);

        mIsVideo = JsonResponseThread.optFlag(json, "is_video", false);
        // Video posts take their images from the cover keys (large_cover, medium_cover), while
        // other posts use large_image and middle_image.
        JSONObject largeImage = mIsVideo ? json.optJSONObject("large_cover") : json.optJSONObject("large_image");
        // Only the large image gets the gif flag copied from mIsGif; the middle image is extracted
        // with isGif false, so its own flag is left as parsed.
        mLargeImage = extractImage(largeImage, false, true);
        if (largeImage != null) {
            mLargeImageStr = largeImage.toString();
        }

        JSONObject middleImage = mIsVideo ? json.optJSONObject("medium_cover") : json.optJSONObject("middle_image");
        mMiddleImage = extractImage(middleImage, false, false);
        if (middleImage != null) {
            mMiddleImageStr = middleImage.toString();
        }

        if (mIsVideo) {
            extractVideoInfo(json);
        }

        // Gif posts read their video renditions from the nested gifvideo object. If a post were
        // flagged both video and gif, this second call would overwrite the video fields taken from
        // the top level.
        if (mIsGif) {
            JSONObject giftJson = json.optJSONObject("gifvideo");
            extractVideoInfo(giftJson);

        }

        mIsMultiImage = JsonResponseThread.optFlag(json, "is_multi_image", false);

        if (mIsMultiImage) {
            // The raw arrays are saved even when the other one is missing, but
            // extractMultiImageInfo builds the lists only when both arrays are present.
            JSONArray thumb_ja = json.optJSONArray("thumb_image_list");
            if (thumb_ja != null) {
                mMultiImageThumbImageListStr = thumb_ja.toString();
            }

            JSONArray large_ja = json.optJSONArray("large_image_list");
            if (large_ja != null) {
                mMultiImageLargeImageListStr = large_ja.toString();
            }

            extractMultiImageInfo(thumb_ja, large_ja);

        }

        // mReadCount later reads the same impr_count key but defaults to -1, so a missing count is
        // 0 here and -1 there.
        mShowCounts = json.optInt("impr_count", 0);

        // audit contents
        JSONArray auditTagListArr = json.optJSONArray("audit_classes");
        if (auditTagListArr != null) {
            mAuditTagListStr = auditTagListArr.toString();
            extractTagList(auditTagListArr, mAuditTagList);
        }

        // predict audit contents front-end
        JSONArray predictTagListArr = json.optJSONArray("predict_classes");
        if (predictTagListArr != null) {
            mPredictTagListStr = predictTagListArr.toString();
            extractTagList(predictTagListArr, mPredictTagList);
        }

        mIsStaff = JsonResponseThread.optFlag(json, "is_staff", false);

        JSONObject neiHanHotUrlJson = json.optJSONObject("neihan_hot_link");
        if (neiHanHotUrlJson != null) {
            mNeihanHotUrlLabel = neiHanHotUrlJson.optString("text", "");
            mNeihanHotUrl = neiHanHotUrlJson.optString("url", "");
        }

        // When danmaku_attrs is present, each permission defaults to 1 (allowed). When it is
        // absent, both fields keep their previous values, which is 0 on a new object.
        JSONObject danmakuAttrs = json.optJSONObject("danmaku_attrs");
        if (danmakuAttrs != null) {
            mAllowSendDanmaku = danmakuAttrs.optInt("allow_send_danmaku", 1);
            mAllowShowDanmaku = danmakuAttrs.optInt("allow_show_danmaku", 1);
        }

        mReadCount = json.optInt("impr_count", -1);
        mLocation = json.optString("city", "");
        mDistance = json.optString("distance", "");
    }

    /**
     * Parses the three resolutions independently. A null argument returns without touching any
     * field. A missing resolution object sets its VideoInfo to whatever VideoInfo.extractVideoInfo
     * returns for null, and leaves its Str field unchanged.
     */
    private void extractVideoInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject o360P = json.optJSONObject("360p_video");
        m360PVideoInfo = VideoInfo.extractVideoInfo(o360P);
        if (o360P != null) {
            m360PVideoStr = o360P.toString();
        }

        JSONObject o480P = json.optJSONObject("480p_video");
        m480PVideoInfo = VideoInfo.extractVideoInfo(o480P);
        if (o480P != null) {
            m480PVideoStr = o480P.toString();
        }

        JSONObject o720P = json.optJSONObject("720p_video");
        m720PVideoInfo = VideoInfo.extractVideoInfo(o720P);
        if (o720P != null) {
            m720PVideoStr = o720P.toString();
        }
    }

    /**
     * Both arrays are needed; if either is null the current lists are kept. Each list is cleared
     * before refilling. Thumbs are always marked non-gif, while each large image takes its own
     * is_gif value, which defaults to false.
     */
    public void extractMultiImageInfo(JSONArray thumb_ja, JSONArray large_ja) {
        if (thumb_ja == null || large_ja == null) {
            return;
        }
        mMultiImageThumbImageList.clear();
        for (int i = 0; i < thumb_ja.length(); i++) {
            JSONObject iJo = thumb_ja.optJSONObject(i);
            if (iJo != null) {
                ImageInfo img = ImageInfo.fromJson(iJo, false);
                img.mIsGif = false;
                mMultiImageThumbImageList.add(img);
            }
        }
        mMultiImageLargeImageList.clear();
        for (int i = 0; i < large_ja.length(); i++) {
            JSONObject iJo = large_ja.optJSONObject(i);
            if (iJo != null) {
                ImageInfo img = ImageInfo.fromJson(iJo, false);
                img.mIsGif = iJo.optBoolean("is_gif", false);
                mMultiImageLargeImageList.add(img);
            }
        }
    }

    /**
     * Builds an ActivityItem only when the JSON has a positive id; a null object, a missing id or
     * an id of zero or less gives null.
     */
    public ActivityItem extractActivityItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        long cat_id = json.optLong("id");
        if (cat_id > 0) {
            ActivityItem media = new ActivityItem(cat_id);
            media.extractFields(json);

            return media;
        }
        return null;

    }

    /**
     * Any exception from parsing is printed and results in null. With isGif true, the image's gif
     * flag is overwritten by this post's mIsGif.
     */
    public ImageInfo extractImage(JSONObject json, boolean readLocalPath, boolean isGif) {
        ImageInfo ret = null;
        try {
            ret = ImageInfo.fromJson(json, readLocalPath);
            if (null != ret && isGif) {
                ret.mIsGif = mIsGif;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Wraps VideoInfo.extractVideoInfo so that an exception becomes a printed stack trace and a
     * null result.
     */
    public VideoInfo extractVideo(JSONObject json) {
        VideoInfo ret = null;
        try {
            ret = VideoInfo.extractVideoInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getGodCommentsJsonString() {
        return mGodCommentsJsonString == null ? "" : mGodCommentsJsonString;
    }

    /**
     * Empty input is ignored and the current comments are kept. Otherwise the string is stored
     * first, and then the list is cleared and rebuilt. If the array cannot be parsed, the new
     * string is kept while the list stays as before. Comments with an id of zero or less are
     * dropped. A missing group id is filled with this item's id.
     */
    public void setGodCommentsJsonString(String useJsonString) {
        if (StringUtils.isEmpty(useJsonString)) {
            return;
        } else {
            mGodCommentsJsonString = useJsonString;
        }
        try {
            JSONArray tmpJsonArray = new JSONArray(mGodCommentsJsonString);
            mGodCommentList.clear();
            int totalSize = tmpJsonArray.length();
            for (int k = 0; k < totalSize; k++) {
                JSONObject commentJson = tmpJsonArray.optJSONObject(k);
                CommentItem commentItem = new CommentItem();
                commentItem.extractFields(commentJson);
                if (commentItem.mId > 0) {
                    if (commentItem.mGroupId <= 0)
                        commentItem.mGroupId = mItemId;
                    mGodCommentList.add(commentItem);
                }
            }
        } catch (Exception e) {

        }
    }

    public String getMultiImageLargeImageListStr() {
        return mMultiImageLargeImageListStr == null ? "" : mMultiImageLargeImageListStr;
    }

    public String getMultiImageThumbImageListStr() {
        return mMultiImageThumbImageListStr == null ? "" : mMultiImageThumbImageListStr;
    }

    /**
     * Both strings must be non-empty or nothing changes. After both are stored, any parse
     * exception is swallowed, leaving the lists as they were.
     */
    public void setMultiImageInfo(String thumbStr, String LargeStr) {
        if (StringUtils.isEmpty(LargeStr) || StringUtils.isEmpty(thumbStr)) {
            return;
        } else {
            mMultiImageLargeImageListStr = LargeStr;
            mMultiImageThumbImageListStr = thumbStr;
        }

        try {
            JSONArray large_ja = new JSONArray(mMultiImageLargeImageListStr);
            JSONArray thumb_ja = new JSONArray(thumbStr);
            extractMultiImageInfo(thumb_ja, large_ja);
        } catch (Exception e) {

        }
    }

    /**
     * Prefers 480p and falls back to 360p; the 720p rendition is never returned here.
     */
    public VideoInfo getCompatibleVideoInfo() {
        if (null != m480PVideoInfo) {
            return m480PVideoInfo;
        }
        else if (null != m360PVideoInfo) {
            return m360PVideoInfo;
        }
        return null;
    }

    public String getAuditTagListStr() {
        return mAuditTagListStr == null ? "" : mAuditTagListStr;
    }

    /**
     * Empty input is ignored. Otherwise the string is stored before parsing, so it stays saved
     * even if parsing fails and the list is left unchanged.
     */
    public void setAuditTagListStr(String useJsonString) {
        if (StringUtils.isEmpty(useJsonString)) {
            return;
        } else {
            mAuditTagListStr = useJsonString;
        }
        try {
            extractTagList(new JSONArray(mAuditTagListStr), mAuditTagList);
        } catch (JSONException e) {
        }
    }

    public String getPredictTagListStr() {
        return mPredictTagListStr == null ? "" : mPredictTagListStr;
    }

    /**
     * Works like setAuditTagListStr, but for the predicted tags.
     */
    public void setPredictTagListStr(String useJsonString) {
        if (StringUtils.isEmpty(useJsonString)) {
            return;
        } else {
            mPredictTagListStr = useJsonString;
        }
        try {
            extractTagList(new JSONArray(mPredictTagListStr), mPredictTagList);
        } catch (JSONException e) {
        }
    }

    /**
     * A null comment is ignored.
     */
    public void addFakeComment(CommentItem fakeCommentItem) {
        if (fakeCommentItem != null) {
            mFakeCommentList.add(0, fakeCommentItem);
        }

    }

    /**
     * Clears the target only when the array is non-null, then adds one (id, name) pair per object
     * entry. Entries that are not objects are skipped. A missing id becomes 0 and a missing name
     * becomes "".
     */
    private void extractTagList(JSONArray jsonArray, List<Pair<Integer, String>> resultList) {
        if (jsonArray == null) {
            return;
        }
        int totalSize = jsonArray.length();
        resultList.clear();
        for (int k = 0; k < totalSize; k++) {
            JSONObject tmpJsonOb = jsonArray.optJSONObject(k);
            if (tmpJsonOb == null) {
                continue;
            }
            int id = tmpJsonOb.optInt("id");
            String name = tmpJsonOb.optString("name");
            resultList.add(Pair.create(id, name));
        }
    }

    /**
     * Gif posts play as video only when a 480p or 360p rendition exists; real video posts always
     * do.
     */
    public boolean useVideoPlayMode() {
        VideoInfo vif = getCompatibleVideoInfo();
        return (mIsGif && vif != null) || mIsVideo;
    }

    public boolean useVideoShare() {
        return mIsVideo;
    }

    /**
     * True only when both the large and the middle image were parsed.
     */
    public boolean isSingleImage() {
        return (null != mLargeImage && null != mMiddleImage);
    }

    public boolean showStatusBlock() {
        return (mDisplayType == 1);
    }

    /**
     * True for video posts not flagged as gif.
     */
    public boolean isRealVideo() {
        return mIsVideo && !mIsGif;
    }

    public boolean isAd() {
        return this instanceof EssayAd;
    }

    /**
     * Uses the same 480p-then-360p preference as getCompatibleVideoInfo, and additionally requires
     * a non-zero width and height.
     */
    public boolean hasAvaliableVideoCover() {
        VideoInfo videoInfo = m480PVideoInfo == null ? m360PVideoInfo : m480PVideoInfo;
        if (videoInfo != null && videoInfo.mWidth != 0 && videoInfo.mHeight != 0)
            return true;
        else
            return false;
    }

    /**
     * Replaces the medals only with a non-empty list; a null or empty argument keeps the current
     * medals.
     */
    public void setMedals(List<Medal> medals) {
        if (medals != null && !medals.isEmpty() && mMedalList != null) {
            mMedalList.clear();
            mMedalList.addAll(medals);
        }
    }
}
