/*
 * Holds an activity entry of the feed, parsed from JSON on top of the base Essay fields.
 * extractFields reads the feed form: id, title, schema URL, summary, video flag, category and an
 * "image" object, which becomes mLargeImage and its raw string. It also lets the embedded
 * bannerItem parse the same object. extractEssayShowFields reads the display form and rebuilds
 * mLargeImage from the "high_image" values. Both methods first ask PatchProxy whether a
 * replacement is registered and, if so, hand the call over and skip their own body.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.dialog.BannerItem;

import org.json.JSONObject;

public class EssayActivity extends Essay {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mActivityId;
    public String mTitle;
    public String mText;
    public String mSummary;
    public String mImageUri;
    public String mUrlList;
    public int mWidth;
    public int mHeight;

    public int mIsVideo;
    public long mCategoryId;
    public long mStartTime;
    public long mEndTime;

    public String mSchemaUrl;

    /**
     * Created together with the object, so extractFields can pass the whole JSON to bannerItem
     * without a null check.
     */
    public BannerItem bannerItem = new BannerItem();

    public EssayActivity(long groupId) {
        super(groupId);
    }

    @Override
    public void extractFields(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject},this,
                changeQuickRedirect,false,5369, new Class[]{JSONObject.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{jsonObject},this,
                    changeQuickRedirect,false,5369, new Class[]{JSONObject.class},void.class);
        }else {
            mActivityId = jsonObject.optLong("id");
            mTitle = jsonObject.optString("title");
            mSchemaUrl = jsonObject.optString("schema_url");
            mSummary = jsonObject.optString("summary");
            mIsVideo = jsonObject.optInt("is_video");
            mCategoryId = jsonObject.optLong("category_id");
            JSONObject json = jsonObject.optJSONObject("image");
            mLargeImage = extractImage(json, false, true);

            // mLargeImageStr is only overwritten when "image" exists, so a missing image object
            // leaves its earlier value in place while mLargeImage is still reassigned.
            if (json != null) {
                mLargeImageStr = json.toString();
            }

            bannerItem.extractFields(jsonObject);
        }

    }

    public void extractEssayShowFields(JSONObject jsonObject) {

        //用于展示的高清图片
        if (PatchProxy.isSupport(new Object[]{jsonObject},this,
                changeQuickRedirect,false,5370, new Class[]{JSONObject.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{jsonObject},this,
                    changeQuickRedirect,false,5370, new Class[]{JSONObject.class},void.class);
        }else {
            // If "high_image" is absent, mImageUri, mUrlList, mWidth and mHeight keep their
            // previous values (null and 0 on a new object), and the ImageInfo built below still
            // uses them.
            JSONObject json = jsonObject.optJSONObject("high_image");
            if (null != json){
                mImageUri = json.optString("uri");
                mUrlList = json.optString("url_list");
                mWidth = json.optInt("width");
                mHeight = json.optInt("height");
            }
            mActivityId = jsonObject.optLong("id");
            mTitle = jsonObject.optString("title");
            mSchemaUrl = jsonObject.optString("schema_url");

            // Always replaces mLargeImage, so calling this after extractFields overrides the image
            // taken from "image" with the high_image values.
            mLargeImage = new ImageInfo(mImageUri, mUrlList, mWidth, mHeight);
        }
    }
}
