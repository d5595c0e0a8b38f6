/*
 * Holds one tracked ad download (ad id, deeplink URL, package, log extra and display position) and
 * converts it to and from the JSON item kept in the install cache. toJson builds its object once
 * and keeps it. readFromJson keeps the object it read. After either call, toJson returns that same
 * object, and later field changes are not written to it. buildEventJson builds a separate download
 * JSON whose keys differ from the cache item's.
 */
package com.ss.android.essay.module.ad;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadEventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Long invalidId = Long.valueOf(-1001);
    private JSONObject cachedJson;
    public long adId;
    public String openUrl;
    public String packageName;
    public String logExtra;
    public int from;

    public AdDownloadEventBuilder() {
    }

    public AdDownloadEventBuilder(long adId, String openUrl, String packageName, String logExtra, int from) {
        this.adId = adId;
        this.openUrl = openUrl;
        this.packageName = packageName;
        this.logExtra = logExtra;
        this.from = from;
    }

    public void readFromJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 5044, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 5044, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json != null) {
            this.cachedJson = json;
            // Missing keys read as 0 or as empty strings, and from defaults to 1. An empty package
            // makes loadCache skip the item.
            this.adId = json.optLong("id");
            this.openUrl = json.optString("open_url");
            this.packageName = json.optString("package");
            this.logExtra = json.optString("log_extra");
            this.from = json.optInt("from", 1);
        }
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5045, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5045, new Class[0], JSONObject.class);
        } else if (this.cachedJson != null) {
            return this.cachedJson;
        } else {
            this.cachedJson = new JSONObject();
            try {
                this.cachedJson.put("id", this.adId);
                // org.json removes a key whose value is null. A builder from
                // getOrCreateInstallInfo has a null openUrl, so it is saved without open_url and
                // reads back as an empty string.
                this.cachedJson.put("open_url", this.openUrl);
                this.cachedJson.put("package", this.packageName);
                this.cachedJson.put("log_extra", this.logExtra);
                this.cachedJson.put("from", this.from);
            } catch (JSONException e) {
            }
            return this.cachedJson;
        }
    }

    public static JSONObject buildEventJson(long adId, int position, JSONObject adModels, String openUrl, String packageName) {
        if (PatchProxy.isSupport(new Object[]{new Long(adId), new Integer(position), adModels, openUrl, packageName}, null, changeQuickRedirect, true, 5046, new Class[]{Long.TYPE, Integer.TYPE, JSONObject.class, String.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{new Long(adId), new Integer(position), adModels, openUrl, packageName}, null, changeQuickRedirect, true, 5046, new Class[]{Long.TYPE, Integer.TYPE, JSONObject.class, String.class, String.class}, JSONObject.class);
        }
        // The keys ad_id, package_name, log_extra and display_position match what InstallWatchTask
        // reads. An empty openUrl or packageName leaves that key out, and a null adModels leaves
        // out log_extra.
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", adId);
            json.put("display_position", position);
            if (adModels != null) {
                json.put("log_extra", adModels.optString("log_extra"));
            }
            if (!TextUtils.isEmpty(openUrl)) {
                json.put("open_url", openUrl);
            }
            if (!TextUtils.isEmpty(packageName)) {
                json.put("package_name", packageName);
            }
        } catch (JSONException e) {
        }
        return json;
    }
}
