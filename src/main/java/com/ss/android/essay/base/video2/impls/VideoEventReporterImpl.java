/*
 * Turns video player callbacks into analytics events, ad tracking events and performance monitor
 * records. Most methods read an Essay from the PlayingConfig tag and choose event tags and labels
 * from whether it is an EssayAd, whether GIF mode is on, and whether playback is in a detail page
 * or an ad landing page. The only mutable field, mQualityStater, is created by onPrepareEvent or
 * onLoopPlayEvent and then fed by the buffering, info, timeout and retry callbacks. It is finished
 * by onCompleteEvent, and dropped by onReleaseEvent or by a preload error in onErrorEvent. Flag 2
 * on AdInstallDialogManager is set on start and resume, and cleared on pause, complete, release
 * and error. Each method first checks PatchProxy, and if a replacement implementation is
 * registered for it, that replacement runs and the body is skipped.
 */
package com.ss.android.essay.base.video2.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.FullScreenEvent;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.quality.VideoQualityStater;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.mi_videoplay.callback.IVideoEventReporter;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.module.ad.AdEventIdCache;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.EssayMonitor;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the static hook, the only state is mQualityStater, which links the prepare and loop
 * callbacks of an instance to its later buffering, info, retry, complete, release and error
 * callbacks.
 */
public class VideoEventReporterImpl implements IVideoEventReporter {
    /**
     * Static hook that PatchProxy.isSupport checks at the top of every method; while no
     * replacement is registered for a method, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoEventReporterImpl";
    /**
     * Null until onPrepareEvent (preload over an HTTP URL) or onLoopPlayEvent (HTTP URL) builds
     * one; each such call replaces the previous instance. onReleaseEvent and a preload error in
     * onErrorEvent set it back to null.
     */
    private VideoQualityStater mQualityStater;

    @Override
    public void onPlayOverEvent(PlayingInfo playingInfo, PlayingConfig playingConfig, int position, int duration, boolean isAdBreak, boolean isAutoPlay, Context context) {
        // Arguments are boxed into an Object array, with booleans as bytes 1 or 0, next to a
        // matching Class array. When isSupport reports a registered replacement, accessDispatch
        // runs it instead of the body; every method below opens with the same check.
        if (PatchProxy.isSupport(new Object[]{playingInfo, playingConfig, new Integer(position), new Integer(duration), new Byte(isAdBreak ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), context}, this, changeQuickRedirect, false, 4361, new Class[]{PlayingInfo.class, PlayingConfig.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playingInfo, playingConfig, new Integer(position), new Integer(duration), new Byte(isAdBreak ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), context}, this, changeQuickRedirect, false, 4361, new Class[]{PlayingInfo.class, PlayingConfig.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Context.class}, Void.TYPE);
        } else if (playingInfo != null && playingConfig != null) {
            Essay essay = null;
            // The tag can be any object. Only an Essay is reported, and GIF mode or a non-Essay
            // tag skips everything, including saving the play state.
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            if (!playingConfig.isGifMode() && essay != null) {
                long itemId = essay.mItemId;
                // Stores the position reached for this item in AppData. This happens even when
                // duration is zero and the over events below are skipped.
                AppData.inst().setLastVideoPlayState(itemId, position);
                // A zero or negative duration suppresses only the two over events; the ad event
                // further down is still sent.
                if (duration > 0) {
                    AppLogProxy.getInstance().onEvent(context, "play_video_over", "duration", itemId, (long) duration);
                    // In detail pages, detail_video_over is logged in addition to play_video_over,
                    // not instead of it.
                    if (playingConfig.isInDetail()) {
                        AppLogProxy.getInstance().onEvent(context, "detail_video_over", "duration", itemId, (long) duration);
                    }
                }
                // Ad breaks produce no ad tracking event; only a regular stop of an ad essay does.
                if ((essay instanceof EssayAd) && !isAdBreak) {
                    EssayAd essayAd = (EssayAd) essay;
                    String tag = null;
                    String label = null;
                    JSONObject jSONObject = null;
                    float percent = 0.0f;
                    try {
                        // The divisor multiplies the info duration by 1000 while position is used
                        // as is. Example: position 15000 with getDuration() 60 gives
                        // 15000*100/60000 = 25. The guard leaves percent at 0 when the duration is
                        // zero, so no float division by zero takes place.
                        if (playingInfo.getDuration() > 0) {
                            percent = (((float) position) * 100.0f) / ((float) (playingInfo.getDuration() * 1000));
                        }
                        jSONObject = new JSONObject();
                        jSONObject.put("duration", duration);
                        // Cast truncates, so 24.9 percent is reported as 24.
                        jSONObject.put("percent", (int) percent);
                        if (!StringUtils.isEmpty(essayAd.mLogExtra)) {
                            jSONObject.put("log_extra", essayAd.mLogExtra);
                        }
                        jSONObject.put("is_ad_event", "1");
                    } catch (Exception e) {
                        jSONObject = null;
                    }
                    // Landing page gives detail_landingpage/detail_break. Otherwise the tag is
                    // embeded_ad, with feed_auto_over for autoplay and feed_break for manual play.
                    if (playingConfig.isAdSinglePage()) {
                        tag = "detail_landingpage";
                        label = "detail_break";
                    } else {
                        tag = "embeded_ad";
                        if (isAutoPlay) {
                            label = "feed_auto_over";
                        } else {
                            label = "feed_break";
                        }
                    }
                    // The ad id goes in the value slot and 0 in the extra value slot, the same
                    // layout as every other ad event here.
                    AppLogProxy.getInstance().onEvent(context, tag, label, essayAd.mAdId, 0, jSONObject);
                }
            }
        }
    }

    @Override
    public void enterFloatModeEvent(Context context, long itemId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(itemId)}, this, changeQuickRedirect, false, 4362, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(itemId)}, this, changeQuickRedirect, false, 4362, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
        } else {
            // Logs entering the small floating player, keyed by item id.
            AppLogProxy.getInstance().onEvent(context, "little_video", "show", itemId, 0);
        }
    }

    @Override
    public void enterFullScreenEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], Void.TYPE);
        } else {
            // Broadcasts on the default EventBus so subscribers can react to full screen.
            // exitFullScreen posts the same event type with false.
            EventBus.getDefault().post(new FullScreenEvent(true));
        }
    }

    @Override
    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE);
        } else {
            EventBus.getDefault().post(new FullScreenEvent(false));
        }
    }

    @Override
    public void showNetworkChangeDialog(Context context, View.OnClickListener onContinuePlayClickListener, View.OnClickListener onCancelClickListener) {
        if (PatchProxy.isSupport(new Object[]{context, onContinuePlayClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 4369, new Class[]{Context.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, onContinuePlayClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 4369, new Class[]{Context.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Delegates to the view holder's static dialog helper and passes both listeners through
        // unchanged, so continuing or cancelling is decided by the caller's listeners.
        VideoContentViewHolder.showMobileNetworkDialog(context, onContinuePlayClickListener, onCancelClickListener);
    }

    @Override
    public void saveSettingsEvent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4370, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4370, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Persists the current AppData settings using the given context.
        AppData.inst().saveData(context);
    }

    @Override
    public void onResumeEvent(Context context, PlayingConfig playingConfig) {
        if (PatchProxy.isSupport(new Object[]{context, playingConfig}, this, changeQuickRedirect, false, 4363, new Class[]{Context.class, PlayingConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playingConfig}, this, changeQuickRedirect, false, 4363, new Class[]{Context.class, PlayingConfig.class}, Void.TYPE);
            return;
        }
        // Sets flag 2 whenever a config is present; onStartEvent sets it too, and pause, complete,
        // release and error clear it.
        if (playingConfig != null) {
            AdInstallDialogManager.getInstance(context).addFlag(2);
        }
        Essay essay = null;
        if (playingConfig != null && (playingConfig.getTag() instanceof Essay)) {
            essay = (Essay) playingConfig.getTag();
        }
        // With a null config the essay stays null and this test fails. That is why dereferencing
        // playingConfig inside the block cannot hit null.
        if (essay instanceof EssayAd) {
            EssayAd essayAd = (EssayAd) essay;
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject();
                if (!StringUtils.isEmpty(essayAd.mLogExtra)) {
                    jSONObject.put("log_extra", essayAd.mLogExtra);
                }
                jSONObject.put("is_ad_event", "1");
            } catch (Exception e) {
                jSONObject = null;
            }
            // Landing page gives detail_landingpage/detail_continue, otherwise
            // embeded_ad/feed_continue, with the same extra JSON layout as the pause event.
            AppLogProxy.getInstance().onEvent(context, playingConfig.isAdSinglePage() ? "detail_landingpage" : "embeded_ad", playingConfig.isAdSinglePage() ? "detail_continue" : "feed_continue", essayAd.mAdId, 0, jSONObject);
        }
    }

    @Override
    public void onPauseEvent(Context context, PlayingConfig playingConfig, int progress) {
        if (PatchProxy.isSupport(new Object[]{context, playingConfig, new Integer(progress)}, this, changeQuickRedirect, false, 4364, new Class[]{Context.class, PlayingConfig.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playingConfig, new Integer(progress)}, this, changeQuickRedirect, false, 4364, new Class[]{Context.class, PlayingConfig.class, Integer.TYPE}, Void.TYPE);
        } else if (playingConfig != null && progress > 0) {
            AdInstallDialogManager.getInstance(context).clearFlag(2);
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            if (essay instanceof EssayAd) {
                EssayAd essayAd = (EssayAd) essay;
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    if (!StringUtils.isEmpty(essayAd.mLogExtra)) {
                        params.put("log_extra", essayAd.mLogExtra);
                    }
                    params.put("is_ad_event", "1");
                } catch (Exception e) {
                    params = null;
                }
                // Mirrors onResumeEvent, with detail_pause or feed_pause as the label.
                AppLogProxy.getInstance().onEvent(context, playingConfig.isAdSinglePage() ? "detail_landingpage" : "embeded_ad", playingConfig.isAdSinglePage() ? "detail_pause" : "feed_pause", essayAd.mAdId, 0, params);
            }
        }
    }

    @Override
    public void onSeekStartEvent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4365, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4365, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Carries no item id; only the fact that seeking began is counted.
            AppLogProxy.getInstance().onEvent(context, "video_progress_bar", "move");
        }
    }

    @Override
    public void sendVideoPlayEvent(boolean isAdBreak, Context context, PlayingConfig playingConfig, boolean isAutoPlay, boolean isPreLoad) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAdBreak ? (byte) 1 : (byte) 0), context, playingConfig, new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4366, new Class[]{Boolean.TYPE, Context.class, PlayingConfig.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAdBreak ? (byte) 1 : (byte) 0), context, playingConfig, new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4366, new Class[]{Boolean.TYPE, Context.class, PlayingConfig.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (context != null && playingConfig != null) {
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            long itemId = 0;
            if (essay != null) {
                itemId = essay.mItemId;
            }
            // Uses the essay's own mIsGif rather than playingConfig.isGifMode(). A missing essay
            // counts as a video and is logged with item id 0.
            if (essay == null || !essay.mIsGif) {
                Intent intent;
                String location = "";
                // The location comes from the launching Activity's intent extra. Non-Activity
                // contexts, or a missing extra, leave nothing to log, and TextUtils.isEmpty
                // handles both "" and null.
                if ((context instanceof Activity) && (intent = ((Activity) context).getIntent()) != null) {
                    location = intent.getStringExtra("extra_play_event");
                }
                // Up to three play events are sent: the config's event id as tag, the optional
                // intent location as tag, and videoplay with the event id as label.
                AppLogProxy.getInstance().onEvent(context, playingConfig.getEventId(), "play_video", itemId, 0);
                if (!TextUtils.isEmpty(location)) {
                    AppLogProxy.getInstance().onEvent(context, location, "play_video", itemId, 0);
                }
                AppLogProxy.getInstance().onEvent(context, "videoplay", playingConfig.getEventId(), itemId, 0);
                // Ad events need a non-break, ad essay that is not being preloaded; preloading an
                // ad logs only the three generic events above.
                if (!isAdBreak && (essay instanceof EssayAd) && !isPreLoad) {
                    String tag;
                    String label;
                    EssayAd essayAd = (EssayAd) essay;
                    JSONObject extra = null;
                    try {
                        extra = new JSONObject();
                        if (!StringUtils.isEmpty(essayAd.mLogExtra)) {
                            extra.put("log_extra", essayAd.mLogExtra);
                        }
                        extra.put("is_ad_event", "1");
                    } catch (Exception e) {
                        extra = null;
                    }
                    // Here label holds the category and tag holds the action, and both are passed
                    // as (label, tag). Example: feed autoplay sends onEvent("embeded_ad",
                    // "feed_auto_play").
                    if (playingConfig.isAdSinglePage()) {
                        tag = "detail_play";
                        label = "detail_landingpage";
                    } else {
                        if (isAutoPlay) {
                            tag = "feed_auto_play";
                        } else {
                            tag = "feed_play";
                        }
                        label = "embeded_ad";
                    }
                    // Manual play also counts as an ad click. buildAdExtraData replaces extra, and
                    // the play event below reuses that replaced object, so the order of these two
                    // steps matters.
                    if (!isAutoPlay) {
                        extra = AdEventIdCache.getInstance().buildAdExtraData(playingConfig.getSource(), essayAd.mAdId, "embeded_ad", "click", extra, false);
                        AppLogProxy.getInstance().onEvent(context, "embeded_ad", "click", essayAd.mAdId, 0, extra);
                    }
                    AppLogProxy.getInstance().onEvent(context, label, tag, essayAd.mAdId, 0, extra);
                }
            } else {
                AppLogProxy.getInstance().onEvent(context, "gif_mp4", "play", itemId, 0);
            }
        }
    }

    @Override
    public void onPrepareEvent(Context context, String videoUrl, PlayingConfig playingConfig, boolean isDirect, boolean isAutoPlay, boolean usePreload, boolean isPreLoad) {
        if (PatchProxy.isSupport(new Object[]{context, videoUrl, playingConfig, new Byte(isDirect ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Byte(usePreload ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4371, new Class[]{Context.class, String.class, PlayingConfig.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, videoUrl, playingConfig, new Byte(isDirect ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), new Byte(usePreload ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4371, new Class[]{Context.class, String.class, PlayingConfig.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (playingConfig != null && context != null) {
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            // The quality stater is built only with preload, an HTTP URL and an Essay. The
            // application context keeps it from holding the caller's Activity, and it is started
            // before the URL is set.
            if (usePreload && AppUtil.isHttpUrl(videoUrl) && essay != null) {
                this.mQualityStater = new VideoQualityStater(context.getApplicationContext(), essay.getItemKey(), isDirect);
                this.mQualityStater.start();
                this.mQualityStater.setPlayUrl(videoUrl);
            }
            boolean autoPlayVideo = AppData.inst().getAutoPlayVideo();
            // Autoplay is skipped here because onStartEvent logs ac_videoplay for autoplay. The
            // extra value is 1 only when the auto-play setting is on and isPreLoad is true,
            // otherwise 0.
            if (!playingConfig.isGifMode() && !isAutoPlay) {
                long itemId = 0;
                if (essay != null) {
                    itemId = essay.mItemId;
                }
                AppLogProxy.getInstance().onEvent(context, "ac_videoplay", "play", itemId, (autoPlayVideo && isPreLoad) ? 1 : 0);
            }
        }
    }

    @Override
    public void onStartEvent(Context context, boolean isDirect, boolean isAutoPlay, PlayingConfig playingConfig, long prepareTime, String videoUrl, boolean usePreload) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isDirect ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), playingConfig, new Long(prepareTime), videoUrl, new Byte(usePreload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4372, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, PlayingConfig.class, Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isDirect ? (byte) 1 : (byte) 0), new Byte(isAutoPlay ? (byte) 1 : (byte) 0), playingConfig, new Long(prepareTime), videoUrl, new Byte(usePreload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4372, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, PlayingConfig.class, Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Runs before any null check, so the context must be usable even when the config is null.
        AdInstallDialogManager.getInstance(context).addFlag(2);
        // Autoplay counterpart of the ac_videoplay event in onPrepareEvent; the extra value is 0
        // here.
        if (isAutoPlay && playingConfig != null) {
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            if (!playingConfig.isGifMode()) {
                long itemId = 0;
                if (essay != null) {
                    itemId = essay.mItemId;
                }
                AppLogProxy.getInstance().onEvent(context, "ac_videoplay", "play", itemId, 0);
            }
        }
        if (playingConfig != null) {
            try {
                if (!playingConfig.isGifMode()) {
                    // Prepare time is recorded only for direct, manual plays within the open range
                    // 0 to 600000. Values outside it are dropped, and preload plays add a second,
                    // separate timer.
                    if (prepareTime > 0 && prepareTime < 600000 && isDirect && !isAutoPlay) {
                        Logger.d(TAG, "1 onStart duration:" + prepareTime);
                        EssayMonitor.monitorDirectOnTimer("essay_movie_play", "prepare_time", prepareTime);
                        if (usePreload) {
                            EssayMonitor.monitorDirectOnTimer("essay_movie_play", "preload_prepare_time", prepareTime);
                        }
                    }
                    // Reads the tag again because essay above is scoped to the autoplay block.
                    Essay essay2 = null;
                    if (playingConfig.getTag() instanceof Essay) {
                        essay2 = (Essay) playingConfig.getTag();
                    }
                    long gid = essay2 != null ? essay2.mItemId : 0;
                    JSONObject params = new JSONObject();
                    params.put("groupId", gid);
                    params.put("usePreload", usePreload);
                    params.put("playUrl", videoUrl);
                    // Status 0 is recorded for every non-GIF start with a config; onErrorEvent
                    // records status 1 with the same keys plus the error fields.
                    EssayMonitor.monitorStatusRate("play_status", 0, params);
                } else if (prepareTime > 0 && prepareTime < 600000 && !isAutoPlay) {
                    Logger.d(TAG, "3 onStart duration:" + prepareTime);
                    EssayMonitor.monitorDirectOnTimer("essay_movie_play", "gif_video_prepare_time", prepareTime);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onCompleteEvent(Context context, PlayingInfo playingInfo, PlayingConfig playingConfig, int totalDuration, boolean isDirect) {
        if (PatchProxy.isSupport(new Object[]{context, playingInfo, playingConfig, new Integer(totalDuration), new Byte(isDirect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4373, new Class[]{Context.class, PlayingInfo.class, PlayingConfig.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playingInfo, playingConfig, new Integer(totalDuration), new Byte(isDirect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4373, new Class[]{Context.class, PlayingInfo.class, PlayingConfig.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The stater is told playback completed but is kept; onReleaseEvent later releases it and
        // sets it to null.
        AdInstallDialogManager.getInstance(context).clearFlag(2);
        if (this.mQualityStater != null) {
            this.mQualityStater.onComplete(true);
        }
        if (playingConfig != null) {
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            if (!playingConfig.isGifMode() && essay != null) {
                try {
                    // Any exception from the service lookup or the JSON is caught here, so the
                    // over events below are still sent.
                    IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
                    boolean fullscreen = service.isFullScreen();
                    boolean isFloatMode = service.isFloatMode();
                    // Page source mapping: feed 1, feed full screen 2, detail 3, detail floating
                    // 4, detail full screen 5. Full screen wins over floating, and floating is
                    // ignored outside detail.
                    int pageSource = 1;
                    if (playingConfig.isInDetail()) {
                        if (fullscreen) {
                            pageSource = 5;
                        } else if (isFloatMode) {
                            pageSource = 4;
                        } else {
                            pageSource = 3;
                        }
                    } else if (fullscreen) {
                        pageSource = 2;
                    }
                    JSONObject params = new JSONObject();
                    params.put("width", playingInfo.getMaxWidth());
                    params.put("heigh", playingInfo.getMaxHeight());
                    // The value is the info duration times 1000 and the extra value is the page
                    // source. Example: duration 30 in a floating detail view sends 30000 and 4.
                    AppLogProxy.getInstance().onEvent(context, "video_play_end", "show", playingInfo.getDuration() * 1000, (long) pageSource, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike onPlayOverEvent, these are sent even when totalDuration is zero.
                AppLogProxy.getInstance().onEvent(context, "play_video_over", "duration", essay.mItemId, (long) totalDuration);
                if (playingConfig.isInDetail()) {
                    AppLogProxy.getInstance().onEvent(context, "detail_video_over", "duration", essay.mItemId, (long) totalDuration);
                }
                // Completion sets percent to 100 without computing it, and the ad events need a
                // positive total duration.
                if ((essay instanceof EssayAd) && totalDuration > 0) {
                    EssayAd essayAd = (EssayAd) essay;
                    String tag = null;
                    String label = null;
                    JSONObject jSONObject = null;
                    try {
                        jSONObject = new JSONObject();
                        jSONObject.put("duration", totalDuration);
                        jSONObject.put("percent", 100);
                        if (!StringUtils.isEmpty(essayAd.mLogExtra)) {
                            jSONObject.put("log_extra", essayAd.mLogExtra);
                        }
                        jSONObject.put("is_ad_event", "1");
                    } catch (Exception e2) {
                        jSONObject = null;
                    }
                    // Landing page gives detail_over. In the feed, direct play gives
                    // feed_play_over and other play gives feed_over.
                    if (playingConfig.isAdSinglePage()) {
                        tag = "detail_landingpage";
                        label = "detail_over";
                    } else {
                        tag = "embeded_ad";
                        if (isDirect) {
                            label = "feed_play_over";
                        } else {
                            label = "feed_over";
                        }
                    }
                    AppLogProxy.getInstance().onEvent(context, tag, label, essayAd.mAdId, 0, jSONObject);
                    // The same extra JSON, or null if building it failed, is reused for the
                    // end-of-video ad event.
                    AppLogProxy.getInstance().onEvent(context, "video_end_ad", "end_show", essayAd.mAdId, 0, jSONObject);
                }
            }
        }
    }

    @Override
    public void onReleaseEvent(Context context, boolean usePreLoad) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(usePreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4374, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(usePreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4374, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // After release the stater is set to null, so later buffering, info, timeout and retry
        // callbacks do nothing until a new prepare or loop.
        AdInstallDialogManager.getInstance(context).clearFlag(2);
        if (this.mQualityStater != null) {
            this.mQualityStater.release(usePreLoad);
            this.mQualityStater = null;
        }
    }

    @Override
    public void onLoopPlayEvent(Context context, PlayingConfig playingConfig, boolean isDirect, String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{context, playingConfig, new Byte(isDirect ? (byte) 1 : (byte) 0), videoUrl}, this, changeQuickRedirect, false, 4375, new Class[]{Context.class, PlayingConfig.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playingConfig, new Byte(isDirect ? (byte) 1 : (byte) 0), videoUrl}, this, changeQuickRedirect, false, 4375, new Class[]{Context.class, PlayingConfig.class, Boolean.TYPE, String.class}, Void.TYPE);
        } else if (playingConfig != null) {
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            // Unlike onPrepareEvent, this needs no preload flag, only an HTTP URL and an Essay.
            // The context is dereferenced and must not be null.
            if (AppUtil.isHttpUrl(videoUrl) && essay != null) {
                this.mQualityStater = new VideoQualityStater(context.getApplicationContext(), essay.getItemKey(), isDirect);
                this.mQualityStater.start();
                this.mQualityStater.setPlayUrl(videoUrl);
            }
        }
    }

    @Override
    public boolean onErrorEvent(Context context, int errorCode, int errorExtra, PlayingConfig playingConfig, String videoUrl, boolean isDirect, boolean usePreload, boolean isPreLoad) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode), new Integer(errorExtra), playingConfig, videoUrl, new Byte(isDirect ? (byte) 1 : (byte) 0), new Byte(usePreload ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4376, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, PlayingConfig.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode), new Integer(errorExtra), playingConfig, videoUrl, new Byte(isDirect ? (byte) 1 : (byte) 0), new Byte(usePreload ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4376, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, PlayingConfig.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only this method null-checks the manager before clearing flag 2.
        AdInstallDialogManager markStopped = AdInstallDialogManager.getInstance(context);
        if (markStopped != null) {
            markStopped.clearFlag(2);
        }
        // Only preloading errors reach the stater. Both codes are stored, the stater is released
        // with false and then set to null.
        if (isPreLoad && this.mQualityStater != null) {
            this.mQualityStater.putError("video_error_what", Integer.valueOf(errorCode));
            this.mQualityStater.putError("video_error_extra", Integer.valueOf(errorExtra));
            this.mQualityStater.setErrorCode(errorCode);
            this.mQualityStater.release(false);
            this.mQualityStater = null;
        }
        // Direct errors return right after the stater handling, with no analytics; every path of
        // this body returns true.
        if (isDirect) {
            return true;
        }
        if (playingConfig != null) {
            Essay essay = null;
            if (playingConfig.getTag() instanceof Essay) {
                essay = (Essay) playingConfig.getTag();
            }
            long itemId = 0;
            if (essay != null) {
                itemId = essay.mItemId;
            }

            // GIF errors go to gif_mp4/play_fail and video errors to play_video_fail/error, each
            // with the error code as extra value.
            if (playingConfig.isGifMode()) {
                AppLogProxy.getInstance().onEvent(context, "gif_mp4", "play_fail", itemId, (long) errorCode);
            } else {
                AppLogProxy.getInstance().onEvent(context, "play_video_fail", "error", itemId, (long) errorCode);
            }
            // For videos, the full error context goes to the common log, and status 1 pairs with
            // the status 0 recorded in onStartEvent.
            if (!playingConfig.isGifMode()) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("errorCode", errorCode);
                    params.put("errorExtra", errorExtra);
                    params.put("groupId", itemId);
                    params.put("usePreload", usePreload);
                    params.put("playUrl", videoUrl);
                    EssayMonitor.monitorCommonLog("essay_movie_play", params);
                    EssayMonitor.monitorStatusRate("play_status", 1, params);
                } catch (JSONException e) {
                }
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdateEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE);
        } else if (this.mQualityStater != null) {
            this.mQualityStater.onBufferingUpdate();
        }
    }

    @Override
    public void onInfoEvent(Context context, int what, int extra, boolean usePreLoad, boolean isGif) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(what), new Integer(extra), new Byte(usePreLoad ? (byte) 1 : (byte) 0), new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4378, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(what), new Integer(extra), new Byte(usePreLoad ? (byte) 1 : (byte) 0), new Byte(isGif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4378, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Info goes to the stater only while preloading. The GIF load event is logged
        // independently of it.
        if (usePreLoad && this.mQualityStater != null) {
            this.mQualityStater.onInfo(what, extra);
        }
        if (isGif) {
            AppLogProxy.getInstance().onEvent(context, "gif_mp4", "play_load");
        }
    }

    @Override
    public void onPrepareTimeoutEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4379, new Class[0], Void.TYPE);
        } else if (this.mQualityStater != null) {
            this.mQualityStater.onPrepareTimeout();
        }
    }

    @Override
    public void onRetryEvent(String currentPlayingPlayUrl, PlayingConfig playingConfig, boolean isAdBreak) {
        if (PatchProxy.isSupport(new Object[]{currentPlayingPlayUrl, playingConfig, new Byte(isAdBreak ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4380, new Class[]{String.class, PlayingConfig.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentPlayingPlayUrl, playingConfig, new Byte(isAdBreak ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4380, new Class[]{String.class, PlayingConfig.class, Boolean.TYPE}, Void.TYPE);
        } else if (playingConfig != null) {
            if (this.mQualityStater != null) {
                Essay tag = null;
                if (playingConfig.getTag() instanceof Essay) {
                    tag = (Essay) playingConfig.getTag();
                }
                // Restarts measurement with the item key, or "" when the tag is not an Essay. With
                // no stater, a retry goes unmeasured.
                this.mQualityStater.restartWith(tag != null ? tag.getItemKey() : "", currentPlayingPlayUrl, isAdBreak);
            }
        }
    }

    @Override
    public void onStartPlayEvent(long duaration, boolean isDirect) {
        if (PatchProxy.isSupport(new Object[]{new Long(duaration), new Byte(isDirect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4381, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duaration), new Byte(isDirect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4381, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (duaration > 0 && duaration < 600000 && !isDirect) {
            Logger.d(TAG, "onStartPlay duration:" + duaration);
            EssayMonitor.monitorDirectOnTimer("essay_movie_play", "start_play_time", duaration);
        }
    }

    @Override
    public void onVideoStatusException(int state, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state), jsonObject}, this, changeQuickRedirect, false, 4382, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state), jsonObject}, this, changeQuickRedirect, false, 4382, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // Passes the caller's JSON and state straight to both monitor calls, the same pair of
        // records onErrorEvent writes.
        EssayMonitor.monitorCommonLog("essay_movie_play", jsonObject);
        EssayMonitor.monitorStatusRate("play_status", state, jsonObject);
    }
}
