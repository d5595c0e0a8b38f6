/*
 * Shows a video ad's web landing page inside the detail page. showWebAd binds the ad to a
 * ProgressAdViewHolder over the container and adds a browser fragment for the ad's web URL into
 * the browser_fragment view, and hideWebAd removes that fragment. trackLandingPageShow logs
 * landing-page show events only after setWebViewMode(true) and after showWebAd has stored an ad,
 * because adData and webViewMode both gate it. setContainerVisible toggles the whole block
 * regardless of the fragment.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.feed.adapter.multipart.ad.ProgressAdViewHolder;
import com.ss.android.essay.base.web.LoadFailedBrowserFragment;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.sdk.activity.BrowserDelegate;

import org.json.JSONObject;

public class DetailWebAdController {

    public static ChangeQuickRedirect patchRedirect;

    private Context context;

    /**
     * Set by showWebAd once the ad is non-null and the context is a FragmentActivity, even when
     * the ad is not a video web ad.
     */
    private EssayAd adData;

    private ProgressAdViewHolder webAdHelper;

    /**
     * The latest fragment added by showWebAd. Each qualifying call creates a new one, and
     * hideWebAd removes only this latest one.
     */
    private BrowserDelegate browserFragment;

    /**
     * False until set; while false, trackLandingPageShow does nothing and isWebViewAd returns
     * false.
     */
    private boolean webViewMode;

    private View container;

    private AdClickListener adHelper;

    private int slotIndex;

    public DetailWebAdController(Context context, View container, AdClickListener adHelper, int slotIndex) {
        this.context = context;
        this.container = container;
        this.adHelper = adHelper;
        this.slotIndex = slotIndex;
        // The holder is built once, with the given slot index and the constant 6, and is reused
        // for every ad shown here.
        webAdHelper = new ProgressAdViewHolder(this.context, this.container, this.adHelper, this.slotIndex, 6);
    }

    /**
     * A null ad, or a context that is not a FragmentActivity, hides the container and leaves the
     * stored ad unchanged. Only a video ad with a non-empty web URL shows anything; any other ad
     * is stored, but the container's visibility is left as it was.
     */
    public void showWebAd(EssayAd adData, AdItemViewHolder.ProgressListener downloadListener) {
        if (PatchProxy.isSupport(new Object[]{adData, downloadListener}, this, patchRedirect, false, 629, new Class[]{EssayAd.class, AdItemViewHolder.ProgressListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adData, downloadListener}, this, patchRedirect, false, 629, new Class[]{EssayAd.class, AdItemViewHolder.ProgressListener.class}, Void.TYPE);
            } else {
                if (adData == null || !(context instanceof FragmentActivity)) {
                    container.setVisibility(View.GONE);
                    return;
                }
                this.adData = adData;
                if (this.adData.mAdDisplayType == EssayAd.TYPE_VIDEO && !TextUtils.isEmpty(this.adData.mAdWebUrl)) {
                    container.setVisibility(View.VISIBLE);
                    if (webAdHelper != null) {
                        webAdHelper.bindAd(adData);
                        // Only app ads get the download listener; any other ad clears one left
                        // from an earlier ad.
                        if (EssayAd.TYPE_APP.equals(this.adData.mAdType)) {
                            webAdHelper.setProgressListener(downloadListener);
                        } else {
                            webAdHelper.setProgressListener(null);
                        }
                    }
                    // Bundle keys for the fragment: the landing URL, the ad id and the log extra,
                    // with the title flag off and the app-ad flag on.
                    Bundle args = new Bundle();
                    args.putBoolean("bundle_user_webview_title", false);
                    args.putLong("ad_id", this.adData.mAdId);
                    args.putString("bundle_url", this.adData.mAdWebUrl);
                    args.putBoolean("bundle_is_from_app_ad", true);
                    args.putString("bundle_download_app_log_extra", this.adData.mLogExtra);

                    browserFragment = new LoadFailedBrowserFragment();
                    browserFragment.setShowTitleBar(false);
                    browserFragment.setArguments(args);
                    browserFragment.setShowProgressBar(false);

                    FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.browser_fragment, browserFragment);
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state; the add is then lost if that saved state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }
    }

    public void setContainerVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 630, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 630, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                container.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
    }

    /**
     * Forwards every visibility change to the holder but logs an event only when visible. Example:
     * an ad with a GIF URL and log extra "x" logs detail_landingpage/detail_show with value 1 and
     * both JSON keys. With an empty log extra, the JSON object is sent empty.
     */
    public void trackLandingPageShow(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 631, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 631, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                if (adData == null || !webViewMode) {
                    return;
                }
                if (webAdHelper != null) {
                    webAdHelper.onVisibilityChanged(visible);
                }
                if (visible) {
                    // The 1 or 0 passed as the event value depends only on whether mAdGifImageUrl
                    // is non-null.
                    boolean isActionAd = adData.mAdGifImageUrl != null;
                    JSONObject object = null;
                    try {
                        object = new JSONObject();
                        if (!StringUtils.isEmpty(adData.mLogExtra)) {
                            object.put("log_extra", adData.mLogExtra);
                            object.put("is_ad_event", "1");
                        }
                    } catch (Exception e) {
                        object = null;
                    }
                    AppLogProxy.getInstance().onEvent(
                            context, "detail_landingpage", "detail_show", adData.mAdId, isActionAd ? 1 : 0, object);
                }
            }

    }

    public void setWebViewMode(boolean webViewMode) {
        this.webViewMode = webViewMode;
    }

    /**
     * A null ad gives false; true needs both web-view mode on this controller and isVebViewMode on
     * the ad.
     */
    public boolean isWebViewAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 632, new Class[]{EssayAd.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 632, new Class[]{EssayAd.class}, Boolean.TYPE);
            } else if (webViewMode && ad != null && ad.isVebViewMode()) {
                return true;
            } else {
                return false;
            }
    }

    /**
     * Does nothing before a fragment has been added. Any exception from the removal is swallowed,
     * and browserFragment keeps its reference, so a later call tries to remove the same fragment
     * again.
     */
    public void hideWebAd() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 633, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 633, new Class[0], Void.TYPE);
            } else if (browserFragment != null && context instanceof FragmentActivity) {
                try {
                    FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(browserFragment);
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
    }
}
