/*
 * Maps image URLs to local files through Fresco's main disk cache. getCachedImagePath finds the
 * encoded cache entry for a URL, copies its file into the app's image directory and returns the
 * copy's absolute path. findCachedUrl returns the first URL of an ImageInfo that ImageLoader
 * reports as disk-cached. Both return an empty string, never null, on any miss, so callers test
 * the result with isEmpty.
 */
package com.ss.android.essay.base.image;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.StringUtils2;
import com.bytedance.common.utility.io.FileUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageUrlEntry;

import java.io.File;
import java.util.List;

public class ImageCacheUtils
{
  public static ChangeQuickRedirect patchRedirect;

  public static String getCachedImagePath(Context context, String url)
  {
    // When patchRedirect claims this method, its result is returned and the body below is skipped;
    // most methods in this package open with the same check.
    if (PatchProxy.isSupport(new Object[] { context, url }, null, patchRedirect, true, 2567, new Class[] { Context.class, String.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { context, url }, null, patchRedirect, true, 2567, new Class[] { Context.class, String.class }, String.class);
    if (StringUtils.isEmpty(url))
    {
      return "";
    }
    Uri uri = Uri.parse(url);
    if (ImageLoader.isInDiskCache(uri))
    {
      ImageRequest imageRequest = ImageRequest.fromUri(uri);
      CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
      BinaryResource publishedResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
      // A null resource means the main file cache holds no entry under this key, so the result is
      // empty as well.
      if (publishedResource == null)
      {
        return "";
      }
      // Assumes a file-backed resource; any other BinaryResource type would throw
      // ClassCastException here.
      File cacheFile = ((FileBinaryResource)publishedResource).getFile();
      if (cacheFile != null)
      {
        String cacheDir = new CachePaths(context).getImageDir();
        String cacheFileName = StringUtils2.toFileName(cacheFile.getName());
        File newCacheFile = new File(cacheDir, cacheFileName);
        // The copy is made only once; later calls that resolve to the same file name reuse the
        // existing copy and return the same path.
        if (!newCacheFile.exists())
        {
          FileUtils.copyFile(cacheFile.getAbsolutePath(), cacheDir, cacheFileName);
        }
        return newCacheFile.getAbsolutePath();
      }
    }
    return "";
  }

  public static String findCachedUrl(ImageInfo info) {
    if (PatchProxy.isSupport(new Object[] { info }, null, patchRedirect, true, 2568, new Class[] { ImageInfo.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { info }, null, patchRedirect, true, 2568, new Class[] { ImageInfo.class }, String.class);
    // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external storage no
    // lookup is tried.
    if ((info == null) || (!Environment.getExternalStorageState().equals("mounted")))
      return "";
    List urls = ImageInfo.extractImageUrlList("", info.mUrlList);
    if ((urls == null) || (urls.isEmpty()))
    {
      return "";
    }
    int size = urls.size();
    // The first cached entry wins in list order: for entries [a, b] where only b is cached, b's
    // URL is returned.
    for (int i = 0; i < size; i++)
    {
      Uri uri = Uri.parse(((ImageUrlEntry)urls.get(i)).url);
      if (ImageLoader.isInDiskCache(uri))
      {
        return ((ImageUrlEntry)urls.get(i)).url;
      }
    }
    return "";
  }
}
