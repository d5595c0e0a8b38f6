/*
 * Turns ImageLoader into one process-wide GIF loader that gives callers a GifDrawable instead of
 * filling the view with a bitmap. getInstance builds the instance on first use from the given
 * context and screen width, then returns that instance and ignores the argument on later calls.
 * getGifView stores a callback under the image key, tags a new ImageView with that key and starts
 * loadGifImage. Because supportsGif returns true, a GIF request comes back from the base class as
 * a file path. onGifLoaded turns that path into a GifDrawable, reports success or failure once and
 * drops the callback.
 */
package com.ss.android.image;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.DownloadErrorCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class GifImageLoader extends ImageLoader {

    public static volatile GifImageLoader instance;

    private static DownloadErrorCallback networkState;

    /**
     * Set only on the first getInstance call and shared by every later caller.
     */
    private static CachePaths pathCache;

    private static Context context;

    /**
     * Callbacks waiting for a result, keyed by image key; onGifLoaded removes an entry once it has
     * reported on it.
     */
    private Map<String, GifCallback> pendingCallbacks = new LinkedHashMap<>();

    public static GifImageLoader getInstance(Context context) {
        synchronized (GifImageLoader.class) {
            if (instance == null) {
                synchronized (GifImageLoader.class) {
                    GifImageLoader.context = context;
                    networkState = new DownloadErrorCallback();
                    pathCache = new CachePaths(GifImageLoader.context);
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    // Memory-cache capacity 4, loader sizes 8 and 2, the screen width as width
                    // limit, height -1 and no placeholder resource; with fitWidth true only the
                    // width must be positive.
                    instance = new GifImageLoader(GifImageLoader.context, networkState, 4, 8, 2, pathCache, screenWidth, -1, 0);
                }
            }
        }
        return instance;
    }

    private GifImageLoader(Context context, DownloadErrorCallback networkMonitor,
                          int cacheCapacity, int loaderCoreSize, int loaderMaxSize,
                          final CachePaths pathProvider, int maxWidth, int maxHeight,
                          int placeholderResId) {
        super(context, networkMonitor, cacheCapacity, loaderCoreSize, loaderMaxSize, pathProvider,
                maxWidth, maxHeight, placeholderResId, true);
    }
    // 获取gif视图
    public ImageView getGifView(ImageInfo info, GifCallback callback) {
        if( info == null || context == null || callback == null) return null;
        ImageView view = new ImageView(context);
        String key = info.mKey;
        if(StringUtils.isEmpty(key)) return null;
        if(callback != null) {
            // A later request with the same key replaces this callback, so only the most recent
            // caller for that key is told.
            pendingCallbacks.put(key, callback);
        }
        // setTag true makes the view's tag equal the key, which onGifLoaded and deliverResult both
        // require before acting.
        loadGifImage(view, info, true);
        return view;
    }

    @Override
    protected boolean supportsGif() {
        return true;
    }

    @Override
    protected void onGifLoaded(String key, ImageView target, String path) {
        // Skips a null key and any view whose tag no longer matches; the callback then stays
        // registered.
        if(key == null || target == null || !key.equals(target.getTag())) {
            return;
        }
        GifDrawable gifDrawable = null;
        if(path != null) {
            try{
                // A decode failure is swallowed here and reported below through onFail.
                gifDrawable = new GifDrawable(path);
            }catch (Throwable e) {

            }
        }

        GifCallback callback = pendingCallbacks.get(key);
        if(callback != null) {
            if(gifDrawable != null) {
                callback.onSuccess(gifDrawable);
            }else {
                callback.onFail(new Exception("loadImage exception"));
            }
            pendingCallbacks.remove(key);
        }
    }

    // 是否能得到该图片的缓存路径
    public boolean hasCachedFile(ImageInfo info) {
        // True when a primary image path string exists for the key; no file is opened or checked
        // here.
        if(info == null || pathCache == null) return false;
        String key = info.mKey;
        String path = pathProvider.getPrimaryImagePath(key);
        if(!StringUtils.isEmpty(path)) {
            return true;
        }else {
            return false;
        }
    }

    public interface GifCallback {
        void onSuccess(GifDrawable gifDrawable);
        void onFail(Exception e);
    }

}
