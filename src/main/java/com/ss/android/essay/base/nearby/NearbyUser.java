/*
 * Holds one nearby user's profile. userId is fixed at construction, and every other field is
 * filled from a JSON object by updateFromJson.
 */
package com.ss.android.essay.base.nearby;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class NearbyUser {

	public static ChangeQuickRedirect changeQuickRedirect;
	public long userId;
	public String screenName;
	public String avatarUrl;
	public String description;
	public boolean proUser;
	public int gender;
	public int distance;
	public long lastUpdate;

	public NearbyUser(long userId) {
		this.userId = userId;
	}

	public void updateFromJson(JSONObject obj) {
		if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3208, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3208, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		// Every field uses an opt getter, so absent keys give defaults instead of exceptions: 0
		// for gender, distance and last_update, and false for is_pro_user.
		description = obj.optString("description");
		gender = obj.optInt("gender", 0);
		distance = obj.optInt("distance");
		lastUpdate = obj.optLong("last_update");
		screenName = obj.optString("screen_name");
		avatarUrl = obj.optString("avatar_url");
		proUser = obj.optBoolean("is_pro_user", false);
	}
}
