/*
 * Adds a title, an open URL and a thumbnail list to the base essay, all read from the item JSON on
 * top of the base parsing.
 */
package com.ss.android.essay.base.feed.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.ItemType;

import org.json.JSONArray;
import org.json.JSONObject;

public class EssayEssence extends Essay {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String mTitle;
	private String mOpenUrl;
	
	/**
	 * Both getters return an empty string rather than null, even before extractFields has run.
	 */
	public String getTitle() {
		return mTitle == null ? "" : mTitle;
	}
	
	public String getOpenUrl() {
		return mOpenUrl == null ? "" : mOpenUrl;
	}
	
	public EssayEssence(long id) {
		super(ItemType.ARTICLE, id);
	}
	
	@Override
	public void extractFields(JSONObject json) {
		if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1830, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1830, new Class[]{JSONObject.class}, Void.TYPE);
		} else {
			super.extractFields(json);
			this.mTitle = json.optString("title", "");
			this.mOpenUrl = json.optString("open_url", "");
			// When thumb_list is missing, the multi-image fields keep whatever the base parsing
			// set.
			JSONArray thumb_info_array = json.optJSONArray("thumb_list");
			if (thumb_info_array != null) {
				this.mIsMultiImage = true;
				this.mMultiImageThumbImageListStr = thumb_info_array.toString();
				// Cleared first, so parsing the same object again replaces the list instead of
				// adding to it.
				this.mMultiImageThumbImageList.clear();
				for (int i = 0; i < thumb_info_array.length(); i++) {
					JSONObject thumb_info = thumb_info_array.optJSONObject(i);
					if (thumb_info != null) {
						ImageInfo image_info = ImageInfo.fromJson(thumb_info, false);
						// Every thumbnail is marked as not a GIF, and entries that are not JSON
						// objects are skipped.
						image_info.mIsGif = false;
						this.mMultiImageThumbImageList.add(image_info);
					}
				}
			}
		}
	}
}
