/*
 * Drives the ad block on a detail page. The constructor builds either one compact view or five
 * part objects that share one AdClickListener. bindAd chooses which parts show for the ad's
 * display type and hands the ad to each part, while onVisibilityChanged and onRecycle keep the
 * parts and the download listener in step. A show event is logged and track URLs are sent only
 * while adBound and userVisible are both true, and bindAd, the visibility calls and onRecycle set
 * those two flags. Each method with a numbered PatchProxy check first hands control to a
 * registered replacement for that number if there is one.
 */
package com.ss.android.essay.base.detail.ad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.RecyclableHolder;

import org.json.JSONObject;

public class DetailAdController extends RecyclableHolder {

    public static ChangeQuickRedirect patchRedirect;

    Context context;

    /**
     * Holds the ad from the last successful bindAd; onRecycle does not clear it.
     */
    public EssayAd essayAd;

    private DetailAdLabelPart adImageView;

    private DetailAdMarginPart adMultiImageView;

    /**
     * Package-private so DetailAdCallback can reach it; it is null in the compact layout.
     */
    DetailAdButtonPart adVideoView;

    private DetailAdTextPart adTextView;

    private DetailAdBottomPart adBottomView;

    private AdClickListener multipartAdHelper;

    /**
     * Fixed at construction. In compact mode the five part fields stay null, and in the full
     * layout compactAdView does, so every branch on this flag must touch only the matching set.
     */
    private boolean compactLayout;
    private DetailAdImagePart compactAdView;

    /**
     * sendShowEvent logs only when both are true; adBound is set to true in bindAd and back to
     * false in onRecycle.
     */
    private boolean userVisible;
    private boolean adBound;
    /**
     * Only reported by isNightMode; the colour filter below comes from the app-wide toggle, not
     * from this flag.
     */
    private boolean nightMode;

    /**
     * One listener instance is reused across binds; it is attached to the bottom part only for app
     * ads and detached again on recycle.
     */
    private AdItemViewHolder.ProgressListener downloadListener = new DetailAdCallback(this);

    public DetailAdController(Context mContext, View v, PowerManager.WakeLock wakeLock,
                              ListeningImageLoader imageLoader, boolean compactLayout, boolean nightMode) {
        context = mContext;

        this.compactLayout = compactLayout;
        this.nightMode = nightMode;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The filter depends on AppData's global night-mode toggle, not on the nightMode argument.
        ColorFilter colorFilter = AppData.inst().isNightModeToggled() ? AppData.getFeedNightColorFilter() : null;

        multipartAdHelper = new AdClickListener(context);
        if (compactLayout) {
            compactAdView = new DetailAdImagePart(context, v, multipartAdHelper, 2);
        } else {
            adTextView = new DetailAdTextPart(context, v.findViewById(R.id.ad_text_content), multipartAdHelper);
            adImageView = new DetailAdLabelPart(context, v.findViewById(R.id.ad_image_content), dm.widthPixels,
                    multipartAdHelper);
            adMultiImageView = new DetailAdMarginPart(v.findViewById(R.id.ad_multi_image_content), context, colorFilter, multipartAdHelper);
            // The button part gets no click listener here; bindAd gives it the shared listener
            // through setClickListener.
            adVideoView = new DetailAdButtonPart(context, v.findViewById(R.id.ad_video_content), "", dm.widthPixels, colorFilter,
                    wakeLock, imageLoader, null);
            adBottomView = new DetailAdBottomPart(context, v.findViewById(R.id.ad_bottom), multipartAdHelper,
                    2);
        }
    }

    /**
     * Shows the parts that the ad's display type uses and hides or stops the rest, and bindAd runs
     * it before binding. Example: a multi-image action ad shows the margin part and the bottom
     * part, shows the text part only when mAdDisplayInfo is non-empty, and hides the video part. A
     * display type that matches none of the four branches leaves the full-layout parts as they
     * were.
     */
    private void updateAdLayout(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, patchRedirect, false, 622, new Class[]{EssayAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, patchRedirect, false, 622, new Class[]{EssayAd.class}, void.class);
        } else {
            // Compact layouts and icon ads use only the single compact view
            if (compactLayout || ad.mAdDisplayType == EssayAd.TYPE_ICON) {
                // For an icon ad in the full layout, compactAdView is null, so nothing is bound
                // and the full parts are only hidden.
                if (compactAdView != null) {
                    compactAdView.bindViews();
                }
                // A non-null adTextView marks the full layout; the label part has its GIF stopped
                // rather than being hidden.
                if (adTextView != null) {
                    adTextView.hide();
                    adImageView.stopGif();
                    adMultiImageView.hide();
                    adVideoView.hide();
                    adBottomView.hide();
                }
            } else {
                if (compactAdView != null) {
                    compactAdView.hide();
                }
                if (ad.mAdDisplayType == EssayAd.TYPE_IMAGE) {
                    adImageView.bindViews();
                    adBottomView.bindViews();
                    adTextView.hide();
                    adMultiImageView.hide();
                    adVideoView.hide();
                } else if (ad.mAdDisplayType == EssayAd.TYPE_MULTI_IMAGE) {
                    adMultiImageView.initView();
                    // The bottom part shows for app and action ads, and for any detail style other
                    // than the normal one.
                    if (EssayAd.TYPE_APP.equals(ad.mAdType) || EssayAd.TYPE_ACTION.equals(ad.mAdType)
                            || ad.mDetailAdStyle != EssayAd.STYLE_DETAIL_NORMAL) {
                        adBottomView.bindViews();
                    } else {
                        adBottomView.hide();
                    }
                    if (!TextUtils.isEmpty(ad.mAdDisplayInfo)) {
                        adTextView.initView();
                    } else {
                        adTextView.hide();
                    }
                    adImageView.stopGif();
                    adVideoView.hide();
                } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
                    adVideoView.bindViews();
                    // For video ads, only app ads keep the bottom part.
                    if (EssayAd.TYPE_APP.equals(ad.mAdType)) {
                        adBottomView.bindViews();
                    } else {
                        adBottomView.hide();
                    }
                    adTextView.hide();
                    adImageView.stopGif();
                    adMultiImageView.hide();
                }
            }
        }
    }

    /**
     * A null item, or one whose essay is null, does nothing and leaves the previous ad and adBound
     * untouched. The essay is cast to EssayAd, so the item must carry an ad.
     */
    public void bindAd(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 623, new Class[]{FeedItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 623, new Class[]{FeedItem.class}, void.class);
            return;
        }
        if (item != null && item.essay != null) {
            EssayAd ad = (EssayAd) item.essay;
            essayAd = ad;
            multipartAdHelper.setAd(essayAd);
            // Scene 2 matches the 2 passed to the compact and bottom parts in the constructor.
            multipartAdHelper.setScene(2);

            // Set before sendShowEvent below, so that the event fires at once if the view is
            // already marked visible.
            adBound = true;

            updateAdLayout(ad);

            if (compactLayout) {
                compactAdView.bindAd(ad);
            } else {
                // Every full-layout part receives the ad, even one that updateAdLayout just hid.
                adTextView.bindAd(ad, 0);
                adImageView.bindAd(ad);
                adMultiImageView.bindAd(ad);
                adVideoView.bind(item, false);
                adBottomView.bindAd(ad);
                adVideoView.setClickListener(multipartAdHelper);

                if (EssayAd.TYPE_APP.equals(ad.mAdType)) {
                    adBottomView.setProgressListener(downloadListener);
                } else {
                    adBottomView.setProgressListener(null);
                }
            }

            // Logs only if setUserVisible or onVisibilityChanged has already marked the view
            // visible.
            sendShowEvent();
        }
    }

    /**
     * Unlike onVisibilityChanged, this only records the flag: it neither updates the parts nor
     * sends a show event.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * In the full layout it reads essayAd.mAdType, so bindAd must have stored an ad first. Each
     * call with visible true while an ad is bound logs another show event.
     */
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 626, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 626, new Class[]{boolean.class}, void.class);
        } else {
            userVisible = visible;
            if (compactLayout) {
                compactAdView.setVisibleForUser(visible);
            } else {
                adBottomView.setVisibleForUser(visible);
                // The download listener stays attached only while the ad is an app ad and is on
                // screen.
                if (EssayAd.TYPE_APP.equals(essayAd.mAdType) && userVisible) {
                    adBottomView.setProgressListener(downloadListener);
                } else {
                    adBottomView.setProgressListener(null);
                }
            }
            sendShowEvent();
        }
    }

    public boolean isCompactLayout() {
        return compactLayout;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Clearing adBound stops visibility changes from logging show events until the next bindAd,
     * even though essayAd is still set.
     */
    @Override
    public void onRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 627, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 627, new Class[0], void.class);
        } else {
            adBound = false;

            if (compactLayout) {
                compactAdView.onRecycle();
            } else {
                adImageView.bindContent();
                adVideoView.bindContent();
                adBottomView.onRecycle();
                // Detaching the listener stops download progress from reaching the video part
                // after recycle.
                adBottomView.setProgressListener(null);
            }
        }
    }

    /**
     * Example: an action ad with log extra "x" logs tag detail_call, label show, its mAdId, value
     * 0 and {"log_extra":"x","is_ad_event":"1"}. Any other ad type uses the tag detail_ad instead.
     */
    public void sendShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 628, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 628, new Class[0], void.class);
        } else {
            if (essayAd == null || !userVisible || !adBound) {
                return;
            }

            String tag = EssayAd.TYPE_ACTION.equals(essayAd.mAdType) ? "detail_call" : "detail_ad";
            JSONObject object = null;
            try {
                object = new JSONObject();
                if (!StringUtils.isEmpty(essayAd.mLogExtra)) {
                    object.put("log_extra", essayAd.mLogExtra);
                }
                object.put("is_ad_event", "1");
            } catch (Exception e) {
                object = null;
            }
            AppLogProxy.getInstance().onEvent(context, tag, "show", essayAd.mAdId, 0L, object);

            // Track URLs are sent again on every logged show, not once per ad.
            AppUtil.sendTrackUrls(essayAd.mTrackUrlList, context);
        }
    }
}
