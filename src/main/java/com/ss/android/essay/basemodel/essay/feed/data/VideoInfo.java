/*
 * Video variant of ImageInfo, built from a server video object with width, height, uri and a
 * "url_list" array whose entries give play URLs, their expiry times and an optional download flag.
 * extractVideoInfo reads the list as text once and hands it to three static extractors. Each
 * extractor parses the text again and looks at no more than its first three entries, and the
 * results fill the constructor chain. After construction, getVideoCdnPathIfNotExpired pairs the
 * first URL with the first expiry. toJsonObj writes the object back to JSON, preferring the
 * original list text.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import android.text.TextUtils;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo extends ImageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the seven-argument constructor; null when no entry was flagged for download.
     */
    public String mDownLoadUrl;
    /**
     * When set, toJsonObj still writes an object even though the uri is empty.
     */
    private boolean mIsAd;
    /**
     * Expiry times in seconds, in entry order, holding non-negative values only.
     */
    public List<Integer> mUrlExpires;
    /**
     * This List hides the superclass field of the same name, which toJsonObj reads as text through
     * super.mUrlList.
     */
    public List<String> mUrlList;

    /**
     * All three constructors chain to this one. It marks the info as video and gives every
     * instance the same extra key, the hash of a fixed string.
     */
    public VideoInfo(String uri, int imageWidth, int imageHeight, String urlListStr, List<String> urlList) {
        super(uri, urlListStr, imageWidth, imageHeight);
        this.mUrlList = urlList;
        this.mIsVideo = true;
        this.mExtraKey = StringUtils2.hash("default_failed_video_cache");
    }

    public VideoInfo(String uri, int imageWidth, int imageHeight, String urlListStr, List<String> urlList, List<Integer> urlExpires) {
        this(uri, imageWidth, imageHeight, urlListStr, urlList);
        this.mUrlExpires = urlExpires;
    }

    public VideoInfo(String uri, int imageWidth, int imageHeight, String urlListStr, List<String> urlList, List<Integer> urlExpires, String downLoadUrl) {
        this(uri, imageWidth, imageHeight, urlListStr, urlList, urlExpires);
        this.mDownLoadUrl = downLoadUrl;
    }

    public static VideoInfo extractVideoInfo(JSONObject videoObj) {
        if (PatchProxy.isSupport(new Object[]{videoObj}, null, changeQuickRedirect, true, 5397, new Class[]{JSONObject.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoObj}, null, changeQuickRedirect, true, 5397, new Class[]{JSONObject.class}, VideoInfo.class);
        }
        // A null object yields null, and a missing width or height gives 0. "url_list" is read
        // with optString, so an array value comes back as its JSON text. A missing list comes back
        // as an empty string, which makes all three extractors return empty or null results.
        if (videoObj == null) {
            return null;
        }
        int width = videoObj.optInt("width");
        int height = videoObj.optInt("height");
        String uri = videoObj.optString("uri");
        String urlListStr = videoObj.optString("url_list");
        List<String> urlList = extractUrlList(urlListStr);
        String downloadUrl = extractDownLoadUrl(urlListStr);
        List<Integer> extractUrlExpires = extractUrlExpires(urlListStr);
        return new VideoInfo(uri, width, height, urlListStr, urlList, extractUrlExpires, downloadUrl);
    }

    /**
     * Collects the "url" of at most the first three entries and skips empty ones, so entries with
     * urls a, "", c, d give [a, c]. Unparsable text, an entry that is not an object, or an entry
     * without "url" throws JSONException. The exception is logged and ends the loop, and the URLs
     * gathered so far are kept.
     */
    public static List<String> extractUrlList(String urlListStr) {
        if (PatchProxy.isSupport(new Object[]{urlListStr}, null, changeQuickRedirect, true, 5398, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{urlListStr}, null, changeQuickRedirect, true, 5398, new Class[]{String.class}, List.class);
        }
        ArrayList<String> urlList = new ArrayList<>();
        if (!StringUtils.isEmpty(urlListStr)) {
            try {
                JSONArray array = new JSONArray(urlListStr);
                int len = array.length();
                // only the first three entries are read
                int len2 = len > 3 ? 3 : len;
                for (int i = 0; i < len2; i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    String url = itemObj.getString("url");
                    if (!StringUtils.isEmpty(url)) {
                        urlList.add(url);
                    }
                }
            } catch (JSONException e) {
                Logger.v("VideoInfo", "extract url_list exception: " + e);
            }
        }
        return urlList;
    }

    /**
     * Walks at most three entries, as extractUrlList does, keeping each non-negative "expires"
     * value. An entry without an integer "expires" ends the loop with a logged exception, and the
     * values found so far are returned.
     */
    public static List<Integer> extractUrlExpires(String urlListStr) {
        if (PatchProxy.isSupport(new Object[]{urlListStr}, null, changeQuickRedirect, true, 5399, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{urlListStr}, null, changeQuickRedirect, true, 5399, new Class[]{String.class}, List.class);
        }
        ArrayList<Integer> urlExpiresList = new ArrayList<>();
        if (!StringUtils.isEmpty(urlListStr)) {
            try {
                JSONArray array = new JSONArray(urlListStr);
                int len = array.length();
                int len2 = len > 3 ? 3 : len;
                for (int i = 0; i < len2; i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    Integer expires = Integer.valueOf(itemObj.getInt("expires"));
                    if (expires.intValue() >= 0) {
                        urlExpiresList.add(expires);
                    }
                }
            } catch (JSONException e) {
                Logger.v("VideoInfo", "extract url_list expires exception: " + e);
            }
        }
        return urlExpiresList;
    }

    /**
     * Among the first three entries, the last one with "download" true wins, so flags false, true,
     * true give the third entry's url. Returns null when no entry is flagged or the text is empty.
     * The has check skips entries without "download" instead of throwing.
     */
    public static String extractDownLoadUrl(String urlListStr) {
        if (PatchProxy.isSupport(new Object[]{urlListStr}, null, changeQuickRedirect, true, 5400, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlListStr}, null, changeQuickRedirect, true, 5400, new Class[]{String.class}, String.class);
        }
        String downloadUrl = null;
        if (!StringUtils.isEmpty(urlListStr)) {
            try {
                JSONArray array = new JSONArray(urlListStr);
                int len = array.length();
                int len2 = len > 3 ? 3 : len;
                for (int i = 0; i < len2; i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    if (itemObj.has("download") && itemObj.getBoolean("download")) {
                        downloadUrl = itemObj.getString("url");
                    }
                }
            } catch (JSONException e) {
                Logger.v("VideoInfo", "extract url_list download exception: " + e);
            }
        }
        return downloadUrl;
    }

    /**
     * Returns the first URL only when both lists have entries and the first expiry has not passed;
     * otherwise it returns null.
     */
    public String getVideoCdnPathIfNotExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5401, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5401, new Class[0], String.class);
        }
        if (this.mUrlExpires == null || this.mUrlExpires.isEmpty() || isExpired(this.mUrlExpires.get(0).intValue()) || this.mUrlList == null || this.mUrlList.isEmpty()) {
            return null;
        }
        return this.mUrlList.get(0);
    }

    // expires is given in seconds since the epoch
    public boolean isExpired(long expires) {
        // Only a strictly later time counts as expired: with expires 1000, a current time of 1000
        // s still passes and 1001 s fails. The millisecond clock is divided by 1000 and truncated
        // first.
        if (PatchProxy.isSupport(new Object[]{new Long(expires)}, this, changeQuickRedirect, false, 5402, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(expires)}, this, changeQuickRedirect, false, 5402, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        return nowSeconds > expires;
    }

    public void setAd(boolean isAd) {
        this.mIsAd = isAd;
    }

    @Override // com.ss.android.image.ImageInfo
    public JSONObject toJsonObj() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5403, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5403, new Class[0], JSONObject.class);
        }
        // An empty uri makes the result null unless the item is flagged as an ad.
        if (TextUtils.isEmpty(this.mUri) && !this.mIsAd) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("uri", this.mUri);
            obj.put("width", this.mWidth);
            obj.put("height", this.mHeight);
            if (this.mOpenUrl != null) {
                obj.put("open_url", this.mOpenUrl);
            }
            // The superclass's list text is preferred and parsed back into an array; if it fails
            // to parse, url_list is left out. Only when that text is empty is an array rebuilt
            // from this class's URL list as {"url": ...} objects.
            if (!TextUtils.isEmpty(super.mUrlList)) {
                try {
                    obj.put("url_list", new JSONArray(super.mUrlList));
                } catch (Exception e) {
                }
            } else if (!CollectionUtils.isEmpty(this.mUrlList)) {
                JSONArray urlListArray = new JSONArray();
                for (String url : this.mUrlList) {
                    try {
                        JSONObject urlObj = new JSONObject();
                        urlObj.put("url", url);
                        urlListArray.put(urlObj);
                    } catch (JSONException e2) {
                    }
                    obj.put("url_list", urlListArray);
                }
            }
            return obj;
        } catch (Exception e3) {
            return null;
        }
    }

    public boolean isEmpty() {
        // Checks only this class's URL list, not the superclass list text.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5404, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5404, new Class[0], Boolean.TYPE)).booleanValue() : this.mUrlList == null || this.mUrlList.isEmpty();
    }
}
