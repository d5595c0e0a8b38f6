/*
 * Video feed cell for embedded ads, built on VideoContentViewHolder with the video info row
 * hidden. The function button's icon and text follow the ad type, and switch to download wording
 * for app ads once a positive flag is stored through formatDuration. Its click goes to the
 * listener given to setClickListener. canAutoPlay and isFloating replace the base rules with the
 * ad's own autoplay and play-in-detail settings. isFloating can also open the detail page and log
 * a click as a side effect.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.module.ad.AdEventIdCache;

import org.json.JSONObject;

public class EmbeddedAdView extends VideoContentViewHolder {

    /**
     * Robust patch hook checked at the start of each overriding method below.
     */
    public static ChangeQuickRedirect patchRedirect9;
    /**
     * Stored by formatDuration. A value above zero on an app ad selects the download icon and the
     * EssayAdUtils.getDownloadButtonText wording.
     */
    private int appAdFlag;
    private View.OnClickListener clickListener;

    public EmbeddedAdView(Context context, View itemView, String category, int listType, ColorFilter colorFilter,
            PowerManager.WakeLock wakeLock, ListeningImageLoader imageLoader, FeedAdapter adapter, int source) {
        super(context, itemView, category, listType, colorFilter, wakeLock, imageLoader, true, true, true, adapter);
        this.source = source;
    }

    @Override
    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect9, false, 1402, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect9, false, 1402,
                    new Class[0], Void.TYPE);
        } else {
            super.bindViews();
            // 8 is View.GONE, so the info row never shows on ad cells.
            this.videoInfoView.setVisibility(8);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only records the flag; nothing is formatted. Both function-button getters read it each time
     * they are called.
     */
    public void formatDuration(int flag) {
        this.appAdFlag = flag;
    }

    /**
     * Reuses the base inDetail flag; true makes isFloating return false.
     */
    public void setAutoPlayed(boolean autoPlayed) {
        this.inDetail = autoPlayed;
    }

    @Override
    public View.OnClickListener getFuncClickListener() {
        return this.clickListener;
    }

    @Override
    public int getFuncButtonType() {
        int iconRes;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect9, false, 1403, new Class[0],
                Integer.TYPE)) {
            iconRes = ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect9, false,
                    1403, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Example: TYPE_APP with appAdFlag 2 gives ic_video_download. TYPE_APP with 0, or any
            // other type, gives EssayAdUtils.getAdIconRes for that type.
            String adType = AdUtils.getAdType(this.essay);
            if (EssayAd.TYPE_APP.equals(adType) && this.appAdFlag > 0) {
                iconRes = R.drawable.ic_video_download;
            } else {
                iconRes = EssayAdUtils.getAdIconRes(adType);
            }
        }

        return iconRes;
    }

    @Override
    public String getFuncButtonText() {
        String text;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect9, false, 1404, new Class[0],
                String.class)) {
            text = (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect9, false,
                    1404, new Class[0], String.class);
        } else {
            // Uses the same condition as getFuncButtonType, so the icon and text switch together.
            String adType = AdUtils.getAdType(this.essay);
            if (EssayAd.TYPE_APP.equals(adType) && this.appAdFlag > 0) {
                text = EssayAdUtils.getDownloadButtonText(this.context, this.appAdFlag);
            } else {
                text = EssayAdUtils.getAdLabelForType(this.context, adType);
            }
        }

        return text;
    }

    @Override
    public boolean canAutoPlay(AppData appData) {
        boolean autoPlay = false;
        if (PatchProxy.isSupport(new Object[]{appData}, this, patchRedirect9, false, 1405,
                new Class[]{AppData.class}, Boolean.TYPE)) {
            autoPlay = ((Boolean) PatchProxy.accessDispatch(new Object[]{appData}, this, patchRedirect9,
                    false, 1405, new Class[]{AppData.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Off wifi, the base class rules apply. On wifi, only an EssayAd can autoplay, and
            // only when its own flag allows it; any other essay returns false.
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
            if (NetworkUtils.NetworkType.WIFI != networkType) {
                autoPlay = super.canAutoPlay(appData);
            } else if (this.essay instanceof EssayAd) {
                // on wifi the ad decides by itself
                EssayAd ad = (EssayAd) this.essay;
                if (ad != null) {
                    autoPlay = ad.isVideoAutoPlay();
                }
            }
        }

        return autoPlay;
    }

    @Override
    public boolean isFloating() {
        boolean floating = false;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect9, false, 1406, new Class[0],
                Boolean.TYPE)) {
            floating = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect9, false,
                    1406, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.essay instanceof EssayAd) {
            // A cell already in detail never floats.
            if (this.inDetail) {
                floating = false;
            } else {
                EssayAd ad = (EssayAd) this.essay;
                // Whether autoplay is on or off, an ad that plays in detail in web-view mode opens
                // the detail page through feedCallback, logs a click and floats. Without a
                // feedCallback it does not float.
                if (ad.isVideoAutoPlay() && ad.mVideoPlayInDetail && ad.isVebViewMode()) {
                    if (this.feedCallback != null) {
                        this.feedCallback.openDetail(this.essayData, false);
                        this.adjustDurationLayout();
                        floating = true;
                    } else {
                        floating = false;
                    }
                } else if (!ad.isVideoAutoPlay() && ad.mVideoPlayInDetail
                        && ad.isVebViewMode()) {
                    if (this.feedCallback != null) {
                        this.feedCallback.openDetail(this.essayData, false);
                        this.adjustDurationLayout();
                        floating = true;
                    } else {
                        floating = false;
                    }
                } else {
                    floating = false;
                }
            }
        } else {
            floating = false;
        }

        return floating;
    }

    /**
     * Logs an embeded_ad click carrying log_extra and is_ad_event, built with the playing config's
     * source. Any failure, such as a cast error, is swallowed without logging.
     */
    private void adjustDurationLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect9, false, 1407, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect9, false, 1407,
                    new Class[0], Void.TYPE);
        } else {
            try {
                EssayAd ad = (EssayAd) this.essayData.essay;
                JSONObject extra = new JSONObject();
                if (!StringUtils.isEmpty(ad.mLogExtra)) {
                    extra.put("log_extra", ad.mLogExtra);
                }

                extra.put("is_ad_event", "1");
                JSONObject eventData = AdEventIdCache.getInstance()
                        .buildAdExtraData(this.playingConfig.getSource(), ad.mAdId,
                                "embeded_ad", "click", extra, false);
                AppLogProxy.getInstance()
                        .onEvent(this.context, "embeded_ad", "click", ad.mAdId, 0L, eventData);
            } catch (Exception ignored) {
            }

        }
    }
}
