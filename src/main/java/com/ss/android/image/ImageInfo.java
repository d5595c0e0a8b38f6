/*
 * Describes a server image and derives its cache key in the constructor: from the uri when there
 * is one, else from the first url parsed from the url list. fromJson and toJsonObj carry it to and
 * from JSON under the same field names. writeToParcel and the Parcel constructor carry every field
 * and must keep one order. extractImageUrlList turns the list text into entries for downloading.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An image as the server describes it: its uri, its pixel size and the JSON text of its
 * "url_list" (candidate download addresses). The cache key derives from the uri, and names the
 * image's files in CachePaths.
 */
public class ImageInfo implements Parcelable, java.io.Serializable {
    /**
     * Parcelable requires a static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new ImageCreator();

    public String mUri;
    /**
     * Derived in the constructor; null when neither a uri nor a usable url is given, which isValid
     * reports.
     */
    public String mKey;
    /** The "url_list" JSON array as text, e.g. [{"url":"https://..."}]. */
    public String mUrlList;
    public int mWidth;
    public int mHeight;
    public boolean mIsGif;
    public boolean mIsVideo;
    /**
     * Set by loaders that need transparency kept, as the avatar loader does for rounded corners.
     */
    public boolean mNeedAlpha;
    public String mOpenUrl;
    /** A second cache key a subclass may give (videos share one); the key when unset. */
    public String mExtraKey;

    public ImageInfo(String uri, String urlList) {
        // A size of 0×0 reads as unknown to isFixedDisplaySize.
        this(uri, urlList, 0, 0);
    }

    public ImageInfo(String uri, String urlList, int width, int height) {
        mUri = uri;
        mUrlList = urlList;
        mWidth = width;
        mHeight = height;
        // The uri takes precedence even when a url list is also given.
        if (!StringUtils.isEmpty(uri)) {
            mKey = StringUtils2.toKey(uri);
        } else {
            // Images sent without a uri (ads, local comment images) are keyed by their first url.
            List<ImageUrlEntry> urls = extractImageUrlList(null, urlList);
            // The uri is passed as null there, so only the list can give the key; an empty or
            // malformed list leaves mKey null.
            if (!urls.isEmpty()) {
                mKey = StringUtils2.toKey(urls.get(0).url);
            }
        }
    }

    public ImageInfo(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes; booleans travel as ints, non-zero
        // meaning true.
        mUri = parcel.readString();
        mKey = parcel.readString();
        mUrlList = parcel.readString();
        mWidth = parcel.readInt();
        mHeight = parcel.readInt();
        mIsGif = parcel.readInt() != 0;
        mIsVideo = parcel.readInt() != 0;
        mNeedAlpha = parcel.readInt() != 0;
        mOpenUrl = parcel.readString();
        mExtraKey = parcel.readString();
    }

    /**
     * Reads {"uri", "width", "height", "url_list"}; with withOpenUrl also "open_url" (banners).
     * Returns null only for a null object.
     */
    public static ImageInfo fromJson(JSONObject json, boolean withOpenUrl) {
        if (json == null) {
            return null;
        }
        // optString gives an empty string for a missing uri, which the constructor treats as
        // empty, falling back to the list.
        String uri = json.optString("uri");
        JSONArray urlArray = json.optJSONArray("url_list");
        // The list may come as an array, re-serialized to text, or already as a string; when
        // missing it is null.
        String urlList = urlArray != null ? urlArray.toString() : json.optString("url_list", null);
        // A missing width or height reads as 0.
        ImageInfo info = new ImageInfo(uri, urlList, json.optInt("width"), json.optInt("height"));
        if (withOpenUrl) {
            // A missing open_url stays null instead of becoming an empty string.
            info.mOpenUrl = json.optString("open_url", null);
        }
        return info;
    }

    /**
     * Parses a "url_list" JSON text into entries, skipping items without a url. When it gives
     * none, an http(s) uri stands as the only entry. Never null.
     */
    public static List<ImageUrlEntry> extractImageUrlList(String uri, String urlList) {
        List<ImageUrlEntry> entries = new ArrayList<ImageUrlEntry>();
        if (!StringUtils.isEmpty(urlList)) {
            try {
                // Items may be objects with a "url" field or plain strings: ["a",
                // {"url":"b","extra":"x"}] gives entries a with no extra and b with extra x.
                JSONArray array = new JSONArray(urlList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // optJSONObject returns null for a string item, which is then read with
                    // optString.
                    String url = item != null ? item.optString("url") : array.optString(i);
                    if (!StringUtils.isEmpty(url)) {
                        entries.add(new ImageUrlEntry(url, item != null ? item.optString("extra", null) : null));
                    }
                }
            } catch (JSONException e) {
                // a malformed list gives no entries
            }
        }
        // Used only when the list gives nothing; a uri that is not http(s) then leaves the result
        // empty.
        if (entries.isEmpty() && uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
            entries.add(new ImageUrlEntry(uri, null));
        }
        return entries;
    }

    public boolean isValid() {
        return !StringUtils.isEmpty(mKey);
    }

    public String getExtraKey() {
        // Falls back to mKey, so callers get the primary key when no extra one is set.
        return mExtraKey != null ? mExtraKey : mKey;
    }

    /** True when the size is known: the loaders then decode to it instead of their own bounds. */
    public boolean isFixedDisplaySize() {
        // Both must be positive; the 0×0 of a missing size means unknown.
        return mWidth > 0 && mHeight > 0;
    }

    /** The same fields fromJson reads, plus "is_gif" when set; null when there is no uri nor urls. */
    public JSONObject toJsonObj() {
        // With neither a uri nor a list there is nothing to describe.
        if (StringUtils.isEmpty(mUri) && StringUtils.isEmpty(mUrlList)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            // A null mUri removes "uri" from the object, and fromJson then reads it back as an
            // empty string.
            obj.put("uri", mUri);
            obj.put("width", mWidth);
            obj.put("height", mHeight);
            if (mOpenUrl != null) {
                obj.put("open_url", mOpenUrl);
            }
            if (!StringUtils.isEmpty(mUrlList)) {
                // Re-parsed so the list nests as an array; malformed text throws, and the whole
                // result becomes null.
                obj.put("url_list", new JSONArray(mUrlList));
            }
            if (mIsGif) {
                obj.put("is_gif", true);
            }
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor field for field; a new field goes into both
        // at the same position.
        parcel.writeString(mUri);
        parcel.writeString(mKey);
        parcel.writeString(mUrlList);
        parcel.writeInt(mWidth);
        parcel.writeInt(mHeight);
        parcel.writeInt(mIsGif ? 1 : 0);
        parcel.writeInt(mIsVideo ? 1 : 0);
        parcel.writeInt(mNeedAlpha ? 1 : 0);
        parcel.writeString(mOpenUrl);
        parcel.writeString(mExtraKey);
    }
}
