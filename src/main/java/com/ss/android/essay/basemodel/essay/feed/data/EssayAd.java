/*
 * Models an ad entry of the feed and fills it from the ad JSON. extractFields keeps the raw
 * object, copies the flat fields and parses image_list and filter_words. It then branches on
 * mAdDisplayType: multi-image ads build thumbnails through extractAdImageInfo, icon and image ads
 * take the first image_infos entry, and video ads build one shared VideoInfo and cover. Track URLs
 * come from getTrackUrls/parseTrackUrl when parsing, or from setTrackUrlList/parseTrackUrlStr when
 * restoring the stored string. Most methods first let PatchProxy dispatch to a registered
 * replacement.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssayAd extends Essay {

    public static ChangeQuickRedirect changeQuickRedirect;

    // AD型
    public long mAdId;  // 广告id
    public String mAdOpenUrl; // app广告跳转url
    public String mAdWebUrl; // h5广告跳转url
    public String mAdWebTitle; // h5广告title
    public String mAdDownloadUrl; // app广告下载url
    public String mAdPackage; // app广告包名
    public String mAdType; // 广告类型web/app/action
    public String mAdLabel; // 广告标签类文本
    public String mAdGifImageUrl; // 广告gif图url

    public String mAdSource; // 广告来源
    public String mAdTitle;  // 广告title
    public String mAdAuthorName; // 广告作者名字
    public String mAdAuthorAvatarUrl; // 广告作者头像

    public String mAdDisplayInfo; // icon和纯文字广告内容

    public int mAdDisplayTime;

    public static final int BOTTOM_STYLE_OLD = 0;
    public static final int BOTTOM_STYLE_NEW = 1;

    /**
     * Compared against the TYPE_ constants. isValid accepts only 1 through 5, so an ad with
     * TYPE_MULTI_IMAGE_NEW (10) is parsed as multi-image by extractFields but still fails isValid.
     */
    public int mAdDisplayType; // 显示类型
    /**
     * These type codes are static but not final, so assigning one anywhere changes every
     * comparison made in this class.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_ICON = 2;
    public static int TYPE_IMAGE = 3;
    public static int TYPE_MULTI_IMAGE = 4;
    public static int TYPE_VIDEO = 5;
    public static int TYPE_MULTI_IMAGE_NEW = 10; // 新模版，多图(聚合图)

    public int mAdImageWidth; // 图片宽度
    public int mAdImageHeight; // 图片高度
    public String mAdImage; // 图片url
    /**
     * isValid accepts only the app and web strings for mAdType; action is not in its check.
     */
    public static String TYPE_APP = "app";
    public static String TYPE_WEB = "web";
    public static String TYPE_ACTION = "action";
    public int mVideoAutoPlay; // 视频自动播放

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5371, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5371, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Rejects the ad when the display type is outside TYPE_TEXT..TYPE_VIDEO, when display_info
        // or web_url is empty, or when mAdType is neither app nor web. For example, display_type
        // 10 with every other field set still returns false.
        if (mAdDisplayType < TYPE_TEXT || mAdDisplayType > TYPE_VIDEO || StringUtils.isEmpty(this.mAdDisplayInfo) || StringUtils.isEmpty(this.mAdWebUrl) || !(TYPE_APP.equals(this.mAdType) || TYPE_WEB.equals(this.mAdType))) {
            return false;
        }
        return true;
    }

    public EssayAd(long groupId) {
        super(groupId);
    }

    @Override
    public boolean isPhony(){
        // Reports true for every ad instance.
        return true;
    }

    /**
     * Holds the same JSONObject passed to extractFields, not a copy, so later changes to that
     * object show up here.
     */
    public JSONObject mAdJson;
    public static int STYLE_DETAIL_NORMAL = 0;
    public static int STYLE_DETAIL_NEW = 1;
    public static int STYLE_DETAIL_NEW_TAG = 2;
    /**
     * Read from ad_tag_type and defaults to 0, which equals STYLE_DETAIL_NORMAL.
     */
    public int mDetailAdStyle;//详情页的广告样式
    @Override
    public void extractFields(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5372, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5372, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        //保存一份广告源数据
        mAdJson = jsonObject;

        mAdId = jsonObject.optLong("id");
        mBehotTime = jsonObject.optLong("behot_time");
        mAdOpenUrl = jsonObject.optString("open_url");
        mAdDisplayInfo = jsonObject.optString("display_info");
        mAdWebUrl = jsonObject.optString("web_url");//h5
        mAdWebTitle = jsonObject.optString("web_title");
        mAdTitle = jsonObject.optString("title");
        mAdDisplayTime = jsonObject.optInt("display_time");
        mAdDownloadUrl = jsonObject.optString("download_url");//app
        mAdDisplayType = jsonObject.optInt("display_type");
        mAdImageWidth = jsonObject.optInt("display_image_width");
        mAdImageHeight = jsonObject.optInt("display_image_height");
        mAdPackage = jsonObject.optString("package");
        mAdSource = jsonObject.optString("app_name");
        // app_name wins, and source is used only when app_name is missing or empty. For example,
        // {"source":"x"} gives mAdSource "x".
        if(TextUtils.isEmpty(mAdSource))
            mAdSource = jsonObject.optString("source");
        // For icon and image display types, this value and its width and height may later be
        // replaced by the first image_infos entry.
        mAdImage = jsonObject.optString("display_image");//大图
        mAdType = jsonObject.optString("type");
        mVideoAutoPlay = jsonObject.optInt("video_auto_play", 0);
        // mAdTrackUrl keeps the raw track_url string. getTrackUrls prefers track_url_list and
        // falls back to track_url only when the list key is absent. Passing null skips capturing
        // the raw form.
        mAdTrackUrl = jsonObject.optString("track_url");
        mTrackUrlList = getTrackUrls(jsonObject, null);
        JSONArray urlListArray = jsonObject.optJSONArray("track_url_list");
        // Only the list form is serialized here. Without track_url_list, mTrackUrlListStr keeps
        // its prior value, and setTrackUrlList can later fall back to mAdTrackUrl.
        if (urlListArray != null) {
            this.mTrackUrlListStr = urlListArray.toString();
        }
        // Any positive hide_if_exists sets the flag; 0, a negative value or a missing key clears
        // it.
        this.mHideIfExists = jsonObject.optInt("hide_if_exists", 0) > 0;

        // 作者头像名字地址
        mAdAuthorName = jsonObject.optString("avatar_name", "");
        mAdAuthorAvatarUrl = jsonObject.optString("avatar_url", "");
        mAdLabel = jsonObject.optString("label", "");
        mAdGifImageUrl = jsonObject.optString("gif_url", "");

        mLogExtra = jsonObject.optString("log_extra");

        //结束时间
        mAdEndTime = jsonObject.optLong("end_time");
        mButtonText = jsonObject.optString("button_text");
        mPhoneNumber = jsonObject.optString("phone_number");
        mShowStyle = jsonObject.optInt("ab_show_style");
        mClickDelay = jsonObject.optInt("click_delay");

        mVideoPlayInDetail = jsonObject.optBoolean("video_play_in_detail", false);//是否在详情页点击播放视频
        mDetailAdStyle = jsonObject.optInt("ad_tag_type", 0);

        // A new list is made on each parse, so image_list entries from an earlier call are
        // dropped.
        mAdImageList = new ArrayList<AdImageInfo>();
        JSONArray imageListArray = jsonObject.optJSONArray("image_list");
        if (null != imageListArray) {
            int imageCount = imageListArray.length();
            int imageWidth;
            int imageHeight;
            String imageUrl;
            for (int i = 0; i < imageCount; i++) {
                JSONObject imageObject = imageListArray.optJSONObject(i);
                imageWidth = imageObject.optInt("width");
                imageHeight = imageObject.optInt("height");
                imageUrl = imageObject.optString("url");
                mAdImageList.add(new AdImageInfo(imageUrl, imageWidth, imageHeight));
            }
        }
        //不喜欢原因
        if (jsonObject.has("filter_words")) {
            JSONArray filterWordsListArray = jsonObject.optJSONArray("filter_words");
            if (null != filterWordsListArray) {
                mDislikeReasonStr = filterWordsListArray.toString();
                mDislikeReasons = new ArrayList<Category>();
                Category filterWords;
                for (int i = 0; i < filterWordsListArray.length(); i++) {
                    // Elements for which Category.fromNameJson returns null are skipped, so
                    // mDislikeReasons can be shorter than the array, while mDislikeReasonStr keeps
                    // all of it.
                    filterWords = Category.fromNameJson(filterWordsListArray.optJSONObject(i));
                    if (null != filterWords)
                        mDislikeReasons.add(filterWords);
                }
            }
        }

        // Picks where the pictures come from by display type; text ads (type 1) take none of these
        // branches.
        if (mAdDisplayType == TYPE_MULTI_IMAGE || mAdDisplayType == TYPE_MULTI_IMAGE_NEW) {
            // Cleared first so a repeated parse does not append to thumbnails from the previous
            // one.
            mMultiImageThumbImageList.clear();

            JSONArray infosJsonArray = jsonObject.optJSONArray("image_infos");

            if (null != infosJsonArray) {

                int size = infosJsonArray.length();
                JSONObject infoObj;//每個图片对象
                ImageInfo imageInfo;
                for (int i = 0; i < size; i++) {
                    infoObj = infosJsonArray.optJSONObject(i);
                    if (null != infoObj) {
                        // Entries with neither image_url nor url come back null and are skipped.
                        imageInfo = extractAdImageInfo(infoObj);
                        if (null == imageInfo) {
                            continue;
                        }
                        mMultiImageThumbImageList.add(imageInfo);
                    }
                }
            }

            //将图片列表的数据转化为json数组
            if (mMultiImageThumbImageList.size() > 0) {
                JSONArray imageInfoJsonArray = new JSONArray();
                for (ImageInfo info : mMultiImageThumbImageList) {
                    JSONObject jsonObj = info.toJsonObj();
                    if (null != jsonObj) {
                        imageInfoJsonArray.put(jsonObj);
                    }
                }

                if (imageInfoJsonArray.length() > 0) {
                    mMultiImageThumbImageListStr = imageInfoJsonArray.toString();
                } else {
                    // Reached when every ImageInfo.toJsonObj returned null; the empty string
                    // records that there are no serialized thumbnails.
                    mMultiImageThumbImageListStr = "";
                }
            }
        } else if (mAdDisplayType == TYPE_ICON || mAdDisplayType == TYPE_IMAGE) {
            JSONArray infosJsonArray = jsonObject.optJSONArray("image_infos");
            // Only element 0 is used. getJSONObject throws if that element is not an object; the
            // empty catch then keeps the display_image values read earlier.
            if (null != infosJsonArray && infosJsonArray.length() > 0) {
                try {
                    JSONObject infoObj0 = infosJsonArray.getJSONObject(0);

                    mAdImage = infoObj0.optString("url");
                    mAdImageWidth = infoObj0.optInt("width");
                    mAdImageHeight = infoObj0.optInt("height");

                } catch (JSONException e) {
                }

            }
        } else if (mAdDisplayType == TYPE_VIDEO) {
            // Set before video_info is checked, so a video ad without usable URLs or cover is
            // still flagged as video but gets no VideoInfo or image.
            mIsVideo = true;
            JSONObject videoInfoObj = jsonObject.optJSONObject("video_info");
            if (videoInfoObj != null) {
                mDuration = videoInfoObj.optInt("video_duration", 0);
                int width = videoInfoObj.optInt("width", 0);
                int height = videoInfoObj.optInt("height", 0);
                mWhRatio = videoInfoObj.optDouble("width_height_ratio");
                String videoUrl = videoInfoObj.optString("video_url", "");
                String coverUrl = videoInfoObj.optString("cover_url", "");
                String backupUrl = videoInfoObj.optString("backup_url", "");

                // Stops only when both video_url and backup_url are empty; either one is enough to
                // continue.
                if (StringUtils.isEmpty(videoUrl) && StringUtils.isEmpty(backupUrl)) {
                    return;
                }
                List<String> urlList = new ArrayList<>();
                // Both URLs are added as given, so the list holds two entries even when one is
                // empty, e.g. ["v", ""].
                urlList.add(videoUrl);
                urlList.add(backupUrl);
                // Without a cover_url the method returns before any VideoInfo or image is created.
                if (urlList.isEmpty() || StringUtils.isEmpty(coverUrl)) {
                    return;
                }
                // One VideoInfo object serves as both the 360p and the 480p entry, and both string
                // fields share one serialization.
                m360PVideoInfo = new VideoInfo("", width, height, null, urlList);
                m360PVideoInfo.setAd(true);

                m480PVideoInfo = m360PVideoInfo;
                JSONObject jsonObj = m480PVideoInfo.toJsonObj();
                if (jsonObj != null) {
                    m480PVideoStr = m360PVideoStr = jsonObj.toString();
                }

                // The cover is wrapped as [{"url": coverUrl}], so ImageInfo receives a url_list
                // string in the same shape that extractAdImageInfo builds.
                final JSONArray urlListTos = new JSONArray();// 自己构造一个url_list
                JSONObject jsonObject1 = new JSONObject();

                try {
                    jsonObject1.put("url", coverUrl);
                    urlListTos.put(jsonObject1);
                    // mLargeImage and mMiddleImage refer to the same ImageInfo, sized with the
                    // video's width and height.
                    mLargeImage = new ImageInfo(coverUrl, urlListTos.toString(), width, height);
                    mMiddleImage = mLargeImage;
                    JSONObject jsonObj1 = mMiddleImage.toJsonObj();
                    if (jsonObj1 != null) {
                        mMiddleImageStr = mLargeImageStr = jsonObj1.toString();
                    }
                } catch (JSONException e) {

                }
            }

        }

    }

    public boolean mVideoPlayInDetail;//是否在详情页点击播放视频
    public boolean mHideIfExists = false;

    /***
     * 格式化logextra
     */
    public static String formatLogExtra(String formateOrignalStr) {
        if (PatchProxy.isSupport(new Object[]{formateOrignalStr}, null, changeQuickRedirect, true, 5373, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{formateOrignalStr}, null, changeQuickRedirect, true, 5373, new Class[]{String.class}, String.class);
        }
        // Null or empty input is returned unchanged. Text that is still not a JSON object after
        // the backslashes are stripped gives "".
        if (TextUtils.isEmpty(formateOrignalStr)) {
            return formateOrignalStr;
        }
        try {
            // The Java literal "\\\\" is the regex \\, which matches one backslash. replaceAll
            // removes every one, so the text {\"a\":1} becomes {"a":1} before being reparsed.
            formateOrignalStr = formateOrignalStr.replaceAll("\\\\", "");
            return new JSONObject(formateOrignalStr).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Plain holder for one image_list entry. extractFields fills it with url, width and height,
     * where missing keys give "" and 0.
     */
    public static class AdImageInfo {
        public String url;
        public int width;
        public int height;

        public AdImageInfo() {
        }

        public AdImageInfo(String imageUrl, int imageWidth, int imageHeight) {
            url = imageUrl;
            width = imageWidth;
            height = imageHeight;
        }
    }



    public List<AdImageInfo> mAdImageList; //图片集合
    public int mShowStyle;
    public int mClickDelay;  //点击延迟
    public String mPhoneNumber;  //拨打电话
    public String mButtonText;  //按钮文案
    public long mAdEndTime;  //广告结束时间
    public String mLogExtra;

    /*Dislike Params*/
    public List<Category> mDislikeReasons;
    public String mDislikeReasonStr;

    public String mAdTrackUrl;
    public List<String> mTrackUrlList; //doTrack列表
    public String mTrackUrlListStr; //doTrack列表序列化结果
    public static List<String> getTrackUrls(final JSONObject feedObj, String[] rawTrackUrls) {
        // Returns null when feedObj is null. The fallback to track_url happens only when
        // track_url_list is absent, so a present but empty list yields null without trying
        // track_url.
        if (PatchProxy.isSupport(new Object[]{feedObj, rawTrackUrls}, null, changeQuickRedirect, true, 5379, new Class[]{JSONObject.class, String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{feedObj, rawTrackUrls}, null, changeQuickRedirect, true, 5379, new Class[]{JSONObject.class, String[].class}, List.class);
        } else if (feedObj == null) {
            return null;
        } else {
            Object obj = feedObj.opt("track_url_list");
            if (obj == null)
                obj = feedObj.opt("track_url");
            return parseTrackUrl(obj, rawTrackUrls);
        }
    }
    /***
     * rawTrackUrls[0]需要传String数组进来用来接收原始TrackUrls
     * 如果rawTrackUrls=null则忽略。
     */
    public static List<String> parseTrackUrl(Object obj, String[] rawTrackUrls) {
        if (PatchProxy.isSupport(new Object[]{obj, rawTrackUrls}, null, changeQuickRedirect, true, 5380, new Class[]{Object.class, String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{obj, rawTrackUrls}, null, changeQuickRedirect, true, 5380, new Class[]{Object.class, String[].class}, List.class);
        }
        // rawTrackUrls[0] is reset first, so the caller never sees a stale value when parsing
        // fails or yields nothing.
        if (rawTrackUrls != null && rawTrackUrls.length > 0) {
            rawTrackUrls[0] = null;
        }
        if (obj == null) {
            return null;
        }
        try {
            // A single string becomes a one-element list as is, even if empty, and is also the raw
            // value. For example, "u" gives ["u"] and rawTrackUrls[0] = "u". Any type other than a
            // string or a JSONArray falls through to null.
            if (obj instanceof String) {
                List<String> list = new ArrayList<String>();
                String url = (String) obj;
                list.add(url);
                if (rawTrackUrls != null && rawTrackUrls.length > 0) {
                    rawTrackUrls[0] = url;
                }
                return list;
            } else if (obj instanceof JSONArray) {
                JSONArray jsonArr = (JSONArray) obj;
                int n = jsonArr.length();
                // Empty arrays, and arrays whose strings are all empty, give null. Otherwise empty
                // entries are dropped: ["a","","b"] gives ["a","b"], while the raw copy keeps the
                // whole array text.
                if (n == 0) {
                    return null;
                }
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < n; i++) {
                    // An exception from any element abandons the URLs gathered so far, and the
                    // method returns null.
                    String url = jsonArr.getString(i);
                    if (!StringUtils.isEmpty(url)) {
                        list.add(url);
                    }
                }
                if (!list.isEmpty()) {
                    if (rawTrackUrls != null && rawTrackUrls.length > 0) {
                        rawTrackUrls[0] = jsonArr.toString();
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public void setDislikeReasonStr(String dislikeReasonsStr) {
        if (PatchProxy.isSupport(new Object[]{dislikeReasonsStr}, this, changeQuickRedirect, false, 5374, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dislikeReasonsStr}, this, changeQuickRedirect, false, 5374, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Empty or null input changes nothing. Otherwise the string is stored before parsing, so
        // malformed JSON leaves mDislikeReasonStr set while mDislikeReasons keeps its previous
        // list.
        if (!TextUtils.isEmpty(dislikeReasonsStr)) {

            mDislikeReasonStr = dislikeReasonsStr;
            try {
                JSONArray filterWordsListArray = new JSONArray(mDislikeReasonStr);
                mDislikeReasons = new ArrayList<Category>();
                Category filterWords;
                for (int i = 0; i < filterWordsListArray.length(); i++) {
                    filterWords = Category.fromNameJson(filterWordsListArray.optJSONObject(i));
                    if (null != filterWords)
                        mDislikeReasons.add(filterWords);
                }
            } catch (JSONException e) {

            }
        }
    }

    public void setTrackUrlList(String trackUrlListStr) {
        if (PatchProxy.isSupport(new Object[]{trackUrlListStr}, this, changeQuickRedirect, false, 5375, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{trackUrlListStr}, this, changeQuickRedirect, false, 5375, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Runs when either the argument or mAdTrackUrl is non-empty. The stored string is replaced
        // even when empty, and the list is parsed from it first. If that yields nothing,
        // mAdTrackUrl is parsed instead, so an empty argument with a plain http track URL gives a
        // one-element list.
        if (!TextUtils.isEmpty(trackUrlListStr) || !TextUtils.isEmpty(mAdTrackUrl)) {
            this.mTrackUrlListStr = trackUrlListStr;
            this.mTrackUrlList = parseTrackUrlStr(mTrackUrlListStr);
            if (com.bytedance.common.utility.CollectionUtils.isEmpty(this.mTrackUrlList))
                this.mTrackUrlList = parseTrackUrlStr(this.mAdTrackUrl);
        }
    }
    public static List<String> parseTrackUrlStr(String trackUrlStr) {
        if (PatchProxy.isSupport(new Object[]{trackUrlStr}, null, changeQuickRedirect, true, 5381, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{trackUrlStr}, null, changeQuickRedirect, true, 5381, new Class[]{String.class}, List.class);
        } else if (StringUtils.isEmpty(trackUrlStr)) {
            return null;
        } else {
            try {
                ArrayList arrayList = new ArrayList();
                // A string that AppUtil.isHttpUrl accepts is taken as one URL. Anything else is
                // parsed as a JSON array and passed to parseTrackUrl, and any parse error gives
                // null.
                if (AppUtil.isHttpUrl(trackUrlStr)) {
                    arrayList.add(trackUrlStr);
                    return arrayList;
                }
                return parseTrackUrl(new JSONArray(trackUrlStr), null);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public boolean isVideoAutoPlay() {
        // Only the value 1 enables autoplay; the default 0 and every other number do not.
        return mVideoAutoPlay == 1;
    }
    public boolean isVebViewMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5376, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5376, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only for video ads that carry a non-empty web_url.
        if (mAdDisplayType == TYPE_VIDEO && !TextUtils.isEmpty(mAdWebUrl)) {
            return true;
        }
        return false;
    }
    private ImageInfo extractAdImageInfo(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5377, new Class[]{JSONObject.class}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5377, new Class[]{JSONObject.class}, ImageInfo.class);
        }
        if (null == jsonObject) {
            return null;
        }
        ImageInfo imageInfo = null;
        // image_url takes priority and url is the fallback; with neither, null tells the caller to
        // skip the entry.
        String imageUrl = jsonObject.optString("image_url", "");
        if (StringUtils.isEmpty(imageUrl))
            imageUrl = jsonObject.optString("url", "");
        if (StringUtils.isEmpty(imageUrl))
            return null;

        JSONArray urlArray = new JSONArray();
        JSONObject urlObj = new JSONObject();
        try {
            urlObj.put("url", imageUrl);
            urlArray.put(urlObj);
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");

            // The uri is left empty and the URL goes only into a one-element url_list of the form
            // [{"url": ...}]; width and height are 0 when missing.
            imageInfo = new ImageInfo("", urlArray.toString(), width, height);

        } catch (JSONException e) {
        }
        return imageInfo;
    }

    public List<Category> getDislikeReasons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5378, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5378, new Class[0], List.class);
        } else if (mDislikeReasons != null) {
            return mDislikeReasons;
        }
        return new ArrayList<Category>();
    }

}
