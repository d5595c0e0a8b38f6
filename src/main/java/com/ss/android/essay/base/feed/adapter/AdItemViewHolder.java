/*
 * Builds one feed ad row from part holders that share one AdClickListener: header, text, single
 * image, multi image, new multi image, video, bottom bar and landing-page web view. bindAd stores
 * the ad and decides which parts get it. A landing-page ad clears every part except the video and
 * web view. Otherwise the display type picks one media part and the rest are bound with null.
 * Visibility, activation, image, refresh and video calls from the adapter are then forwarded to
 * the part matching the ad's type; most of them read ad without a null check, so bindAd must run
 * first.
 */
package com.ss.android.essay.base.feed.adapter;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.comment.DetailWebAdController;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdClickListener;
import com.ss.android.essay.base.feed.adapter.multipart.ad.EmbeddedAdView;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdImageViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdMultiImageViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdNewMultiImageViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdTextViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.ImageAdViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.ProgressAdViewHolder;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.baseview.feed.adapter.holder.FeedItemHolder;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.SpipeItem;

public class AdItemViewHolder extends FeedHolder implements MultiPartFeedAdapter.VisibilityListener,
        MultiPartFeedAdapter.Refreshable, ListeningImageLoader.ImageLoadListener, FeedItemHolder {
    public static ChangeQuickRedirect patchRedirect18;
    /**
     * Current ad, set by bindAd and read by isAdShowing, the visibility callbacks and getFeedItem.
     */
    public EssayAd ad;
    /**
     * One click handler shared by every part; bindAd sets its ad and scene before the parts bind.
     */
    private AdClickListener adContext;
    private ProgressAdViewHolder bottomPart;
    Context context;
    private FeedAdapter callback;
    private AdTextViewHolder textPart;
    /**
     * Package-visible so AdProgressCallback can update its button and duration.
     */
    EmbeddedAdView videoPart;
    private DetailWebAdController webViewPart;
    private AdViewHolder headerPart;
    private AdImageViewHolder imagePart;
    private AdMultiImageViewHolder multiImagePart;
    private AdNewMultiImageViewHolder newMultiImagePart;
    private boolean visible;
    /**
     * Receives download progress for app ads and mirrors it onto the video part.
     */
    private ProgressListener progressListener = new AdProgressCallback(this);
    /**
     * Flag from the last bindAd; together with the web view part it decides landing-page mode.
     */
    private boolean showAd;
    private View topDivider;

    public AdItemViewHolder(Context context, View view, FeedAdapter callback, int width,
                            ColorFilter colorFilter, PowerManager.WakeLock wakeLock, ListeningImageLoader imageLoader,
                            boolean showPage) {
        super(view);
        this.context = context;
        this.callback = callback;
        topDivider = view.findViewById(R.id.ad_top_divider);
        adContext = new AdClickListener(context);
        headerPart = new AdViewHolder(context, view.findViewById(R.id.ad_header), adContext, showPage);
        textPart = new AdTextViewHolder(context, view.findViewById(R.id.ad_text_content), adContext);
        imagePart = new AdImageViewHolder(context, view.findViewById(R.id.ad_image_content), width, adContext);
        // Bottom type 1 puts the image-style bar in the full-width container; any other value puts
        // the progress bar in the regular one.
        if (AppData.inst().getFeedAdBottomType() == 1) {
            bottomPart = new ImageAdViewHolder(context, view.findViewById(R.id.ad_bottom_full), adContext, 1, 1);
        } else {
            bottomPart = new ProgressAdViewHolder(context, view.findViewById(R.id.ad_bottom), adContext, 1, 1);
        }
        multiImagePart = new AdMultiImageViewHolder(view.findViewById(R.id.ad_multi_image_content), context, colorFilter, adContext);
        this.newMultiImagePart = new AdNewMultiImageViewHolder(view.findViewById(R.id.ad_new_multi_image_content), context, colorFilter, this.adContext);
        // The video part is the only one given the wake lock, the shared image loader and the feed
        // adapter.
        videoPart = new EmbeddedAdView(context, view.findViewById(R.id.ad_video_content),"", width, colorFilter, wakeLock, imageLoader, this.callback, 1);
        webViewPart = new DetailWebAdController(context, view.findViewById(R.id.ad_webview), adContext, 2);
    }

    public void bindAd(FeedItem entry, int position, boolean showAd) {
        if (PatchProxy.isSupport(new Object[]{entry, new Integer(position), new Byte(showAd ? (byte) 1 : (byte) 0)}, this, patchRedirect18, false, 1339, new Class[]{FeedItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entry, new Integer(position), new Byte(showAd ? (byte) 1 : (byte) 0)}, this, patchRedirect18, false, 1339, new Class[]{FeedItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (entry != null && entry.essay != null) {
            // Stored before the isAdShowing check below, which reads both this flag and ad.
            this.showAd = showAd;
            ad = (EssayAd) entry.essay;
            adContext.setAd(ad);
            videoPart.setAdSinglePage(this.showAd);
            if (isAdShowing()) {
                // landing-page ad: all other parts are cleared and the web view shows the ad
                webViewPart.setContainerVisible(true);
                // The click listener gets scene 6 in landing-page mode and scene 1 on the normal
                // path below.
                adContext.setScene(6);
                videoPart.setClickListener(adContext);
                // 8 is View.GONE: the divider is removed in landing-page mode and made visible
                // again on the normal path.
                topDivider.setVisibility(8);
                // newMultiImagePart is also cleared on this path.
                this.newMultiImagePart.bindAd(null);
                headerPart.bindAd(null);
                textPart.bindAd(null, 0);
                imagePart.bindAd(null);
                bottomPart.bindAd(null);
                multiImagePart.bindAd(null);
                // The video part still binds the full entry and starts playing at once. The web
                // view shows the ad and reports progress to progressListener.
                videoPart.bind(entry, false);
                webViewPart.showWebAd(ad, progressListener);
                videoPart.play(context, false, false);
                return;
            }
            // Normal path: hide any web view container left from an earlier landing-page bind,
            // since a holder may be reused.
            webViewPart.setContainerVisible(false);
            adContext.setScene(1);
            topDivider.setVisibility(View.VISIBLE);
            if (headerPart != null) {
                headerPart.bindAd(entry);
            }
            textPart.bindAd(ad, position);
            //获取广告展示类型
			if(ad.mAdDisplayType == EssayAd.TYPE_IMAGE||ad.mAdDisplayType == EssayAd.TYPE_ICON){
				imagePart.bindAd(ad);
                multiImagePart.bindAd(null);
                videoPart.bind(null, false);
                this.newMultiImagePart.bindAd(null);
			}else if(ad.mAdDisplayType == EssayAd.TYPE_MULTI_IMAGE){
                this.newMultiImagePart.bindAd(null);
                imagePart.bindAd(null);
				multiImagePart.bindAd(ad);
                videoPart.bind(null, false);
			}else if(ad.mAdDisplayType == EssayAd.TYPE_VIDEO){
                imagePart.bindAd(null);
                multiImagePart.bindAd(null);
				videoPart.bind(entry, false);
                this.newMultiImagePart.bindAd(null);
			}else if (ad.mAdDisplayType == EssayAd.TYPE_MULTI_IMAGE_NEW) {
                this.newMultiImagePart.bindAd(ad);
                imagePart.bindAd(null);
                multiImagePart.bindAd(null);
                videoPart.bind(null, false);
            }else{
                imagePart.bindAd(null);
                multiImagePart.bindAd(null);
                videoPart.bind(null, false);
                this.newMultiImagePart.bindAd(null);
            }
            videoPart.setClickListener(adContext);
            // Only app ads get progress updates; other ads clear the listener so progress from an
            // earlier app ad no longer reaches this row.
            if (EssayAd.TYPE_APP.equals(ad.mAdType)) {
                bottomPart.setProgressListener(progressListener);
            } else {
                bottomPart.setProgressListener(null);
            }
            bottomPart.bindAd(ad);
        }
    }

    /**
     * Passes the row's visible state to each non-null part: web view mode, the header's
     * dislike-hidden flag, the bottom bar and video autoplay.
     */
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect18, false, 1340, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect18, false, 1340, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.visible = visible;
        if (webViewPart != null) {
            webViewPart.setWebViewMode(visible);
        }
        if (headerPart != null) {
            headerPart.setDislikeHidden(visible);
        }
        if (bottomPart != null) {
            bottomPart.setVisible(visible);
        }
        if (videoPart != null) {
            videoPart.setAutoPlayed(visible);
        }
    }

    public boolean isAdShowing() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1341, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1341, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only when a web view part exists, it accepts the current ad as a web view ad, and
        // the last bind passed showAd as true.
        return webViewPart != null && webViewPart.isWebViewAd(ad) && showAd;
    }

    @Override
    public void setActive(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect18, false, 1342, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect18, false, 1342, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isAdShowing()) {
            webViewPart.trackLandingPageShow(visible);
        } else {
            if (headerPart != null) {
                headerPart.trackShow(visible);
            }
            bottomPart.onVisibilityChanged(visible);
            if (EssayAd.TYPE_APP.equals(ad.mAdType) && visible) {
                bottomPart.setProgressListener(progressListener);
            } else {
                bottomPart.setProgressListener(null);
            }
        }
    }

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1343, new Class[0], Void.TYPE);
        } else if (!isAdShowing() && (ad.mAdDisplayType == EssayAd.TYPE_IMAGE||ad.mAdDisplayType == EssayAd.TYPE_ICON)) {
            imagePart.onShow();
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1344, new Class[0], Void.TYPE);
        } else if (!isAdShowing() && (ad.mAdDisplayType == EssayAd.TYPE_IMAGE||ad.mAdDisplayType == EssayAd.TYPE_ICON)) {
            imagePart.onHide();
        }
    }

    @Override
    public void onImageRequested(ImageView iv, String url, int position) {
        if (PatchProxy.isSupport(new Object[]{iv, url, new Integer(position)}, this, patchRedirect18, false, 1345, new Class[]{ImageView.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv, url, new Integer(position)}, this, patchRedirect18, false, 1345, new Class[]{ImageView.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
            videoPart.onImageRequested(iv, url, position);
        }
    }

    @Override
    public void onImageLoaded(String url, ImageView iv, String source) {
        if (PatchProxy.isSupport(new Object[]{url, iv, source}, this, patchRedirect18, false, 1346, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, iv, source}, this, patchRedirect18, false, 1346, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE);
        } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
            videoPart.onImageLoaded(url, iv, source);
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1347, new Class[0], Void.TYPE);
        } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
            videoPart.refresh();
        }
    }

    @Override
    public float getVisibleRatio() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1348, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1348, new Class[0], Float.TYPE)).floatValue();
        }
        // Returns a fixed ratio, 0 for a landing-page row and 1 otherwise, whatever is actually on
        // screen.
        return isAdShowing() ? 0.0f : 1.0f;
    }

    @Override
    public SpipeItem getFeedItem() {
        return ad;
    }

    @Override
    public void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1349, new Class[0], Void.TYPE);
        } else {
            // Undoes what bindAd set up. It calls bindContent on the media part for the ad's type,
            // recycles an app ad's bottom bar, unbinds the header and detaches progress. For a
            // landing-page ad it also calls the video part's bindContent and hides the web ad.
            if (ad.mAdDisplayType == EssayAd.TYPE_IMAGE||ad.mAdDisplayType == EssayAd.TYPE_ICON) {
                imagePart.bindContent();
            } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
                videoPart.bindContent();
            }
            if (EssayAd.TYPE_APP.equals(ad.mAdType) && bottomPart != null) {
                bottomPart.onRecycle();
            }
            if (headerPart != null) {
                headerPart.unbind();
            }
            bottomPart.setProgressListener(null);
            if (isAdShowing()) {
                videoPart.bindContent();
                webViewPart.hideWebAd();
            }
        }
    }

    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1350, new Class[0], Void.TYPE);
        } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
            // Pausing applies only to video ads; other types do nothing.
            videoPart.pausePlayback();
        }
    }

    public void releaseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect18, false, 1351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect18, false, 1351, new Class[0], Void.TYPE);
        } else if (ad.mAdDisplayType == EssayAd.TYPE_VIDEO) {
            // Releasing only returns a video ad to its cover; other types do nothing.
            videoPart.resetToCover();
        }
    }

    public boolean isVideoAd() {
        // Checks for a null ad, so it returns false before the first bindAd.
        return ad != null && ad.mAdDisplayType == EssayAd.TYPE_VIDEO;
    }

    public VideoContentViewHolder getVideoPart() {
        return videoPart;
    }

    /**
     * Download progress callback, implemented by AdProgressCallback and handed to the bottom bar
     * and the web view part.
     */
    public interface ProgressListener {
        void onProgress(int i);
    }
}
