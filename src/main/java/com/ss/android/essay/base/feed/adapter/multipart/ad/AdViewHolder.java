/*
 * Binds the shared header of a feed ad item (avatar, name and dislike button), routes clicks to
 * the supplied AdClickListener and reports ad impressions. bindAd hides the view for anything that
 * is not an EssayAd, fills the header and calls trackShow unless dislike is hidden. The
 * constructor registers the holder on the default EventBus so that an AdShowSkipEvent can mark the
 * next show as already reported; unbind unregisters it. trackShow and onEvent share skipNextShow
 * and lastEventTime to drop a show logged again within 200 ms.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.ui.DislikeDialog;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module.ad.AdEventIdCache;
import com.ss.android.newmedia.AppUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AdViewHolder implements View.OnClickListener {

    /**
     * Robust patch hook checked at the start of each method below.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected Context context;
    protected View rootView;
    
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private View dislikeButton;
    
    protected EssayAd ad;
    protected FeedItem feedItem;
    protected AdClickListener itemClickListener;
    /**
     * bindAd reads it, so call setDislikeHidden before binding. True both hides the button and
     * suppresses the show report.
     */
    private boolean dislikeHidden;
    private boolean dislikeAllowed;
    /**
     * Time carried by the last AdShowSkipEvent; trackShow compares it with
     * System.currentTimeMillis.
     */
    private long lastEventTime;
    /**
     * Set by onEvent and cleared only when trackShow suppresses a show.
     */
    private boolean skipNextShow;

    public AdViewHolder(Context context, View itemView, AdClickListener itemClickListener,
                        boolean dislikeAllowed) {
        this.context = context;
        rootView = itemView;
        this.dislikeAllowed = dislikeAllowed;
        skipNextShow = false;
        lastEventTime = 0L;

        this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.ad_avatar);
        this.nameView = (TextView) itemView.findViewById(R.id.ad_name);
        this.dislikeButton = itemView.findViewById(R.id.dislike_btn);
        this.itemClickListener = itemClickListener;
        // The guard avoids registering the same holder twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void bindAd(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 1408, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 1408, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        // Non-ad items collapse the view, and ad and feedItem keep the values from the previous
        // bind.
        if (item == null || !(item.essay instanceof EssayAd)) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        feedItem = item;
        ad = (EssayAd) item.essay;
        AppData.inst().setHasEnterH5Ad(false);

        // Without a URL the avatar keeps whatever image it showed before.
        if (!StringUtils.isEmpty(ad.mAdAuthorAvatarUrl)) {
            avatarView.setImageURI(Uri.parse(ad.mAdAuthorAvatarUrl));
        }
        if (StringUtils.isEmpty(ad.mAdAuthorName)) {
            nameView.setText(R.string.ad_label_default_name);
        } else {
            nameView.setText(ad.mAdAuthorName);
        }

        // The button is shown only when it is not hidden, the constructor allowed it and the ad
        // has dislike reasons.
        if (dislikeHidden || !dislikeAllowed || CollectionUtils.isEmpty(ad.getDislikeReasons())) {
            dislikeButton.setVisibility(View.GONE);
        } else {
            dislikeButton.setVisibility(View.VISIBLE);
            dislikeButton.setOnClickListener(this);
        }

        rootView.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(itemClickListener);
        nameView.setOnClickListener(itemClickListener);

        if (!dislikeHidden) {
            trackShow(true);
        }
    }

    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1409, new Class[0], Void.TYPE);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setDislikeHidden(boolean dislikeHidden) {
        this.dislikeHidden = dislikeHidden;
    }

    /**
     * Logs an embeded_ad show event and sends the ad's track URLs. It does nothing when no ad is
     * bound or withLog is false.
     */
    public void trackShow(boolean withLog) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withLog ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1410, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withLog ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1410, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (ad == null || !withLog) {
            return;
        }

        // Passed as the event value: 1 when the ad has a GIF URL, else 0.
        boolean hasGif = ad.mAdGifImageUrl != null;
        JSONObject eventJsonObj = null;
        try {
            eventJsonObj = new JSONObject();
            if (!StringUtils.isEmpty(ad.mLogExtra)) {
                eventJsonObj.put("log_extra", ad.mLogExtra);
            }
        } catch (Exception ignored) {
            eventJsonObj = null;
        }

        boolean resumeFromBackground = false;
        // When the video service reports a resume from entering or leaving full screen, neither
        // the event nor the track URLs are sent.
        IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
        if (service != null
                && (service.resumeFromEnterFullScreen() || service.resumeFromExitFullScreen())) {
            resumeFromBackground = true;
        }

        if (resumeFromBackground) {
            return;
        }

        // a show reported by an event within the last 200 ms is not reported again
        boolean duplicated = skipNextShow && lastEventTime > 0 && System.currentTimeMillis() - lastEventTime < 200;
        // Example: an event time of 1000 and a current time of 1150 give 150 < 200, so the log is
        // skipped and the flag cleared. At 1250 the show is logged and the flag stays set.
        if (duplicated) {
            skipNextShow = false;
        } else {
            JSONObject eventObj = AdEventIdCache.getInstance().buildAdExtraData(1, ad.mAdId, "embeded_ad", "show", eventJsonObj, true);
            AppLogProxy.getInstance().onEvent(context, "embeded_ad", "show", ad.mAdId, hasGif ? 1 : 0, eventObj);
        }
        // Track URLs are sent even when the show log was suppressed.
        AppUtil.sendTrackUrls(ad.mTrackUrlList, context);
    }

    /**
     * EventBus calls this by its onEvent naming convention whenever an AdShowSkipEvent is posted
     * while the holder is registered.
     */
    public void onEvent(AdShowSkipEvent event) {
        skipNextShow = true;
        lastEventTime = event.time;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 1411, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 1411, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the dislike button is handled here; the other views use itemClickListener.
        if (v.getId() == dislikeButton.getId()) {
            showDislikeDialog(feedItem);
        }
    }

    /**
     * The dialog gets the holder's current feedItem; the argument is only checked for null.
     */
    private void showDislikeDialog(final FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 1412, new Class[]{FeedItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 1412, new Class[]{FeedItem.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }

        DislikeDialog dialog = new DislikeDialog(context);
        dialog.setFeedItem(feedItem);
        dialog.show();
    }
}
