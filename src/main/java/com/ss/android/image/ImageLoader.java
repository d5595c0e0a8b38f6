/*
 * Loads images into ImageViews. displayImage and its variants tag the view with the request key
 * and serve a hit from the memory cache, then from the optional secondary cache, or else queue the
 * key on a MultiAsyncLoader. In the loader's doInBackground, loadImageFile finds or downloads the
 * file and either decodes a size-limited bitmap or, for GIF or video in subclasses that support
 * them, returns the file path. deliverResult applies a result only to views whose tag still equals
 * the key, and caches the bitmap. Download progress reaches handleMsg as main-looper messages that
 * set placeholder levels, and resume, pause, stop and destroy drive the loader's lifecycle.
 */
package com.ss.android.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.StringUtils2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.load.BitmapLruCache;
import com.ss.android.download.load.KeyValueCache;
import com.ss.android.download.load.MultiAsyncLoader;
import com.ss.android.newmedia.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.WeakHashMap;

public class ImageLoader implements WeakHandler.IHandler {
    /**
     * Given to downloads as the progress listener when gifEnabled is set; each start or progress
     * event becomes a what=100 message on handler, with arg1 -1 for start.
     */
    final DownloadCallback<String> loadingKeys;
    /**
     * First cache checked, keyed by image key; deliverResult fills it.
     */
    BitmapLruCache<String, Bitmap> memoryCache;
    /**
     * Starts null, and every lookup and put skips it while it is null.
     */
    KeyValueCache<String, Bitmap> secondaryCache = null;
    MultiAsyncLoader.LoadCallback<String, ImageInfo, Boolean, ImageView, LoadResult> loaderCallback;
    MultiAsyncLoader<String, ImageInfo, Boolean, ImageView, LoadResult> loader;
    protected final int maxWidth;
    final int maxHeight;
    final CachePaths pathProvider;
    final Context appContext;
    final Resources resources;
    /**
     * Bound to the main looper; its messages reach handleMsg.
     */
    final WeakHandler handler;
    /**
     * Pool of placeholders returned by recycleView and reused by displayImage, so rebinding a view
     * does not build a new one each time.
     */
    final LinkedList<PlaceholderDrawable> recycledDrawables;
    final int placeholderResId;
    final DownloadErrorCallback networkMonitor;
    /**
     * Shared marker value for pendingViews, where only the keys matter.
     */
    final Object pendingTag;
    /**
     * Views waiting for a load, held weakly so a discarded view drops out; handleMsg walks it for
     * progress and recycleView removes a view before it is rebound.
     */
    final WeakHashMap<ImageView, Object> pendingViews;
    /**
     * While false, the display calls return at once and both load results and progress messages
     * are dropped.
     */
    boolean enabled;
    boolean resumed;
    /**
     * Chooses which limit decodeBitmap treats as the primary one: width when true, height when
     * false.
     */
    final boolean fitWidth;

    LoadImagePolicy loadPolicy;

    public ImageLoader(Context context, DownloadErrorCallback errorCallback,
                       int cacheCapacity, int loaderCoreSize, int loaderMaxSize,
                       final CachePaths pathProvider, int maxWidth, int maxHeight,
                       int placeholderResId, boolean fitWidth) {
        pendingTag = new Object();
        recycledDrawables = new LinkedList<>();
        pendingViews = new WeakHashMap<ImageView, Object>();
        appContext = context.getApplicationContext();
        resources = appContext.getResources();
        // 下载进度通过主线程消息转发给 handleMsg
        loadingKeys = new DownloadCallback<String>() {
            @Override
            public void onStart(String key) {
                if (key == null) {
                    return;
                }
                Message msg = Message.obtain(handler);
                msg.what = 100;
                msg.obj = key;
                // -1 marks the start of a download; handleMsg clamps it to 0.
                msg.arg1 = -1;
                msg.sendToTarget();
            }

            @Override
            public void onProgress(String key, int progress) {
                if (key == null) {
                    return;
                }
                Message msg = Message.obtain(handler);
                msg.what = 100;
                msg.obj = key;
                msg.arg1 = progress;
                msg.sendToTarget();
            }
        };
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.networkMonitor = errorCallback;

        this.pathProvider = pathProvider;
        // ALWAYS lets loadImageFile download on any connected network, even without priority.
        loadPolicy = LoadImagePolicy.ALWAYS;
        this.placeholderResId = placeholderResId;
        this.fitWidth = fitWidth;
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
        // E.g. fitWidth true with maxWidth 0 throws, while maxHeight -1 is accepted in that mode
        // and means no height limit in decodeBitmap.
        if (fitWidth && this.maxWidth <= 0) {
            throw new IllegalArgumentException("fitWidth but maxWidth is not positive");
        }
        if (!fitWidth && this.maxHeight <= 0) {
            throw new IllegalArgumentException("fitHeight but maxHeight is not positive");
        }

        memoryCache = new BitmapLruCache<String, Bitmap>(cacheCapacity);
        loaderCallback = new MultiAsyncLoader.LoadCallback<String, ImageInfo, Boolean, ImageView, LoadResult>() {
            @Override
            public ImageLoader.LoadResult doInBackground(String key, ImageInfo req, Boolean allowNetwork) {
                // The Boolean passed here is the flag given to loadData (startNow, or true for GIF
                // and no-cache loads) and acts as the download priority.
                return loadImageFile(key, req, allowNetwork);
            }

            @Override
            public void onLoaded(String key, ImageInfo request, Collection<ImageView> targets,
                                 LoadResult data, boolean cancelled) {
                // Results are dropped after stop or setEnabled(false), and when the loader reports
                // the task as cancelled.
                if (!enabled || cancelled) {
                    return;
                }
                deliverResult(key, request, targets, data);
            }
        };
        loader = new MultiAsyncLoader<String, ImageInfo, Boolean, ImageView, LoadResult>(loaderCoreSize, loaderMaxSize, loaderCallback);
        enabled = true;
        resumed = true;
    }

    public ImageLoader(Context context, DownloadErrorCallback errorCallback,
                       int cacheCapacity, int loaderCoreSize, int loaderMaxSize,
                       final CachePaths pathProvider, int maxWidth, int maxHeight) {
        // Defaults to no placeholder resource and width-first fitting, so maxWidth must be
        // positive.
        this(context, errorCallback, cacheCapacity, loaderCoreSize, loaderMaxSize, pathProvider,
                maxWidth, maxHeight, 0, true);
    }

    public ImageLoader(Context context, DownloadErrorCallback errorCallback,
                       int cacheCapacity, int loaderCoreSize, int loaderMaxSize,
                       final CachePaths pathProvider, int maxWidth, int maxHeight,
                       int placeholderResId) {
        this(context, errorCallback, cacheCapacity, loaderCoreSize, loaderMaxSize, pathProvider,
                maxWidth, maxHeight, placeholderResId, true);
    }

    /**
     * The key is derived from the url here, while bindCachedImage looks up the url as given. The
     * two only hit the same entry when the url already equals its cache key.
     */
    public Bitmap getBitmap(String url) {
        final String key = StringUtils2.toCacheKey(url);
        // A null key returns null without touching either cache.
        if (key != null) {
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap == null && secondaryCache != null) {
                bitmap = secondaryCache.get(key);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Shows only what is already cached and never queues a load; the url string serves as both the
     * tag and the cache key. Background level 1 marks a null url and 2 a shown bitmap, and a miss
     * returns false.
     */
    public boolean bindCachedImage(ImageView target, String url) {
        // Returns any placeholder to the pool and removes the view from pendingViews before the
        // view is rebound.
        recycleView(target);
        target.setTag(url);
        Bitmap bitmap = null;
        Drawable background = target.getBackground();
        if (url == null) {
            if (background != null) {
                background.setLevel(1);
            }
            return false;
        }
        bitmap = memoryCache.get(url);
        if (bitmap == null && secondaryCache != null) {
            bitmap = secondaryCache.get(url);
        }
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            if (background != null) {
                background.setLevel(2);
            }
            return true;
        }
        return false;
    }

    public void bindImage(ImageView target, ImageInfo request, boolean startNow) {
        displayImage(target, request, startNow);
    }

    public void cancelLoad(ImageView target) {
        if(target != null){
            Object tag = target.getTag();
            // Only a String tag names a task; views tagged otherwise are left alone.
            String key = (tag instanceof String) ? (String) tag : null;
            if (key != null) {
                loader.cancelTask(key, target);
            }
        }
    }

    /**
     * Queues a priority load without checking the memory cache. With setTag false the caller must
     * already have tagged the view with the key, since results only apply to views whose tag
     * equals it.
     */
    public void loadGifImage(ImageView target, ImageInfo request,
                             boolean setTag) {
        if (!enabled || target == null) {
            return;
        }
        recycleView(target);
        String key = null;
        if (request != null) {
            key = request.mKey;
        }
        if (key == null) {
            // A request without a key is reported at once with a null path.
            onGifLoaded(key, target, null);
            return;
        }
        if (setTag) {
            target.setTag(key);
        }

        // Registering the view lets handleMsg pass progress to it.
        pendingViews.put(target, pendingTag);
        loader.loadData(key, request, true, target);
    }

    /**
     * Same flow as loadGifImage, except that a missing key is reported through onVideoLoaded.
     */
    public void loadImageNoCache(ImageView target, ImageInfo request,
                                 boolean setTag) {
        if (!enabled || target == null) {
            return;
        }
        recycleView(target);
        String key = null;
        if (request != null) {
            key = request.mKey;
        }
        if (key == null) {
            onVideoLoaded(key, target, null);
            return;
        }
        if (setTag) {
            target.setTag(key);
        }

        pendingViews.put(target, pendingTag);
        loader.loadData(key, request, true, target);
    }

    public void loadImage(ImageView target, String key, String uri) {
        ImageInfo request = new ImageInfo(key, uri);
        displayImage(target, request, false);
    }

    /**
     * On a cache hit the bitmap is shown right away and onImageLoaded gets fromMemoryCache true.
     * On a miss the background goes to level 0, a pooled or new placeholder is set and the load is
     * queued with startNow as its priority.
     */
    public void displayImage(ImageView target, ImageInfo request, boolean startNow) {
        if (!enabled || target == null) {
            return;
        }
        recycleView(target);
        String key = null;
        if (request != null) {
            key = request.mKey;
        }
        // The tag is set even when null, so a late result for an earlier key no longer matches
        // this view.
        target.setTag(key);

        Drawable background = target.getBackground();
        if (key == null) {
            if (background != null) {
                background.setLevel(1);
            }
            onImageLoaded(null, target, false);
            return;
        }
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null && secondaryCache != null) {
            bitmap = secondaryCache.get(key);
        }
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
            if (background != null) {
                background.setLevel(2);
            }
            onImageLoaded(key, target, true);
            return;
        }
        if (background != null) {
            background.setLevel(0);
        }
        if (placeholderResId > 0) {
            PlaceholderDrawable tempDrawable = null;
            // Takes the newest pooled placeholder, and wraps the resource drawable in a new one
            // only when the pool is empty.
            if (!recycledDrawables.isEmpty()) {
                tempDrawable = recycledDrawables.removeLast();
            }
            if (tempDrawable == null) {
                Drawable d = resources.getDrawable(placeholderResId);
                tempDrawable = new PlaceholderDrawable(d);
            }
            target.setImageDrawable(tempDrawable);
            // Resets a reused placeholder that may still carry a progress level, so it stays
            // hidden until progress arrives.
            tempDrawable.setLevel(0);
        }

        pendingViews.put(target, pendingTag);
        loader.loadData(key, request, startNow, target);
    }

    public void recycleView(ImageView target) {
        if (target == null) {
            return;
        }
        pendingViews.remove(target);
        // With no placeholder resource no PlaceholderDrawable is ever set, so there is nothing to
        // pool.
        if (placeholderResId <= 0) {
            return;
        }
        Drawable d = target.getDrawable();
        if (d instanceof PlaceholderDrawable) {
            PlaceholderDrawable drawable = (PlaceholderDrawable) d;
            recycledDrawables.add(drawable);
            // Clearing the view keeps one pooled drawable from showing in two views after reuse.
            target.setImageDrawable(null);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (!enabled) {
            return;
        }
        // loadingKeys sends only what=100 messages.
        if (msg.what == 100) {
            String key = msg.obj instanceof String ? (String) msg.obj : null;
            if (StringUtils.isEmpty(key)) {
                return;
            }
            // Clamped to 0..99 and scaled by 100 into a drawable level: progress 42 gives 4200,
            // the start marker -1 gives 0 and a reported 150 gives 9900.
            int progress = msg.arg1;
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 99) {
                progress = 99;
            }
            int level = progress * 100;
            for (ImageView target : pendingViews.keySet()) {
                if (target != null) {
                    // onProgress is called for every pending view, whatever key it waits for; only
                    // placeholders of views tagged with this key get the new level.
                    onProgress(target, key, progress);
                    Object key2 = target.getTag();
                    if (key.equals(key2)) {
                        Drawable d = target.getDrawable();
                        if (d instanceof PlaceholderDrawable) {
                            d.setLevel(level);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for the key's file at the primary and then the secondary image path, and downloads it
     * when allowed. It returns a path result for GIF or video requests and a decoded, recompressed
     * bitmap otherwise. Null means nothing usable, and any throwable is logged and also gives
     * null.
     */
    LoadResult loadImageFile(String key, ImageInfo request,
                             final boolean priority) {
        try {
            final String path = pathProvider.getPrimaryImagePath(key);
            final String kee = pathProvider.getSecondaryImagePath(key);
            // The paths sit in StringBuffers that the video download receives, and the final
            // locations are read back from them after the download.
            StringBuffer bf = new StringBuffer(path);
            StringBuffer secondBf = new StringBuffer(kee);
            File file = new File(path);
            File tempFile = new File(kee);
            boolean hasCache = file.isFile() || tempFile.isFile();
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(appContext);
            // Downloads only when no file is cached, the network is not NONE, and priority is set,
            // the network is WIFI or the policy is ALWAYS. E.g. no cache, priority false, a mobile
            // network and ALWAYS give true, and any case with NONE gives false.
            boolean needDownload = !hasCache && (priority || networkType == NetworkUtils.NetworkType.WIFI || loadPolicy == LoadImagePolicy.ALWAYS) && (networkType != NetworkUtils.NetworkType.NONE);
            if (!hasCache && needDownload) {
                final String tempPath = pathProvider.getPrimaryDownloadPath(key);
                final String tempPath1 = pathProvider.getSecondaryDownloadPath(key);
                final String tempPath2 = pathProvider.getTertiaryDownloadPath(key);

                StringBuffer tempBf = new StringBuffer(tempPath);
                StringBuffer tempBf1 = new StringBuffer(tempPath1);
                StringBuffer tempBf2 = new StringBuffer(tempPath2);

                String requestKey = request.getExtraKey();
                // Paths for the request's extra key are built beside the ones for key and go only
                // to the video download callback.
                final String realPath = pathProvider.getPrimaryImagePath(requestKey);
                final String realPath1 = pathProvider.getSecondaryImagePath(requestKey);
                final String realPath2 = pathProvider.getPrimaryDownloadPath(requestKey);
                final String realPath3 = pathProvider.getSecondaryDownloadPath(requestKey);
                final String realPath4 = pathProvider.getTertiaryDownloadPath(requestKey);
                if (request.mIsVideo) {
                    // Progress is reported only when gifEnabled is set.
                    DownloadCallback<String> progressCallback = gifEnabled ? loadingKeys : null;
                    VideoDownloadCallback callback = new VideoDownloadCallback(this, requestKey, tempBf, realPath2,
                            tempBf1, realPath3, tempBf2, realPath4, bf, realPath, secondBf, realPath1);
                    hasCache = MediaDownloader.downloadVideo(appContext, -1, request.mUri, request.mUrlList, tempBf, tempBf1, tempBf2, progressCallback, key, networkMonitor, callback);
                } else {
                    hasCache = AppUtil.downloadImage(appContext, -1, request.mUri, request.mUrlList, tempPath, tempPath1, tempPath2, gifEnabled ? loadingKeys : null, key, networkMonitor);
                }
            }

            String realPath = bf.toString();
            String realKee = secondBf.toString();

            // By now hasCache also reflects a successful download.
            if (!hasCache) {
                return null;
            }
            // Falls back to the secondary path when no file exists at the primary one; realPath
            // follows whichever file is used.
            File file2 = new File(realPath);
            if (file2.isFile()) {
            } else {
                file2 = new File(realKee);
                realPath = realKee;
            }
            if (!file2.isFile()) {
                return null;
            }
            // GIF and video files are returned undecoded so the subclass hooks can read them from
            // the path.
            if (supportsGif() && request.mIsGif) {
                return new LoadResult(realPath);
            }
            if (supportsVideo() && request.mIsVideo) {
                return new LoadResult(realPath);
            }
            int maxWidth = this.maxWidth;
            int maxHeight = this.maxHeight;
            // A request with a fixed display size overrides both limits.
            if (request != null && request.isFixedDisplaySize()) {
                maxWidth = request.mWidth;
                maxHeight = request.mHeight;
            }
            // A null decode makes the compress call below throw, and the catch turns that into a
            // null result.
            Bitmap bitmap = decodeBitmap(fitWidth, maxWidth, maxHeight, realPath, request.mNeedAlpha);

            // 压缩后重新以 inPurgeable 方式解码
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // At quality 80, PNG keeps alpha and is decoded again as ARGB_8888, while JPEG drops
            // it and is decoded as RGB_565 at half the bytes per pixel.
            bitmap.compress(request.mNeedAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, outStream);
            // The first bitmap is freed before the second decode.
            bitmap.recycle();
            byte[] data = outStream.toByteArray();
            outStream.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inPreferredConfig = request.mNeedAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            LoadResult ret = new LoadResult(bitmap);
            return ret;
        } catch (Throwable e) {
            Logger.d("ImageLoader", "loadImage exception " + e);
        }
        return null;
    }

    /**
     * Decodes the file within the primary limit, then crops any part that overruns the other
     * limit. Any exception returns whatever bitmap had been produced so far, or null.
     */
    public Bitmap decodeBitmap(boolean fitWidth, int maxWidth, int maxHeight, String realPath, boolean hasAlpha) {
        Bitmap bitmap = null;
        try {
            if (fitWidth) {
                // With no height limit only the width bound applies.
                if (maxHeight <= 0) {
                    bitmap = BitmapUtils.loadBitmap(maxWidth, realPath, hasAlpha);
                } else {
                    bitmap = BitmapUtils.getBitmapFromSD(realPath, maxWidth, hasAlpha);
                    if (bitmap == null) {
                        return null;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Height the image would have at maxWidth; when it exceeds maxHeight the top
                    // part is kept at the maxWidth:maxHeight ratio. E.g. 360x1000 with limits
                    // 720x1280: 2000 > 1280, so the top 360x640 is kept.
                    int realheight = (int) (height * (maxWidth * 1.0f) / width);
                    if (realheight > maxHeight) {
                        realheight = (int) (width * 1.0f * maxHeight / maxWidth);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, realheight);
                    }
                }
            } else {
                bitmap = BitmapUtils.getBitmapFromSD(realPath, 1000, maxHeight, hasAlpha ? Bitmap.Config.ARGB_8888 : null);
                // 宽度超出时居中裁剪
                if (maxWidth > 0 && bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // E.g. limits 300x400 and an 800x400 bitmap give realwidth 800 > 300, so a
                    // 300-wide strip starting at x=250 is kept.
                    int realwidth = (int) (maxHeight * 1.0f * width / height);
                    if (realwidth > maxWidth) {
                        realwidth = (int) (height * 1.0f * maxWidth / maxHeight);
                        bitmap = Bitmap.createBitmap(bitmap, (width - realwidth) / 2, 0, realwidth, height);
                    }
                }
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Subclass hooks that do nothing or return false here; supportsGif and supportsVideo decide
     * whether loadImageFile returns a path and whether deliverResult sends it to onGifLoaded or
     * onVideoLoaded.
     */
    protected void onImageLoaded(String key, ImageView target, boolean fromMemoryCache) {
    }

    protected boolean supportsGif() {
        return false;
    }

    protected boolean supportsVideo() {
        return false;
    }

    protected void onGifLoaded(String key, ImageView target, String path) {
    }

    protected void onVideoLoaded(String key, ImageView target, String path) {
    }

    protected void onProgress(ImageView target, String key, int progress) {
    }

    /**
     * Applies a finished load to each target still tagged with key. A bitmap is shown with
     * background level 2; a null result clears the image and sets level 1. onImageLoaded then
     * reports whether a bitmap arrived.
     */
    void deliverResult(String key, ImageInfo request,
                       Collection<ImageView> targets, LoadResult data) {
        if (!enabled || key == null || targets == null) {
            return;
        }
        Bitmap bitmap = null;
        String path = null;
        if (data != null) {
            bitmap = data.bitmap;
            path = data.path;
        }
        boolean isGif = supportsGif() && request.mIsGif;
        boolean isVideo = supportsVideo() && request.mIsVideo;
        boolean success = false;
        for (ImageView target : targets) {
            Object key2 = target.getTag();

            // key为空，或者key不相等 代表控件绑定了其他请求，所以不做处理
            if (!key.equals(key2)) {
                continue;
            }
            if (isGif) {
                // GIF and video views are not recycled or removed from pendingViews here; the hook
                // decides what they show.
                onGifLoaded(key, target, path);
                continue;
            } else if (isVideo) {
                onVideoLoaded(key, target, path);
                continue;
            }
            Drawable background = target.getBackground();
            // Returns this view's placeholder to the pool before the final image replaces it.
            recycleView(target);
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
                if (background != null) {
                    background.setLevel(2);
                }
            } else {
                target.setImageDrawable(null);
                if (background != null) {
                    background.setLevel(1);
                }
            }

            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            }

            onImageLoaded(key, target, bitmap != null);
            pendingViews.remove(target);
            success = true;
        }
        // A bitmap is cached only when at least one view still wanted it, so a result that no view
        // displays is not kept.
        if (!isGif && success && bitmap != null) {
            memoryCache.put(key, bitmap);
            if (secondaryCache != null) {
                secondaryCache.put(key, bitmap);
            }
        }
    }



    /**
     * Holds either a decoded bitmap or, for GIF and video, a file path; success is true only for
     * the bitmap form, so it tells the two forms apart rather than marking failure.
     */
    private static class LoadResult {
        public final boolean success;
        public final Bitmap bitmap;
        public final String path;

        public LoadResult(Bitmap bitmap) {
            this.success = true;
            this.bitmap = bitmap;
            this.path = null;
        }

        public LoadResult(String path) {
            this.success = false;
            this.bitmap = null;
            this.path = path;
        }
    }

    static final Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    /**
     * Wraps the placeholder resource so its level can show download progress. The level is passed
     * to the wrapped drawable, which is drawn centred at its own size and only while that level is
     * above 0.
     */
    private static class PlaceholderDrawable extends Drawable {
        final Drawable drawable;

        public PlaceholderDrawable(Drawable source) {
            drawable = source;
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable != null ? drawable.getIntrinsicWidth() : 0;
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable != null ? drawable.getIntrinsicHeight() : 0;
        }

        @Override
        protected boolean onLevelChange(int level) {
            if (drawable == null) {
                return false;
            }
            drawable.setLevel(level);
            invalidateSelf();
            return true;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            if (drawable != null) {
                final int selfWidth = drawable.getIntrinsicWidth();
                final int selfHeight = drawable.getIntrinsicHeight();
                final int width = bounds.width();
                final int height = bounds.height();
                // Empty bounds, or a drawable without an intrinsic size, leave the inner bounds as
                // they were.
                if (width <= 0 || height <= 0 || selfWidth <= 0 || selfHeight <= 0) {
                    return;
                }
                // Centres the wrapped drawable: 48x48 inside 200x200 bounds starts 76 from the
                // left and top, and bounds smaller than the drawable give negative offsets.
                final int left = bounds.left + (width - selfWidth) / 2;
                final int top = bounds.top + (height - selfHeight) / 2;
                drawable.setBounds(left, top, left + selfWidth, top + selfHeight);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null && drawable.getLevel() > 0) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Also undoes the enabled=false left by stop or setEnabled(false).
     */
    public void resume() {
        enabled = true;
        resumed = true;
        loader.resume();
    }

    /**
     * Leaves enabled set, so finished results still apply while the loader is paused and the
     * memory cache is trimmed.
     */
    public void pause() {
        resumed = false;
        loader.pause();
        memoryCache.trim(8);
    }

    /**
     * Disables results, forgets pending views, stops the loader, empties the memory cache and
     * cancels the error callback; the secondary cache and the placeholder pool are left as they
     * are.
     */
    public void stop() {
        enabled = false;

        pendingViews.clear();
        loader.stop();
        memoryCache.clear();
        if (networkMonitor != null) {
            networkMonitor.cancel();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Stops for good: pending work and caches are dropped. */
    public void destroy() {
        stop();
        recycledDrawables.clear();
    }

    /**
     * When false, downloads get no progress listener, so placeholders stay at level 0 and hidden
     * until the result arrives.
     */
    private boolean gifEnabled;

    public void setGifEnabled(boolean enable) {
        gifEnabled = enable;
    }
}
