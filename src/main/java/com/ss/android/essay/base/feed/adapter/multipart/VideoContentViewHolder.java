/*
 * Runs the video block of a feed or detail item. bind() sizes the cover and loads it for a
 * FeedItem. startPlayback() builds a PlayingInfo and a PlayingConfig and hands them to the shared
 * IVideoPlayControlService. When playback ends, either an end ad or a list-end panel with share
 * buttons and diversion entries is shown. Gif-mode items are first downloaded through the
 * ListeningImageLoader and are played only once onImageLoaded delivers a local path. The holder
 * and the service are matched through the current essay (hasBind, getTag), and diversion results
 * come back to handleMsg through a WeakHandler, so bind() must run before any playback call.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.detail.ui.EssayDetailAdapter;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.ad.VideoEndAdManager;
import com.ss.android.essay.base.feed.adapter.multipart.ad.VideoEndView;
import com.ss.android.essay.base.feed.fetch.DiversionQueryThread;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.video2.impls.DefaultPlayListener;
import com.ss.android.essay.base.video2.impls.PlayingVideoHolder;
import com.ss.android.essay.base.widget.GifClipView;
import com.ss.android.essay.basemodel.essay.feed.data.DiversionRequest;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.essay.baseview.feed.callback.EssayActionCallback;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.baseview.feed.widget.DiversionLayout;
import com.ss.android.essay.mi_videoplay.callback.IDownloadActionListener;
import com.ss.android.essay.mi_videoplay.callback.IProgressUpdateListener;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerClickCallback;
import com.ss.android.essay.mi_videoplay.callback.IVideoControllerDiversionCallback;
import com.ss.android.essay.mi_videoplay.model.DiversionData;
import com.ss.android.essay.mi_videoplay.model.PlayingConfig;
import com.ss.android.essay.mi_videoplay.model.PlayingInfo;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.share.QqShareHelper;
import com.ss.android.share.api.ShareContent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * One instance is reused across feed items, so per-item state is cleared in bindContent and
 * replaced in bind. The holder is itself the WeakHandler target for diversion results, the
 * image-load listener for gif downloads and the Refreshable the multipart adapter calls.
 */
public class VideoContentViewHolder extends FeedHolder implements WeakHandler.IHandler, MultiPartFeedAdapter.Refreshable, ListeningImageLoader.ImageLoadListener, EssayActionCallback {
   static long sequenceNumber;
   /**
    * Read by the PatchProxy.isSupport calls at the top of many methods. When a redirect is
    * reported for a method's index, that method returns accessDispatch's result instead of running
    * its own body.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Shared by all instances. getVideoBottom overwrites it with getLocationOnScreen and reads it
    * at once, so no value is kept between calls.
    */
   private static final int[] screenLocation = new int[2];
   private TextView playTimesLabel;
   private TextView videoDurationView;
   private ImageView playButton;
   private ImageView fullScreenButton;
   /**
    * The stream chosen by pickVideoInfo during bind. Its mKey is also used to ignore gif-download
    * callbacks that belong to another item.
    */
   private VideoInfo videoInfo;
   /**
    * Drawable passed to the play service as the background behind a wide-ratio video. bindContent
    * clears it, and bind clears it when it restarts the cover fetch.
    */
   Drawable playingBackground;
   /**
    * The cover picked in bind, kept so startPlayback can start the background fetch when no
    * drawable has arrived yet.
    */
   private ImageInfo coverImageInfo;
   /**
    * Set by startPlayback when it had to start the cover fetch itself, and cleared when a ready
    * drawable was handed over or by bindContent.
    */
   boolean usingCoverBackground;
   /**
    * The Fresco fetch currently running for the cover background. It is closed before bind
    * replaces it and in bindContent.
    */
   private DataSource<CloseableReference<CloseableImage>> coverDataSource;
   /**
    * Written as a side effect of computeCoverHeight, so its value follows the last image measured.
    * It is true only when fit-wide sizing was chosen, and it gates the use of the cover as the
    * playing background.
    */
   private boolean wideRatio;
   /**
    * True from startLoadingVideo until onImageLoaded succeeds, or until resetToCover or a new bind
    * clears it.
    */
   boolean videoLoading;
   private View marginHolder;
   View listEndView;
   private TextView essayShowLabel;
   private DiversionLayout diversionLayout;
   private DiversionTracker diversionTracker;
   private VideoEndView videoEndAdView;
   private View replayView;
   private ImageView weixinShareView;
   private ImageView weixinMomentShareView;
   private LinearLayout qqShareView;
   private LinearLayout qzoneShareView;
   View overlayView;
   protected SimpleDraweeView coverImageView;
   protected boolean gifMode;
   protected FeedItem essayData;
   public Essay essay;
   protected View videoInfoView;
   public IVideoPlayControlService playService;
   protected int source;
   /**
    * One diversion request per group id. A rebind of the same group keeps it, together with any
    * list already fetched. handleMsg replaces it with the returned object when the source ids
    * match.
    */
   protected DiversionRequest diversionQuery;
   protected PlayingConfig playingConfig;
   /**
    * Recreated at each startPlayback and completed either by playVideo or, for gifs, by
    * setVideoPath before onImageLoaded builds them. Those steps therefore depend on startPlayback
    * having run first.
    */
   protected PlayingConfig.Builder configBuilder;
   protected PlayingInfo playingInfo;
   protected PlayingInfo.Builder infoBuilder;
   private GifClipView progressClipView;
   private ProgressBar bufferProgress;
   private ViewGroup videoContainer;
   private TextView playTimes;
   protected boolean inDetail;
   protected boolean adSinglePage;
   private long lastPosition;
   /**
    * 1, 0 or 2 for the 480p, 360p or 720p stream chosen by pickVideoInfo. Forwarded both to the
    * preload task and to PlayingInfo.
    */
   private int preloadResolution;
   /**
    * Ensures only one diversion query per DiversionRequest. It goes back to false only when bind
    * creates a new request.
    */
   private boolean diversionQueried;
   /**
    * Handed to DiversionQueryThread; the 4111 and 4112 messages it delivers are handled in
    * handleMsg.
    */
   private WeakHandler handler;
   private boolean needsRebind;
   boolean pendingBind;
   private IProgressUpdateListener progressListener;
   private View.OnClickListener actionClickListener;
   View.OnClickListener overlayClickListener;
   /**
    * A single-thread executor per holder, on which Fresco delivers cover bitmaps to
    * coverSubscriber one at a time, off the main thread.
    */
   private ExecutorService executor;
   private BaseBitmapDataSubscriber coverSubscriber;
   protected IVideoControllerClickCallback clickCallback;
   protected IVideoControllerDiversionCallback diversionCallback;
   DiversionLayout.OnDiversionItemListener diversionListener;
   protected FeedAdapter feedCallback;
   private boolean showShare;
   private boolean showPlayTimes;
   protected View rootView;
   protected final Context context;
   /**
    * Width in pixels used for the cover and the video container. The constructor rejects values of
    * zero or below, since every cover height is derived from it.
    */
   private final int largeWidth;
   public final String eventId;
   private final ColorFilter nightColorFilter;
   private final PowerManager.WakeLock wakeLock;
   /**
    * Downloads gif-mode videos. This holder is registered as its listener only while a download is
    * pending (startLoadingVideo adds it; resetToCover and refresh remove it).
    */
   private ListeningImageLoader playbackScheduler;
   /**
    * Set only by the eleven-argument constructor, after the chained constructor has already bound
    * the views. Instances built through the ten-argument constructor keep both flags false.
    */
   private boolean useCoverBackground;
   private boolean fitWide;

   /**
    * Shows share buttons and leaves cover-background and fit-wide sizing off. Because it chains
    * through the eleven-argument constructor, the duration label is also moved beside the
    * full-screen button.
    */
   public VideoContentViewHolder(Context context, View rootView, String eventId, int largeWidth, ColorFilter nightColorFilter, PowerManager.WakeLock wakeLock, ListeningImageLoader imageLoader, FeedAdapter feedCallback) {
      this(context, rootView, eventId, largeWidth, nightColorFilter, wakeLock, imageLoader, true, false, false, feedCallback);
   }

   /**
    * Returns 0 for a null info. Example with largeWidth 1080: a 1280x720 image gives 720*1080/1280
    * = 607 after truncation, with wideRatio false. A 720x1280 image with fitWide on, not gif, and
    * an essay mWhRatio of 0.75 gives 1080/0.75 = 1440, with wideRatio true.
    */
   public int computeCoverHeight(ImageInfo info) {
      int height = 0;
      if(info != null) {
         // The division is done in double, so a zero height yields infinity instead of throwing,
         // and the fit-wide branch is not taken.
         double ratio = (double)info.mWidth / info.mHeight;
         // A portrait image (ratio below 1) whose essay declares a width/height ratio above 0.7 is
         // sized from that declared ratio instead of from the image's own dimensions.
         if(!this.gifMode && this.fitWide && ratio < 1.0D && this.essay.mWhRatio > 0.7D) {
            height = (int)(this.largeWidth / this.essay.mWhRatio);
            this.wideRatio = true;
         } else {
            this.wideRatio = false;
            height = (int)(info.mHeight * 1.0D * this.largeWidth / info.mWidth);
         }
      }

      return height;
   }

   /**
    * The two flags are assigned only after the chained constructor returns, so bindViews ran while
    * both were still false. adjustDurationLayout runs last because it needs the views that
    * bindViews looked up.
    */
   public VideoContentViewHolder(Context context, View rootView, String eventId, int largeWidth, ColorFilter nightColorFilter, PowerManager.WakeLock wakeLock, ListeningImageLoader imageLoader, boolean showShare, boolean useCoverBackground, boolean fitWide, FeedAdapter feedCallback) {
      this(context, rootView, eventId, largeWidth, nightColorFilter, wakeLock, imageLoader, showShare, true, feedCallback);
      this.useCoverBackground = useCoverBackground;
      this.fitWide = fitWide;
      this.adjustDurationLayout();
   }

   /**
    * Shows the mobile-network warning as a view added on top of the activity's decor view, not as
    * a Dialog. It logs a show event and wires the buy, continue and cancel buttons to the
    * listeners passed in.
    */
   public static void showMobileNetworkDialog(Context context, View.OnClickListener continueListener, View.OnClickListener cancelListener) {
      if(PatchProxy.isSupport(new Object[]{context, continueListener, cancelListener}, null, changeQuickRedirect, true, 1789, new Class[]{Context.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, continueListener, cancelListener}, null, changeQuickRedirect, true, 1789, new Class[]{Context.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE);
      } else if(context instanceof Activity) {
         ViewGroup decorView = (ViewGroup)((Activity)context).getWindow().getDecorView();
         // Inflated with the decor view as parent so its layout params resolve, but attachToRoot
         // is false, so the next line attaches it explicitly over the whole window.
         View dialogView = LayoutInflater.from(context).inflate(R.layout.video_alert_dialog, decorView, false);
         decorView.addView(dialogView);
         AppLogProxy.getInstance().onEvent(context, "no_wifi_video_tips", "show", 0L, 0L);
         dialogView.findViewById(R.id.root_view).setOnClickListener(new DismissOnClickListener());
         TextView messageView = (TextView)dialogView.findViewById(R.id.message);
         boolean showPurchaseNetwork = AppData.inst().isShowPurchaseNetwork();
         TextView buyButton = (TextView)dialogView.findViewById(R.id.pos_button);
         View lastView = dialogView.findViewById(R.id.last_view);
         // The buy option is offered only when AppData enables it. Otherwise the button and the
         // last_view beside it are removed with View.GONE (8).
         if(showPurchaseNetwork) {
            messageView.setText(R.string.play_video_mobile_network_notice_buy);
            buyButton.setOnClickListener(new BuyClickListener(decorView, dialogView, context));
         } else {
            messageView.setText(R.string.play_video_mobile_network_notice_normal);
            buyButton.setVisibility(8);
            lastView.setVisibility(8);
         }

         ((TextView)dialogView.findViewById(R.id.neu_button)).setOnClickListener(new NoWifiContinueClickListener(decorView, dialogView, continueListener, context));
         ((TextView)dialogView.findViewById(R.id.neg_button)).setOnClickListener(new RemoveViewClickListener(decorView, dialogView, cancelListener, context));
      }

   }

   public FeedItem getEssayData() {
      return this.essayData;
   }

   /**
    * Always false here, so the constructor always runs bindViews. An override returning true makes
    * construction skip the view lookup.
    */
   public boolean isRecycled() {
      return false;
   }

   /**
    * Listeners, the handler and the executor are created before the arguments are validated, so
    * they exist even when the constructor throws.
    */
   public VideoContentViewHolder(Context context, View rootView, String eventId, int largeWidth, ColorFilter nightColorFilter, PowerManager.WakeLock wakeLock, ListeningImageLoader imageLoader, boolean showShare, boolean showPlayTimes, FeedAdapter feedCallback) {
      super(rootView);
      this.inDetail = false;
      this.adSinglePage = false;
      this.lastPosition = -1L;
      this.preloadResolution = 1;
      this.diversionQueried = false;
      // A WeakHandler is used so that a pending diversion result does not keep this holder
      // reachable.
      this.handler = new WeakHandler(this);
      this.needsRebind = false;
      this.pendingBind = false;
      this.progressListener = new ProgressListener();
      this.actionClickListener = new ContentActionClickListener(this);
      this.overlayClickListener = new VideoContentClickListener(this);
      this.executor = Executors.newSingleThreadExecutor();
      this.coverSubscriber = new CoverBitmapSubscriber(this);
      this.clickCallback = new PlayControllerCallback();
      this.diversionCallback = new DiversionCallback();
      this.diversionListener = new VideoDiversionListener(this);
      this.feedCallback = feedCallback;
      this.showShare = showShare;
      this.showPlayTimes = showPlayTimes;
      this.rootView = rootView;
      // Checked in this order: a null context fails first, then a non-positive largeWidth.
      if(context == null) {
         throw new IllegalArgumentException("context is null!");
      } else if(largeWidth <= 0) {
         throw new IllegalArgumentException("largeWidth <= 0");
      } else {
         this.context = context;
         this.largeWidth = largeWidth;
         this.eventId = eventId;
         this.nightColorFilter = nightColorFilter;
         this.wakeLock = wakeLock;
         this.playbackScheduler = imageLoader;
         if(!this.isRecycled()) {
            this.bindViews();
         }

      }
   }

   /**
    * Caches the views of the root layout, applies the night-mode filter and wires the overlay,
    * full-screen and list-end listeners. The end-ad view, full-screen button and list-end panel
    * are optional and null-checked; the other views are used without checks and must exist in the
    * layout.
    */
   public void bindViews() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1749, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1749, new Class[0], Void.TYPE);
      } else {
         this.videoEndAdView = (VideoEndView)this.rootView.findViewById(R.id.video_end_ad_view);
         if(this.videoEndAdView != null) {
            // When the end ad finishes, VideoEndListener falls back to showing the list-end panel.
            this.videoEndAdView.setOnFinishListener(new VideoEndListener());
         }

         this.overlayView = this.rootView.findViewById(R.id.image_overlay);
         this.coverImageView = (SimpleDraweeView)this.rootView.findViewById(R.id.cover_image);
         this.progressClipView = (GifClipView)this.rootView.findViewById(R.id.progress_clip);
         Resources resources = this.context.getResources();
         this.progressClipView.setColors(resources.getColor(R.color.s20), resources.getColor(R.color.s8));
         this.bufferProgress = (ProgressBar)this.rootView.findViewById(R.id.buffer_progress);
         this.videoInfoView = this.rootView.findViewById(R.id.video_info);
         this.playTimes = (TextView)this.rootView.findViewById(R.id.play_times);
         this.playTimesLabel = (TextView)this.rootView.findViewById(R.id.play_times_label);
         this.videoDurationView = (TextView)this.rootView.findViewById(R.id.video_duration);
         this.essayShowLabel = (TextView)this.rootView.findViewById(R.id.essay_show_lable);
         this.videoContainer = (ViewGroup)this.rootView.findViewById(R.id.video_container);
         this.playButton = (ImageView)this.rootView.findViewById(R.id.btn_play);
         this.marginHolder = this.rootView.findViewById(R.id.margin_holder);
         // The night filter is applied only when the views are bound.
         if(AppData.inst().isNightModeToggled()) {
            this.coverImageView.setColorFilter(this.nightColorFilter);
         }

         this.fullScreenButton = (ImageView)this.rootView.findViewById(R.id.full_screen);
         this.overlayView.setOnClickListener(this.overlayClickListener);
         if(this.fullScreenButton != null) {
            this.fullScreenButton.setOnClickListener(this.getFullScreenClickListener());
         }

         this.listEndView = this.rootView.findViewById(R.id.list_end_view);
         // Caches the service for early use. startPlayback fetches it again through
         // refreshPlayService before every play.
         this.initPlayService();
         if(this.listEndView != null) {
            this.weixinShareView = (ImageView)this.listEndView.findViewById(R.id.weixin_quick_share);
            this.weixinMomentShareView = (ImageView)this.listEndView.findViewById(R.id.weixin_moment_quick_share);
            this.qqShareView = (LinearLayout)this.listEndView.findViewById(R.id.qq_quick_share);
            this.qzoneShareView = (LinearLayout)this.listEndView.findViewById(R.id.qzone_quick_share);
            this.diversionLayout = (DiversionLayout)this.listEndView.findViewById(R.id.layout_diversion);
            // The QQ and Qzone buttons start hidden with View.GONE but still receive the shared
            // click listener below.
            if(this.qqShareView != null) {
               this.qqShareView.setVisibility(8);
            }

            if(this.qzoneShareView != null) {
               this.qzoneShareView.setVisibility(8);
            }

            this.replayView = this.listEndView.findViewById(R.id.replay);
            this.weixinShareView.setOnClickListener(this.actionClickListener);
            this.weixinMomentShareView.setOnClickListener(this.actionClickListener);
            this.qqShareView.setOnClickListener(this.actionClickListener);
            this.qzoneShareView.setOnClickListener(this.actionClickListener);
            this.replayView.setOnClickListener(this.actionClickListener);
         }
      }

   }

   /**
    * Returns a new ContentActionClickListener on every call. bindViews installs it on the
    * full-screen button when that button exists.
    */
   public View.OnClickListener getFullScreenClickListener() {
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1750, new Class[0], View.OnClickListener.class) ? (View.OnClickListener)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1750, new Class[0], View.OnClickListener.class) : new ContentActionClickListener(this);
   }

   /**
    * Starts full-screen playback only when the service reports its environment ready and is not
    * already bound to this essay. The request goes through play(), so the network checks still
    * apply.
    */
   public void playInFullScreen() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1751, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1751, new Class[0], Void.TYPE);
      } else {
         IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
         boolean envSetUp = service != null ? service.isEnvSetUp(this.context) : false;
         if(!this.isPlayingHere() && envSetUp) {
            Logger.d("MediaPlay_VideoContentViewHolder", "video content holder full screen clicked play video username:" + (this.essay != null ? this.essay.mUserName : ""));
            this.play(this.context, true, true);
         }
      }

   }

   // Picks the 480p stream first, then 360p, then 720p, and records the matching preload resolution.
   private VideoInfo pickVideoInfo(Essay essay) {
      if(PatchProxy.isSupport(new Object[]{essay}, this, changeQuickRedirect, false, 1755, new Class[]{Essay.class}, VideoInfo.class)) {
         return (VideoInfo)PatchProxy.accessDispatch(new Object[]{essay}, this, changeQuickRedirect, false, 1755, new Class[]{Essay.class}, VideoInfo.class);
      } else {
         // Returns null and leaves preloadResolution unchanged when the essay is null or all three
         // streams are null or empty.
         VideoInfo info = null;
         if(essay != null) {
            if(essay.m480PVideoInfo != null && !essay.m480PVideoInfo.isEmpty()) {
               info = essay.m480PVideoInfo;
               this.preloadResolution = 1;
            } else if(essay.m360PVideoInfo != null && !essay.m360PVideoInfo.isEmpty()) {
               info = essay.m360PVideoInfo;
               this.preloadResolution = 0;
            } else if(essay.m720PVideoInfo != null && !essay.m720PVideoInfo.isEmpty()) {
               info = essay.m720PVideoInfo;
               this.preloadResolution = 2;
            }
         }

         return info;
      }
   }

   /**
    * The info must not be null, because its url list is read before any check. Only the first URL
    * extracted from the list is requested, with auto-rotation enabled.
    */
   private void loadCoverImage(ImageInfo info) {
      if(PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1756, new Class[]{ImageInfo.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1756, new Class[]{ImageInfo.class}, Void.TYPE);
      } else if(!TextUtils.isEmpty(info.mUrlList)) {
         List<ImageUrlEntry> urls = ImageInfo.extractImageUrlList("", info.mUrlList);
         if(urls != null && !urls.isEmpty()) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urls.get(0).url)).setAutoRotateEnabled(true).build();
            this.coverDataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this.context);
            // Callbacks run on the holder's single-thread executor, not on the main thread.
            this.coverDataSource.subscribe(this.coverSubscriber, this.executor);
         }
      }

   }

   private void initPlayService() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1757, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1757, new Class[0], Void.TYPE);
      } else {
         this.playService = ServiceLocator.getService(IVideoPlayControlService.class);
      }
   }

   /**
    * Shows the full-screen button and moves the duration label to its left. addRule(11, 0) clears
    * ALIGN_PARENT_RIGHT and addRule(0, id) sets LEFT_OF. The method does nothing unless both views
    * exist.
    */
   private void adjustDurationLayout() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], Void.TYPE);
      } else if(this.fullScreenButton != null && this.videoDurationView != null) {
         this.fullScreenButton.setVisibility(0);
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.videoDurationView.getLayoutParams();
         layoutParams.addRule(11, 0);
         layoutParams.addRule(0, R.id.full_screen);
         layoutParams.rightMargin = 0;
         this.videoDurationView.setLayoutParams(layoutParams);
      }
   }

   /**
    * Gives the cover and the optional video container the same size: largeWidth wide and
    * computeCoverHeight tall. The call also updates wideRatio. Missing layout params are created
    * rather than edited.
    */
   private void resizeCover(ImageInfo info) {
      if(PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1759, new Class[]{ImageInfo.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1759, new Class[]{ImageInfo.class}, Void.TYPE);
      } else {
         ViewGroup.LayoutParams coverParams = this.coverImageView.getLayoutParams();
         int width = this.largeWidth;
         int height = this.computeCoverHeight(info);
         if(coverParams == null) {
            coverParams = new ViewGroup.LayoutParams(width, height);
         } else {
            coverParams.width = width;
            coverParams.height = height;
         }

         this.coverImageView.setLayoutParams(coverParams);
         if(this.videoContainer != null) {
            ViewGroup.LayoutParams containerParams = this.videoContainer.getLayoutParams();
            if(containerParams == null) {
               containerParams = new ViewGroup.LayoutParams(width, height);
            } else {
               containerParams.width = width;
               containerParams.height = height;
            }

            this.videoContainer.setLayoutParams(containerParams);
         }
      }

   }

   // Returns {width, height, maxWidth, maxHeight} for the player.
   private int[] computeCoverBounds() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1760, new Class[0], int[].class)) {
         return (int[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1760, new Class[0], int[].class);
      } else if(this.essay == null) {
         return new int[]{0, 0, 0, 0};
      } else {
         Essay essay = this.essay;
         ImageInfo image;
         if(this.gifMode) {
            image = essay.mMiddleImage;
         } else {
            image = essay.mLargeImage;
         }

         if(image == null) {
            return new int[]{0, 0, 0, 0};
         } else {
            // Middle image in gif mode, large image otherwise. bind has already copied the chosen
            // stream's size into the large image.
            double ratio = (double)image.mWidth / image.mHeight;
            int height = this.computeCoverHeight(image);
            int width;
            // Same test as in computeCoverHeight, but here it sets the width. Example: 720x1280
            // with height 1440 gives width 720*1440/1280 = 810 and bounds {810, 1440, 1080, 1440}.
            // An image ratio of 0.9 with mWhRatio 0.75 gives a width of 1.2 times largeWidth, and
            // startPlayback's max check then refuses to play.
            if(!this.gifMode && this.fitWide && ratio < 1.0D && this.essay.mWhRatio > 0.7D) {
               width = (int)((double)image.mWidth * height / image.mHeight);
            } else {
               width = this.largeWidth;
            }

            // The maximum is always largeWidth by the computed height. The width is narrower only
            // in the fit-wide case.
            return this.makeRect(width, height, this.largeWidth, height);
         }
      }
   }

   /**
    * Packs the four values in the order startPlayback unpacks them: width, height, maxWidth,
    * maxHeight.
    */
   public int[] makeRect(int width, int height, int maxWidth, int maxHeight) {
      return new int[]{width, height, maxWidth, maxHeight};
   }

   @Override
   public void refresh() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1761, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1761, new Class[0], Void.TYPE);
      } else {
         // Detaches from the gif downloader so that a late progress or load callback no longer
         // drives this holder, then shows the cover and the play button again.
         this.playbackScheduler.removeListener(this);
         this.coverImageView.setVisibility(0);
         this.playButton.setVisibility(0);
      }
   }

   @Override
   public void bindContent() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1762, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1762, new Class[0], Void.TYPE);
      } else {
         this.resetToCover();
         this.playingBackground = null;
         this.coverImageInfo = null;
         this.usingCoverBackground = false;
         if(this.coverDataSource != null) {
            // Cancels a cover fetch still running for the previous item. The field itself is not
            // cleared.
            this.coverDataSource.close();
         }

         this.essay = null;
         this.lastPosition = -1L;
         this.preloadResolution = 1;
         if(this.diversionLayout != null) {
            this.diversionLayout.reset();
         }

      }
   }

   /**
    * Queues the chosen stream for preloading, only on Wi-Fi and only for video essays that have at
    * least one URL. Ads are included only when AppData enables ad preloading.
    */
   public void preloadVideo() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1763, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1763, new Class[0], Void.TYPE);
      } else if(this.essay != null && this.essay.mIsVideo && this.videoInfo != null && !CollectionUtils.isEmpty(this.videoInfo.mUrlList) && NetworkUtils.isWifi(this.context)) {
         Logger.d("MediaPlay_VideoContentViewHolder", "preloadVideo mEssay.userName:" + this.essay.mUserName + " preloadResolution:" + this.preloadResolution + "essay.mVideoId:" + this.essay.mVideoId + " url:" + this.videoInfo.mUrlList.get(0));
         if(!this.essay.isAd() || AppData.inst().isEnableAdVideoPreload()) {
            // pickVideoInfo may change preloadResolution, so the logged value above can differ
            // from the one queued below.
            VideoInfo info = this.pickVideoInfo(this.essay);
            String videoId = this.essay.mVideoId;
            // Without an essay video id, the URLs are scanned in order for a video_id parameter.
            // Example: URLs [a, b?video_id=v2] yield "v2". If no URL has one, videoId keeps the
            // last URL's empty result.
            if(TextUtils.isEmpty(videoId) && info.mUrlList != null && info.mUrlList.size() > 0) {
               int index = 0;

               while(true) {
                  if(index >= info.mUrlList.size()) {
                     break;
                  }

                  String url = info.mUrlList.get(index);
                  String idFromUrl = AdUtils.getUrlParam(url, "video_id");
                  videoId = idFromUrl;
                  if(!TextUtils.isEmpty(idFromUrl)) {
                     break;
                  }

                  ++index;
               }
            }

            IVideoPreloadService preloadService = ServiceLocator.getService(IVideoPreloadService.class);
            if(preloadService != null) {
               // The task receives the CDN path returned by getVideoCdnPathIfNotExpired, not the
               // raw URL. Without a registered preload service nothing is queued.
               preloadService.addTask(videoId, info.getVideoCdnPathIfNotExpired(), this.preloadResolution);
            }
         }
      }

   }

   /**
    * Formats as mm:ss, or hh:mm:ss when at least one hour. Example: 125 gives "02:05"; 3725 gives
    * 5 seconds, 62 total minutes, 1 hour and 2 minutes, so "01:02:05". A fixed locale keeps the
    * digits independent of the device setting.
    */
   private String formatDuration(int seconds) {
      String result;
      if(PatchProxy.isSupport(new Object[]{Integer.valueOf(seconds)}, this, changeQuickRedirect, false, 1764, new Class[]{Integer.TYPE}, String.class)) {
         result = (String)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(seconds)}, this, changeQuickRedirect, false, 1764, new Class[]{Integer.TYPE}, String.class);
      } else {
         int secondPart = seconds % 60;
         int totalMinutes = seconds / 60;
         int hours = totalMinutes / 60;
         int minutePart = totalMinutes % 60;
         if(hours == 0) {
            result = String.format(Locale.CHINA, "%02d:%02d", Integer.valueOf(minutePart), Integer.valueOf(secondPart));
         } else {
            result = String.format(Locale.CHINA, "%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutePart), Integer.valueOf(secondPart));
         }
      }

      return result;
   }

   /**
    * Entry point for starting playback. It checks connectivity, shows the one-time mobile-network
    * warning if needed, and otherwise plays from the essay's start position.
    */
   public void play(Context context, boolean byUser, boolean fullScreen) {
      if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(fullScreen ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1765, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(fullScreen ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1765, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
      } else {
         AppData appData = AppData.inst();
         boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
         boolean hasShownNetworkNotice = appData.getHasShowNetworkChangeWhilePlayVideo();
         // Offline, only videos are blocked with a sticky toast; gif mode continues on to the
         // download path.
         if(!networkAvailable && !this.gifMode) {
            ToastManager.showStickyResource(context, 2, R.string.network_unavailable);
         } else {
            boolean mobile = NetworkUtils.isMobile(context);
            // Warn once before playing a video over a mobile network.
            boolean needWarning = !this.gifMode && mobile && !hasShownNetworkNotice;
            if(needWarning) {
               this.playWithNetworkWarning(context, byUser, fullScreen);
            } else {
               this.playFromStart(context, byUser, fullScreen);
               // Full-screen starts are reported only on this direct path; in the warned case the
               // report depends on the continue listener.
               if(fullScreen) {
                  this.reportFullScreen();
               }
            }
         }

      }
   }

   /**
    * The dialog is shown on this.context, while the context passed in is captured by
    * NetworkWarningClickListener for the deferred play. No cancel listener is given.
    */
   private void playWithNetworkWarning(Context context, boolean byUser, boolean fullScreen) {
      if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(fullScreen ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1766, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(fullScreen ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1766, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
      } else {
         showMobileNetworkDialog(this.context, new NetworkWarningClickListener(this, context, byUser, fullScreen), null);
      }
   }

   public View getCoverView() {
      return this.coverImageView;
   }

   /**
    * Plays from the essay's mStartPlayPos, which is not necessarily zero. Does nothing when no
    * essay is bound.
    */
   public void playFromStart(Context context, boolean byUser, boolean fullScreen) {
      if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(fullScreen ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1767, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(fullScreen ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1767, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
      } else if(this.essay != null) {
         this.startPlayback(context, byUser, this.essay.mStartPlayPos, fullScreen, false);
      }

   }

   /**
    * Validates the player bounds, decides the playing background, builds new PlayingInfo and
    * PlayingConfig builders, then either toggles the controller of the session already running,
    * downloads a gif, or starts video playback. Zero-sized bounds, or bounds larger than their
    * maximum, are only logged.
    */
   public void startPlayback(Context context, boolean byUser, int startPosition, boolean fullScreen, boolean onlyFirstFrame) {
      if(PatchProxy.isSupport(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Integer.valueOf(startPosition), Byte.valueOf(fullScreen ? (byte)1 : (byte)0), Byte.valueOf(onlyFirstFrame ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1768, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{context, Byte.valueOf(byUser ? (byte)1 : (byte)0), Integer.valueOf(startPosition), Byte.valueOf(fullScreen ? (byte)1 : (byte)0), Byte.valueOf(onlyFirstFrame ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1768, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
      } else {
         // Re-reads the service from ServiceLocator so that every later step uses its current
         // instance.
         this.refreshPlayService();
         int[] bounds = this.computeCoverBounds();
         int width = bounds[0];
         int height = bounds[1];
         int maxWidth = bounds[2];
         int maxHeight = bounds[3];
         if(width != 0 && height != 0) {
            if(maxWidth >= width && maxHeight >= height) {
               // A wide-ratio cover with the cover-background option on: a ready drawable is
               // handed over at once. Otherwise, if a cover is known, its fetch is started and
               // usingCoverBackground records that.
               if(this.useCoverBackground && this.wideRatio) {
                  if(this.playingBackground != null) {
                     this.playService.setPlayingBackground(this.playingBackground);
                     this.usingCoverBackground = false;
                  } else if(this.coverImageInfo != null) {
                     this.usingCoverBackground = true;
                     this.loadCoverImage(this.coverImageInfo);
                  }
               } else if(this.playService != null) {
                  // In every other case any previous drawable is dropped and the service is told
                  // to show no background.
                  this.playingBackground = null;
                  this.playService.setPlayingBackground(null);
               }

               this.infoBuilder = new PlayingInfo.Builder();
               // Reads essay without a null check, so an essay must be bound whenever the bounds
               // are non-zero, which computeCoverBounds ensures.
               this.infoBuilder.duration(this.essay.mDuration);
               this.infoBuilder.width(width).height(height).maxWidth(maxWidth).maxHeight(maxHeight);
               this.configBuilder = new PlayingConfig.Builder();
               // Gif mode loops and does not request audio focus; video mode does the opposite.
               // The hook methods supply the download listener and the controller callbacks.
               this.configBuilder.gifMode(this.gifMode).requestAudioFocus(!this.gifMode).downloadActionListener(this.getDownloadActionListener()).looping(this.gifMode).videoControllerClickCallback(this.getClickCallback()).enterFullScreen(fullScreen).inDetail(this.inDetail).isAdSinglePage(this.adSinglePage).source(this.source).isAd(this.essay.isAd()).videoControllerDiversionCallback(this.getDiversionCallback());
               // Tapping a session that is already playing for this essay toggles its controls
               // instead of restarting it.
               if(this.isPlayingHere() && this.playService.isPlaying()) {
                  this.playService.showOrHideControllerView();
               } else if(this.essay != null && this.videoInfo != null) {
                  if(this.gifMode) {
                     this.startLoadingVideo(this.videoInfo);
                  } else {
                     // A first-frame-only start does not notify the feed or reset diversion state.
                     if(!onlyFirstFrame) {
                        this.resetDiversion(this.essayData, byUser);
                     }

                     this.playVideo(this.videoInfo, startPosition, byUser, onlyFirstFrame);
                     // Ads are not registered with PlayingVideoHolder.
                     if(!this.essay.isAd()) {
                        PlayingVideoHolder.INSTANCE.setHolder(this, this.essayData);
                     }
                  }
               }
            } else {
               Logger.d("MediaPlay_VideoContentViewHolder", "max video width or height can not be smaller than width or height");
            }
         } else {
            Logger.d("MediaPlay_VideoContentViewHolder", "video width or height can not be 0");
         }

      }
   }

   /**
    * Stores the located service in playService and returns it. The value may be null if no service
    * is registered.
    */
   private IVideoPlayControlService refreshPlayService() {
      IVideoPlayControlService service;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], IVideoPlayControlService.class)) {
         service = (IVideoPlayControlService)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], IVideoPlayControlService.class);
      } else {
         this.playService = ServiceLocator.getService(IVideoPlayControlService.class);
         service = this.playService;
      }

      return service;
   }

   /**
    * Starts a no-cache download of the gif-mode video and shows the clip progress. Playback begins
    * in onImageLoaded.
    */
   private void startLoadingVideo(VideoInfo info) {
      if(PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1769, new Class[]{VideoInfo.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1769, new Class[]{VideoInfo.class}, Void.TYPE);
      } else {
         this.videoLoading = true;
         this.playbackScheduler.addListener(this);
         this.playbackScheduler.loadImageNoCache(this.coverImageView, info, true);
         this.progressClipView.setVisibility(0);
         Random random = new Random();
         // A fake starting progress of 500 to 900 ((0..4 + 5) * 100). onImageRequested replaces it
         // only with a real progress above 10, that is 1100 or more, so the bar never moves
         // backwards.
         this.progressClipView.setProgress((random.nextInt(5) + 5) * 100);
      }
   }

   private void playVideo(VideoInfo info, int startPosition, boolean byUser, boolean onlyFirstFrame) {
      if(PatchProxy.isSupport(new Object[]{info, Integer.valueOf(startPosition), Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(onlyFirstFrame ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1770, new Class[]{VideoInfo.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{info, Integer.valueOf(startPosition), Byte.valueOf(byUser ? (byte)1 : (byte)0), Byte.valueOf(onlyFirstFrame ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1770, new Class[]{VideoInfo.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
      } else {
         // Nothing happens with an empty URL list. The first URL is the main path, the second (or
         // "") is the fallback, and the first expiry (or 0) goes with them.
         List<String> urlList = info.mUrlList;
         if(!CollectionUtils.isEmpty(urlList)) {
            List<Integer> urlExpires = info.mUrlExpires;
            int expires = urlExpires != null && !urlExpires.isEmpty() ? urlExpires.get(0).intValue() : 0;
            String path = urlList.get(0);
            String fallbackPath = urlList.size() > 1 ? urlList.get(1) : "";
            DefaultPlayListener playListener = new DefaultPlayListener(this.essay, this.context, this.playTimes, this.playButton, this.videoInfoView, this.bufferProgress, this.eventId, this.gifMode);
            Essay essay = this.essay;
            ImageInfo coverInfo = this.gifMode ? essay.mMiddleImage : essay.mLargeImage;
            // The cover view is pinned and the essay is the tag. updateFuncButton later compares
            // that tag with the current essay.
            this.configBuilder.pinnedView(this.coverImageView).tag(essay).playListener(playListener).coverImageInfo(coverInfo).startPosition(startPosition).showShare(this.showShare).eventId(this.eventId).contextName(this.context.getClass().getSimpleName()).onlyShowFirstFrame(onlyFirstFrame).userName(essay.mUserName).isAd(essay.isAd()).groupId(essay.mGroupId);
            // resolveVideoId is called with report false, so no source-rate monitor event is sent
            // here. localVideo is taken from the FeedItem's checked flag.
            this.infoBuilder.path(path).fallBackPath(fallbackPath).videoId(this.resolveVideoId(path, essay, false)).preloadResolution(this.preloadResolution).expires(expires).localVideo(this.essayData != null && this.essayData.checked);
            this.playingConfig = this.configBuilder.build();
            this.playingInfo = this.infoBuilder.build();
            // Calls the play service without a null check; startPlayback's refresh must have found
            // a service.
            this.playService.setIsAutoPlay(!byUser);
            this.playService.play(this.playingInfo, this.playingConfig);
            // Only an EssayAd that starts by itself, while video auto-play is off in AppData,
            // plays muted. Every other start unmutes.
            if(!byUser && this.essay instanceof EssayAd && !AppData.inst().getAutoPlayVideo()) {
               this.playService.setIsMute(true);
            } else {
               this.playService.setIsMute(false);
            }

            // A first-frame-only start leaves the play button and info overlay visible and shows
            // no buffering indicator.
            if(!onlyFirstFrame) {
               this.playButton.setVisibility(8);
               this.videoInfoView.setVisibility(8);
               if(this.essayShowLabel != null) {
                  this.essayShowLabel.setVisibility(8);
               }

               this.bufferProgress.setVisibility(0);
            }

            // The function button is pushed after play() so it applies to the new session. The
            // progress listener is attached last.
            this.refreshFuncButtons();
            if(this.playService != null) {
               this.playService.setOnProgressUpdateListener(this.progressListener);
            }
         }

      }
   }

   // Uses the essay's video id, falling back to the "video_id" query parameter of the path.
   private String resolveVideoId(String path, Essay essay, boolean report) {
      if(PatchProxy.isSupport(new Object[]{path, essay, Byte.valueOf(report ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1771, new Class[]{String.class, Essay.class, Boolean.TYPE}, String.class)) {
         return (String)PatchProxy.accessDispatch(new Object[]{path, essay, Byte.valueOf(report ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1771, new Class[]{String.class, Essay.class, Boolean.TYPE}, String.class);
      } else {
         String videoId = null;
         if(essay != null && !TextUtils.isEmpty(essay.mVideoId)) {
            videoId = essay.mVideoId;
            Logger.d("MediaPlay_VideoContentViewHolder", "videoId from essay is not null:" + videoId);
            if(report) {
               EssayMonitor.monitorStatusRate("essay_videoId_from", 1, null);
            }
         } else if(!TextUtils.isEmpty(path)) {
            Logger.d("MediaPlay_VideoContentViewHolder", "video path:" + path);
            // "video_id=" is 9 characters long, hence the offset. Example: a path ending in
            // "play?video_id=v1&line=0" gives params "v1&line=0", cut at "&" to "v1". A parameter
            // at the end of the path is taken whole.
            int index = path.indexOf("video_id=");
            String params = null;
            if(index >= 0) {
               params = path.substring(index + 9);
            }

            Logger.d("MediaPlay_VideoContentViewHolder", "params from url:" + params);
            if(!TextUtils.isEmpty(params)) {
               int end = params.indexOf("&");
               if(end < 0) {
                  end = params.length();
               }

               videoId = params.substring(0, end);
               Logger.d("MediaPlay_VideoContentViewHolder", "videoId from essay is null:" + videoId);
               if(report) {
                  EssayMonitor.monitorStatusRate("essay_videoId_from", 2, null);
               }
            }
         }

         return videoId;
      }
   }

   /**
    * Pauses only while the service is actually playing. It does not check that the session belongs
    * to this essay.
    */
   public void pausePlayback() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1772, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1772, new Class[0], Void.TYPE);
      } else if(this.playService != null && this.playService.isPlaying()) {
         this.playService.pause();
      }

   }

   /**
    * Default hook returning null. startPlayback passes the result into the PlayingConfig, so
    * subclasses can supply a download listener.
    */
   public IDownloadActionListener getDownloadActionListener() {
      return null;
   }

   /**
    * Applies only when the service's tag is this holder's essay, the tag set by playVideo or
    * setVideoPath. Otherwise the call is ignored, so a recycled holder cannot change another
    * item's button.
    */
   public void updateFuncButton(int type, String text) {
      if(PatchProxy.isSupport(new Object[]{Integer.valueOf(type), text}, this, changeQuickRedirect, false, 1773, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), text}, this, changeQuickRedirect, false, 1773, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
      } else if(this.playService != null && this.playService.getTag() == this.essay) {
         this.playService.resetFuncBtn(type, text);
      }

   }

   /**
    * Pushes the type, text and listener from the three hook methods below. By default these are
    * -1, null and null.
    */
   public void refreshFuncButtons() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], Void.TYPE);
      } else if(this.playService != null) {
         int type = this.getFuncButtonType();
         String text = this.getFuncButtonText();
         View.OnClickListener listener = this.getFuncClickListener();
         this.playService.resetFuncBtn(type, text);
         this.playService.setFuncClickListener(listener);
      }

   }

   public int getFuncButtonType() {
      return -1;
   }

   public String getFuncButtonText() {
      return null;
   }

   public View.OnClickListener getFuncClickListener() {
      return null;
   }

   /**
    * Returns the item to its idle look: the gif listener is removed, the loading flag cleared, and
    * the cover and play button shown with buffering hidden.
    */
   public void resetToCover() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Void.TYPE);
      } else {
         this.playbackScheduler.removeListener(this);
         this.videoLoading = false;
         this.coverImageView.setVisibility(0);
         this.bufferProgress.setVisibility(8);
         this.playButton.setVisibility(0);
         // Unbinds only a session bound to this essay. A full-screen session keeps playing even
         // when its holder is reset.
         if(this.playService != null && this.playService.hasBind(this.essay) && !this.playService.isFullScreen()) {
            this.playService.unbind(this.context);
         }

      }
   }

   public IVideoControllerClickCallback getClickCallback() {
      return this.clickCallback;
   }

   public IVideoControllerDiversionCallback getDiversionCallback() {
      return this.diversionCallback;
   }

   /**
    * Auto-play needs Wi-Fi or 4G, plus the AppData switch for the current mode (the gif switch in
    * gif mode, the video switch otherwise).
    */
   public boolean canAutoPlay(AppData appData) {
      if(PatchProxy.isSupport(new Object[]{appData}, this, changeQuickRedirect, false, 1776, new Class[]{AppData.class}, Boolean.TYPE)) {
         return ((Boolean)PatchProxy.accessDispatch(new Object[]{appData}, this, changeQuickRedirect, false, 1776, new Class[]{AppData.class}, Boolean.TYPE)).booleanValue();
      } else {
         NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
         boolean fastNetwork;
         if(NetworkUtils.NetworkType.WIFI == networkType || NetworkUtils.NetworkType.MOBILE_4G == networkType) {
            fastNetwork = true;
         } else {
            fastNetwork = false;
         }

         boolean autoPlayEnabled;
         if(this.gifMode) {
            autoPlayEnabled = appData.getAutoPlayGif();
         } else {
            autoPlayEnabled = appData.getAutoPlayVideo();
         }

         return autoPlayEnabled && fastNetwork;
      }
   }

   @Override
   public void onImageRequested(ImageView view, String key, int progress) {
      if(PatchProxy.isSupport(new Object[]{view, key, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 1777, new Class[]{ImageView.class, String.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view, key, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 1777, new Class[]{ImageView.class, String.class, Integer.TYPE}, Void.TYPE);
      } else if(StringUtils.isEmpty(key) || key.equals(this.videoInfo.mKey)) {
         if(this.progressClipView.getVisibility() != 0) {
            this.progressClipView.setVisibility(0);
         }

         // The scale of 100 matches the fake start set in startLoadingVideo; see there for why
         // only values above 10 are applied.
         if(progress > 10) {
            this.progressClipView.setProgress(progress * 100);
         }
      }

   }

   @Override
   public void onImageLoaded(String key, ImageView view, String path) {
      if(PatchProxy.isSupport(new Object[]{key, view, path}, this, changeQuickRedirect, false, 1778, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{key, view, path}, this, changeQuickRedirect, false, 1778, new Class[]{String.class, ImageView.class, String.class}, Void.TYPE);
      } else {
         // An empty path means the download failed. The progress is hidden, a toast shown, and
         // monitor status 1 recorded.
         if(StringUtils.isEmpty(path)) {
            this.progressClipView.setVisibility(8);
            ToastManager.showSimpleResourceDefault(this.context, R.string.downloading_failed);
            EssayMonitor.monitorStatusRate("essay_load_gif_video", 1, null);
         } else if(!StringUtils.isEmpty(key) && (this.videoInfo == null || key.equals(this.videoInfo.mKey))) {
            this.setVideoPath(path);
            // Uses the builders that startPlayback prepared; setVideoPath has just added the path
            // and the pinned view.
            this.playingConfig = this.configBuilder.build();
            this.playingInfo = this.infoBuilder.build();
            this.playService.play(this.playingInfo, this.playingConfig);
            this.playButton.setVisibility(8);
            this.progressClipView.setVisibility(8);
            this.videoLoading = false;
            EssayMonitor.monitorStatusRate("essay_load_gif_video", 0, null);
         }

      }
   }

   @Override
   public void onVisible() {
   }

   @Override
   public void onInvisible() {
   }

   /**
    * Completes the builders for a downloaded gif. Unlike playVideo, it pins the video container
    * rather than the cover, and sets only the local path on PlayingInfo.
    */
   public void setVideoPath(String path) {
      if(PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 1779, new Class[]{String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 1779, new Class[]{String.class}, Void.TYPE);
      } else {
         Essay essay = this.essay;
         ImageInfo coverInfo;
         if(this.gifMode) {
            coverInfo = essay.mMiddleImage;
         } else {
            coverInfo = essay.mLargeImage;
         }

         DefaultPlayListener playListener = new DefaultPlayListener(essay, this.context, this.playTimes, this.playButton, this.videoInfoView, this.bufferProgress, this.eventId, this.gifMode);
         this.configBuilder.pinnedView(this.videoContainer).tag(essay).playListener(playListener).coverImageInfo(coverInfo).showShare(this.showShare).eventId(this.eventId).contextName(this.context.getClass().getSimpleName());
         this.infoBuilder.path(path);
      }

   }

   /**
    * Handles the diversion query result: 4111 carries a DiversionRequest, 4112 reports failure.
    * Both failure and a mismatched or missing result clear the diversion UI and the service's
    * data.
    */
   @Override
   public void handleMsg(Message message) {
      if(PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1780, new Class[]{Message.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1780, new Class[]{Message.class}, Void.TYPE);
      } else {
         // The diversion config is parsed from BaseAppData on every message, before the switch.
         DiversionData.DiversionConfig diversionConfig = DiversionData.DiversionConfig.getDiversionConfig(BaseAppData.inst().getDiversionConf());
         switch(message.what) {
         case 4111:
            DiversionRequest result = (DiversionRequest)message.obj;
            if(result != null && this.diversionQuery != null) {
               // A result for another source id comes from a query made for an earlier item and is
               // discarded.
               if(result.sourceId != this.diversionQuery.sourceId) {
                  Logger.i("MediaPlay_VideoContentViewHolder", "VideoContentViewHolder handleMsg MSG_QUERY_DIVERSION_OK  retDiversionQueryObj.groupId = " + result.sourceId + " mDiversionQueryObj.groupId = " + this.diversionQuery.sourceId);
                  this.clearDiversion();
                  return;
               }

               this.diversionQuery = result;
               // Kicks off the tracker's download preloading before anything is displayed.
               this.diversionTracker.preloadDownloads();
               if(this.diversionLayout != null) {
                  this.diversionLayout.setData(this.diversionQuery.diversionList, diversionConfig, this.diversionListener);
                  // The in-list layout is refreshed and started only if the list-end panel is at
                  // least partly visible; otherwise it just holds the data for showListEnd.
                  if(this.listEndView != null && this.listEndView.getLocalVisibleRect(new Rect())) {
                     this.diversionLayout.refresh();
                     this.diversionLayout.start();
                  }
               }

               if(this.playService != null) {
                  int pageType;
                  // Page type 2 inside DetailActivity, 1 elsewhere. The same rule is used in bind
                  // and onEnterFullScreen.
                  if(this.context instanceof DetailActivity) {
                     pageType = 2;
                  } else {
                     pageType = 1;
                  }

                  boolean statusBarOffset = EssayDetailAdapter.isVideoOverflow(this.context, this.essay);
                  this.playService.setDiversionData(this.diversionQuery.diversionList, diversionConfig, pageType, statusBarOffset);
                  return;
               }
            } else {
               Logger.i("MediaPlay_VideoContentViewHolder", "VideoContentViewHolder handleMsg MSG_QUERY_DIVERSION_OK but retDiversionQueryObj == null || mDiversionQueryObj == null return");
               this.clearDiversion();
            }
            break;
         case 4112:
            Logger.w("MediaPlay_VideoContentViewHolder", "VideoContentViewHolder handleMsg errorCode = MSG_QUERY_DIVERSION_FAIL");
            this.clearDiversion();
         }

      }
   }

   /**
    * Empties the diversion data in both places it is shown, the in-list layout and the play
    * service's own view.
    */
   public void clearDiversion() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1781, new Class[0], Void.TYPE);
      } else {
         if(this.diversionLayout != null) {
            this.diversionLayout.setData(null, null, null);
         }

         if(this.playService != null) {
            this.playService.setDiversionData(null, null, 0, false);
         }

      }
   }

   /**
    * Routes a diversion tap through the tracker to open or download the target. Click events are
    * logged only when a query exists.
    */
   void handleDiversionClick(DiversionData data, DiversionData.DiversionConfig config, int pageType) {
      if(PatchProxy.isSupport(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1782, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1782, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE);
      } else {
         this.diversionTracker.openOrDownload(data);
         if(this.diversionQuery != null) {
            DiversionTracker.logEvent("click", this.context, this.diversionQuery);
            if(this.essay != null) {
               if(2 == pageType) {
                  // The last value mirrors the page type: 2 in detail, 1 otherwise.
                  AppLogProxy.getInstance().onEvent(this.context, "direct_icon", "click", this.diversionQuery.sourceId, 2L);
               } else {
                  AppLogProxy.getInstance().onEvent(this.context, "direct_icon", "click", this.diversionQuery.sourceId, 1L);
               }
            }

            this.diversionTracker.reportClick(data);
         }

      }
   }

   void onDiversionDisplay(DiversionData data, DiversionData.DiversionConfig config, int pageType) {
      if(PatchProxy.isSupport(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1783, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1783, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE);
      } else {
         // The show event is counted once per play, and the item impression is reported each time.
         this.reportDiversionShow(pageType);
         this.diversionTracker.reportImpression(data);
      }

   }

   /**
    * Logs the valid-impression and show events only once: the tracker's enabled flag is set here
    * and reset only by resetDiversion. Nothing is logged without a non-empty diversion list.
    */
   private void reportDiversionShow(int pageType) {
      if(PatchProxy.isSupport(new Object[]{Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1784, new Class[]{Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1784, new Class[]{Integer.TYPE}, Void.TYPE);
      } else if(this.diversionQuery != null && this.diversionQuery.diversionList != null && this.diversionQuery.diversionList.size() > 0 && this.diversionTracker != null && !this.diversionTracker.enabled) {
         this.diversionTracker.enabled = true;
         DiversionTracker.logEvent("valid_impression", this.context, this.diversionQuery);
         if(2 == pageType) {
            AppLogProxy.getInstance().onEvent(this.context, "direct_icon", "show", this.diversionQuery.sourceId, 2L);
         } else {
            AppLogProxy.getInstance().onEvent(this.context, "direct_icon", "show", this.diversionQuery.sourceId, 1L);
         }
      }

   }

   /**
    * Falls back to 0 when no essay is bound, so log events still carry a value.
    */
   public long getGroupId() {
      long groupId;
      if(this.essay != null) {
         groupId = this.essay.mGroupId;
      } else {
         groupId = 0L;
      }

      return groupId;
   }

   /**
    * True only when both an essay and a service exist and the service reports being bound to this
    * exact essay.
    */
   public boolean isPlayingHere() {
      boolean playing = false;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], Boolean.TYPE)) {
         playing = ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], Boolean.TYPE)).booleanValue();
      } else if(this.essay != null && this.playService != null) {
         playing = this.playService.hasBind(this.essay);
      }

      return playing;
   }

   /**
    * Logs a full-screen event labelled detail or feed. For an EssayAd, a second ad event is sent
    * with its log_extra, then the feed adapter is notified.
    */
   final void reportFullScreen() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1787, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1787, new Class[0], Void.TYPE);
      } else {
         String label = this.inDetail ? "detail" : "feed";
         AppLogProxy.getInstance().onEvent(this.context, "video_full_screen", label, this.getGroupId(), 0L);
         if(this.essay instanceof EssayAd) {
            EssayAd ad = (EssayAd)this.essay;

            JSONObject extra;
            // If building the JSON fails, the extra is dropped and the ad event is still sent
            // without it.
            try {
               extra = new JSONObject();
               if(!StringUtils.isEmpty(ad.mLogExtra)) {
                  extra.put("log_extra", ad.mLogExtra);
               }
            } catch (Exception e) {
               extra = null;
            }

            AppLogProxy.getInstance().onEvent(this.context, "embeded_ad", "feed_fullscreen", ad.mAdId, 0L, extra);
         }

         if(this.feedCallback != null) {
            this.feedCallback.updateItem(this.essayData, 2, true);
         }

      }
   }

   /**
    * Screen y of the cover's bottom edge: the top from getLocationOnScreen plus the measured
    * height.
    */
   public int getVideoBottom() {
      int bottom;
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1788, new Class[0], Integer.TYPE)) {
         bottom = ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1788, new Class[0], Integer.TYPE)).intValue();
      } else {
         this.coverImageView.getLocationOnScreen(screenLocation);
         bottom = screenLocation[1] + this.coverImageView.getMeasuredHeight();
      }

      return bottom;
   }

   public boolean isFloating() {
      return false;
   }

   /**
    * Tells the feed adapter about the play, then clears the tracker's enabled flag and impressions
    * and the in-list diversion data. The next showing therefore logs a fresh impression.
    */
   private void resetDiversion(FeedItem item, boolean byUser) {
      if(PatchProxy.isSupport(new Object[]{item, Byte.valueOf(byUser ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1752, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{item, Byte.valueOf(byUser ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1752, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
      } else {
         if(this.feedCallback != null) {
            this.feedCallback.updateItem(item, 1, byUser);
         }

         if(this.diversionTracker != null) {
            this.diversionTracker.enabled = false;
            this.diversionTracker.impressions.clear();
         }

         if(this.diversionLayout != null) {
            this.diversionLayout.setData(null, null, null);
         }

      }
   }

   /**
    * Items for which EssayAdUtils.hasContent is false get a 10dp top padding; others get none.
    */
   public void applyTopPadding(FeedItem item) {
      if(PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1753, new Class[]{FeedItem.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1753, new Class[]{FeedItem.class}, Void.TYPE);
      } else {
         int topPadding;
         if(!EssayAdUtils.hasContent(item)) {
            topPadding = (int)UIUtils.dip2Px(this.context, 10.0F);
         } else {
            topPadding = 0;
         }

         this.rootView.setPadding(0, topPadding, 0, 0);
      }

   }

   public void setAdSinglePage(boolean adSinglePage) {
      this.adSinglePage = adSinglePage;
   }

   /**
    * Binds a FeedItem: it hides the list end and the root, carries over or resets the diversion
    * request, and lays out the diversion panel. Then, only for essays in video-play mode, it fills
    * the labels, picks the stream, and sizes and loads the cover. A null item or essay leaves the
    * root hidden.
    */
   public void bind(FeedItem item, boolean gifMode) {
      if(PatchProxy.isSupport(new Object[]{item, Byte.valueOf(gifMode ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1754, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{item, Byte.valueOf(gifMode ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1754, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
      } else {
         this.hideListEnd();
         this.rootView.setVisibility(8);
         if(item != null && item.essay != null) {
            IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
            Essay newEssay = item.essay;
            // A session playing here for a different group is unbound before the new essay
            // replaces the old one.
            if(service != null && this.isPlayingHere() && this.essay != null && newEssay.mGroupId != this.essay.mGroupId) {
               Logger.d("MediaPlay_VideoContentViewHolder", "unbind when bind new essay && group id is different");
               service.unbind(this.context);
            }

            // A new group drops the previous diversion list. The same group keeps it, so a rebind
            // does not lose fetched results.
            if(newEssay != null && this.diversionQuery != null && newEssay.mGroupId != this.diversionQuery.sourceId) {
               Logger.d("MediaPlay_VideoContentViewHolder", "VideoContentViewHolder bind clear last data");
               if(this.diversionLayout != null) {
                  this.diversionLayout.reset();
               }

               this.diversionQuery = null;
            }

            this.essayData = item;
            this.essay = newEssay;
            int pageType = 1;
            if(this.context instanceof DetailActivity) {
               pageType = 2;
            }

            // A fresh request also gets a fresh tracker and re-arms the single query made in
            // onProgressChanged.
            if(this.diversionQuery == null) {
               this.diversionQuery = new DiversionRequest(this.essay.mGroupId, 5, pageType);
               this.diversionQueried = false;
               this.diversionTracker = new DiversionTracker(this.context, this.diversionQuery);
            }

            if(this.diversionLayout != null) {
               FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.diversionLayout.getLayoutParams();
               if(layoutParams == null) {
                  layoutParams = new FrameLayout.LayoutParams(-1, -2);
               }

               // In detail the panel sits at the top (gravity 48, TOP). When the video overflows,
               // it is pushed down by the status bar plus title bar height. In the feed it sits at
               // the bottom (gravity 80, BOTTOM) with no margins.
               if(this.context instanceof DetailActivity) {
                  if(EssayDetailAdapter.isVideoOverflow(this.context, this.essay)) {
                     layoutParams.setMargins(0, (int)(StatusBarUtils.getStatusBarHeight(this.context) + this.context.getResources().getDimension(R.dimen.title_bar_height)), 0, 0);
                  } else {
                     layoutParams.setMargins(0, 0, 0, 0);
                  }

                  layoutParams.gravity = 48;
               } else {
                  layoutParams.setMargins(0, 0, 0, 0);
                  layoutParams.gravity = 80;
               }

               this.diversionLayout.setLayoutParams(layoutParams);
            }

            if(this.essayShowLabel != null) {
               if(this.essay.mIsPersonShow) {
                  this.essayShowLabel.setVisibility(0);
               } else {
                  this.essayShowLabel.setVisibility(8);
               }
            }

            // Only essays in video-play mode make the root visible; all others stay hidden after
            // the hide at the top of bind.
            if(newEssay.useVideoPlayMode()) {
               this.rootView.setVisibility(0);
               this.gifMode = gifMode;
               this.progressClipView.setVisibility(8);
               this.bufferProgress.setVisibility(8);
               this.videoLoading = false;
               this.applyTopPadding(item);
               if(this.gifMode) {
                  this.playButton.setImageResource(R.drawable.icon_gif);
                  this.videoInfoView.setVisibility(8);
               } else {
                  this.playButton.setImageResource(R.drawable.ic_play_resume);
                  this.videoInfoView.setVisibility(0);
                  // Items of type 5 never show the play count; others show it only when
                  // showPlayTimes is set.
                  if(item.type != 5) {
                     this.playTimes.setText(UIUtils.getDisplayCount(newEssay.mPlayTimes));
                     this.playTimes.setVisibility(this.showPlayTimes ? 0 : 8);
                     this.playTimesLabel.setVisibility(this.showPlayTimes ? 0 : 8);
                  } else {
                     this.playTimes.setVisibility(8);
                     this.playTimesLabel.setVisibility(8);
                  }

                  if(newEssay.mDuration > 0) {
                     this.videoDurationView.setVisibility(0);
                     this.videoDurationView.setText(this.formatDuration(newEssay.mDuration));
                  } else {
                     // View.INVISIBLE (4) hides an unknown duration but keeps its space in the
                     // layout.
                     this.videoDurationView.setVisibility(4);
                  }
               }

               this.videoInfo = this.pickVideoInfo(newEssay);
               if(this.videoInfo != null) {
                  int width = this.largeWidth;
                  int videoWidth = this.videoInfo.mWidth;
                  int videoHeight = this.videoInfo.mHeight;
                  int height;
                  // A stream with an unknown size gets a square placeholder height of largeWidth.
                  if(videoWidth != 0 && videoHeight != 0) {
                     height = this.computeCoverHeight((ImageInfo)this.videoInfo);
                  } else {
                     height = this.largeWidth;
                  }

                  // Copies the stream's dimensions into the large image, so later non-gif sizing
                  // in computeCoverBounds follows the stream. The essay object itself is modified.
                  newEssay.mLargeImage.mWidth = this.videoInfo.mWidth;
                  newEssay.mLargeImage.mHeight = this.videoInfo.mHeight;
                  ImageInfo coverInfo;
                  if(gifMode) {
                     coverInfo = newEssay.mMiddleImage;
                  } else {
                     coverInfo = newEssay.mLargeImage;
                  }

                  this.playButton.setVisibility(0);
                  // resizeCover recomputes wideRatio for the chosen cover, which decides the
                  // branch just below.
                  this.resizeCover(coverInfo);
                  this.coverImageInfo = coverInfo;
                  new ImageLoader(this.context, this.coverImageView).loadImage(null, true, coverInfo, width, height, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP, null);
                  if(this.useCoverBackground && this.wideRatio) {
                     if(this.coverDataSource != null) {
                        // The old background fetch is cancelled and its drawable dropped before
                        // the new fetch starts.
                        this.coverDataSource.close();
                        this.playingBackground = null;
                     }

                     this.loadCoverImage(coverInfo);
                  } else {
                     this.coverImageView.setBackgroundColor(this.context.getResources().getColor(R.color.black));
                  }

                  // When the service is already playing this essay, for example after a rebind of
                  // the same item, it is given the new cover view to pin to.
                  if(this.isPlayingHere()) {
                     Logger.d("MediaPlay_VideoContentViewHolder", "bind pinnedView:" + this.coverImageView.hashCode());
                     service.updatePinnedView(this.coverImageView);
                  }
               }

               // Activity times are compared in seconds. The margin holder is hidden only inside
               // EssayTabActivity during an active window.
               long nowSeconds = System.currentTimeMillis() / 1000L;
               if(newEssay.mIsActivity > 0 && nowSeconds > newEssay.mActivityStartTime && nowSeconds < newEssay.mActivityEndTime && this.context instanceof EssayTabActivity) {
                  if(this.marginHolder != null) {
                     this.marginHolder.setVisibility(8);
                  }
               } else if(this.marginHolder != null) {
                  this.marginHolder.setVisibility(0);
               }

               // Type 5 items always hide the margin holder, overriding the choice above.
               if(this.marginHolder != null && item.type == 5) {
                  this.marginHolder.setVisibility(8);
               }

               this.needsRebind = false;
               this.pendingBind = false;
            }
         }

      }
   }

   /**
    * Called at the end of playback. If an end ad can be rendered for this item outside full
    * screen, it is shown and the overlay controls fade out. Otherwise the list-end panel is shown.
    */
   public void showEndAd() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Void.TYPE);
      } else {
         this.playService.getVideoHeight();
         Rect endSize = new Rect();
         if(this.playService != null) {
            // The ad is rendered into the end area that the service reports.
            this.playService.getEndSize(endSize);
         }

         if(VideoEndAdManager.canShowAd(this.context) && !this.playService.isFullScreen() && this.videoEndAdView != null && VideoEndAdManager.getInstance().render(this.videoEndAdView, this.essayData.essay.mItemId, endSize)) {
            Animation fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.video_end_ad_fadeout);
            this.videoEndAdView.setVisibility(0);
            this.videoInfoView.startAnimation(fadeOut);
            this.bufferProgress.startAnimation(fadeOut);
            this.playButton.startAnimation(fadeOut);
         } else {
            this.showListEnd();
         }

      }
   }

   /**
    * Hides any end ad, reveals the list-end panel and hides the overlay controls.
    */
   private void showListEnd() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1791, new Class[0], Void.TYPE);
      } else {
         if(this.videoEndAdView != null) {
            this.videoEndAdView.setVisibility(8);
            this.videoEndAdView.hideAd();
         }

         if(this.listEndView != null) {
            // The play button is made INVISIBLE only when a list-end panel exists to take its
            // place.
            this.playButton.setVisibility(4);
            this.listEndView.setVisibility(0);
         }

         this.bufferProgress.setVisibility(4);
         this.videoInfoView.setVisibility(4);
         // Diversion entries are shown in the list only outside full screen and only when the
         // query returned a non-empty list.
         if(this.diversionQuery != null && this.diversionQuery.diversionList != null && this.diversionQuery.diversionList.size() > 0) {
            if(!this.playService.isFullScreen() && this.diversionLayout != null) {
               DiversionData.DiversionConfig diversionConfig = DiversionData.DiversionConfig.getDiversionConfig(BaseAppData.inst().getDiversionConf());
               this.diversionLayout.setData(this.diversionQuery.diversionList, diversionConfig, this.diversionListener);
               this.diversionLayout.refresh();
               this.diversionLayout.start();
               Logger.d("MediaPlay_VideoContentViewHolder", "VideoContentViewHolder showListEndView bind and cycle diversionLayout");
            }

            if(this.context instanceof DetailActivity) {
               ;
            }
         }

      }
   }

   /**
    * Reverses showListEnd for a new bind: the play button comes back, the panel becomes INVISIBLE,
    * and any end ad is hidden.
    */
   public void hideListEnd() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1792, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1792, new Class[0], Void.TYPE);
      } else {
         if(this.listEndView != null) {
            this.playButton.setVisibility(0);
            this.listEndView.setVisibility(4);
         }

         if(this.videoEndAdView != null) {
            this.videoEndAdView.setVisibility(8);
            this.videoEndAdView.hideAd();
         }

      }
   }

   /**
    * Applies to the service's own diversion view the same placement bind gives the in-list one:
    * top with the optional status-bar offset in detail, bottom in the feed.
    */
   public void relayoutDiversion() {
      if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1793, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1793, new Class[0], Void.TYPE);
      } else if(this.playService != null) {
         if(this.context instanceof DetailActivity) {
            int topMargin = EssayDetailAdapter.isVideoOverflow(this.context, this.essay) ? (int)(StatusBarUtils.getStatusBarHeight(this.context) + this.context.getResources().getDimension(R.dimen.title_bar_height)) : 0;
            this.playService.relayoutDiversionLayout(0, 0, topMargin, 0, 48);
         } else {
            this.playService.relayoutDiversionLayout(0, 0, 0, 0, 80);
         }

      }
   }

   /**
    * Switches to the list-end panel when the end-ad view reports it has finished.
    */
   private class VideoEndListener implements VideoEndView.OnEndListener {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onEnd() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1737, new Class[0], Void.TYPE);
         } else {
            VideoContentViewHolder.this.showListEnd();
         }

      }
   }

   /**
    * Attached to the service in playVideo. It preloads the end ad late in playback and ends the
    * session when no end ad is attached.
    */
   private class ProgressListener implements IProgressUpdateListener {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onPlayComplete() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1735, new Class[0], Void.TYPE);
         } else if(!VideoEndAdManager.canShowAd(VideoContentViewHolder.this.context) || !VideoEndAdManager.getInstance().attachEndView(VideoContentViewHolder.this.context, VideoContentViewHolder.this.essayData.essay.mItemId, VideoContentViewHolder.this.playService) && VideoContentViewHolder.this.playService != null) {
            VideoContentViewHolder.this.playService.onAdComplete();
         }

      }

      @Override
      public void onProgressUpdate(int progress, boolean fromUser) {
         if(PatchProxy.isSupport(new Object[]{Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1736, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1736, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
         } else if(progress > 80 && VideoContentViewHolder.this.essayData != null && VideoContentViewHolder.this.essayData.type != 5 && VideoContentViewHolder.this.context == BaseAppData.inst().getCurrentActivity() && VideoEndAdManager.canShowAd(VideoContentViewHolder.this.context) && !VideoContentViewHolder.this.playService.isFullScreen()) {
            Rect endSize = new Rect();
            VideoContentViewHolder.this.playService.getEndSize(endSize);
            // The ad is requested with the end area's width and height, taken from the right-left
            // and bottom-top of the rect.
            VideoEndAdManager.getInstance().load(VideoContentViewHolder.this.context.getApplicationContext(), VideoContentViewHolder.this.essayData.essay.mItemId, VideoContentViewHolder.this.essayData.essay.mGroupId, VideoContentViewHolder.this.essayData.essay.mCategoryName, endSize.right - endSize.left, endSize.bottom - endSize.top, VideoContentViewHolder.this.playService.getDuration(), VideoContentViewHolder.this.playService.getCurrentPosition(), VideoContentViewHolder.this.playService.isIndetail(), AppLog.getDeviceId());
         }

      }
   }

   /**
    * Receives clicks and progress from the player controller. Most handlers first check float
    * mode, in which only little-video events are logged.
    */
   public class PlayControllerCallback implements IVideoControllerClickCallback {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onPlayClicked() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], Void.TYPE);
         } else if(VideoContentViewHolder.this.playService.isFloatMode()) {
            long groupId = VideoContentViewHolder.this.getGroupId();
            AppLogProxy.getInstance().onEvent(VideoContentViewHolder.this.context, "ac_little_video", "play", groupId, 0L);
         } else {
            // Outside float mode, a play tap resets diversion state just as a new start does.
            VideoContentViewHolder.this.resetDiversion(VideoContentViewHolder.this.essayData, true);
         }

      }

      @Override
      public void onPauseClicked() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1740, new Class[0], Void.TYPE);
         } else if(VideoContentViewHolder.this.playService.isFloatMode()) {
            long groupId = VideoContentViewHolder.this.getGroupId();
            AppLogProxy.getInstance().onEvent(VideoContentViewHolder.this.context, "ac_little_video", "pause", groupId, 0L);
         }

      }

      @Override
      public void onProgressChanged(int progress, boolean fromUser) {
         if(PatchProxy.isSupport(new Object[]{Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1741, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1741, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
         } else if(progress >= 80 && !VideoContentViewHolder.this.diversionQueried && VideoContentViewHolder.this.essay != null && !VideoContentViewHolder.this.essay.isAd() && !VideoContentViewHolder.this.essay.mIsGif) {
            VideoContentViewHolder.this.diversionQueried = true;
            if(VideoContentViewHolder.this.diversionQuery != null) {
               Logger.d("MediaPlay_VideoContentViewHolder", "VideoContentViewHolder onProgress >= 80%, start query diversion data");
               (new DiversionQueryThread(VideoContentViewHolder.this.context, VideoContentViewHolder.this.handler, VideoContentViewHolder.this.diversionQuery)).start();
            }
         }

      }

      @Override
      public void onReplayClicked() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1742, new Class[0], Void.TYPE);
         } else {
            // Float mode only logs the event. Otherwise diversion is reset and a replay-over event
            // logged, and the service then replays as a user action with the controls hidden.
            long groupId = VideoContentViewHolder.this.getGroupId();
            if(VideoContentViewHolder.this.playService.isFloatMode()) {
               AppLogProxy.getInstance().onEvent(VideoContentViewHolder.this.context, "ac_little_video", "replay", groupId, 0L);
            } else {
               VideoContentViewHolder.this.resetDiversion(VideoContentViewHolder.this.essayData, true);
               AppLogProxy.getInstance().onEvent(VideoContentViewHolder.this.context, "ac_play_video_over", "replay", groupId, 0L);
            }

            if(VideoContentViewHolder.this.playService != null) {
               Logger.d("MediaPlay_VideoContentViewHolder", "duration:" + VideoContentViewHolder.this.playService.getDuration() + "  currentPos:" + VideoContentViewHolder.this.playService.getCurrentPosition());
               VideoContentViewHolder.this.playService.setIsAutoPlay(false);
               VideoContentViewHolder.this.playService.replay();
               VideoContentViewHolder.this.playService.hideControllerView();
            }

         }
      }

      @Override
      public void onShareClicked() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1743, new Class[0], Void.TYPE);
         } else if(VideoContentViewHolder.this.essayData != null) {
            long groupId = VideoContentViewHolder.this.getGroupId();
            AppLogProxy.getInstance().onEvent(VideoContentViewHolder.this.context, "ac_play_video_over", "share", groupId, 0L);
            EventBus.getDefault().post(new CommentPostEvent(VideoContentViewHolder.this.essayData));
         }

      }

      @Override
      public void onFullScreenShare(int platform) {
         if(PatchProxy.isSupport(new Object[]{Integer.valueOf(platform)}, this, changeQuickRedirect, false, 1744, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(platform)}, this, changeQuickRedirect, false, 1744, new Class[]{Integer.TYPE}, Void.TYPE);
         } else {
            long groupId = VideoContentViewHolder.this.getGroupId();
            AppLogProxy.getInstance().onEvent(VideoContentViewHolder.this.context, "ac_video_full_screen_share", "share", groupId, 0L);
            // The context must be an Activity, since it is cast for ShareLauncher.
            Activity activity = (Activity)VideoContentViewHolder.this.context;
            if(VideoContentViewHolder.this.essay != null) {
               ShareLauncher launcher = new ShareLauncher(activity, VideoContentViewHolder.this.essay, "", new ShareResultListener(VideoContentViewHolder.this.context));
               // Platforms 0 and 1 go to WeChat chat and moments, 2 to QQ, 3 to Weibo and 4 to
               // Qzone. Other values do nothing. WeChat and QQ first check that the app is installed.
               if(platform == 0) {
                  if(!AppUtil.isWeixinInstalled(VideoContentViewHolder.this.context)) {
                     ToastManager.showSimpleResourceDefault(VideoContentViewHolder.this.context, R.string.login_no_weixin_app_toast);
                  } else {
                     launcher.shareContent(ShareContent.WEIXIN);
                  }
               } else if(1 == platform) {
                  if(!AppUtil.isWeixinInstalled(VideoContentViewHolder.this.context)) {
                     ToastManager.showSimpleResourceDefault(VideoContentViewHolder.this.context, R.string.login_no_weixin_app_toast);
                  } else {
                     launcher.shareContent(ShareContent.WEIXIN_TIMELINE);
                  }
               } else if(2 == platform) {
                  if(!QqShareHelper.isQqInstalled(VideoContentViewHolder.this.context)) {
                     ToastManager.showSimpleResourceDefault(VideoContentViewHolder.this.context, R.string.toast_qq_not_install);
                  } else {
                     launcher.shareContent(ShareContent.QQ);
                  }
               } else if(3 == platform) {
                  launcher.shareContent(ShareContent.WEIBO);
               } else if(4 == platform) {
                  if(!QqShareHelper.isQzoneInstalled(VideoContentViewHolder.this.context)) {
                     ToastManager.showSimpleResourceDefault(VideoContentViewHolder.this.context, R.string.toast_qq_not_install);
                  } else {
                     launcher.shareContent(ShareContent.QZONE);
                  }
               }
            }
         }

      }

      /**
       * Reports the full-screen entry, switches the service to full screen and gives it the
       * diversion list. diversionQuery must already exist, as bind ensures.
       */
      @Override
      public void onEnterFullScreen() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], Void.TYPE);
         } else if(VideoContentViewHolder.this.playService != null) {
            VideoContentViewHolder.this.reportFullScreen();
            VideoContentViewHolder.this.playService.enterFullScreen(VideoContentViewHolder.this.showShare);
            DiversionData.DiversionConfig diversionConfig = DiversionData.DiversionConfig.getDiversionConfig(BaseAppData.inst().getDiversionConf());
            int pageType;
            if(VideoContentViewHolder.this.context instanceof DetailActivity) {
               pageType = 2;
            } else {
               pageType = 1;
            }

            boolean statusBarOffset = EssayDetailAdapter.isVideoOverflow(VideoContentViewHolder.this.context, VideoContentViewHolder.this.essay);
            VideoContentViewHolder.this.playService.setDiversionData(VideoContentViewHolder.this.diversionQuery.diversionList, diversionConfig, pageType, statusBarOffset);
         }

      }

      @Override
      public void onExitFullScreen() {
         if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Void.TYPE);
         } else if(VideoContentViewHolder.this.playService != null) {
            VideoContentViewHolder.this.playService.exitFullScreen();
         }

      }
   }

   /**
    * Forwards the player's diversion clicks and displays to the holder. onDiversionShow is
    * intentionally empty; impressions arrive through onDiversionDispaly.
    */
   public class DiversionCallback implements IVideoControllerDiversionCallback {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onDiversionShow(int pageType) {
      }

      @Override
      public void onDiversionClicked(DiversionData data, DiversionData.DiversionConfig config, int pageType) {
         if(PatchProxy.isSupport(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1747, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1747, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE);
         } else {
            VideoContentViewHolder.this.handleDiversionClick(data, config, pageType);
         }

      }

      @Override
      public void onDiversionDispaly(DiversionData data, DiversionData.DiversionConfig config, int pageType) {
         if(PatchProxy.isSupport(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1748, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, config, Integer.valueOf(pageType)}, this, changeQuickRedirect, false, 1748, new Class[]{DiversionData.class, DiversionData.DiversionConfig.class, Integer.TYPE}, Void.TYPE);
         } else {
            VideoContentViewHolder.this.onDiversionDisplay(data, config, pageType);
         }

      }
   }
}
