package com.ss.android.essay.module.ad;

import com.ss.android.essay.base.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.ies.util.thread.ApiThread;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Singleton that fetches, caches, prefetches and shows splash ads.
 * Fetch results are delivered to the main thread through a handler.
 */
public class AdManager implements com.bytedance.common.utility.collection.WeakHandler.IHandler {

    private static final Object LOCK = new Object();
    private static AdManager instance = null;

    Context context;
    private final com.bytedance.common.utility.collection.WeakHandler handler =
        new com.bytedance.common.utility.collection.WeakHandler(Looper.getMainLooper(), this);

    // Listeners notified when a new batch has been loaded
    private final com.bytedance.common.utility.collection.WeakContainer<AdUpdateListener>
        listeners = new com.bytedance.common.utility.collection.WeakContainer<AdUpdateListener>();

    // Reused holder for the screen size
    private final Point screenSize = new Point();

    private long lastFetchTime = 0;
    private long lastRequestTime = 0;
    private boolean requesting = false;
    // Whether the splash config has been loaded from storage
    private boolean loaded = false;
    private AdBatch currentBatch = new AdBatch();

    /**
     * Listener notified when a new ad batch has been loaded.
     */
    public interface AdUpdateListener {
        void onAdUpdated();
    }

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    // ---- Initialization ----

    /**
     * Load the cached splash configuration from persistent storage, once (and start the ad
     * install tracking).
     */
    public void init() {
        // The flag is set before reading, so a failure during parsing does not cause a second load
        // attempt.
        if (!loaded) {
            loaded = true;
            AdDeeplinkHandler.getInstance().init(context);
            String splashStr;
            long fetchTime;
            long closeProtect;
            synchronized (LOCK) {
                SharedPreferences prefs = context.getSharedPreferences("ss_splash_ad", Context.MODE_PRIVATE);
                splashStr = prefs.getString("splash_str", "");
                fetchTime = prefs.getLong("fetch_time", 0);
                closeProtect = prefs.getLong("adsage_close_protect", 0);
            }
            try {
                AdBatch batch = parseBatch(splashStr, fetchTime, closeProtect);
                if (batch != null) {
                    // parseBatch never returns null, so a stored string that cannot be parsed
                    // still replaces the current batch with an empty one.
                    currentBatch = batch;
                }
                preloadImages(batch);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parse an ad batch from a JSON string and fetch timestamp.
     */
    private AdBatch parseBatch(String splashStr, long fetchTime, long closeProtect) {
        AdBatch batch = new AdBatch();
        if (!StringUtils.isEmpty(splashStr)) {
            try {
                batch.parseAds(new JSONArray(splashStr), fetchTime);
            } catch (Exception e) {
            }
        }
        batch.closeButtonDelay = closeProtect;
        return batch;
    }

    // ---- Fetch Management ----

    /**
     * Reset the last fetch time to force an immediate ad fetch on next check.
     */
    public void onQuit() {
        lastFetchTime = 0;
    }

    /**
     * On the main screen's start, after its cache trim: the current ads' images are fetched again
     * where the trim dropped them.
     */
    public void release() {
        preloadImages(currentBatch);
    }

    /**
     * Trigger a background ad fetch if conditions are met:
     * 1 hour since last fetch, 2 minutes since last request, and network available.
     */
    public void onResume() {
        if (requesting) {
            return;
        }

        long now = System.currentTimeMillis();
        // Both windows use strict greater-than, so a fetch happens only after more than one hour
        // since the last success and more than two minutes since the last attempt. lastFetchTime
        // is only set on success, so failures are retried every two minutes.
        if (now - lastFetchTime <= 3600 * 1000L) {
            return;  // too soon since last success
        }
        if (now - lastRequestTime <= 120 * 1000L) {
            return;  // too soon since last request
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // Set before the thread starts so repeated calls on the main thread do not start a second
        // fetch. It is cleared only by message 10 or 11 from the handler, so every path of
        // sendByType must post one of them.
        requesting = true;
        lastRequestTime = now;
        // Computed on the calling thread because it reads resources and screen metrics, and passed
        // to the worker with fullScreen.
        int spacerHeight = resolveSplashHeight();
        boolean fullScreen = false;
        try {
            fullScreen = context.getResources().getBoolean(R.bool.splash_full_screen);
        } catch (Exception e) {
        }
        new AdSendTask(this, "AppAd-Thread", ApiThread.Priority.LOW, spacerHeight, fullScreen).start();
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on the main looper, so requesting and currentBatch are only written here and on the
        // calling thread of fetchSplashAd, which is assumed to be the main thread as well.
        switch (msg.what) {
            case 11:
                requesting = false;
                break;
            case 10:
                requesting = false;
                if (msg.obj instanceof AdBatch) {
                    onBatchLoaded((AdBatch) msg.obj);
                }
                break;
        }
    }

    /**
     * Find an eligible splash ad from the current batch.
     *
     * @param ignoreIntervals if true, skip the leave interval check
     * @param activityPauseTime timestamp when the user left the app
     * @return the first eligible ad, or null
     */
    public AdResult findSplash(boolean ignoreIntervals, long activityPauseTime) {
        long now = System.currentTimeMillis();
        long lastShowTime = BaseAppData.inst().getLastShowSplashTime();
        AdBatch batch = currentBatch;
        if (batch == null || batch.ads == null) {
            return null;
        }

        try {
            for (AdResult ad : batch.ads) {
                // Conditions are checked in order and the first ad passing all of them wins, so
                // server order sets priority. The cache lookup is near the end because it touches
                // storage.
                if (ad.getShowStartTime() > now || ad.getShowEndTime() < now) {
                    continue;
                } else if (!ignoreIntervals && now - activityPauseTime < ad.getLeaveInterval()) {
                    continue;
                } else if (now - lastShowTime < ad.getSplashInterval()) {
                    continue;
                } else if (ad.shouldHide(context)) {
                    continue;
                } else if (!hasCachedImage(ad.imageInfo)) {
                    continue;
                } else if (ad.densityHeight <= ad.densityWidth) {
                    continue;  // not a portrait image
                } else {
                    return ad;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Find an eligible splash ad, ignoring the leave interval.
     */
    public AdResult getSplashAd() {
        return findSplash(true, BaseAppData.inst().getActivityPauseTime());
    }

    private void onBatchLoaded(AdBatch batch) {
        // Recorded even when the batch has no valid ads, so an empty response still suppresses
        // fetching for an hour.
        lastFetchTime = System.currentTimeMillis();
        preloadImages(batch);
        if (batch != null) {
            currentBatch = batch;
        }
        // Notify update listeners
        for (AdUpdateListener listener : listeners) {
            if (listener != null) {
                listener.onAdUpdated();
            }
        }
    }

    /**
     * Persist an ad batch array to storage.
     */
    private void saveBatchArray(JSONArray ads, long fetchTime, long closeProtect) {
        try {
            saveBatch(ads != null ? ads.toString() : "", fetchTime, closeProtect);
        } catch (Exception e) {
        }
    }

    private void saveBatch(String splashStr, long fetchTime, long closeProtect) {
        // Shares LOCK with the read in loadCachedSplash so a load never sees a partly written set
        // of the three keys.
        synchronized (LOCK) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("ss_splash_ad", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // An answer without a splash list stores an empty string, so ads stored before it
                // are not re-parsed against the new fetch time on the next load.
                editor.putString("splash_str", splashStr);
                editor.putLong("fetch_time", fetchTime);
                editor.putLong("adsage_close_protect", closeProtect);
                com.bytedance.common.utility.prefs.EditorCommitter.apply(editor);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Build the ad fetch URL with carrier info, ad area dimensions, and display density.
     */
    private String buildAdUrl(String baseUrl, int bannerHeight) {
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append("?_unused=0");

        // Carrier and MCC/MNC
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = tm.getNetworkOperatorName();
            if (!StringUtils.isEmpty(carrier)) {
                sb.append("&carrier=").append(Uri.encode(carrier));
            }
            String mccMnc = tm.getNetworkOperator();
            if (!StringUtils.isEmpty(mccMnc)) {
                sb.append("&mcc_mnc=").append(Uri.encode(mccMnc));
            }
        } catch (Exception e) {
        }

        // Ad area and density
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sb.append("&ad_area=").append(dm.widthPixels);
            // Height sent in ad_area excludes the status bar, while display_density sends the full
            // screen size.
            int usableHeight = dm.heightPixels - UIUtils.getStatusBarHeight(context);
            sb.append("x").append(usableHeight);
            if (bannerHeight > 0) {
                sb.append("&bh=").append(bannerHeight);
            }
            sb.append("&display_density=").append(dm.widthPixels).append("x").append(dm.heightPixels);
            sb.append("&display_dpi=").append(dm.densityDpi);
            sb.append("&density=").append(dm.density);
        } catch (Exception e) {
            Logger.w("AdManager", "can not get display metrics: " + e);
        }

        // Network access type
        String accessType = NetworkUtils.getNetworkAccessType(context);
        if (!StringUtils.isEmpty(accessType)) {
            sb.append("&access=").append(accessType);
        }

        return sb.toString();
    }

    /**
     * Fetch ads from network, parse the JSON response and save it to storage.
     *
     * Posts the result to the main-thread handler.
     */
    void sendByType(int bannerHeight, boolean fullScreen) {
        // Default error code reported when the response is empty or not a success. It is replaced
        // only when an exception is thrown.
        int errorCode = 18;
        try {
            String url = buildAdUrl("https://ads.example/service/12/app_ad/", bannerHeight);
            String response = NetworkUtils.executeGet(-1, url);
            if (!StringUtils.isEmpty(response)) {
                long fetchTime = System.currentTimeMillis();
                JSONObject responseJson = new JSONObject(response);
                if (JsonResponseThread.isSuccess(responseJson)) {
                    JSONObject data = responseJson.getJSONObject("data");
                    JSONArray splashArray = data.optJSONArray("splash");
                    long closeProtect = data.optLong("show_adsage_close_button_delay");

                    AdBatch batch = new AdBatch();
                    batch.closeButtonDelay = closeProtect;
                    batch.parseAds(splashArray, fetchTime);

                    // Persist the raw splash list
                    saveBatchArray(splashArray, fetchTime, closeProtect);

                    Message msg = handler.obtainMessage(10);
                    msg.obj = batch;
                    handler.sendMessage(msg);
                    // Returning here skips the failure message below. The success message also
                    // clears the requesting flag.
                    return;  // success path
                }
            }
        } catch (Throwable t) {
            errorCode = AppUtil.getErrorCode(context, t);
            Logger.d("AdManager", "get ad error:" + t);
        }

        Message msg = handler.obtainMessage(11);
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

    /**
     * Start a background prefetch of the batch's ad images
     * when the network and the image cache are available.
     */
    private void preloadImages(AdBatch batch) {
        if (batch == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        try {
            CachePaths cachePaths = new CachePaths(context);
            if (CachePaths.isReady()) {
                List<AdResult> ads = batch.ads;
                new AdSendAllTask(this, ads, cachePaths).start();
            }
        } catch (Exception e) {
        }
    }

    // ---- Query Methods ----

    /**
     * Check whether a valid, cached splash ad exists.
     */
    public boolean hasSplashAd(boolean ignoreIntervals) {
        AdResult ad = findSplash(ignoreIntervals, BaseAppData.inst().getActivityPauseTime());
        // findSplash already requires a cached image, so this second check repeats it.
        return ad != null && hasCachedImage(ad.imageInfo);
    }

    private boolean hasCachedImage(ImageInfo info) {
        if (info == null || StringUtils.isEmpty(info.mKey)) {
            return false;
        }
        return hasCachedKey(info.mKey);
    }

    private boolean hasCachedKey(String key) {
        if (StringUtils.isEmpty(key)) {
            return false;
        }
        CachePaths cachePaths = new CachePaths(context);
        return cachePaths.hasImage(key);
    }

    boolean isImageCached(CachePaths cachePaths, ImageInfo info) {
        return downloadIfMissing(cachePaths, info, true);
    }

    /**
     * Ensure an image is downloaded, with optional retry.
     * Uses AppUtil.downloadImage and AppUtil.isNetworkErrorCode for download
     * and error classification.
     */
    private boolean downloadIfMissing(CachePaths cachePaths, ImageInfo info, boolean allowRetry) {
        if (info == null) {
            return false;
        }

        try {
            String key = info.mKey;
            String cachedPath = cachePaths.getFilePath(key);
            String tempPath = cachePaths.getTempPath(key);
            String fallbackPath = cachePaths.getMarkPath(key);

            // An image already in the cache needs no download and counts as success.
            if (cachePaths.hasImage(key)) {
                return true;
            }

            // First attempt
            boolean success = false;
            try {
                success = AppUtil.downloadImage(null, -1, info.mUri, info.mUrlList,
                    cachedPath, tempPath, fallbackPath, null, null);
            } catch (Throwable t) {
                // A non-network error is assumed to fail again, so it cancels the retry. A first
                // attempt that returns false without throwing still gets the retry.
                if (!AppUtil.isNetworkErrorCode(AppUtil.getErrorCode(context, t))) {
                    allowRetry = false;
                }
            }

            // Retry unless the first attempt failed with a non-network error
            if (!success && allowRetry) {
                success = AppUtil.downloadImage(null, -1, info.mUri, info.mUrlList,
                    cachedPath, tempPath, fallbackPath, null, null);
            }
            return success;
        } catch (Throwable t) {
            return false;
        }
    }

    // ---- Display Methods ----

    /**
     * Load and display a splash ad image in the provided ImageView.
     *
     * In banner mode the spacer layout is resized and shown; a cached GIF is
     * shown as a GifDrawable, anything else as a bitmap from the cache.
     *
     * @param context         activity context
     * @param ad              the ad to display
     * @param bgView          background image view (may be null)
     * @param spacerLayout    spacer view that gets resized for banner mode (may be null)
     * @param imageView       the main ad image view
     * @param gifInitListener listener attached to the GIF drawable
     * @param loadedFlags     output flags: Boolean[0] = true if the image is a GIF
     * @return false if the ad could not be displayed
     */
    @SuppressLint("UseSparseArrays")
    public boolean showSplash(Context context, AdData ad, ImageView bgView,
                              FrameLayout spacerLayout, ImageView imageView,
                              pl.droidsonroids.gif.AnimationListener gifInitListener, Boolean[] loadedFlags) {
        if (context == null || ad == null || imageView == null) {
            return false;
        }

        try {
            Resources resources = context.getResources();
            boolean fullScreen = false;
            try {
                fullScreen = resources.getBoolean(R.bool.splash_full_screen);
            } catch (Exception e) {
            }
            // Banner mode needs both views. Without them the ad is shown as a plain image and the
            // spacer, if given, is hidden.
            boolean isBanner = bgView != null && spacerLayout != null && ad.isBanner();

            // Adjust spacer height for banner mode
            if (isBanner) {
                ViewGroup.LayoutParams lp = spacerLayout.getLayoutParams();
                int bannerHeight = calcBannerHeight(fullScreen, ad);
                if (bannerHeight > 0) {
                    lp.height = bannerHeight;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                spacerLayout.setLayoutParams(lp);
                spacerLayout.setVisibility(View.VISIBLE);
            } else if (spacerLayout != null) {
                spacerLayout.setVisibility(View.GONE);
            }

            String imageKey = (ad.imageInfo != null) ? ad.imageInfo.mKey : null;
            if (StringUtils.isEmpty(imageKey)) {
                return false;
            }

            CachePaths cachePaths = new CachePaths(context);
            if (!cachePaths.isDirReady()) {
                return false;
            }

            String imagePath = cachePaths.getCachedPath(imageKey);
            // When the main cache file is missing, the alternate path is used without checking
            // that it exists. getImageType and GifDrawable then fail on it, and the bitmap
            // fallback decides the result.
            if (!new File(imagePath).isFile()) {
                imagePath = cachePaths.getFallbackPath(imageKey);
            }

            // Detect GIF and initialize GifDrawable
            boolean isGif = FileUtils.getImageType(imagePath) == FileUtils.ImageType.GIF;
            // loadedFlags must have at least one element. It reports GIF detection even when
            // GifDrawable then fails and a bitmap is shown.
            loadedFlags[0] = isGif;

            boolean displayed = false;
            if (isGif) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(imagePath);
                    gifDrawable.addAnimationListener(gifInitListener);
                    imageView.setImageDrawable(gifDrawable);
                    // A repeat of 0 passes 0 to the drawable, and other values keep the drawable's
                    // default.
                    if (ad.repeat == 0) {
                        gifDrawable.setLoopCount(0);
                    }
                    displayed = true;
                } catch (Throwable t) {
                }
            }

            // Fallback to static bitmap
            if (!displayed) {
                Bitmap bitmap = null;
                try {
                    // Decoded with a bound of 640x960 to limit memory for the static fallback.
                    bitmap = cachePaths.loadBitmap(imageKey, 640, 960);
                    if (bitmap == null) {
                        Logger.d("SplashActivity", "splash ad not ready");
                    }
                } catch (Throwable t) {
                    Logger.d("SplashActivity", "load splash bitmap exception: " + t);
                }

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    return false;
                }
            }

            // Record show time
            BaseAppData.inst().setLastShowSplashTime(System.currentTimeMillis());

            // Track show event and tracking URLs
            JSONObject logExtra = null;
            try {
                if (!StringUtils.isEmpty(ad.logExtra)) {
                    logExtra = new JSONObject();
                    logExtra.put("log_extra", ad.logExtra);
                }
            } catch (Exception e) {
                logExtra = null;
            }
            MobClickCombiner.onEvent(context, "splash_ad", "show", ad.adId, 0L, logExtra);
            AppUtil.sendTrackUrls(ad.trackUrls, context);

            imageView.setVisibility(View.VISIBLE);
            return true;

        } catch (Exception e) {
            Logger.w("AdManager", "tryShowSplash exception: " + e);
            return false;
        }
    }

    /**
     * Compute the banner height sent with the ad request.
     * Varies by screen density, full-screen preference, and fit-xy config.
     */
    private int resolveSplashHeight() {
        Resources resources = context.getResources();
        boolean fitXY = false;
        boolean fullScreen = false;

        try {
            fitXY = resources.getBoolean(R.bool.splash_fit_xy);
            fullScreen = resources.getBoolean(R.bool.splash_full_screen);
        } catch (Exception e) {
        }

        if (fitXY) {
            return computeFitHeight(fullScreen);
        } else {
            // Prefer the explicitly-defined drawable height if available
            Drawable drawable = null;
            try {
                drawable = resources.getDrawable(R.drawable.splash_banner);
            } catch (Exception e) {
            }
            int drawableHeight = -1;
            if (drawable != null) {
                drawableHeight = drawable.getIntrinsicHeight();
            }
            // A non-positive intrinsic height, as reported by drawables without a fixed size, is
            // treated as absent.
            if (drawableHeight > 0) {
                return drawableHeight;
            }

            // Fall back to density-based estimate
            int height;
            float density = context.getResources().getDisplayMetrics().density;
            // Buckets by density, e.g. 1.0 gives 100, 1.5 gives 160, 2.0 gives 200, 3.0 gives 300.
            // Densities of 5.0 and above are capped back to 200.
            if (density <= 1.1) {
                height = 100;
            } else if (density <= 1.6) {
                height = 160;
            } else if (density <= 2.1 || density >= 5.0F) {
                height = 200;
            } else {
                height = (int)(density * 100);
            }
            return height;
        }
    }

    /**
     * Height left below the ad image when it is scaled to the screen width.
     * The status bar is excluded unless the splash is full screen.
     */
    public int calcBannerHeight(boolean fullScreen, AdData ad) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int displayHeight = dm.heightPixels;
        int displayWidth = dm.widthPixels;

        if (!fullScreen) {
            displayHeight -= UIUtils.getStatusBarHeight(context);
        }

        // A missing or malformed display_density leaves -1 here, which would make the division
        // meaningless or fail, so 0 is returned and the caller falls back to WRAP_CONTENT.
        if (ad.densityHeight <= 0 || ad.densityWidth <= 0) {
            return 0;
        } else {
            // Height left after scaling the image to full width, e.g. a 1080x1920 screen without a
            // 60 px status bar and a 640x960 image: 1860 - 1080*960/640 = 1860 - 1620 = 240. The
            // result can be negative when the scaled image is taller than the screen.
            return displayHeight - (displayWidth * ad.densityHeight) / ad.densityWidth;
        }
    }

    /** Compute the fit-xy spacer height based on screen metrics and design scale */
    public int computeFitHeight(boolean fullScreen) {
        com.bytedance.common.util.DisplayUtils.getScreenSize(context, screenSize);
        float density = context.getResources().getDisplayMetrics().density;
        int designHeight = 960;
        if (density <= 1.1) {
            designHeight = 100;
        } else if (density <= 1.6) {
            designHeight = 160;
        }

        int availableHeight = screenSize.y;
        if (!fullScreen) {
            availableHeight -= UIUtils.getStatusBarHeight(context);
        }
        // Integer arithmetic scales the available height by 200/designHeight, e.g. at density 3.0
        // with a screen height of 1920 and a 60 px status bar: 1860 * 200 / 960 = 387. On low
        // densities designHeight is 100 or 160, so the result is larger than the screen height.
        return availableHeight * 200 / designHeight;
    }

    // ---- Inner Classes ----

    /**
     * A batch of ad results parsed from a single server response
     */
    private class AdBatch {
        public final List<AdResult> ads = new ArrayList<AdResult>();
        public long closeButtonDelay = 0;

        public void parseAds(JSONArray adsArray, long fetchTime) {
            if (adsArray == null) {
                return;
            }
            try {
                int len = adsArray.length();
                // Entries that are not objects or fail isValid are dropped without error, so a
                // batch may be empty.
                for (int i = 0; i < len; i++) {
                    JSONObject adJson = adsArray.optJSONObject(i);
                    if (adJson != null) {
                        AdResult result = new AdResult();
                        result.parse(adJson, fetchTime);
                        if (result.isValid()) {
                            ads.add(result);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Background thread that runs execute() and swallows any error it throws.
     */
    static class BaseSendTask extends Thread {
        /**
         * Any error from execute() is dropped, so subclasses must report failures themselves, as
         * sendByType does by posting message 11.
         */
        @Override
        public final void run() {
            try {
                execute();
            } catch (Throwable t) {
            }
        }

        public void execute() {
        }
    }

    // ===== Nested Data Classes =====

    /**
     * Base ad data model parsed from server JSON.
     * Contains display timing, metadata, and image info
     */
    public static class AdData extends AdModel {

        public ImageInfo imageInfo;

        /** Display duration in seconds */
        public long displayTimeSec;
        /** Display duration in milliseconds (preferred) */
        public long displayTimeMs;
        /** Maximum display duration in milliseconds */
        public long maxDisplayTimeMs;
        /** Image size parsed from display_density (width x height) */
        public int densityWidth = -1;
        public int densityHeight = -1;
        /** Banner mode: 1 shows the spacer below the image */
        public int bannerMode = 0;
        /** Repeat setting of the ad image */
        public int repeat = 0;
        /** Click-button display mode */
        public int clickBtn = 0;
        /** Skip-button display mode */
        public int skipBtn = 1;
        public String action;
        public String title;

        @Override
        public void parse(JSONObject json) {

            super.parse(json);
            imageInfo = ImageInfo.fromJson(json.optJSONObject("image_info"), false);
            displayTimeSec = json.optLong("display_time");
            displayTimeMs = json.optLong("display_time_ms");
            maxDisplayTimeMs = json.optLong("max_display_time_ms");
            repeat = json.optInt("repeat");
            bannerMode = json.optInt("banner_mode");

            if (StringUtils.isEmpty(action)) {
                action = json.optString("action");
            }
            if (StringUtils.isEmpty(title)) {
                title = json.optString("title");
            }

            clickBtn = json.optInt("click_btn", 0);
            skipBtn = json.optInt("skip_btn", 1);

            String densityStr = json.optString("display_density");
            int xIdx = densityStr.indexOf("x");
            // Needs text after the "x". A non-numeric part makes parseInt throw, which escapes
            // this method.
            if (xIdx >= 0 && xIdx + 1 < densityStr.length()) {
                densityWidth = Integer.parseInt(densityStr.substring(0, xIdx));
                densityHeight = Integer.parseInt(densityStr.substring(xIdx + 1));
            }
        }

        /** Returns true if this ad should use banner display */
        public boolean isBanner() {
            return bannerMode == 1;
        }

        /** Returns the effective display duration in milliseconds */
        public long getDisplayDurationMs() {
            // Milliseconds take precedence. Seconds are used when ms is not positive, and the
            // result is held between 1 and 40 seconds, e.g. display_time 3 gives 3000,
            // display_time_ms 500 gives 1000.
            long ms = displayTimeMs;
            if (ms <= 0) {
                ms = displayTimeSec * 1000L;
            }
            if (ms < 1000L) {
                return 1000L;
            }
            if (ms > 40000L) {
                return 40000L;
            }
            return ms;
        }

        /** The longest the ad stays up: max_display_time_ms, at least the display duration. */
        public long getMaxDisplayDurationMs() {
            return Math.max(maxDisplayTimeMs, getDisplayDurationMs());
        }

        /** Returns true if the ad has valid data for display */
        @Override
        public boolean isValid() {
            // The density check makes the later division in calcBannerHeight and the portrait test
            // work only on positive sizes.
            return super.isValid() && imageInfo != null
                && densityWidth > 0 && densityHeight > 0;
        }
    }

    /**
     * Extended ad result with scheduling and display-throttling metadata
     */
    public static class AdResult extends AdData {

        long displayAfterSeconds;
        long expireSeconds;
        long baseTime;
        /** Leave interval in seconds; ad skipped if the app was left less than this long ago */
        long leaveIntervalSec;
        /** Splash interval in seconds; ad skipped if a splash was shown less than this long ago */
        long splashIntervalSec;
        /** Predownload network mask: bit0 WIFI, bit2 3G, bit3 2G, bit4 MOBILE */
        public int predownloadMask = 0;

        public long getShowStartTime() {
            return baseTime + displayAfterSeconds * 1000L;
        }

        public long getShowEndTime() {
            return baseTime + displayAfterSeconds * 1000L + expireSeconds * 1000L;
        }

        public long getLeaveInterval() {
            return leaveIntervalSec * 1000L;
        }

        public long getSplashInterval() {
            return splashIntervalSec * 1000L;
        }

        public long clampLeaveInterval(long intervalSec) {
            // Leave interval is at least 30 seconds, so a server value of 0 still delays the
            // splash after leaving the app. The default is 600.
            if (intervalSec < 30L) {
                return 30L;
            }
            return intervalSec;
        }

        public long clampSplashInterval(long intervalSec) {
            // Splash interval is at least 60 seconds, and the default is 7200.
            if (intervalSec < 60L) {
                return 60L;
            }
            return intervalSec;
        }

        public void parse(JSONObject json, long fetchTime) {

            super.parse(json);
            baseTime = fetchTime;
            // Defaults to 1, which allows Wi-Fi only.
            predownloadMask = json.optInt("predownload", 1);
            leaveIntervalSec = clampLeaveInterval(json.optLong("leave_interval", 600L));
            splashIntervalSec = clampSplashInterval(json.optLong("splash_interval", 7200L));
            displayAfterSeconds = json.optLong("display_after", 0);
            expireSeconds = json.optLong("expire_seconds");
        }

        /**
         * Check if this ad is allowed on the given network type.
         * Bitmask: bit0=WIFI, bit2=3G, bit3=2G, bit4=MOBILE
         */
        public boolean isNetworkAllowed(NetworkUtils.NetworkType networkType) {
            int requiredMask = 0;
            switch (networkType) {
                case WIFI:
                    requiredMask = 1;
                    break;
                case MOBILE:
                    requiredMask = 16;
                    break;
                case MOBILE_2G:
                    requiredMask = 8;
                    break;
                case MOBILE_3G:
                    requiredMask = 4;
                    break;
            }
            // Network types not listed leave the mask at 0, so they are never allowed.
            return (requiredMask & predownloadMask) > 0;
        }
    }
}
