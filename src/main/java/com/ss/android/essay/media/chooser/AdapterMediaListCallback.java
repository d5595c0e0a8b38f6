/*
 * Refreshes a MediaGridAdapter when the MediaManager reports that a media list changed. It copies
 * the new list into the adapter and rebuilds the directory index. It then refills the displayed
 * items for the chosen directory, redraws the grid, and publishes the displayed items and the
 * directory list. It writes the adapter's package-private fields directly, so changes to those
 * fields must be mirrored here.
 */
package com.ss.android.essay.media.chooser;

import android.util.Pair;

public class AdapterMediaListCallback
  implements MediaManager.OnTotalMediaChangedCallback
{
  final MediaGridAdapter mAdapter;
  
  AdapterMediaListCallback(MediaGridAdapter adapter){
	  this.mAdapter = adapter;
  }

  @Override
  public void onTotalMediaChanged(int mediaListType)
  {
	this.mAdapter.mAllMedias.clear();
	this.mAdapter.mAllMedias.addAll(this.mAdapter.mMediaManager.getMediaList(mediaListType));
    MediaGridAdapter.rebuildDirectories(this.mAdapter, this.mAdapter.mAllMedias);

    this.mAdapter.mDisplayedMedias.clear();
    if (this.mAdapter.mCurrentDirectoryIndex == 0)
    {
    	this.mAdapter.mDisplayedMedias.addAll(this.mAdapter.mAllMedias);
    }
    else
    {
      // An index past the end leaves path null, the map lookup then finds nothing, and the grid
      // stays empty.
      String path = null;
      if(this.mAdapter.mCurrentDirectoryIndex < this.mAdapter.mDirectories.size()){
        path = (String)((Pair)this.mAdapter.mDirectories.get(this.mAdapter.mCurrentDirectoryIndex)).second;
      }
      MediaDirectory directory = (MediaDirectory)this.mAdapter.mDirectoryMap.get(path);
      
      if (directory != null)
    	  this.mAdapter.mDisplayedMedias.addAll(directory.getMedias());
    }

    this.mAdapter.notifyDataSetChanged();

    MediaManager.instance().setCurrDirectoryMedias(this.mAdapter.mDisplayedMedias);
    if (this.mAdapter.mDirectoryListener != null)
    	this.mAdapter.mDirectoryListener.onDirectorySetChanged(this.mAdapter.mDirectories);
  }
}
