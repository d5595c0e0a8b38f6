/*
 * Image loader that relays two superclass callbacks to registered listeners: onProgress becomes
 * onImageRequested, and onVideoLoaded becomes onImageLoaded with its arguments reordered to url,
 * view, id. Listeners sit in a HashSet, so each distinct listener is called once per event in no
 * fixed order. The set is iterated directly, so adding or removing a listener from inside a
 * callback throws ConcurrentModificationException. The loader also reports GIF and video support
 * to its superclass.
 */
package com.ss.android.essay.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.image.ImageLoader;
import com.ss.android.image.CachePaths;

import java.util.HashSet;
import java.util.Set;

public class ListeningImageLoader extends ImageLoader
{
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Membership uses each listener's equals and hashCode; adding the same listener twice keeps one
   * entry, and a single removeListener call drops it.
   */
  private Set<ListeningImageLoader.ImageLoadListener> listeners = new HashSet();

  public ListeningImageLoader(Context context, DownloadErrorCallback downloadErrorCallback, int screenWidth, int screenHeight, int lowReadMode, CachePaths cachePaths, int maxWidth, int maxHeight, int imageProcessDispatcherProcessorCount)
  {
    // Every argument is forwarded unchanged, and true is always passed as the final superclass
    // argument.
    super(context, downloadErrorCallback, screenWidth, screenHeight, lowReadMode, cachePaths, maxWidth, maxHeight, imageProcessDispatcherProcessorCount, true);
  }

  public void addListener(ListeningImageLoader.ImageLoadListener listener)
  {
    if (PatchProxy.isSupport(new Object[] { listener }, this, patchRedirect, false, 2513, new Class[] { ListeningImageLoader.ImageLoadListener.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { listener }, this, patchRedirect, false, 2513, new Class[] { ListeningImageLoader.ImageLoadListener.class }, Void.TYPE);
    else
      this.listeners.add(listener);
  }

  public void removeListener(ListeningImageLoader.ImageLoadListener listener) {
    if (PatchProxy.isSupport(new Object[] { listener }, this, patchRedirect, false, 2514, new Class[] { ListeningImageLoader.ImageLoadListener.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { listener }, this, patchRedirect, false, 2514, new Class[] { ListeningImageLoader.ImageLoadListener.class }, Void.TYPE);
    else
      this.listeners.remove(listener);
  }

  @Override
  public void onProgress(ImageView imageView, String url, int i) {
    if (PatchProxy.isSupport(new Object[] { imageView, url, new Integer(i) }, this, patchRedirect, false, 2515, new Class[] { ImageView.class, String.class, Integer.TYPE }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { imageView, url, new Integer(i) }, this, patchRedirect, false, 2515, new Class[] { ImageView.class, String.class, Integer.TYPE }, Void.TYPE);
    else
      for (ListeningImageLoader.ImageLoadListener listener : this.listeners)
        listener.onImageRequested(imageView, url, i);
  }

  @Override
  public boolean supportsGif()
  {
    return true;
  }

  @Override
  public boolean supportsVideo()
  {
    return true;
  }

  @Override
  public void onVideoLoaded(String url, ImageView videoView, String videoId) {
    if (PatchProxy.isSupport(new Object[] { url, videoView, videoId }, this, patchRedirect, false, 2516, new Class[] { String.class, ImageView.class, String.class }, Void.TYPE))
      PatchProxy.accessDispatch(new Object[] { url, videoView, videoId }, this, patchRedirect, false, 2516, new Class[] { String.class, ImageView.class, String.class }, Void.TYPE);
    else
      for (ListeningImageLoader.ImageLoadListener listener : this.listeners)
        listener.onImageLoaded(url, videoView, videoId);
  }

  /**
   * onImageLoaded receives the url, view and videoId that onVideoLoaded was given, in the order
   * declared here.
   */
  public static abstract interface ImageLoadListener
  {
    public abstract void onImageRequested(ImageView imageView, String url, int i);

    public abstract void onImageLoaded(String url, ImageView imageView, String videoId);
  }
}
