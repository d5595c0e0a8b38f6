/*
 * Builds every cache path from two roots fixed at construction. basePath is the external app cache
 * when storage is mounted, else the internal cache dir; the internal cache dir is always the
 * second root, and each has an "image/" folder. The many getters are aliases of three: the primary
 * folder, the fallback folder and the file name "key.dat", with full-path getters joining them.
 * Readers check the primary file, then the fallback. trimCache evicts the oldest files of each
 * image folder, sparing active names; clearDiskCache and getCacheSize also cover the "images/"
 * copies folder.
 */
package com.ss.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;

import com.bytedance.common.utility.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Where downloaded images are kept. An image's file is named by its key ("key.dat") and lies in
 * the primary directory (on external storage when it is mounted) or in the fallback directory in
 * the app's internal cache. A download is handed the triple (directory, fallback directory, file
 * name); a reader looks at the primary path, then at the fallback path.
 */
public class CachePaths {
    /** Default bounds of the trim that clear() runs. */
    static final int MAX_FILES = 2000;
    /**
     * 100 MiB (104857600 bytes), held as an int and compared with a long running total in
     * trimCache.
     */
    static final int MAX_BYTES = 100 * 1024 * 1024;

    /** Where the user's saved files go, relative to external storage (set by the app at start). */
    public static String downloadDir;

    /**
     * Kept as the application context so the cache never holds on to an activity; null when built
     * with null.
     */
    protected final Context context;
    /** The app's folder name under Android/data on external storage (its package name). */
    protected final String appDirName;
    /** Root of this app's cache, ending with "/": external when mounted, else internal. */
    protected final String basePath;
    /**
     * The primary image folder, basePath + "image/"; it is the same path as internalImageDir when
     * storage was not mounted at construction.
     */
    private final String imageDir;
    /**
     * The fallback image folder under the internal cache, kept even when external storage is
     * mounted.
     */
    private final String internalImageDir;

    public CachePaths(Context context) {
        // A null context gives an empty package name and an empty internal root, so the internal
        // image folder becomes the relative "image/".
        this.context = context != null ? context.getApplicationContext() : null;
        this.appDirName = context != null ? context.getPackageName() : "";
        String internal = context != null ? context.getCacheDir().getPath() + "/" : "";
        // The storage state is read once here: basePath is final, so mounting or unmounting later
        // does not move it.
        if (isStorageAvailable()) {
            // E.g. package "pkg" gives "<external>/Android/data/pkg/cache/".
            basePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + appDirName + "/cache/";
        } else {
            basePath = internal;
        }
        imageDir = basePath + "image/";
        internalImageDir = internal + "image/";
    }

    /** True when external storage is mounted writable. */
    public static boolean isStorageAvailable() {
        // MEDIA_MOUNTED means read-write; a read-only mount has its own state and counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A copy of a bitmap with corners rounded to a radius (px); null for a null bitmap. */
    public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // The input bitmap is left as it is; a new ARGB_8888 bitmap receives it through a clamping
        // shader, drawn into a rounded rect of the same size.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    public static boolean isReady() {
        return isStorageAvailable();
    }

    /** Makes the primary image directory; true when it exists. */
    public boolean isDirReady() {
        File dir = new File(imageDir);
        // isDirectory settles the common case; mkdirs runs only when the folder is missing, and a
        // plain file at that path makes it fail, giving false.
        return dir.isDirectory() || dir.mkdirs();
    }

    // ---- directory, fallback directory and file name of a key, as downloads take them ----

    public String getImageDir() {
        // Creates the folder first, unlike the keyed getters, which return the path whether or not
        // it exists.
        isDirReady();
        return imageDir;
    }

    public String getImageDir(String key) {
        // The key is ignored: every image shares one primary folder.
        return imageDir;
    }

    public String getPrimaryDownloadPath(String key) {
        return getImageDir(key);
    }

    public String getDownloadDir(String key) {
        return getImageDir(key);
    }

    public String getDirectory(String key) {
        return getImageDir(key);
    }

    public String getFilePath(String key) {
        return getImageDir(key);
    }

    /** The directory of a file name (as getFileName gives it). */
    public String getFileDir(String fileName) {
        return imageDir;
    }

    public String getInternalImageDir(String key) {
        // The key is ignored: every image shares one fallback folder.
        return internalImageDir;
    }

    public String getSecondaryDownloadPath(String key) {
        return getInternalImageDir(key);
    }

    public String getTempFilePath(String key) {
        return getInternalImageDir(key);
    }

    public String getTempPath(String key) {
        return getInternalImageDir(key);
    }

    public String getExtension(String key) {
        return getInternalImageDir(key);
    }

    public String getImageName(String key) {
        // E.g. key "abc" gives "abc.dat".
        return key + ".dat";
    }

    public String getFileName(String key) {
        return getImageName(key);
    }

    public String getTertiaryDownloadPath(String key) {
        return getImageName(key);
    }

    public String getMarkPath(String key) {
        return getImageName(key);
    }

    // ---- full paths ----

    public String getImagePath(String key) {
        // E.g. with storage mounted and package "pkg":
        // "<external>/Android/data/pkg/cache/image/abc.dat".
        return imageDir + getImageName(key);
    }

    public String getPrimaryImagePath(String key) {
        return getImagePath(key);
    }

    public String getPrimaryPath(String key) {
        return getImagePath(key);
    }

    public String getCachedPath(String key) {
        return getImagePath(key);
    }

    public String getInternalImagePath(String key) {
        // The same name under the internal cache, used whether or not external storage is mounted.
        return internalImageDir + getImageName(key);
    }

    public String getSecondaryImagePath(String key) {
        return getInternalImagePath(key);
    }

    public String getFallbackImagePath(String key) {
        return getInternalImagePath(key);
    }

    public String getFallbackPath(String key) {
        return getInternalImagePath(key);
    }

    /**
     * Where copies of cached images are put for other apps to read: the app's download directory
     * when it is set and storage is mounted, else the cache's images/ folder.
     */
    public String getDestinationDir() {
        String dir;
        // Needs a non-empty downloadDir and mounted storage; otherwise copies stay in the cache.
        if (downloadDir != null && downloadDir.length() > 0 && isStorageAvailable()) {
            // An absolute downloadDir is used as given; a relative one hangs off external storage,
            // e.g. "Pictures/app" gives "<external>/Pictures/app".
            dir = downloadDir.startsWith("/") ? downloadDir
                    : Environment.getExternalStorageDirectory().getPath() + "/" + downloadDir;
        } else {
            // "images/" differs from the "image/" cache folder, so trimCache never evicts copies,
            // while clearDiskCache and getCacheSize include them.
            dir = basePath + "images/";
        }
        // The mkdirs result is ignored; the path is returned even when creation failed.
        new File(dir).mkdirs();
        return dir;
    }

    /** The cached file of a key: the primary file, else the fallback one when only it exists. */
    public String getCachedFilePath(String key) {
        String path = getImagePath(key);
        // Switches only when the fallback file exists; with neither file present the primary path
        // comes back.
        if (!new File(path).isFile() && new File(getInternalImagePath(key)).isFile()) {
            return getInternalImagePath(key);
        }
        return path;
    }

    public boolean hasImage(String key) {
        // A null key gives false; otherwise a file in either location counts.
        return key != null && (new File(getImagePath(key)).isFile() || new File(getInternalImagePath(key)).isFile());
    }

    /** Decodes the cached file of a key within the bounds; null when none is cached. */
    public Bitmap loadBitmap(String key, int maxWidth, int maxHeight) {
        // The same order as getCachedFilePath: primary first, then the fallback.
        String path = getImagePath(key);
        if (!new File(path).isFile()) {
            path = getInternalImagePath(key);
            if (!new File(path).isFile()) {
                return null;
            }
        }
        // Decoding within the bounds is left to BitmapUtils, with the bounds passed through.
        return BitmapUtils.getBitmapFromSD(path, maxWidth, maxHeight);
    }

    // ---- size and trimming ----

    /** File names ("key.dat") that trimming keeps; a subclass names the ones still in use. */
    public Set<String> getActiveImageFiles() {
        // An empty set spares nothing, so the base class lets trimming delete any file.
        return Collections.emptySet();
    }

    /**
     * Deletes the oldest files of each image directory, active ones aside, until it holds at most
     * maxFiles files and maxBytes bytes.
     */
    public void trimCache(int maxFiles, int maxBytes) {
        // Read once per trim, so files that become active during the trim are not spared.
        Set<String> active = getActiveImageFiles();
        // Each folder is bounded on its own: with storage mounted, the primary and the fallback
        // folders may each hold up to maxFiles.
        for (String dir : imageDirs()) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            List<File> candidates = new ArrayList<File>();
            long total = 0;
            int count = 0;
            for (File f : files) {
                // Subfolders are skipped and not counted.
                if (!f.isFile()) {
                    continue;
                }
                count++;
                total += f.length();
                // Active files count toward the totals but never become candidates, so a folder of
                // mostly active files can stay over the limits.
                if (active == null || !active.contains(f.getName())) {
                    candidates.add(f);
                }
            }
            // Oldest modification time first, so eviction starts with the least recently written
            // files.
            Collections.sort(candidates, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File f : candidates) {
                // Checked before each deletion: e.g. with maxFiles 2000, 2003 files and bytes
                // under the limit, the three oldest candidates go and the loop stops.
                if (count <= maxFiles && total <= maxBytes) {
                    break;
                }
                long length = f.length();
                // The totals drop only on a successful delete; a file that can't be deleted is
                // passed over and the next one tried.
                if (f.delete()) {
                    count--;
                    total -= length;
                }
            }
        }
    }

    /** Trims the cache to its default bounds off the main thread (run at start). */
    public void clear() {
        // Runs on a new named thread and returns at once; the caller learns nothing of the result.
        new Thread("cache_trim") {
            @Override
            public void run() {
                try {
                    trimCache(MAX_FILES, MAX_BYTES);
                } catch (Throwable t) {
                    // trimming again next start is enough
                }
            }
        }.start();
    }

    /** Deletes every cached image and copy (the Settings page's clear cache). */
    public void clearDiskCache() {
        // Covers both image folders and the "images/" copies folder; subfolders and the folders
        // themselves remain.
        for (String dir : allDirs()) {
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        }
    }

    /** Bytes held by the cached images and copies. */
    public long getCacheSize() {
        // Sums file lengths one level deep; a missing or unreadable folder adds nothing.
        long size = 0;
        for (String dir : allDirs()) {
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        size += f.length();
                    }
                }
            }
        }
        return size;
    }

    private List<String> imageDirs() {
        // Without external storage both roots are the internal cache, so the two folders are one
        // path; listing it once keeps trimming from counting the same files twice.
        return imageDir.equals(internalImageDir) ? Collections.singletonList(imageDir) : Arrays.asList(imageDir, internalImageDir);
    }

    private List<String> allDirs() {
        List<String> dirs = new ArrayList<String>(imageDirs());
        // The copies folder always under basePath; copies written to a downloadDir elsewhere are
        // neither counted nor cleared.
        dirs.add(basePath + "images/");
        return dirs;
    }
}
