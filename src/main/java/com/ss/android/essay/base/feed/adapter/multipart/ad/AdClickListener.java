/*
 * A click handler shared by an ad item's views. It first logs an analytics event, then sends the
 * click to one of four outcomes: an open URL, a download flow, a phone call or a web page,
 * depending on the ad type and on which view was tapped. The view holder configures it through the
 * setters before any click arrives, and onClick reads those fields each time. The needsConfirm
 * flag is shared state: holders switch it on and off as download status and timers change, and
 * onClick clears it itself for share and full-function clicks.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.feed.data.AdClickHelper;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

import org.json.JSONObject;

public class AdClickListener implements View.OnClickListener {
    private final Context context;
    /**
     * Stays 0 until setScene is called; resolveScene maps any value of 0 or below to 1 for the
     * click handlers.
     */
    private int scene;

    private EssayAd ad;
    private DownloadController.DownloadInfo downloadInfo;
    private AdDownloadController.DownloadStatusListener callback;
    /**
     * Written by the holders and cleared in onClick; it is sent as "is_color" on button clicks and
     * passed to every AdClickHelper call.
     */
    private boolean needsConfirm;

    public AdClickListener(Context context) {
        this.context = context;
    }

    public void setAd(EssayAd ad) {
        this.ad = ad;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setNeedsConfirm(boolean needsConfirm) {
        this.needsConfirm = needsConfirm;
    }

    public void setDownloadInfo(DownloadController.DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setCallback(AdDownloadController.DownloadStatusListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Nothing is logged or opened until a holder has called setAd.
        if (ad == null) {
            return;
        }
        boolean isGif = !StringUtils.isEmpty(ad.mAdGifImageUrl);
        int isGifValue = isGif ? 1 : 0;
        int viewId = v.getId();
        JSONObject extraJson;
        // The extra fields are added only when the ad has mLogExtra, so otherwise an empty object
        // is sent; if a put throws, the events get null instead.
        try {
            extraJson = new JSONObject();
            if (!StringUtils.isEmpty(ad.mLogExtra)) {
                extraJson.put("log_extra", ad.mLogExtra);
                extraJson.put("is_ad_event", "1");
                if (isButtonId(viewId)) {
                    extraJson.put("is_color", needsConfirm ? 1 : 0);
                }
            }
        } catch (Exception e) {
            extraJson = null;
        }

        String label = "click_embebed_ad";
        // Only scene 2 picks a label by ad type, for example an action ad gives "detail_call";
        // every other scene keeps the embedded label.
        if (scene == 2) {
            label = EssayAd.TYPE_ACTION.equals(ad.mAdType) ? "detail_call" : "detail_ad";
        }

        // Scenes 7 and 8 skip this first event; for ads that are neither app nor action type, a
        // button click in those scenes logs "ad_click" further down instead.
        if (scene != 7 &&
                scene != 8) {
            if (isButtonId(viewId)) {
                // An app ad that has a web URL and download info is not logged here on a button
                // click.
                if (!EssayAd.TYPE_APP.equals(ad.mAdType) || StringUtils.isEmpty(ad.mAdWebUrl) || downloadInfo == null) {
                    AppLogProxy.getInstance().onEvent(context, label, "button", ad.mAdId, isGifValue, extraJson);
                }
            } else if (viewId == R.id.ad_avatar || viewId == R.id.ad_name) {
                if(scene == 2){
                    AppLogProxy.getInstance().onEvent(context, label, "ad_content", ad.mAdId, isGifValue, extraJson);
                }else{
                    AppLogProxy.getInstance().onEvent(context, label, "portrait_name", ad.mAdId, isGifValue, extraJson);
                }
            } else {
                AppLogProxy.getInstance().onEvent(context, label, "ad_content", ad.mAdId, isGifValue, extraJson);
            }
        }

        // The share or full-function button gives 5 in any scene; otherwise the scene itself, so
        // scene 3 gives 3 and scene 0 gives 1.
        int newScene = resolveScene(viewId);

        if (newScene == 5) {
            // Clearing the field, not a local, keeps it false for later clicks until a holder sets
            // it again.
            needsConfirm = false;
        }

        if (EssayAd.TYPE_APP.equals(ad.mAdType)) {
            // The open URL is tried first; the download or web-page path runs only when it did not
            // start.
            boolean started = AdClickHelper.tryOpenByOpenUrl(context, ad.mAdOpenUrl, ad.mAdWebUrl, ad.mAdId, ad.mLogExtra, needsConfirm,isButtonId(viewId));
            if (!started) {
                if (StringUtils.isEmpty(ad.mAdWebUrl)) {
                    // With no web URL the download flow runs for any tapped view, with true in
                    // place of the false used for button clicks below.
                    AdClickHelper.handleDownloadAdClick(context, downloadInfo, callback, ad.mAdOpenUrl, ad.mAdPackage, ad.mAdDownloadUrl, ad.mAdWebUrl, ad.mAdId, ad.mAdSource, "download_confirm", "", isGifValue, extraJson, true, newScene, isInDetailActivity(), ad.mLogExtra, needsConfirm, isButtonId(viewId));
                } else {
                    if (isButtonId(viewId)) {
                        AdClickHelper.handleDownloadAdClick(context, downloadInfo, callback, ad.mAdOpenUrl, ad.mAdPackage, ad.mAdDownloadUrl, ad.mAdWebUrl, ad.mAdId, ad.mAdSource, "download_confirm", "", isGifValue, extraJson, false, newScene, isInDetailActivity(), ad.mLogExtra, needsConfirm, isButtonId(viewId));
                    } else {
                        AdClickHelper.openAppAdWebPage(context, ad.mAdWebUrl, ad.mAdOpenUrl, ad.mAdDownloadUrl, ad.mAdPackage, ad.mAdSource, ad.mAdId, ad.mButtonText, 0, true, true, ad.mLogExtra, isGifValue, ad.mAdType, newScene, needsConfirm, isButtonId(viewId));
                    }
                }
            }
        } else if (EssayAd.TYPE_ACTION.equals(ad.mAdType)) {
            // Action ads dial mPhoneNumber from the button; taps elsewhere open the web page with
            // no open URL or package.
            if (isButtonId(viewId)) {
                AdClickHelper.callAdPhone(context, ad.mPhoneNumber, ad.mAdId, isGifValue, extraJson, newScene, isInDetailActivity());
            } else {
                AdClickHelper.openAppAdWebPage(context, ad.mAdWebUrl, null, ad.mAdDownloadUrl, null, ad.mAdSource, ad.mAdId, ad.mButtonText, 0, true, true, ad.mLogExtra, isGifValue, ad.mAdType, newScene, needsConfirm, isButtonId(viewId));
            }
        } else {
            boolean started = AdClickHelper.tryOpenByOpenUrl(context, ad.mAdOpenUrl, ad.mAdWebUrl, ad.mAdId, ad.mLogExtra, needsConfirm, isButtonId(viewId));
            if (!started) {
                AdClickHelper.openAdWebPage(context, ad.mAdWebUrl, ad.mAdSource, ad.mAdId, 0, false, false, null, null, ad.mLogExtra, isGifValue, newScene, needsConfirm, isInDetailActivity(), isButtonId(viewId));

                // needsConfirm is already false for share and full-function clicks, so only the
                // two ad button ids can log "click" here.
                if (isButtonId(viewId) && needsConfirm) {
                    AppLogProxy.getInstance().onEvent(context, "embeded_ad", "click", ad.mAdId, isGifValue, extraJson);
                } else if (isButtonId(viewId) && (scene == 7 || scene == 8)) {
                    AppLogProxy.getInstance().onEvent(context, "embeded_ad", "ad_click", ad.mAdId, isGifValue, extraJson);
                }
            }
        }
    }

    /**
     * The four ids that count as a button; clicks on the avatar, the name or the item itself count
     * as content.
     */
    public boolean isButtonId(int viewId) {
        return viewId == R.id.ad_btn ||
                viewId == R.id.ad_btn_holder ||
                viewId == R.id.share ||
                viewId == R.id.full_btn_func;
    }

    public int resolveScene(int viewId) {
        return viewId == R.id.share || viewId == R.id.full_btn_func ? 5 : scene > 0 ? scene : 1;
    }

    public boolean isInDetailActivity() {
        // True only when the listener was built with a DetailActivity as its context.
        return (context instanceof DetailActivity);
    }
}
