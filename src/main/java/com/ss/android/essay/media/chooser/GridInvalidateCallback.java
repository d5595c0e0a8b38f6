/*
 * Redraws every visible cell of the fragment's grid when the adapter reports that the selection
 * limit was reached or left, so the limit masks refresh; it does nothing while the grid view is
 * null.
 */
package com.ss.android.essay.media.chooser;

public class GridInvalidateCallback
	implements MediaGridAdapter.OnSelectionLimitChangedCallback
{
	final MediaChooserFragment mFragment;

	GridInvalidateCallback(MediaChooserFragment fragment){
		this.mFragment = fragment;
	}
	  @Override
	  public void onSelectionLimitChanged(boolean reachedLimit)
	  {
	    if (this.mFragment.mMediaGridView != null)
	    	this.mFragment.mMediaGridView.invalidateViews();
	  }
}
