/*
 * Feeds a grid of media thumbnails from the MediaManager singleton and handles selection inside
 * it. setMedias, or the AdapterMediaListCallback once registerCallbacks has run, fills mAllMedias
 * and groups it into per-folder directories. It then copies the items of the directory at
 * mCurrentDirectoryIndex into mDisplayedMedias, which getView draws and which is pushed back to
 * the manager through setCurrDirectoryMedias. Check clicks go to onItemClicked, which adds or
 * removes the item in the manager, enforces mMaxSelectCount and tells the selection-limit listener
 * when the limit is reached or left.
 */
package com.ss.android.essay.media.chooser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaGridAdapter extends BaseAdapter
{
  final MediaManager mMediaManager;
  private final int mSelectMode;
  /**
   * Every item from the manager in its order, camera entry included; the directory index is built
   * from this list.
   */
  final List<MediaModel> mAllMedias;
  /**
   * Items drawn as checked; the capacity 9 only sizes the set.
   */
  final Set<MediaModel> mSelectedMedias;
  /**
   * Items of the chosen directory, which getCount and getView read; every refresh replaces its
   * whole contents.
   */
  final List<MediaModel> mDisplayedMedias;
  private final Context mContext;
  private int mColumnCount;
  private int mItemWidth = 0;
  private final int mMaxSelectCount;
  /**
   * Last limit state reported to mSelectionLimitListener, so the listener hears only transitions.
   */
  private boolean mReachedLimit = false;
  private MediaManager.OnSelectedMediaChangedCallback mSelectedCallback;
  private MediaManager.OnTotalMediaChangedCallback mTotalCallback;
  private OnSelectionLimitChangedCallback mSelectionLimitListener;
  /**
   * Cell height is the item width times this ratio, so 1.0 gives square cells.
   */
  private double mAspectRatio;
  /**
   * Both bounds stay 0 until setDurationRange accepts a valid pair; see the shadow rule in
   * getView.
   */
  private int mMinDurationMs;
  private int mMaxDurationMs;
  /**
   * -1 means keep the layout's own text size, color or shadow.
   */
  private int mDurationTextSize = -1;
  private int mDurationTextColor = -1;
  private int mDurationShadowColor = -1;
  /**
   * Index into mDirectories; 0 always shows every item, whether or not an all-items entry exists.
   */
  int mCurrentDirectoryIndex;
  /**
   * Ordered directories handed to the directory listener, each paired with its folder path; when
   * built, index 0 is an all-items entry with path "/".
   */
  final List<Pair<MediaDirectory, String>> mDirectories;
  /**
   * Folder path to directory, used to resolve an mDirectories index.
   */
  final Map<String, MediaDirectory> mDirectoryMap;
  MediaChooserActivity.DirectorySetChangedListener mDirectoryListener;

  /**
   * Media id to its index in the list given to buildDirectories; nothing here clears it, so ids
   * from earlier lists remain.
   */
  private HashMap<Long, Integer> mMediaIdToPosition = new HashMap<Long, Integer>();

  /**
   * spacing is in dp, or -1 to use the dimension resource; padding is in pixels and is subtracted
   * on both sides of the grid.
   */
  public MediaGridAdapter(Context context, int selectMode, int selectCount, int columnCount, double aspectRatio, int spacing, int padding, int currentDirectoryIndex) {
    this.mDisplayedMedias = new ArrayList();
    this.mSelectedMedias = new HashSet(9);
    this.mAllMedias = new ArrayList();
    this.mDirectories = new ArrayList();
    this.mDirectoryMap = new HashMap();

    this.mMediaManager = MediaManager.instance();
    this.mSelectedCallback = new AdapterSelectedMediaCallback(this);
    this.mTotalCallback = new AdapterMediaListCallback(this);

    
    mContext = context;
    mSelectMode = selectMode;
    mMaxSelectCount = selectCount;
    mColumnCount = columnCount;
    mAspectRatio = aspectRatio;
    mCurrentDirectoryIndex = currentDirectoryIndex;

    int columnSpacing = context.getResources().getDimensionPixelOffset(R.dimen.media_chooser_grid_column_spacing);

    if (spacing != -1)
    {
      columnSpacing = (int)UIUtils.dip2Px(mContext, spacing);
    }
    
    // Splits the width left after gaps and padding evenly: a 1080 px screen, 4 columns, 10 px
    // spacing and no padding give (1080 - 30 - 0) / 4 = 262 px; integer division drops any
    // remainder.
    mItemWidth = ((UIUtils.getScreenWidth(context) - columnSpacing * (mColumnCount - 1) - 2 * padding) / mColumnCount);
  }

  public void setDurationTextSize(int value) {
    this.mDurationTextSize = value;
  }

  public void setDurationTextColor(int value) {
    this.mDurationTextColor = value;
  }

  public void setDurationShadowColor(int value) {
    this.mDurationShadowColor = value;
  }

  /**
   * Switches the displayed items without rebuilding directories; an index outside 1 to size - 1
   * other than 0 is still stored but leaves the grid empty.
   */
  public void setCurrentDirectory(int currentDirectoryIndex) {
    this.mCurrentDirectoryIndex = currentDirectoryIndex;

    this.mDisplayedMedias.clear();
    if (currentDirectoryIndex == 0)
    {
      this.mDisplayedMedias.addAll(this.mAllMedias);
    }
    else if ((currentDirectoryIndex > 0) && (currentDirectoryIndex < this.mDirectories.size()))
    {
      String path = (String)((Pair)this.mDirectories.get(currentDirectoryIndex)).second;
      MediaDirectory directory = (MediaDirectory)this.mDirectoryMap.get(path);
      if (directory != null)
        this.mDisplayedMedias.addAll(directory.getMedias());
    }
    notifyDataSetChanged();
    // The manager copies this list, so it has to be pushed again after every refill.
    MediaManager.instance().setCurrDirectoryMedias(this.mDisplayedMedias);
  }

  /**
   * Accepts only positive bounds with min strictly below max; otherwise the previous range, 0 and
   * 0 at first, stays.
   */
  public void setDurationRange(int minDurationMs, int maxDurationMs) {
    if ((minDurationMs > 0) && (maxDurationMs > 0) && (minDurationMs < maxDurationMs)) {
      this.mMinDurationMs = minDurationMs;
      this.mMaxDurationMs = maxDurationMs;
    }
  }

  public void setSelectionLimitListener(OnSelectionLimitChangedCallback callback) {
    this.mSelectionLimitListener = callback;
  }
  
  /**
   * Replaces the items and the selection together; buildDirectories must run before the lookup
   * below, which reads the freshly built mDirectories.
   */
  public void setMedias(Collection<? extends MediaModel> medias, Collection<? extends MediaModel> selectedMedias) {
    this.mAllMedias.clear();
    this.mAllMedias.addAll(medias);

    buildDirectories(this.mAllMedias);

    this.mDisplayedMedias.clear();
    if (this.mCurrentDirectoryIndex == 0)
    {
      this.mDisplayedMedias.addAll(this.mAllMedias);
    }
    else
    {
      Object mediaPath = null;
      if(this.mCurrentDirectoryIndex < this.mDirectories.size()){
        mediaPath = ((Pair)this.mDirectories.get(mCurrentDirectoryIndex)).second;
      }
      MediaDirectory directory = (MediaDirectory)this.mDirectoryMap.get(mediaPath);
      if (directory != null)
        this.mDisplayedMedias.addAll(directory.getMedias());
    }

    // The selection comes from the argument, so items missing from it are drawn unchecked even if
    // the manager still holds them.
    this.mSelectedMedias.clear();
    this.mSelectedMedias.addAll(selectedMedias);

    notifyDataSetChanged();
    MediaManager.instance().setCurrDirectoryMedias(this.mDisplayedMedias);
    if (this.mDirectoryListener != null)
      this.mDirectoryListener.onDirectorySetChanged(this.mDirectories);
  }

  public void setDirectoryListener(MediaChooserActivity.DirectorySetChangedListener listener)
  {
    this.mDirectoryListener = listener;
  }

  // Lets the media list callback rebuild the private directory index.
  static void rebuildDirectories(MediaGridAdapter adapter, List list) {
    adapter.buildDirectories(list);
  }

  /**
   * Groups items by the parent folder of their file, in first-seen folder order, skipping items
   * with an empty path or a file that no longer exists. Items with id -1 are not grouped; they
   * only record that a camera entry exists and its type.
   */
  private void buildDirectories(List<MediaModel> medias) {
    if (medias == null) {
      return;
    }
    this.mDirectoryMap.clear();
    this.mDirectories.clear();

    MediaModel media = null;
    int cameraType = 0;
    boolean hasCamera = false;
    int idx = -1;
    Iterator idIterator = medias.iterator();
    while(idIterator.hasNext())
    {
        idx++;
      media = (MediaModel)idIterator.next();
      if (media.getId() == -1L) {
        cameraType = media.getType();
        hasCamera = true;
        continue;
      }
      String mediaPath = media.getFilePath();
      File file = null;
      // File.exists runs for each item on the calling thread.
      if ((!TextUtils.isEmpty(mediaPath)) && ((file = new File(mediaPath)).exists()))
        mediaPath = file.getParent();
      else
        mediaPath = null;

      if (TextUtils.isEmpty(mediaPath)) {
        continue;
      }
      MediaDirectory directory = (MediaDirectory)this.mDirectoryMap.get(mediaPath);
      if (directory == null) {
        directory = new MediaDirectory(mediaPath);
        directory.setHasCamera(hasCamera);

        this.mDirectoryMap.put(mediaPath, directory);

        this.mDirectories.add(new Pair(directory, mediaPath));
      }
      this.mMediaIdToPosition.put(Long.valueOf(media.getId()), Integer.valueOf(idx));

      directory.addMedia(media);
    }

    // size is 1 when a camera entry was seen, so the cover is the item at index 1: for [camera, a,
    // b] that is a, while the total count is the full list size, 3. With nothing at that index, no
    // all-items entry is added and folder entries start at index 0.
    int size = hasCamera ? 1 : 0;
    if ((this.mAllMedias != null) && (this.mAllMedias.size() > size)) {
      MediaDirectory directory = new MediaDirectory(true, (MediaModel)this.mAllMedias.get(size));
      directory.setTotalCount(medias.size());
      directory.setHasCamera(hasCamera);

      this.mDirectories.add(0, new Pair(directory, "/"));
    }

    // Each folder directory gets a new camera item at its front, built from the type of the last
    // id -1 entry seen; the all-items entry gets none here.
    if (hasCamera) {
      Iterator mapIterator = this.mDirectoryMap.keySet().iterator();
      while(mapIterator.hasNext())
      {
        String key = (String)mapIterator.next();
        MediaDirectory directory = (MediaDirectory)this.mDirectoryMap.get(key);
        directory.addMedia(0, MediaModel.buildCameraModel(cameraType));
      }
    }
  }

  /**
   * Callbacks stay in the manager's sets until unregisterCallbacks removes these same instances.
   */
  public void registerCallbacks() {
    this.mMediaManager.registerOnSelectedMediaChangedCallback(this.mSelectedCallback);
    this.mMediaManager.registerOnTotalMediaChangedCallback(this.mTotalCallback);
  }

  public void unregisterCallbacks() {
    this.mMediaManager.unRegisterOnSelectedMediaChangedCallback(this.mSelectedCallback);
    this.mMediaManager.unRegisterOnTotalMediaChangedCallback(this.mTotalCallback);
  }

  @Override
  public int getCount()
  {
    return this.mDisplayedMedias.size();
  }

  @Override
  public Object getItem(int position)
  {
    return getMediaAt(position);
  }

  public MediaModel getMediaAt(int position) {
    return (MediaModel)this.mDisplayedMedias.get(position);
  }

  /**
   * Ids are positions, so they shift whenever the displayed list changes.
   */
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  static class ViewHolder {
    SimpleDraweeView thumbView;
    ImageView typeIndicator;
    ImageView openDeviceIcon;
    ImageView selectedIndicator;
    TextView durationText;
    View shadowView;
    View selectedMask;
    View maxNumMask;
  }

  /**
   * Reuses cells through the ViewHolder stored as the view tag; every visibility is reset on each
   * bind because a recycled cell carries the state of its previous item.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.media_chooser_item, null);
      holder = new ViewHolder();
      holder.thumbView = ((SimpleDraweeView)convertView.findViewById(R.id.media_view));
      holder.typeIndicator = ((ImageView)convertView.findViewById(R.id.media_type_indicator));
      holder.openDeviceIcon = ((ImageView)convertView.findViewById(R.id.open_media_device));
      holder.selectedIndicator = ((ImageView)convertView.findViewById(R.id.media_selected_indicator));
      holder.durationText = ((TextView)convertView.findViewById(R.id.video_duration));
      holder.shadowView = convertView.findViewById(R.id.shadow_view);
      holder.selectedMask = convertView.findViewById(R.id.selected_mask);
      holder.maxNumMask = convertView.findViewById(R.id.max_num_mask);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
    }

    ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
    if (params != null) {
      params.width = this.mItemWidth;
      params.height = ((int)(this.mItemWidth * this.mAspectRatio));
    }

    // 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE; the check indicator shows only in select
    // mode 1.
    holder.selectedIndicator.setVisibility(this.mSelectMode == 1 ? 0 : 8);

    MediaModel media = (MediaModel)this.mDisplayedMedias.get(position);

    // An id -1 entry shows only the open-device icon and loads no image.
    if (media.getId() == -1L)
    {
      holder.thumbView.setImageBitmap(null);
      holder.typeIndicator.setVisibility(4);
      holder.durationText.setVisibility(4);
      holder.shadowView.setVisibility(4);
      holder.openDeviceIcon.setVisibility(0);
      holder.selectedIndicator.setVisibility(4);
      holder.selectedMask.setVisibility(4);
      holder.maxNumMask.setVisibility(4);
    }
    else
    {
      holder.openDeviceIcon.setVisibility(4);
      holder.durationText.setVisibility(4);

      if (this.mSelectedMedias.contains(media)) {
        holder.selectedIndicator.setSelected(true);
        holder.selectedMask.setVisibility(0);
      } else {
        holder.selectedIndicator.setSelected(false);
        holder.selectedMask.setVisibility(4);
      }
      // Masks unchecked items once the manager's selected count reaches the limit; checked items
      // stay unmasked so they can still be unchecked.
      if (this.mMediaManager.getSelectedCount() >= this.mMaxSelectCount && !this.mSelectedMedias.contains(media)) {
        holder.maxNumMask.setVisibility(0);
      } else {
        holder.maxNumMask.setVisibility(4);
      }

      ImageView selectedIndicator = holder.selectedIndicator;
      View selectedMask = holder.selectedMask;
      // A new listener on each bind ties clicks to this cell's current item, replacing the one for
      // the item the cell showed before.
      holder.selectedIndicator.setOnClickListener(new AdapterCheckClickListener(this, selectedIndicator, selectedMask, media));

      int mediaType = media.getType();

      if (2 == mediaType) {
        holder.typeIndicator.setVisibility(0);

        // The drawable level is the item type, which is always 2 inside this branch.
        holder.typeIndicator.getDrawable().setLevel(media.getType());
      }
      else {
        holder.typeIndicator.setVisibility(4);
      }

      if (1 == mediaType) {
        holder.durationText.setVisibility(0);

        if (this.mDurationTextSize != -1) {
          // Unit 2 is TypedValue.COMPLEX_UNIT_SP, scaled pixels.
          holder.durationText.setTextSize(2, this.mDurationTextSize);
        }

        if (this.mDurationTextColor != -1) {
          holder.durationText.setTextColor(this.mDurationTextColor);
        }

        if (this.mDurationShadowColor != -1) {
          holder.durationText.setShadowLayer(1.0F, 0.0F, 1.0F, this.mDurationShadowColor);
        }

        // The long division already drops the fraction, so 65900 ms gives 65 s, shown as 01:05;
        // the rounding changes nothing.
        int duration = Math.round(media.getDuration() / 1000L);

        // Items outside [min, max] in whole seconds get the shadow; with no range set both bounds
        // are 0, so every item of one second or more is shadowed.
        if ((duration * 1000 >= this.mMinDurationMs) && (duration * 1000 <= this.mMaxDurationMs))
          holder.shadowView.setVisibility(4);
        else {
          holder.shadowView.setVisibility(0);
        }
        holder.durationText.setText(formatDuration(duration));
      }
      else
      {
        holder.durationText.setVisibility(4);
        holder.shadowView.setVisibility(4);
      }
      // Decodes the local file downsized to a square of the cell width; passing the old controller
      // lets Fresco reuse it for a recycled cell.
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + media.getFilePath())).setResizeOptions(new ResizeOptions(this.mItemWidth, this.mItemWidth)).build();

      AbstractDraweeController drawController = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(holder.thumbView.getController())).setImageRequest(request)).build();
      holder.thumbView.setController(drawController);
    }

    return convertView;
  }

  /**
   * Toggles one item in the manager's selection and updates the clicked cell directly instead of
   * calling notifyDataSetChanged. selected starts as the last reported limit state and ends as the
   * new one: with a limit of 9 and 8 selected, adding sets it true because 8 >= 9 - 1, and any
   * removal sets it false.
   */
  final void onItemClicked(View checkView, View selectedMask, MediaModel media)
  {
    boolean selected = this.mReachedLimit;

    // Membership is read from the adapter's set, while counts come from the manager.
    if (this.mSelectedMedias.contains(media))
    {
      this.mMediaManager.removeSelected(media);

      checkView.setSelected(false);
      selectedMask.setVisibility(4);

      selected = false;
    }
    else {
      if (this.mMediaManager.getSelectedCount() >= this.mMaxSelectCount - 1)
      {
        selected = true;
      }
      if (this.mMediaManager.getSelectedCount() >= this.mMaxSelectCount)
      {
        // When the count already equals the limit, only a toast shows and nothing changes; a limit
        // above 1 puts the number in the message, and a limit of 1 uses the single-choice message.
        String text = this.mMaxSelectCount > 1 ? this.mContext.getString(R.string.media_choose_select_limit_error, new Object[] { Integer.valueOf(this.mMaxSelectCount) }) : this.mContext.getString(R.string.media_choose_only_single);
        UIUtils.displayToast(this.mContext, text);
        return;
      }
      
      this.mMediaManager.addSelected(media);

      checkView.setSelected(true);
      selectedMask.setVisibility(0);
    }

    // Notifies only on a change, so adds below the limit stay silent.
    if (selected != this.mReachedLimit) {
      this.mReachedLimit = selected;
      if (this.mSelectionLimitListener != null)
        this.mSelectionLimitListener.onSelectionLimitChanged(selected);
    }
  }

  /**
   * Formats whole seconds as mm:ss, or hh:mm:ss from one hour on: 65 gives 01:05 and 3725 gives
   * 01:02:05.
   */
  private String formatDuration(int duration)
  {
    int second = duration % 60;
    int minute = duration / 60;
    int hour = minute / 60;
    minute %= 60;

    if (hour == 0) {
      return String.format(Locale.CHINA, "%02d:%02d", new Object[] { Integer.valueOf(minute), Integer.valueOf(second) });
    }
    return String.format(Locale.CHINA, "%02d:%02d:%02d", new Object[] { Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second) });
  }

  /**
   * Receives true when a selection reaches the limit and false when a removal leaves it.
   */
  static abstract interface OnSelectionLimitChangedCallback
  {
    public abstract void onSelectionLimitChanged(boolean paramBoolean);
  }
}
