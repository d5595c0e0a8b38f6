/*
 * Loads images by key from local files or the network and binds them to views: TextViews get a
 * nine-patch background with a medal's post count as text, and ImageViews get the plain bitmap.
 * Binding runs on the main thread and tries the in-memory LRU cache, then the optional external
 * cache. On a miss it records the request in pendingRequests and starts one LoadTask per key. The
 * task decodes the file in the background, then on the main thread takes every request queued for
 * that key and hands them to deliverResult, which updates only views still tagged with that key
 * and fills the caches after a successful nine-patch.
 */
package com.ss.android.newmedia.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.download.load.BitmapCache;
import com.ss.android.download.load.BitmapLruCache;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.LoadImagePolicy;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.data.Medal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NinePatchTextLoader implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Object lock;
    final CachePaths filePathProvider;
    LoadImagePolicy loadPolicy;
    final DownloadErrorCallback reportHelper;
    final Context context;
    final Resources resources;
    boolean enabled;
    final WeakHandler handler;
    /**
     * Checked first on every bind and filled by deliverResult; its size comes from the
     * constructor's cacheSize.
     */
    BitmapLruCache<String, Bitmap> lruCache;
    /**
     * Starts as null. When set, it is consulted only after an LRU miss and receives the same puts
     * as the LRU cache.
     */
    BitmapCache<String, Bitmap> externalCache;
    /**
     * Maps an image key to the requests waiting for it; a present key means a load for it has been
     * started and not yet delivered. It is read and written only through the synchronized
     * enqueueRequest and dequeueRequests.
     */
    private final Map<String, List<LoadRequest>> pendingRequests;
    /**
     * Receives each request's outcome via notifyListener; while it is null, outcomes are dropped.
     */
    private LoadListener listener;

    /**
     * Keeps the application context so the loader holds no activity, and builds its handler on the
     * main looper. The ALWAYS policy set here lets loadImage download on any connected network
     * type.
     */
    public NinePatchTextLoader(Context context, DownloadErrorCallback downloadErrorCallback, CachePaths CachePaths, int cacheSize) {
        this.lock = new Object();
        this.externalCache = null;
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
        this.pendingRequests = new HashMap();
        this.enabled = true;
        this.context = context.getApplicationContext();
        this.resources = this.context.getResources();
        this.reportHelper = downloadErrorCallback;
        this.filePathProvider = CachePaths;
        this.loadPolicy = LoadImagePolicy.ALWAYS;
        this.lruCache = new BitmapLruCache(cacheSize);
    }

    /**
     * Passes the key for both ImageInfo constructor arguments and binds without forcing a
     * download.
     */
    public void bindTextView(TextView view, String imageKey, Medal medal) {
        if (PatchProxy.isSupport(new Object[]{view, imageKey, medal}, this, changeQuickRedirect, false, 5591, new Class[]{TextView.class, String.class, Medal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, imageKey, medal}, this, changeQuickRedirect, false, 5591, new Class[]{TextView.class, String.class, Medal.class}, Void.TYPE);
            return;
        }
        this.bindTextImage(view, new ImageInfo(imageKey, imageKey), false, medal);
    }

    /**
     * Same wrapping as bindTextView, but for an ImageView.
     */
    public void bindImageView(ImageView view, String imageKey, Medal medal) {
        if (PatchProxy.isSupport(new Object[]{view, imageKey, medal}, this, changeQuickRedirect, false, 5592, new Class[]{ImageView.class, String.class, Medal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, imageKey, medal}, this, changeQuickRedirect, false, 5592, new Class[]{ImageView.class, String.class, Medal.class}, Void.TYPE);
            return;
        }
        this.bindImage(view, new ImageInfo(imageKey, imageKey), false, medal);
    }

    /**
     * Throws when called off the main thread. Calls made while disabled, or with a null view or
     * info, are ignored without any listener callback.
     */
    public void bindImage(ImageView view, ImageInfo info, boolean tryRightNow, Medal medal) {
        if (PatchProxy.isSupport(new Object[]{view, info, new Byte(tryRightNow ? (byte) 1 : (byte) 0), medal}, this, changeQuickRedirect, false, 5593, new Class[]{ImageView.class, ImageInfo.class, Boolean.TYPE, Medal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, info, new Byte(tryRightNow ? (byte) 1 : (byte) 0), medal}, this, changeQuickRedirect, false, 5593, new Class[]{ImageView.class, ImageInfo.class, Boolean.TYPE, Medal.class}, Void.TYPE);
            return;
        }
        if (!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new IllegalThreadStateException("call bindNinePatchTextView must in main thread");
        } else if (this.enabled && view != null && info != null) {
            LoadRequest mEntity = new LoadRequest(info, tryRightNow, view, medal);
            String imageKey = null;
            if (info != null) {
                imageKey = info.mKey;
            }
            // Tagging the view now lets deliverResult drop a late result if the view is bound to
            // another key before this load finishes.
            view.setTag(imageKey);
            Bitmap bitmap;
            // A null key can be neither cached nor loaded, so the request is reported as failed at
            // once.
            if (imageKey == null) {
                this.notifyListener(mEntity, false);
                return;
            }
            bitmap = this.lruCache.get(imageKey);
            if (bitmap == null && this.externalCache != null) {
                bitmap = this.externalCache.get(imageKey);
            }
            if (bitmap != null) {
                // On a cache hit, the bitmap is set only when a medal is given, yet the hit is
                // still reported as loaded.
                if (medal != null) {
                    view.setImageBitmap(bitmap);
                }
                this.notifyListener(mEntity, true);
                return;
            }
            // Only the first request for a key starts a task; later ones just join the queue.
            // execute uses AsyncTask's default executor, unlike bindTextImage, which uses the
            // thread pool.
            if (!this.enqueueRequest(mEntity)) {
                new NinePatchTextLoader.LoadTask(mEntity).execute(new Void[0]);
            }
        }
    }

    /**
     * Mirrors bindImage for a TextView, except that a cached bitmap is applied as a nine-patch
     * background showing the medal's post count. Misses load on AsyncTask's thread pool, so
     * several keys can load in parallel.
     */
    public void bindTextImage(TextView view, ImageInfo info, boolean tryRightNow, Medal medal) {
        if (PatchProxy.isSupport(new Object[]{view, info, new Byte(tryRightNow ? (byte) 1 : (byte) 0), medal}, this, changeQuickRedirect, false, 5594, new Class[]{TextView.class, ImageInfo.class, Boolean.TYPE, Medal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, info, new Byte(tryRightNow ? (byte) 1 : (byte) 0), medal}, this, changeQuickRedirect, false, 5594, new Class[]{TextView.class, ImageInfo.class, Boolean.TYPE, Medal.class}, Void.TYPE);
            return;
        }
        if (!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new IllegalThreadStateException("call bindNinePatchTextView must in main thread");
        } else if (this.enabled && view != null && info != null) {
            LoadRequest mEntity = new LoadRequest(info, tryRightNow, view, medal);
            String imageKey = null;
            if (info != null) {
                imageKey = info.mKey;
            }
            view.setTag(imageKey);
            Bitmap bitmap;
            if (imageKey == null) {
                this.notifyListener(mEntity, false);
                return;
            }
            bitmap = this.lruCache.get(imageKey);
            if (bitmap == null && this.externalCache != null) {
                bitmap = this.externalCache.get(imageKey);
            }
            if (bitmap != null) {
                if (medal != null) {
                    this.applyNinePatch(view, bitmap, String.valueOf(medal.mPostCount));
                }
                this.notifyListener(mEntity, true);
                return;
            }
            if (!this.enqueueRequest(mEntity)) {
                new NinePatchTextLoader.LoadTask(mEntity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * Callback for the main-looper handler; it has no effect.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!this.enabled) {
            ;
        }
    }

    /**
     * Adds the request under its key and returns whether the key was already queued, which tells
     * the caller not to start another task. Example: binding key k twice before its load ends
     * returns false and then true, leaving a list of two requests. The two branches differ only in
     * the returned flag.
     */
    private synchronized boolean enqueueRequest(LoadRequest mEntity) {
        if (PatchProxy.isSupport(new Object[]{mEntity}, this, changeQuickRedirect, false, 5595, new Class[]{LoadRequest.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mEntity}, this, changeQuickRedirect, false, 5595, new Class[]{LoadRequest.class}, Boolean.TYPE)).booleanValue();
        }
        String key = mEntity.info.mKey;
        boolean pending;
        List reqs;
        if (this.pendingRequests.containsKey(key)) {
            pending = true;
            reqs = (List) this.pendingRequests.get(key);
            if (reqs == null) {
                reqs = new ArrayList();
            }

            ((List) reqs).add(mEntity);
            this.pendingRequests.put(key, reqs);
            return pending;
        } else {
            pending = false;
            reqs = (List) this.pendingRequests.get(key);
            if (reqs == null) {
                reqs = new ArrayList();
            }

            ((List) reqs).add(mEntity);
            this.pendingRequests.put(key, reqs);
            return pending;
        }
    }

    /**
     * Removes and returns every request waiting for the entity's key, or null if there are none.
     * Once the key is removed, the next bind of it starts a fresh load.
     */
    private synchronized List<LoadRequest> dequeueRequests(LoadRequest mEntity) {
        if (PatchProxy.isSupport(new Object[]{mEntity}, this, changeQuickRedirect, false, 5596, new Class[]{LoadRequest.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mEntity}, this, changeQuickRedirect, false, 5596, new Class[]{LoadRequest.class}, List.class);
        }
        String key = mEntity.info.mKey;
        List reqs = (List) this.pendingRequests.remove(key);
        return reqs;
    }

    /**
     * Runs on a LoadTask's background thread, with the image key passed as threadName. Returns
     * null when no file exists and downloading is not allowed or fails, when neither path holds a
     * file afterwards, or on any throwable. Otherwise it wraps the decoded bitmap, which is itself
     * null if decoding fails.
     */
    NinePatchTextLoader.LoadResult loadImage(String threadName, ImageInfo info, boolean shouldLoad) {
        if (PatchProxy.isSupport(new Object[]{threadName, info, new Byte(shouldLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5597, new Class[]{String.class, ImageInfo.class, Boolean.TYPE}, NinePatchTextLoader.LoadResult.class)) {
            return (NinePatchTextLoader.LoadResult) PatchProxy.accessDispatch(new Object[]{threadName, info, new Byte(shouldLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5597, new Class[]{String.class, ImageInfo.class, Boolean.TYPE}, NinePatchTextLoader.LoadResult.class);
        }
        try {
            String p9path = this.filePathProvider.getImagePath(threadName);
            String saveGifPath = this.filePathProvider.getInternalImagePath(threadName);
            StringBuffer sb1 = new StringBuffer(p9path);
            StringBuffer sb2 = new StringBuffer(saveGifPath);
            File saveImageFile = new File(p9path);
            File saveGifPathFile = new File(saveGifPath);
            // An image already saved at either the main path or the internal path counts as
            // present, so no download is tried.
            boolean p9Success = saveImageFile.isFile() || saveGifPathFile.isFile();
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(this.context);
            // A download needs no existing file, a network type other than NONE, and at least one
            // of a forced load, Wi-Fi, or the ALWAYS policy. Example: on mobile data with a
            // non-ALWAYS policy and forceLoad false, nothing is downloaded.
            boolean canDownload = !p9Success
                    && (shouldLoad || type == NetworkUtils.NetworkType.WIFI || this.loadPolicy == LoadImagePolicy.ALWAYS)
                    && type != NetworkUtils.NetworkType.NONE;
            if (!p9Success && canDownload) {
                String imageDir = this.filePathProvider.getImageDir(threadName);
                String internalImageDir = this.filePathProvider.getInternalImageDir(threadName);
                String imageName = this.filePathProvider.getImageName(threadName);
                // Success here comes from downloadImage's return value; the file's presence is
                // still checked again below.
                p9Success = AppUtil.downloadImage(this.context, 83886080, info.mUri, info.mUrlList, imageDir, internalImageDir, imageName, null, threadName, this.reportHelper);
            }
            String saveImageFilePath = sb1.toString();
            saveGifPath = sb2.toString();
            if (!p9Success) {
                return null;
            }
            // Prefer the primary path, fall back to the internal one
            File saveFile = new File(saveImageFilePath);
            // Picks the main path when it holds a file, else the internal one. saveGifPath ends up
            // naming whichever was chosen, and that is the path decoded below.
            if (!saveFile.isFile()) {
                saveFile = new File(saveGifPath);
            } else {
                saveGifPath = saveImageFilePath;
            }
            if (!saveFile.isFile()) {
                return null;
            }
            Bitmap loadedBitmap = BitmapFactory.decodeFile(saveGifPath);
            return new NinePatchTextLoader.LoadResult(loadedBitmap);
        } catch (Throwable t) {
            Logger.d("SimpleNinePatchTextViewLoader", "loadImage exception " + t);
        }
        return null;
    }

    /**
     * Forwards one request's outcome to the listener, if there is one. It is called both for cache
     * hits in the bind methods and for finished loads.
     */
    public void notifyListener(LoadRequest entity, boolean loaded) {
        if (PatchProxy.isSupport(new Object[]{entity, new Byte(loaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5598, new Class[]{LoadRequest.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity, new Byte(loaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5598, new Class[]{LoadRequest.class, Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onLoadFinished(entity, loaded);
        }
    }

    /**
     * Runs on the main thread from LoadTask.onResult. Does nothing when disabled or when no
     * requests were queued for the key.
     */
    void deliverResult(List<LoadRequest> requests, NinePatchTextLoader.LoadResult res) {
        if (PatchProxy.isSupport(new Object[]{requests, res}, this, changeQuickRedirect, false, 5599, new Class[]{List.class, NinePatchTextLoader.LoadResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requests, res}, this, changeQuickRedirect, false, 5599, new Class[]{List.class, NinePatchTextLoader.LoadResult.class}, Void.TYPE);
        } else if (this.enabled && requests != null) {
            Bitmap bitmap = null;
            if (res != null) {
                bitmap = res.bitmap;
            }
            boolean isSuccess = false;
            String key = null;
            Iterator iterator = requests.iterator();

            while (true) {
                LoadRequest entity;
                while (iterator.hasNext()) {
                    entity = (LoadRequest) iterator.next();
                    // With no bitmap, the first request is reported as failed and the method
                    // returns, so the remaining requests get no callback and nothing is cached.
                    if (bitmap == null) {
                        this.notifyListener(entity, false);
                        return;
                    }

                    if (entity.viewRef != null) {
                        View view = (View) entity.viewRef.get();
                        // Skips views already collected, and views bound to another key since the
                        // request was made.
                        if (view != null && entity.info.mKey.equals(view.getTag())) {
                            if (view instanceof TextView) {
                                key = entity.info.mKey;
                                TextView tv = (TextView) view;
                                // A TextView succeeds only if a medal is present and the bitmap
                                // carries a nine-patch chunk. isSuccess keeps the result of the
                                // most recent TextView that had a medal.
                                if (entity.medal != null) {
                                    isSuccess = this.applyNinePatch(tv, bitmap, String.valueOf(entity.medal.mPostCount));
                                }

                                this.notifyListener(entity, isSuccess);
                            } else if (view instanceof ImageView) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        }
                    }
                }

                // Caching depends on that flag and on key. A load that reached only ImageViews
                // leaves key null and is not cached, so later binds of that key load it again.
                if (isSuccess && bitmap != null && key != null) {
                    this.lruCache.put(key, bitmap);
                    if (this.externalCache != null) {
                        this.externalCache.put(key, bitmap);
                    }
                }
                return;
            }
        }
    }

    /**
     * Returns true, and sets the background and text, only when the view and bitmap are non-null
     * and the bitmap's chunk is a valid nine-patch chunk. The parsed padding goes to the drawable,
     * so the view insets its text by that padding.
     */
    private boolean applyNinePatch(TextView view, Bitmap bitmap, String count) {
        if (PatchProxy.isSupport(new Object[]{view, bitmap, count}, this, changeQuickRedirect, false, 5600, new Class[]{TextView.class, Bitmap.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, bitmap, count}, this, changeQuickRedirect, false, 5600, new Class[]{TextView.class, Bitmap.class, String.class}, Boolean.TYPE);
        } else if (view != null && bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                NinePatchChunk patchChunk = NinePatchChunk.parse(chunk);
                NinePatchDrawable npd = new NinePatchDrawable(this.context.getResources(), bitmap, chunk, patchChunk.padding, (String) null);
                view.setBackgroundDrawable(npd);
                view.setText(count);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public interface LoadListener {
        void onLoadFinished(LoadRequest request, boolean loaded);
    }

    /**
     * Parsed form of a serialized nine-patch chunk: the division boundaries along x and y, the
     * per-region colors, and the content padding.
     */
    public static class NinePatchChunk {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int[] xDivs;
        public int[] yDivs;
        public int[] colors;
        public final Rect padding = new Rect();

        public NinePatchChunk() {
        }

        /**
         * Fills the whole array from the buffer's current position, one int per slot, so the
         * array's length decides how much is read; a buffer that is too short throws
         * BufferUnderflowException.
         */
        private static void readInts(int[] list, ByteBuffer buffer) {
            if (PatchProxy.isSupport(new Object[]{list, buffer}, (Object) null, changeQuickRedirect, true, 5586, new Class[]{int[].class, ByteBuffer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list, buffer}, (Object) null, changeQuickRedirect, true, 5586, new Class[]{int[].class, ByteBuffer.class}, Void.TYPE);
            } else {
                int length = list.length;

                for (int i = 0; i < length; ++i) {
                    list[i] = buffer.getInt();
                }

            }
        }

        /**
         * Divisions come in start/end pairs, so a count must be nonzero and even: 2 or 4 pass,
         * while 0 or 3 throw.
         */
        private static void checkDivisions(int length) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(length)}, (Object) null, changeQuickRedirect, true, 5587, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(length)}, (Object) null, changeQuickRedirect, true, 5587, new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (length == 0 || (length & 1) != 0) {
                throw new RuntimeException("invalid nine-patch: " + length);
            }
        }

        /**
         * Reads in the platform's native byte order. The layout read is a flag byte, three count
         * bytes, two skipped ints, four padding ints (left, right, top, bottom), one skipped int,
         * then the x divisions, y divisions and colors. Returns null when the flag byte is 0.
         */
        public static NinePatchTextLoader.NinePatchChunk parse(byte[] chunk) {
            if (PatchProxy.isSupport(new Object[]{chunk}, (Object) null, changeQuickRedirect, true, 5588, new Class[]{byte[].class}, NinePatchTextLoader.NinePatchChunk.class)) {
                return (NinePatchTextLoader.NinePatchChunk) PatchProxy.accessDispatch(new Object[]{chunk}, (Object) null, changeQuickRedirect, true, 5588, new Class[]{byte[].class}, NinePatchTextLoader.NinePatchChunk.class);
            } else {
                ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
                byte wasSerialized = buffer.get();
                if (wasSerialized == 0) {
                    return null;
                } else {
                    NinePatchTextLoader.NinePatchChunk data = new NinePatchTextLoader.NinePatchChunk();
                    // Header bytes give the sizes of the division and color arrays
                    data.xDivs = new int[buffer.get()];
                    data.yDivs = new int[buffer.get()];
                    data.colors = new int[buffer.get()];
                    checkDivisions(data.xDivs.length);
                    checkDivisions(data.yDivs.length);
                    buffer.getInt();
                    buffer.getInt();
                    data.padding.left = buffer.getInt();
                    data.padding.right = buffer.getInt();
                    data.padding.top = buffer.getInt();
                    data.padding.bottom = buffer.getInt();
                    buffer.getInt();
                    readInts(data.xDivs, buffer);
                    readInts(data.yDivs, buffer);
                    readInts(data.colors, buffer);
                    return data;
                }
            }
        }
    }

    /**
     * The only constructor marks the result loaded with no error. A failed load is shown by a null
     * LoadResult instead, or by a null bitmap when decoding failed.
     */
    private static class LoadResult {
        public final boolean loaded;
        public final Bitmap bitmap;
        public final String errorMessage;

        public LoadResult(Bitmap bmp) {
            this.loaded = true;
            this.bitmap = bmp;
            this.errorMessage = null;
        }
    }

    /**
     * One bind call's request: what to load, whether to force a download, the medal whose count
     * becomes the text, and the view to update.
     */
    public static class LoadRequest {

        public ImageInfo info;
        public boolean forceLoad;
        public Medal medal;
        /**
         * Weak, so a load in flight does not keep the view alive; deliverResult skips the request
         * once the reference is cleared.
         */
        public WeakReference<View> viewRef;

        public LoadRequest(ImageInfo info, boolean force, View view, Medal medal) {
            this.info = info;
            this.viewRef = new WeakReference(view);
            this.forceLoad = force;
            this.medal = medal;
        }
    }

    /**
     * Inner AsyncTask that loads one request's key in the background. In onPostExecute, on the
     * main thread, it delivers the result to every request queued for that key.
     */
    private class LoadTask extends AsyncTask<Void, Integer, NinePatchTextLoader.LoadResult> {
        private LoadRequest request;

        public LoadTask(LoadRequest req) {
            this.request = req;
        }

        @Override
        protected NinePatchTextLoader.LoadResult doInBackground(Void... voids) {
            return this.loadInBackground(voids);
        }

        @Override
        protected void onPostExecute(NinePatchTextLoader.LoadResult result) {
            this.onResult(result);
        }

        /**
         * Returns null without loading when the request or its info is missing. The key is passed
         * as loadImage's threadName.
         */
        public NinePatchTextLoader.LoadResult loadInBackground(Void... voids) {
            if (PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, false, 5584, new Class[]{Void[].class}, NinePatchTextLoader.LoadResult.class)) {
                return (NinePatchTextLoader.LoadResult) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, false, 5584, new Class[]{Void[].class}, NinePatchTextLoader.LoadResult.class);
            } else {
                return this.request != null && this.request.info != null ? NinePatchTextLoader.this.loadImage(this.request.info.mKey, this.request.info, this.request.forceLoad) : null;
            }
        }

        /**
         * Dequeuing before delivery means binds made after this point start a new load instead of
         * joining a finished one.
         */
        public void onResult(NinePatchTextLoader.LoadResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5585, new Class[]{NinePatchTextLoader.LoadResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5585, new Class[]{NinePatchTextLoader.LoadResult.class}, Void.TYPE);
            } else {
                List<LoadRequest> results = NinePatchTextLoader.this.dequeueRequests(this.request);
                NinePatchTextLoader.this.deliverResult(results, result);
            }
        }
    }
}
