/*
 * Parses a tip description from JSON and acts when the user taps it. fromJson accepts only the
 * "app" and "web" types and copies the display, link and id fields. It takes the tracking links
 * from parseTrackUrls, which picks the JSON key, and parseUrlList, which turns a string or array
 * into a list and hands back the raw text through a one-slot array. handleClick then either opens
 * a page directly or builds a dialog whose buttons are WebClickListener, InstallClickListener and
 * CancelClickListener, each holding this object and the context.
 */
package com.ss.android.newmedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTipInfo {

    /**
     * Passed to every PatchProxy guard below; when isSupport reports a replacement, the method
     * returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect redirectPatch;

    // 类型
    public final String type;
    public String packageName;
    /**
     * 展示信息
     */
    public String displayInfo;
    public String displayTemplate;

    /**
     * 若有APP，则是deeplink地址
     * 否则是网址
     */
    public String openUrl;
    /**
     * 下载地址
     */
    public String downloadUrl;
    /**
     * 网页地址
     */
    public String webUrl;
    public String appName;
    /**
     * 展示时长
     */
    public long displayDuration;

    /**
     * Stays 0 when the JSON has no id; the dialog listeners log their events only when it is above
     * 0.
     */
    public long id;

    /**
     * Holds the tracking value as received: the single string, or the whole array's JSON text. It
     * is null when parseUrlList produced no list.
     */
    public String trackUrlRaw;
    /**
     * 日志回传地址
     */
    public List<String> trackUrls;

    /**
     * type is final, so whether a tip behaves as "web" or as an app tip is fixed here.
     */
    public AppTipInfo(String type) {
        this.type = type;
    }

    static public AppTipInfo fromJson(JSONObject o) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{o}, null, redirectPatch, true, 5855, new Class[]{JSONObject.class}, AppTipInfo.class)) {
            return (AppTipInfo) PatchProxy.accessDispatch(new Object[]{o}, null, redirectPatch, true, 5855, new Class[]{JSONObject.class}, AppTipInfo.class);
        }

        // getString throws JSONException when "type" is missing, so such input fails the call
        // instead of returning null.
        final String type = o.getString("type");
        final AppTipInfo ati;
        // Any other type yields null, so callers must check the result before use.
        if ("app".equals(type) || "web".equals(type)) {
            ati = new AppTipInfo(type);
        } else {
            ati = null;
            return ati;
        }

        // optString returns "" for a missing key and optLong returns 0, so these fields are never
        // null after parsing.
        ati.displayInfo = o.optString("display_info");
        ati.displayTemplate = o.optString("display_template");
        ati.openUrl = o.optString("open_url");
        ati.downloadUrl = o.optString("download_url");
        ati.webUrl = o.optString("web_url");
        ati.appName = o.optString("app_name");
        ati.packageName = o.optString("package_name");
        ati.displayDuration = o.optLong("display_duration");
        ati.id = o.optLong("id");

        // The one-element array acts as an out-parameter that receives the raw tracking text.
        String[] rawStrArr = new String[1];
        ati.trackUrls = parseTrackUrls(o, rawStrArr);
        ati.trackUrlRaw = rawStrArr[0];

        return ati;
    }

    /**
     * @param o json
     * @param rawStrArr rawStrArr[0]： 所取到的日志链接字符串（string 或 array）
     * @return 日志回传链接
     */
    @SuppressWarnings("unchecked")
    public static List<String> parseTrackUrls(JSONObject o, String[] rawStrArr){
        if (PatchProxy.isSupport(new Object[]{o, rawStrArr}, null, redirectPatch, true, 5856, new Class[]{JSONObject.class, String[].class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{o, rawStrArr}, null, redirectPatch, true, 5856, new Class[]{JSONObject.class, String[].class}, List.class);
        }
        // A null object returns null before parseUrlList runs, so rawStrArr is left untouched in
        // this case.
        if(o == null) return null;
        // "track_url_list" wins; "track_url" is read only when the list key is absent.
        Object trackUrlOrList = o.opt("track_url_list");
        if(trackUrlOrList == null){
            trackUrlOrList = o.opt("track_url");
        }
        return parseUrlList(trackUrlOrList, rawStrArr);
    }

    @SuppressWarnings("unchecked")
    public static List<String> parseUrlList(Object trackUrlOrList, String[] rawStrArr){
        if (PatchProxy.isSupport(new Object[]{trackUrlOrList, rawStrArr}, null, redirectPatch, true, 5857, new Class[]{Object.class, String[].class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{trackUrlOrList, rawStrArr}, null, redirectPatch, true, 5857, new Class[]{Object.class, String[].class}, List.class);
        }
        // The slot is cleared first, so an empty or failed parse leaves null rather than a stale
        // value from an earlier call.
        if(rawStrArr != null && rawStrArr.length > 0) rawStrArr[0] = null;

        if(trackUrlOrList == null) return null;
        try{
            // A string, even an empty one, becomes a one-element list and is also the raw value.
            if(trackUrlOrList instanceof String){
                List<String> trackUrls = new ArrayList<String>();
                String url =  (String) trackUrlOrList;
                trackUrls.add(url);
                if(rawStrArr != null && rawStrArr.length > 0) rawStrArr[0] = url;
                return trackUrls;
            }else if(trackUrlOrList instanceof JSONArray){
                JSONArray jsonArray = (JSONArray) trackUrlOrList;

                int count = jsonArray.length();
                // An empty array gives null and leaves the raw slot null.
                if(count == 0){
                    return null;
                }

                List<String> trackUrls = new ArrayList<String>();
                for(int i = 0; i < count; i ++){
                    // Empty entries are skipped; for ["a","","b"] the list is [a, b] while the raw
                    // text is the full array, including the empty entry.
                    String url = jsonArray.getString(i);
                    if(!StringUtils.isEmpty(url)){
                        trackUrls.add(url);
                    }
                }

                // If every entry was empty, control falls through and the method returns null.
                if(!trackUrls.isEmpty()){
                    if(rawStrArr != null && rawStrArr.length > 0) rawStrArr[0] = jsonArray.toString();
                    return trackUrls;
                }
            }
        }catch (Exception e){ //NOPMD
        }
        // Other value types, such as numbers or objects, and any exception swallowed above all end
        // here with null.
        return null;
    }

    public static interface TipCallback {
        void onPrimary();

        void onSecondary();

        void onCancel();
    }

    public boolean handleClick(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectPatch, false, 5858, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, redirectPatch, false, 5858, new Class[]{Context.class}, Boolean.TYPE);
        }
        // A null context returns false; every other path returns true, even when nothing ends up
        // being opened.
        if (context == null) {
            return false;
        }
        // "web" tips skip the dialog and open webUrl in BrowserActivity; a failure to start the
        // activity is swallowed.
        if ("web".equals(type)) {
            try {
                if (!StringUtils.isEmpty(webUrl)) {

                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.setData(Uri.parse(webUrl));
                    context.startActivity(intent);
                }
            } catch (Exception e) { //NOPMD
            }
        } else {

            // Any non-"web" type lands here, which after fromJson means "app".
            final AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
            // appName is "" when the JSON lacked it, so the message is formatted with an empty
            // name.
            String message = String.format(context.getString(R.string.adsapp_tip_app), appName);
            builder.setMessage(message);

            boolean showDialog = false;
            // Each button is added only when its link exists; showDialog records whether at least
            // one was added.
            if (!StringUtils.isEmpty(webUrl)) {
                builder.setNeutralButton(R.string.adsapp_button_web, new WebClickListener(this, context));
                showDialog = true;
            }

            if (!StringUtils.isEmpty(downloadUrl)) {
                builder.setPositiveButton(R.string.adsapp_button_download, new InstallClickListener(this, context));
                showDialog = true;
            }

            // Cancel is added only next to a real choice, so the dialog never shows with cancel as
            // its only button.
            if (showDialog) {
                builder.setNegativeButton(R.string.adsapp_button_cancel, new CancelClickListener(this, context));
                builder.show();
            } else {
                // With no web or download link, openUrl is opened directly: http links go to the
                // in-app browser and anything else to ACTION_VIEW, so another app can handle a
                // custom-scheme link.
                try {
                    if (!StringUtils.isEmpty(openUrl)) {

                        if (AppUtil.isHttpUrl(openUrl)) {
                            Intent intent = new Intent(context, BrowserActivity.class);
                            intent.setData(Uri.parse(openUrl));
                            context.startActivity(intent);
                        } else {

                            Uri u = Uri.parse(openUrl);
                            Intent i = new Intent(Intent.ACTION_VIEW, u);
                            context.startActivity(i);
                        }
                    }
                } catch (Exception e) { //NOPMD
                }
            }
        }

        return true;
    }
}
