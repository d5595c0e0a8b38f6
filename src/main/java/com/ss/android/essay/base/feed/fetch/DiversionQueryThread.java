/*
 * Fetches the diversion entries for one DiversionRequest on a background thread and hands the
 * outcome back through a WeakHandler. run calls queryDiversion, which builds a GET URL from the
 * request's ids, the configured style, the device id and the installed package list. It then
 * parses the JSON reply into DiversionData objects stored in the request's own diversionList. The
 * request object is both input and output: the handler message carries it in obj and a status code
 * in what. That code is 4111 when entries were parsed and 4112 for an empty, unsuccessful or
 * unparseable reply.
 */
package com.ss.android.essay.base.feed.fetch;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.multipart.PreferDiversionManager;
import com.ss.android.essay.basemodel.essay.feed.data.DiversionRequest;
import com.ss.android.essay.mi_videoplay.model.DiversionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导流数据查询接口
 *
 */
public class DiversionQueryThread extends ThreadPlus {
    private static final String TAG = DiversionQueryThread.class.getSimpleName();
    private Context context;
    private WeakHandler handler;
    private DiversionRequest diversion;

    public DiversionQueryThread(Context context, WeakHandler handler,
                            DiversionRequest diversion) {
        this.context = context;
        this.handler = handler;
        this.diversion = diversion;
    }

    @Override
    public void run() {
        // A null request sends no message at all, so the handler hears nothing back.
        if (diversion == null) {
            return;
        }

        int errorCode = queryDiversion();
        Logger.i(TAG, "DiversionQueryThread run errorCode = " + errorCode);
        // The status code becomes the message's what; the receiver reads the filled diversionList
        // from obj.
        Message message = handler.obtainMessage(errorCode);
        message.obj = diversion;
        handler.sendMessage(message);
    }

    private int queryDiversion() {
        // Starts at the success value; every failure path below overwrites it with 4112.
        int errorCode = 4111;

        if (diversion != null) {
            SslocalUrlBuilder builder = new SslocalUrlBuilder("");
            builder.addParam("group_id", String.valueOf(diversion.sourceId));
            builder.addParam("code_id", String.valueOf(diversion.adId));
            builder.addParam("parent_rid", String.valueOf(diversion.key));
            builder.addParam("page_type", String.valueOf(diversion.mediaType));
            builder.addParam("site_id", String.valueOf(diversion.groupId));

            builder.addParam("style", String.valueOf(
                    DiversionData.DiversionConfig.getDiversionConfig(AppData.inst().getDiversionConf()).mStyle));
            builder.addParam("device_id", AppLogProxy.getInstance().getDeviceId());

            List<String> packages = PreferDiversionManager.getPackageList();
            StringBuilder pkgs = new StringBuilder();
            if (packages != null) {
                // count is 1-based so a comma follows every name except the last; for example a,
                // b, c gives "a,b,c".
                int count = 1;
                for (String pkg : packages) {
                    pkgs.append(pkg);
                    if (count != packages.size()) {
                        pkgs.append(",");
                    }
                    count++;
                }
                // A null or empty package list adds no installed_pkg parameter to the URL.
                if (!TextUtils.isEmpty(pkgs.toString())) {
                    builder.addParam("installed_pkg", pkgs.toString());
                }
            }
            Logger.i(TAG, "installedPkgs list = " + pkgs.toString());
            final String url = builder.build();

            try {
                String response = NetworkUtils.executeGet(0,
                        512000, url, true, true,
                        new ArrayList<>(), null, true);
                if (Logger.debug()) {
                    Logger.d(this.getClass().getSimpleName(), "requestDiversionData response = " + response);
                }

                if (StringUtils.isEmpty(response)) {
                    errorCode = 4112;
                } else {
                    JSONObject object = new JSONObject(response);
                    // A reply that parses but is not marked successful counts as failure, and so
                    // does a successful reply that yields no entries.
                    if (JsonResponseThread.isSuccess(object)) {
                        boolean result = parseDiversionData(object);
                        if (result) {
                            errorCode = 4111;
                        } else {
                            errorCode = 4112;
                        }
                    } else {
                        errorCode = 4112;
                    }
                }
            } catch (Exception e) {
                // Network failures and JSON parse errors both end here as 4112.
                errorCode = 4112;
            }
        }

        return errorCode;
    }

    /**
     * Replaces the request's diversionList with one DiversionData per element of the data array
     * and returns true if at least one was added. An absent or empty data array leaves the
     * existing list untouched and returns false.
     */
    private boolean parseDiversionData(JSONObject jsonObject) {
        boolean result = false;
        if (jsonObject == null || diversion == null) {
            return false;
        }
        try {
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null && array.length() > 0) {
                diversion.diversionList.clear();
                for (int j = 0; j < array.length(); j ++) {
                    JSONObject itemJsonObject = array.optJSONObject(j);
                    DiversionData diversionData = new DiversionData();
                    // Group id and type come from the request itself, not from the reply entry.
                    diversionData.mGroupId = diversion.sourceId;
                    diversionData.mId = itemJsonObject.optLong("");
                    diversionData.mTitle = itemJsonObject.optString("title");
                    diversionData.mContent = itemJsonObject.optString("content");
                    diversionData.mDownloadUrl = itemJsonObject.optString("download_url");
                    diversionData.mType = diversion.title;
                    diversionData.mIconUrl = itemJsonObject.optString("feed_icon_url");
                    diversionData.mAppDisplayName = itemJsonObject.optString("app_display_name");
                    diversionData.mAppPkgName = itemJsonObject.optString("app_pkg_name");
                    diversionData.mAckClick = itemJsonObject.optString("ack_click");
                    diversionData.mAckValidImpr = itemJsonObject.optString("ack_valid_impr");

                    JSONObject objKey = itemJsonObject.optJSONObject("video");
                    if (objKey != null) {
                        // Only the cover image URL is taken from the video object.
                        diversionData.mCoverVideoUrl = objKey.optString("cover_image_url");
                    }

                    JSONArray imgList = itemJsonObject.optJSONArray("image_list");
                    if (imgList != null && imgList.length() > 0) {
                        for (int idx = 0; idx < imgList.length(); idx++) {
                            JSONObject imgObject = imgList.optJSONObject(idx);
                            String imgUrl = imgObject.optString("url");
                            // Image entries without a url are skipped; an element that is not an
                            // object throws here and lands in the catch below.
                            if (!TextUtils.isEmpty(imgUrl)) {
                                diversionData.mImgList.add(imgUrl);
                            }
                        }
                    }

                    diversion.diversionList.add(diversionData);
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the partly built list is discarded, so the receiver never sees a
            // half-parsed result.
            diversion.diversionList.clear();
            result = false;
        }

        return result;
    }
}
