/*
 * Loads large images for string requests and passes each result to a LoadCallback. requestLoad
 * turns the first string into a cache key and queues it on a DataLoader. The DataLoader calls back
 * through LargeImageLoaderCallback: load runs loadImage, which reuses a cached file or downloads
 * one, then decodes it as a GifDrawable or a Bitmap. onLoaded then goes through notifyLoaded to
 * the result callback. The active flag, set by the constructor and resume and cleared by stop,
 * gates both new requests and delivery; pause only pauses the DataLoader.
 */
package com.ss.android.newmedia.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils2;
import com.bytedance.common.utility.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.download.load.DataLoader;
import com.ss.android.image.CachePaths;
import com.ss.android.newmedia.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class LargeImageLoader {
    public static ChangeQuickRedirect patchRedirect;
    
    /**
     * Application context taken from the one passed in; it is handed to AppUtil.downloadImage.
     */
    final Context context;
    /**
     * Maps a cache key to the primary and fallback file paths, plus the directory, file name and
     * extension used when downloading.
     */
    final CachePaths pathProvider;
    final LoadCallback resultCallback;
    /**
     * Passed to each download and cancelled by stop; may be null, which stop checks for.
     */
    final DownloadErrorCallback stopHandler;
    /**
     * Passed through unchanged to AppUtil.downloadImage.
     */
    final DownloadCallback<String> sourceKeys;
    
    DataLoader<String, String, String, Void, Object> loader;
    DataLoader.LoadCallback<String, String, String, Void, Object> loaderCallback;
    /**
     * When false, requestLoad drops new requests and notifyLoaded drops results.
     */
    boolean active;


    /**
     * Delegates to the full constructor with 16 and 2 as the DataLoader's two int arguments.
     */
    public LargeImageLoader(Context paramContext, DownloadErrorCallback paramErrorCallback, CachePaths paramCachePaths, DownloadCallback<String> paramStringDownloadCallback, LoadCallback paramLoadCallback) {
        this(paramContext, paramErrorCallback, paramCachePaths, paramStringDownloadCallback, paramLoadCallback, 16, 2);
    }

    /**
     * loaderCallback is created before the DataLoader because it is passed to the DataLoader's
     * constructor.
     */
    public LargeImageLoader(Context paramContext, DownloadErrorCallback paramErrorCallback, CachePaths paramCachePaths, DownloadCallback<String> paramStringDownloadCallback, LoadCallback paramLoadCallback, int paramInt1, int paramInt2) {
        this.context = paramContext.getApplicationContext();
        this.stopHandler = paramErrorCallback;
        this.pathProvider = paramCachePaths;
        this.resultCallback = paramLoadCallback;
        this.sourceKeys = paramStringDownloadCallback;
        this.loaderCallback = new LargeImageLoaderCallback(this);
        this.loader = new DataLoader(paramInt1, paramInt2, this.loaderCallback);
        this.active = true;
    }

    public void requestLoad(String paramString1, String paramString2) {
        //5576
        if (PatchProxy.isSupport(new Object[]{paramString1, paramString2}, this, patchRedirect, false, 5576, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramString1, paramString2}, this, patchRedirect, false, 5576, new Class[]{String.class, String.class}, void.class);
            return;
        } else {
            // While inactive, a request is dropped with no callback at all.
            if (this.active) {
                String str = StringUtils2.toCacheKey(paramString1);
                // If no cache key can be made, the caller is told at once with onLoaded(first
                // string, null), and nothing is queued.
                if (str == null) {
                    this.resultCallback.onLoaded(paramString1, null);
                    return;
                }
                // The queued entry carries the key, the first string and the second string. The
                // onLoaded side passes that second value on, so the outside callback sees the
                // caller's original string, not the key.
                this.loader.loadData(str, paramString1, paramString2, null);
            }
        }
    }

    /**
     * Reads the file into a bitmap, re-encodes it as JPEG at quality 80, then decodes those bytes
     * again as purgeable RGB_565. Returns null when no bitmap is read, on any exception, or on an
     * Error such as running out of memory.
     */
    Bitmap loadLocalBitmap(String paramString) {
        //5577
        if (PatchProxy.isSupport(new Object[]{paramString}, this, patchRedirect, false, 5577, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{paramString}, this, patchRedirect, false, 5577, new Class[]{String.class}, Bitmap.class);
        } else {
            try {
                Bitmap bitmap = BitmapUtils.getBitmapFromSD(paramString, -1);
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                // The source bitmap is recycled as soon as its JPEG bytes exist, so it must not be
                // touched after this line.
                bitmap.recycle();
                byte[] arrayOfByte = outputStream.toByteArray();
                outputStream.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. A 1000×800 image
                // therefore takes about 1.6 MB rather than 3.2 MB.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap result = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length, options);
                return result;
            } catch (Exception localException) {
                Logger.w("LargeImageLoader", "loadLocal exception " + localException);
                return null;
            } catch (Throwable localThrowable) {
                Logger.d("LargeImageLoader", "loadLocal oom:" + localThrowable);
            }
        }
        return null;
    }

    /**
     * Builds the GifDrawable straight from the file path; any Throwable is logged and null is
     * returned.
     */
    GifDrawable loadLocalGif(String paramString) {
        //5578
        if (PatchProxy.isSupport(new Object[]{paramString}, this, patchRedirect, false, 5578, new Class[]{String.class}, GifDrawable.class)) {
            return (GifDrawable) PatchProxy.accessDispatch(new Object[]{paramString}, this, patchRedirect, false, 5578, new Class[]{String.class}, GifDrawable.class);
        } else {
            try {
                GifDrawable result = new GifDrawable(paramString);
                return result;
            } catch (Throwable localThrowable) {
                Logger.d("LargeImageLoader", "loadLocalGif exception " + localThrowable);
            }
        }
        return null;
    }

    /**
     * Checks both cached paths and downloads only when neither file exists. Example: primary
     * missing, fallback present, so there is no download and the fallback file is decoded. If the
     * download reports failure, or any Throwable occurs, the result is null.
     */
    Object loadImage(String paramString1, String paramString2, String paramString3) {
        //5579
        if (PatchProxy.isSupport(new Object[]{paramString1, paramString2, paramString3}, this, patchRedirect, false, 5579, new Class[]{String.class, String.class, String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{paramString1, paramString2, paramString3}, this, patchRedirect, false, 5579, new Class[]{String.class, String.class, String.class}, Object.class);
        } else {
            try {
                String primaryPath = this.pathProvider.getPrimaryPath(paramString1);
                String fallbackPath = this.pathProvider.getFallbackPath(paramString1);
                boolean success = new File(primaryPath).isFile();
                // success becomes true when either cached file already exists.
                if ((!success) && (!new File(fallbackPath).isFile())) {
                    success = false;
                } else
                    success = true;
                if (!success) {
                    String directory = this.pathProvider.getDirectory(paramString1);
                    String fileName = this.pathProvider.getFileName(paramString1);
                    String extension = this.pathProvider.getExtension(paramString1);
                    // Reached only when neither cached file exists; the returned boolean decides
                    // whether decoding is attempted.
                    success = AppUtil.downloadImage(this.context, -1, paramString2, paramString3, directory, extension, fileName, this.sourceKeys, this.stopHandler);
                }
                if (success) {
                    // The primary path is checked again after a download, so it is still preferred
                    // when both files exist.
                    File localFile = new File(primaryPath);
                    if (!localFile.isFile()) {
                        localFile = new File(fallbackPath);
                    } else {
                        // From here on, fallbackPath names the file to decode: the primary when it
                        // exists, otherwise the fallback.
                        fallbackPath = primaryPath;
                    }
                    // The GIF test reads the file contents through FileUtils.isGif. Anything else,
                    // including a path that is not a file, goes to the bitmap decoder, which
                    // returns null on failure.
                    if ((localFile.isFile()) && (FileUtils.isGif(localFile)))
                        return loadLocalGif(fallbackPath);
                    return loadLocalBitmap(fallbackPath);
                }
            } catch (Throwable localThrowable) {
                Logger.d("LargeImageLoader", "loadImage exception " + localThrowable);
                return null;
            }
            return null;
        }
    }

    /**
     * Receives the original request string and the loaded value, which may be null after a failed
     * load. The value is delivered only while active and when a result callback is set.
     */
    void notifyLoaded(String paramString, Object paramObject) {
        //5580
        if (PatchProxy.isSupport(new Object[]{paramString, paramObject}, this, patchRedirect, false, 5580, new Class[]{String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramString, paramObject}, this, patchRedirect, false, 5580, new Class[]{String.class, Object.class}, void.class);
            return;
        } else {
            if ((this.active) && (this.resultCallback != null)) {
                this.resultCallback.onLoaded(paramString, paramObject);
            }
        }
    }

    /**
     * Re-enables both requests and delivery, then resumes the DataLoader's queue.
     */
    public void resume() {
        //5581
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5581, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5581, new Class[0], void.class);
            return;
        } else {
            this.active = true;
            this.loader.resume();
        }
    }

    /**
     * Pauses only the DataLoader; active stays true, so requests are still queued and notifyLoaded
     * still delivers results.
     */
    public void pause() {
        //5582
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5582, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5582, new Class[0], void.class);
            return;
        } else {
            this.loader.pause();
        }
    }

    /**
     * active is cleared first, so any result reaching notifyLoaded afterwards is dropped. Then the
     * queue is stopped and the download handler cancelled, if one was given.
     */
    public void stop() {
        //5583
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5583, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5583, new Class[0], void.class);
            return;
        } else {
            this.active = false;
            this.loader.stop();
            if (this.stopHandler != null) {
                this.stopHandler.cancel();
            }
        }
    }

    /**
     * Gets the request's original string and a GifDrawable, a Bitmap or null, depending on what
     * loadImage produced.
     */
    public static abstract interface LoadCallback {
        public abstract void onLoaded(String paramString, Object paramObject);
    }
}
