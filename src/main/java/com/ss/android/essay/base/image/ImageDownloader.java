/*
 * Saves feed images and videos to a directory on external storage and shows a toast for each
 * outcome. saveImage copies a file already on disk. downloadImage and downloadImageWithFallback
 * first look in Fresco's disk cache and, on a miss, queue an ImageDownloadTask on one shared
 * thread with a callback that reports the result. downloadVideo starts a VideoDownloadTask on its
 * own thread, guarded by the static downloading flag. Each save or download method checks that
 * external storage is mounted before touching files.
 */
package com.ss.android.essay.base.image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.io.FileUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.image.ImageGalleryHelper;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDownloader {
    /**
     * When PatchProxy reports a patch for a method, the call goes to the patch and the original
     * body is skipped; static methods pass null as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 线程池 */
    private static final ExecutorService executor = Executors
            .newSingleThreadExecutor();
    /** Activity实例 */
    final Activity activity;
    /** 视频是否下载中 */
    static boolean downloading = false;


    public ImageDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the storage state equals "mounted". An exception from the state query
     * is printed when Logger.debug() is on and treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2587, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2587, new Class[0], Boolean.TYPE)).booleanValue();
        }
        else {
            try {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    return true;
                }
            } catch (Exception localException) {
                if (Logger.debug()) {
                    localException.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * 下载视频
     */
    @SuppressWarnings("deprecation")
    public static void downloadVideo(Context context, VideoInfo videoInfo, Essay essay) {
        if (PatchProxy.isSupport(new Object[]{context, videoInfo, essay}, null, changeQuickRedirect, true, 2588, new Class[]{Context.class, VideoInfo.class, Essay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, videoInfo, essay}, null, changeQuickRedirect, true, 2588, new Class[]{Context.class, VideoInfo.class, Essay.class}, Void.TYPE);
            return;
        }
        // The event is logged before any check, so requests that fail below are recorded too. A
        // missing network only shows a sticky toast and does not stop the method; a null videoInfo
        // or unmounted storage ends it with a toast.
        AppLogProxy.getInstance().onEvent(context, "video_download", "download");
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            ToastManager.showStickyResource(context, 2, R.string.network_unavailable);
        }
        if (videoInfo == null) {
            ToastManager.showResource(context, R.string.toast_download_failed);
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastManager.showResource(context, R.string.toast_download_sdcard_unavail);
            return;
        }
        // The app context's getShareIconPath result is appended to the external storage root to
        // form the target directory; the image methods below build their directory the same way.
        String shareIconDir = AppData.inst().getAppContext().getShareIconPath();
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + shareIconDir;
        // The static flag is shared by all callers, so only one video download is started while it
        // is set. This method sets it and never clears it; while it stays true, later calls only
        // show the downloading toast.
        if (!downloading) {
            downloading = true;
            VideoDownloadTask videoDownloadTask = new VideoDownloadTask(essay,videoInfo, path, context);
            ThreadPlus thread = new ThreadPlus(videoDownloadTask, "download-video-thread", false);
            thread.start();
            ToastManager.showResource(context, R.string.toast_download_start);
            return;
        } else {
            ToastManager.showResource(context, R.string.toast_downloading);
        }
    }

    /**
     * 保存图片到本地
     */
    public void saveImage(ImageInfo imageInfo, String name) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, name}, this, changeQuickRedirect, false, 2589, new Class[]{ImageInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, name}, this, changeQuickRedirect, false, 2589, new Class[]{ImageInfo.class, String.class}, Void.TYPE);
            return;
        }
        // Success or failure here depends only on copyFromGalleryCache; no network download is
        // tried, unlike downloadImage.
        if (imageInfo == null) {
            ToastManager.showResource(this.activity, R.string.toast_download_failed);
            return;
        }
        if (!isExternalStorageMounted()) {
            ToastManager.showResource(this.activity, R.string.toast_download_sdcard_unavail);
            return;
        } else {
            String shareIconDir = AppData.inst().getAppContext().getShareIconPath();
            if (copyFromGalleryCache(imageInfo, Environment.getExternalStorageDirectory().getPath()
                    + File.separator + shareIconDir, name)) {
                ToastManager.showResource(this.activity, R.string.toast_download_successful);
                return;
            } else {
                ToastManager.showResource(this.activity, R.string.toast_download_failed);
                return;
            }
        }
    }

    /**
     * 下载图片
     */
    public void downloadImage(final ImageInfo imageInfo, String name) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, name}, this, changeQuickRedirect, false, 2590, new Class[]{ImageInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, name}, this, changeQuickRedirect, false, 2590, new Class[]{ImageInfo.class, String.class}, Void.TYPE);
            return;
        }
        if (imageInfo == null) {
            ToastManager.showResource(this.activity, R.string.toast_download_failed);
            return;
        }
        if (!isExternalStorageMounted()) {
            ToastManager.showResource(this.activity, R.string.toast_download_sdcard_unavail);
            return;
        } else {
            String shareIconDir = AppData.inst().getAppContext().getShareIconPath();
            String path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + shareIconDir;
            // A disk cache hit is copied synchronously and reported at once. On a miss the
            // download is queued and the start toast shows right away, while
            // DownloadResultToastCallback receives the final result.
            if (copyFromFrescoCache(imageInfo, path, name)) {
                ToastManager.showResource(this.activity, R.string.toast_download_successful);
                return;
            } else {
                submitDownload(imageInfo, path, name, new DownloadResultToastCallback(this));
                ToastManager.showResource(this.activity, R.string.toast_download_start);
                return;
            }
        }
    }

    /**
     * Same flow as downloadImage, except the queued task reports through GifDownloadCallback
     * instead of DownloadResultToastCallback.
     */
    public void downloadImageWithFallback(final ImageInfo imageInfo, String name) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, name}, this, changeQuickRedirect, false, 2591, new Class[]{ImageInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, name}, this, changeQuickRedirect, false, 2591, new Class[]{ImageInfo.class, String.class}, Void.TYPE);
            return;
        }
        if (imageInfo == null) {
            ToastManager.showResource(this.activity, R.string.toast_download_failed);
            return;
        }
        if (!isExternalStorageMounted()) {
            ToastManager.showResource(this.activity, R.string.toast_download_sdcard_unavail);
            return;
        } else {
            String shareIconDir = AppData.inst().getAppContext().getShareIconPath();
            String path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + shareIconDir;
            if (copyFromFrescoCache(imageInfo, path, name)) {
                ToastManager.showResource(this.activity, R.string.toast_download_successful);
                return;
            } else {
                submitDownload(imageInfo, path, name, new GifDownloadCallback(this));
                ToastManager.showResource(this.activity, R.string.toast_download_start);
                return;
            }
        }
    }

    /**
     * Queues the task on the shared single-thread executor, so downloads from all instances run
     * one at a time in submission order, and this call returns at once.
     */
    private void submitDownload(ImageInfo imageInfo, String destDir, String name,
            DownloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, destDir, name, callback}, this, changeQuickRedirect, false, 2592, new Class[]{ImageInfo.class, String.class, String.class, DownloadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, destDir, name, callback}, this, changeQuickRedirect, false, 2592, new Class[]{ImageInfo.class, String.class, String.class, DownloadCallback.class}, Void.TYPE);
        } else {
            executor.submit(new ImageDownloadTask(this, imageInfo, destDir, name, callback));
        }
    }

    /**
     * Treats the first URL entry as a local file: its first seven characters are dropped to form
     * the path, and a null URL gives an empty path. Returns false only when there are no URL
     * entries, and true otherwise. The copy, followed by a gallery notification, happens only when
     * destDir/name does not exist yet.
     */
    private boolean copyFromGalleryCache(ImageInfo imageInfo, String destDir, String name) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, destDir, name}, this, changeQuickRedirect, false, 2593, new Class[]{ImageInfo.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imageInfo, destDir, name}, this, changeQuickRedirect, false, 2593, new Class[]{ImageInfo.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        List imageUrlEntrys = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        if ((imageUrlEntrys == null) || (imageUrlEntrys.isEmpty()))
            return false;
        String uri = ((ImageUrlEntry) imageUrlEntrys.get(0)).url;
        String path = uri == null ? "" : uri.substring(7);
        File localFile = new File(path);
        if (!new File(destDir, name).exists()) {
            FileUtils.copyFile(localFile.getAbsolutePath(), destDir, name);

            // 加入系统图库
            ImageGalleryHelper.notifyGallery(this.activity, destDir + File.separator + name);

        }
        return true;
    }

    /**
     * Walks the URL entries in order and uses the first one that ImageLoader reports in the disk
     * cache and for which Fresco's main file cache returns a resource. That file is copied to
     * destDir/name unless a file of that name already exists, then registered with the gallery;
     * true is returned either way. Entries missing from the cache, or whose resource is null, are
     * skipped; running out of entries returns false.
     */
    private boolean copyFromFrescoCache(ImageInfo imageInfo, String destDir, String name) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, destDir, name}, this, changeQuickRedirect, false, 2594, new Class[]{ImageInfo.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imageInfo, destDir, name}, this, changeQuickRedirect, false, 2594, new Class[]{ImageInfo.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        List imageUrlEntrys = ImageInfo.extractImageUrlList("", imageInfo.mUrlList);
        if ((imageUrlEntrys == null) || (imageUrlEntrys.isEmpty()))
            return false;

        int i = 0;

        while (true) {
            if (i >= imageUrlEntrys.size())
                return false;
            Uri uri = Uri.parse(((ImageUrlEntry) imageUrlEntrys.get(i)).url);
            // Entries that fail the disk cache check are skipped without building a cache key.
            if (!ImageLoader.isInDiskCache(uri)) {
                i++;
                continue;
            }
            ImageRequest request = ImageRequest.fromUri(uri);
            // The encoded-image cache key is built from a request made from the URI alone, with no
            // caller context.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(
                    request, null);
            // The cast to FileBinaryResource gives access to getFile, which the copy needs as a
            // path.
            com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) ImagePipelineFactory.getInstance()
                    .getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                File cachedFile = resource.getFile();
                if (!new File(destDir, name).exists()) {
                    FileUtils.copyFile(cachedFile.getAbsolutePath(), destDir, name);

                    // 加入系统图库
                    ImageGalleryHelper.notifyGallery(this.activity, destDir + File.separator + name);

                }
                return true;
            }
            i++;
        }

    }

    /**
     * Receives the boolean result that CallbackRunnable passes in when it runs.
     */
    interface DownloadCallback {
        public abstract void onComplete(boolean success);
    }

    /**
     * Holds a result and its callback so that onComplete can be invoked later, on whichever thread
     * runs this Runnable; run only forwards success.
     */
    static class CallbackRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final boolean success;
        private final DownloadCallback callback;

        public CallbackRunnable(boolean success, DownloadCallback downloadCallback) {
            this.success = success;
            this.callback = downloadCallback;
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2586, new Class[0], Void.TYPE);
            } else {
                this.callback.onComplete(this.success);
            }
        }
    }
}
