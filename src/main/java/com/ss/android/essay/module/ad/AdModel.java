/*
 * Holds one ad's fields, filled by parse from a JSON object. isValid accepts the result only for a
 * positive id and a known type, and shouldHide drops app ads by installed state or network. The
 * URL-list helpers accept either a single string or a JSON array, and also return the raw form
 * through a one-element out array.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.message.MessageSchemeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from "id", or from "ad_id" when "id" is absent or null; 0 when both are absent.
     */
    public long adId;
    /**
     * Set by parse: 1 for app, 2 for web, 3 for action or sdk; any other value leaves it
     * unchanged.
     */
    public int type;
    public String packageName;
    public String openUrl;
    public String webTitle;
    public String webUrl;
    public String downloadUrl;
    public boolean hideIfExists;
    public boolean wifiOnly;
    public String version;
    public String alertText;
    public String appName;
    public String buttonText;
    public String logExtra;
    public int orientation = 0;
    public List<String> trackUrls;
    public String trackUrlsRaw;
    public List<String> clickTrackUrls;
    public String clickTrackUrlsRaw;

    /**
     * Not set by parse; when it is positive, shouldHide skips the installed probe.
     */
    public long installedAt;

    public void parse(JSONObject adJson) {
        if (PatchProxy.isSupport(new Object[]{adJson}, this, changeQuickRedirect, false, 5105, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adJson}, this, changeQuickRedirect, false, 5105, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (adJson == null) {
            return;
        }

        // isNull is true both for a missing key and for JSON null.
        if (adJson.isNull("id")) {
            adId = adJson.optLong("ad_id");
        } else {
            adId = adJson.optLong("id");
        }

        // An unknown or missing type leaves this.type as it was: 0 on a fresh object, or the
        // earlier value if parse runs again.
        final String type = adJson.optString("type");
        if ("app".equals(type)) {
            this.type = 1;
        } else if ("web".equals(type)) {
            this.type = 2;
        } else if ("action".equals(type)) {
            this.type = 3;
        } else if ("sdk".equals(type)) {
            this.type = 3;
        }

        // One out slot is reused for both lists; parseUrlList sets it to null first, so a missing
        // click list cannot inherit the track list's raw value.
        String[] raw = new String[1];
        trackUrls = parseTrackUrls(adJson, raw);
        trackUrlsRaw = raw[0];

        clickTrackUrls = parseClickTrackUrls(adJson, raw);
        clickTrackUrlsRaw = raw[0];

        openUrl = MessageSchemeUtil.normalizeScheme(adJson.optString("open_url"));
        webTitle = adJson.optString("web_title");
        webUrl = adJson.optString("web_url");
        orientation = adJson.optInt("orientation", 0);

        packageName = adJson.optString("package");
        downloadUrl = adJson.optString("download_url");
        alertText = adJson.optString("alert_text");
        appName = adJson.optString("app_name");
        hideIfExists = JsonResponseThread.optFlag(adJson, "hide_if_exists", false);
        wifiOnly = JsonResponseThread.optFlag(adJson, "wifi_only", false);
        version = adJson.optString("version");

        buttonText = adJson.optString("button_text");
        logExtra = adJson.optString("log_extra");
    }

    public boolean isValid() {
        // For example, adId 5 with type 3 is valid, while adId 0 or type 0 is not.
        if (adId > 0 && (type == 1 || type == 2 || type == 3)) {
            return true;
        }
        return false;
    }

    public boolean shouldHide(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5106, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5106, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Only app ads carrying at least one of the two flags can be hidden.
        if (type == 1 && (hideIfExists || wifiOnly)) {
            boolean installed = false;
            // The probe runs only while installedAt is not positive; otherwise installed stays
            // false.
            if (installedAt <= 0 && AppUtil.openSchemeUrl(context, packageName, openUrl)) {
                installed = true;
            }
            // Hides an installed app when hideIfExists is set, or an uninstalled app off wifi when
            // wifiOnly is set.
            if ((hideIfExists && installed)
                    || (wifiOnly && !installed && !NetworkUtils.isWifi(context))) {
                return true;
            }
        }

        return false;
    }

    public static List<String> parseUrlList(Object urls, String[] stringUrlOut) {
        if (PatchProxy.isSupport(new Object[]{urls, stringUrlOut}, null, changeQuickRedirect, true, 5109, new Class[]{Object.class, String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{urls, stringUrlOut}, null, changeQuickRedirect, true, 5109, new Class[]{Object.class, String[].class}, List.class);
        }
        // The out slot is cleared first, so every null return leaves it null.
        if (stringUrlOut != null && stringUrlOut.length > 0) {
            stringUrlOut[0] = null;
        }
        if (urls == null) {
            return null;
        }
        try {
            List<String> urlList;
            // A plain string, even an empty one, becomes a one-element list and is also the raw
            // value.
            if (urls instanceof String) {
                urlList = new ArrayList<String>();
                String stringUrl = (String) urls;
                urlList.add(stringUrl);
                if (stringUrlOut != null && stringUrlOut.length > 0) {
                    stringUrlOut[0] = stringUrl;
                }
                return urlList;
            } else if (urls instanceof JSONArray) {
                // Empty entries are skipped, but the raw value is the whole array text. For
                // example, ["a","","b"] gives [a, b] with the raw value ["a","","b"].
                JSONArray array = (JSONArray) urls;
                int size = array.length();
                // An empty array, or one with only empty entries, returns null.
                if (size != 0) {
                    urlList = new ArrayList<String>();
                    String url;
                    for (int i = 0; i < size; ++i) {
                        // getString throwing on an entry lands in the catch, which returns null
                        // with the out slot still null.
                        url = array.getString(i);
                        if (!StringUtils.isEmpty(url)) {
                            urlList.add(url);
                        }
                    }
                    if (!urlList.isEmpty()) {
                        if (stringUrlOut != null && stringUrlOut.length > 0) {
                            stringUrlOut[0] = array.toString();
                        }
                        return urlList;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static List<String> parseTrackUrls(JSONObject adJson, String[] stringUrlOut) {
        if (PatchProxy.isSupport(new Object[]{adJson, stringUrlOut}, null, changeQuickRedirect, true, 5110, new Class[]{JSONObject.class, String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{adJson, stringUrlOut}, null, changeQuickRedirect, true, 5110, new Class[]{JSONObject.class, String[].class}, List.class);
        } else if (adJson == null) {
            return null;
        } else {
            // track_url is read only when the key track_url_list is absent; values of any other
            // type return null.
            Object urls = adJson.opt("track_url_list");
            if (urls == null) {
                urls = adJson.opt("track_url");
            }
            return parseUrlList(urls, stringUrlOut);
        }
    }

    public static List<String> parseClickTrackUrls(
            JSONObject adJson, String[] stringUrlOut) {
        if (PatchProxy.isSupport(new Object[]{adJson, stringUrlOut}, null, changeQuickRedirect, true, 5111, new Class[]{JSONObject.class, String[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{adJson, stringUrlOut}, null, changeQuickRedirect, true, 5111, new Class[]{JSONObject.class, String[].class}, List.class);
        } else if (adJson == null) {
            return null;
        } else {
            // click_track_url is read only when the key click_track_url_list is absent.
            Object urls = adJson.opt("click_track_url_list");
            if (urls == null) {
                urls = adJson.opt("click_track_url");
            }
            return parseUrlList(urls, stringUrlOut);
        }
    }
}
