/*
 * Extends CachePaths with an images/ cache directory, a set of image files to keep, and helpers
 * that put images on external storage. getActiveImageFiles names the cache files of repinned feed
 * items, and trimCache runs the parent's trim and then empties images/. getShareIconPath writes
 * the share icon from resources to external storage once and reuses the file afterwards;
 * copyShareIconAsync runs the same work on a new thread. prefetchImage makes sure an image is
 * cached, downloading it when the network is up, and copyCachedImage copies a cached file into the
 * destination directory under its key.
 */
package com.ss.android.essay.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.io.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 在CachePaths基础上，增加图片的缓存目录管理
 */
public class ImageCacheManager extends CachePaths {
    /**
     * Each method first asks PatchProxy whether a patch is installed for it; if one is, the call
     * is dispatched there and the body below does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 图片缓存目录 */
    private final String cacheDir
            = basePath + "images/";
    /**
     * Used both when writing the icon and when checking for it, so getShareIconPath and
     * getExistingShareIconPath always agree on the file name.
     */
    private final String shareIconName = "JokeAppShareIcon.jpg";

    public ImageCacheManager(Context context) {
        super(context);
    }

    /**
     * Builds the set of cache file names to keep when trimming: for each repinned item, the large
     * and middle image keys with a .dat suffix, taken only when that image object is non-null and
     * isValid. The query asks for up to 3000 items from offset 0. Two items sharing a key add one
     * entry, because the result is a set.
     */
    @Override
    public Set<String> getActiveImageFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Set.class);
        }
        Set<String> keys = new HashSet();
        String key = null;
        int n = 0;
        for (FeedItem item : EssayDatabase.getInstance(context).queryRepinList(0, 3000)) {
            Essay joke = item.essay;

            // Reset before each image so that an invalid image adds nothing, rather than adding
            // the key found just before it again.
            key = null;
            if (joke.mLargeImage != null && joke.mLargeImage.isValid()) {
                key = joke.mLargeImage.mKey;
            }
            if (key != null)
                keys.add(key + ".dat");

            key = null;
            if (joke.mMiddleImage != null && joke.mMiddleImage.isValid()) {
                key = joke.mMiddleImage.mKey;
            }

            if (key != null)
                keys.add(key + ".dat");


            // Example: after the 2001st item n becomes 2001, the check passes 2000 and the loop
            // breaks, so any later rows from the query are ignored.
            ++n;
            if (n > 2000)
                break;
        }
        return keys;
    }

    /**
     * Runs the parent trim with the given limits, then deletes the contents of the images/
     * directory whatever those limits were. An exception while clearing is only logged.
     */
    @Override
    public void trimCache(int maxFiles, int maxBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxFiles), new Integer(maxBytes)}, this, changeQuickRedirect, false, 2571, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxFiles), new Integer(maxBytes)}, this, changeQuickRedirect, false, 2571, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.trimCache(maxFiles, maxBytes);

        try {
            FileUtils.clearDir(cacheDir, null);
        } catch (Exception e) {
            Logger.w("ImageManager", "clear cache exception: " + e);
        }
    }

    /**
     * 异步copy share icon到sd卡
     */
    public void copyShareIconAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Void.TYPE);
        } else {
            // Runs getShareIconPath through CopyShareIconTask on a new named thread, so the bitmap
            // and disk work stays off the caller; the returned path is discarded.
            ThreadPlus thread = new ThreadPlus(new CopyShareIconTask(this), "copy_share_icon", true);
            thread.start();
        }
    }

    /**
     * 返回分享icon的sd卡路径。如果sd卡中还没有，先从资源中拷贝一份；sd卡不可用时返回null
     */
    public String getShareIconPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2573, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2573, new Class[0], String.class);
        }
        // Without mounted external storage there is nowhere to write, so null is returned even if
        // the icon file exists.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;

        String shareIconPath = getExistingShareIconPath();
        // An empty string from getExistingShareIconPath means the file is absent; only then is the
        // resource decoded and written.
        if (StringUtils.isEmpty(shareIconPath)) {
            // context comes from CachePaths; without it the drawable cannot be loaded, so null is
            // returned rather than an empty path.
            if (context == null) {
                return null;
            }
            // 如果还没有，拷贝一份到sd卡中
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(R.drawable.ic_app_icon_share);
            // Only a BitmapDrawable can be compressed here; for any other drawable nothing is
            // written and the second lookup below returns an empty string.
            if (drawable instanceof BitmapDrawable) {
                // 保存之
                InputStream inputStream = compressBitmap(((BitmapDrawable) drawable).getBitmap(), 100, Bitmap.CompressFormat.JPEG);
                // This directory must match the one getExistingShareIconPath builds, or the
                // re-check below would not find the file just written.
                String shareIconDir = Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/" + appDirName;
                FileUtils.saveInputStream(inputStream, shareIconDir, shareIconName);
            }

            // Checks the disk again instead of assuming the save worked, so a failed write yields
            // an empty string rather than a path to a missing file.
            shareIconPath = getExistingShareIconPath();
        }

        return shareIconPath;
    }

    /**
     * 返回分享icon的本地路径。如果存在，返回sd卡路径。否则，返回空字符串
     */
    public String getExistingShareIconPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2574, new Class[0], String.class);
        }
        // The path is the external storage root, then /Android/data/, then appDirName, then the
        // separator and the icon name. Existence is the only test, so a zero-length file still
        // counts as present.
        String shareIconDir = Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/" + appDirName;
        String shareIconPath = shareIconDir + File.separator + shareIconName;
        if (!new File(shareIconPath).exists()) {
            shareIconPath = "";
        }

        return shareIconPath;
    }

    /**
     * Compresses the whole bitmap into memory and returns a stream over those bytes, so the caller
     * gets a complete image without an open file. Returns null for a null bitmap or a quality
     * outside 1 to 100: quality 0 or 101 gives null, 100 is accepted.
     */
    public InputStream compressBitmap(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(quality), format}, this, changeQuickRedirect, false, 2575, new Class[]{Bitmap.class, Integer.TYPE, Bitmap.CompressFormat.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(quality), format}, this, changeQuickRedirect, false, 2575, new Class[]{Bitmap.class, Integer.TYPE, Bitmap.CompressFormat.class}, InputStream.class);
        }
        if (bitmap == null || quality <= 0 || quality > 100)
            return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);

        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * hasCache is true when either the main or the fallback cache path is a regular file. If
     * cached, the image is copied out when willAsyncCopyToSDCard is set. If it is not cached and
     * the network is up, it is downloaded into the download directory through a temp file and then
     * copied out on the same condition. With no cache and no network nothing happens. Any
     * Throwable is swallowed, so the caller gets no error.
     */
    public static void prefetchImage(Context context, ImageInfo imageInfo,
            ImageCacheManager cacheManager, boolean willAsyncCopyToSDCard) {
        if (PatchProxy.isSupport(new Object[]{context, imageInfo, cacheManager, new Byte(willAsyncCopyToSDCard ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2576, new Class[]{Context.class, ImageInfo.class, ImageCacheManager.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imageInfo, cacheManager, new Byte(willAsyncCopyToSDCard ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2576, new Class[]{Context.class, ImageInfo.class, ImageCacheManager.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (imageInfo == null || cacheManager == null)
            return;

        try {
            String key = imageInfo.mKey;
            String containerName = cacheManager.getImagePath(key);
            String fallbackContainerName = cacheManager.getFallbackImagePath(key);
            File imageFile = new File(containerName);
            File fallbackImageFile = new File(fallbackContainerName);
            boolean hasCache = imageFile.isFile() || fallbackImageFile.isFile();
            if (hasCache) {
                // 拷贝至SDCard中
                if (willAsyncCopyToSDCard) {
                    // Only the primary key is passed, so copyCachedImage searches just this key's
                    // main and fallback paths.
                    cacheManager.copyCachedImage(key, imageInfo.mUri, null, null);
                }
            }

            // 网络可用的情况下，如果没有本地cache，确保下载到本地
            boolean available = NetworkUtils.isNetworkAvailable(context);
            if (!hasCache && available) {
                String destDir = cacheManager.getDownloadDir(key);
                String fileName = cacheManager.getFileName(key);
                String tmpFile = cacheManager.getTempFilePath(key);

                AppUtil.downloadImage(null, 20971520, imageInfo.mUri, imageInfo.mUrlList, destDir, tmpFile, fileName,
                        null, null);

                // 拷贝至SDCard中
                if (willAsyncCopyToSDCard) {
                    cacheManager.copyCachedImage(key, imageInfo.mUri, null, null);
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Looks for a cached file under primaryKey, then under secondaryKey, checking the main path
     * before the fallback path for each key. The first file found is copied into getDestinationDir
     * under the key that found it. Returns without copying when storage is unavailable or no file
     * is found, and swallows any exception.
     */
    public void copyCachedImage(String primaryKey, String uri, String secondaryKey,
            String tertiaryKey) {
        if (PatchProxy.isSupport(new Object[]{primaryKey, uri, secondaryKey, tertiaryKey}, this, changeQuickRedirect, false, 2577, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{primaryKey, uri, secondaryKey, tertiaryKey}, this, changeQuickRedirect, false, 2577, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (!isStorageAvailable())
            return;

        try {
            String key;
            String containerName = null;
            boolean hasCache = false;
            if (!StringUtils.isEmpty(primaryKey)) {
                key = primaryKey;
                containerName = getImagePath(key);
                hasCache = new File(containerName).isFile();
                if (!hasCache) {
                    containerName = getFallbackImagePath(key);
                    hasCache = new File(containerName).isFile();
                }
            }

            // Also reached when primaryKey was empty. When the primary key found a file, or
            // secondaryKey is empty, key stays primaryKey, which names the saved file.
            if (!hasCache && !StringUtils.isEmpty(secondaryKey)) {
                key = secondaryKey;
                containerName = getImagePath(key);
                hasCache = new File(containerName).isFile();
                if (!hasCache) {
                    containerName = getFallbackImagePath(key);
                    hasCache = new File(containerName).isFile();
                }
            } else {
                key = primaryKey;
            }

            if (hasCache) {
                String destDir = getDestinationDir();
                InputStream inputStream = FileUtils.getInputStream(containerName);

                FileUtils.saveInputStream(inputStream, destDir, key);
            }
        } catch (Exception e) {

        }
    }
}
