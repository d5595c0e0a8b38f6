/*
 * Holds process-wide media state behind a singleton: per-type media lists, a path-to-item map, the
 * ordered selection and a copy of what the grid shows. Loaded lists arrive as messages in
 * handleMsg, which stores them with setMediaList, starts watching the image and video stores once
 * anything is loaded, and informs the load callbacks. Changes to a list or to the selection are
 * fanned out to the registered callback sets, which grid adapters join. init must run before
 * instance returns anything but null.
 */
package com.ss.android.essay.media.chooser;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Message;
import android.provider.MediaStore;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MediaManager implements com.bytedance.common.utility.collection.WeakHandler.IHandler
{
  private static final String TAG = "MediaManager";

  /**
   * Values of Message.what; handleMsg treats only MSG_OK as success.
   */
  public static final int MSG_ERROR = 11;
  public static final int MSG_OK = 10;
  Context mContext;
  private MediaContentObserver mMediaContentObserver;
  com.bytedance.common.utility.collection.WeakHandler mWeakHandler = new com.bytedance.common.utility.collection.WeakHandler(this);
  /**
   * List type to its cached list; lists are created on first write and changed in place.
   */
  private final HashMap<Integer, List<MediaModel>> mMediaListCacheMap = new HashMap();
  /**
   * File path to item across all types; when two items share a path, the one stored first stays.
   */
  public final HashMap<String, MediaModel> mMediaMap = new HashMap();
  /**
   * Selection in the order items were chosen; addSelected and setSelected(List) skip items already
   * present.
   */
  private final List<MediaModel> mMediaSelectedList = new ArrayList();
  /**
   * The callback sets ignore duplicate registration and notify in no fixed order.
   */
  private final Set<OnMediaLoadCallback> mOnMediaLoadCallbacks = new HashSet();
  private final Set<OnSelectedMediaChangedCallback> mOnSelectedMediaChangedCallbacks = new HashSet();
  private final Set<OnTotalMediaChangedCallback> mOnTotalMediaChangedCallbacks = new HashSet();
  private static MediaManager sInstance;
  private boolean mHasRegisteContentObserver = false;
  /**
   * Copy of what the grid shows; getCurrDirectoryMedias returns this same list, not a copy.
   */
  private List<MediaModel> mCurrDirectoryMedias = new ArrayList<MediaModel>();

  private MediaManager(Context context) {
    this.mMediaContentObserver = new MediaContentObserver(this.mWeakHandler);
    this.mContext = context;
  }

  /**
   * synchronized so that racing first calls create one instance; later calls ignore their context.
   */
  public static synchronized void init(Context context)
  {
    if (sInstance == null)
      sInstance = new MediaManager(context);
  }

  public static MediaManager instance()
  {
    return sInstance;
  }

  /**
   * Registers only once some list is non-empty, and only once until unRegisterContentObserver;
   * hasLoadMedia also prunes missing files from every list it reads.
   */
  public void registerContentObserver()
  {
    if ((hasLoadMedia()) && (!this.mHasRegisteContentObserver)) {
      Logger.d("MediaManager", "registerContentObserver");
      this.mHasRegisteContentObserver = true;
      ContentResolver cr = this.mContext.getContentResolver();
      cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.mMediaContentObserver);
      cr.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, this.mMediaContentObserver);
    }
  }

  public void unRegisterContentObserver()
  {
    Logger.d("MediaManager", "unRegisterContentObserver");
    this.mHasRegisteContentObserver = false;
    this.mContext.getContentResolver().unregisterContentObserver(this.mMediaContentObserver);
  }

  public void registerOnTotalMediaChangedCallback(OnTotalMediaChangedCallback callback)
  {
    this.mOnTotalMediaChangedCallbacks.add(callback);
  }

  public void unRegisterOnTotalMediaChangedCallback(OnTotalMediaChangedCallback callback)
  {
    this.mOnTotalMediaChangedCallbacks.remove(callback);
  }

  public void registerOnSelectedMediaChangedCallback(OnSelectedMediaChangedCallback callback)
  {
    this.mOnSelectedMediaChangedCallbacks.add(callback);
  }

  public void unRegisterOnSelectedMediaChangedCallback(OnSelectedMediaChangedCallback callback)
  {
    this.mOnSelectedMediaChangedCallbacks.remove(callback);
  }

  public void registerOnMediaLoadedCallback(OnMediaLoadCallback callback)
  {
    this.mOnMediaLoadCallbacks.add(callback);
  }

  public void unRegisterOnMediaLoadedCallback(OnMediaLoadCallback callback)
  {
    this.mOnMediaLoadCallbacks.remove(callback);
  }

  private void callbackOnSelectedMediaChanged()
  {
    for (OnSelectedMediaChangedCallback callback : this.mOnSelectedMediaChangedCallbacks)
      callback.onSelectedMediaChanged();
  }

  private void callbackOnMediaListChanged(int listType)
  {
    for (OnTotalMediaChangedCallback callback : this.mOnTotalMediaChangedCallbacks)
      callback.onTotalMediaChanged(listType);
  }

  /**
   * Prunes entries whose file is gone from the cached list itself, then returns a copy that
   * callers may change; an unknown type yields a new empty list.
   */
  public List<MediaModel> getMediaList(int listType)
  {
    List medias = (List)this.mMediaListCacheMap.get(Integer.valueOf(listType));
    filterNoFile(medias);
    return medias != null ? new ArrayList(medias) : new ArrayList();
  }
  /**
   * Copies the items, so later changes to the caller's list are not seen; null just clears.
   */
  public void setCurrDirectoryMedias(List<MediaModel> medias){
	  mCurrDirectoryMedias.clear();
	  if(medias!=null){
		  mCurrDirectoryMedias.addAll(medias);
	  }
  }
  public List<MediaModel> getCurrDirectoryMedias(){
	  return mCurrDirectoryMedias;
  }
  /**
   * Removes missing-file entries in place; id -1 entries are always kept.
   */
  static void filterNoFile(Collection<? extends MediaModel> mediaList)
  {
    if (mediaList != null) {
      Iterator iterator = mediaList.iterator();
      while (iterator.hasNext()) {
        MediaModel media = (MediaModel)iterator.next();
        if ((media.getId() != -1L) && (!FileUtils.exists(media.getFilePath())))
          iterator.remove();
      }
    }
  }

  /**
   * Notifies even when the item was not selected.
   */
  public void removeSelected(MediaModel media) {
    if (media != null) {
      if (this.mMediaSelectedList.contains(media)) {
        this.mMediaSelectedList.remove(media);
      }
      callbackOnSelectedMediaChanged();
    }
  }

  /**
   * Removes every selected item with this path and notifies only if at least one was removed.
   */
  public void removeSelected(String filePath) {
    if (!StringUtils.isEmpty(filePath)) {
      boolean changed = false;
      Iterator iterator = this.mMediaSelectedList.iterator();

      while (iterator.hasNext()) {
        MediaModel subMedia = (MediaModel)iterator.next();
        if (filePath.equals(subMedia.getFilePath())) {
          iterator.remove();
          changed = true;
        }
      }

      if (changed)
        callbackOnSelectedMediaChanged();
    }
  }

  /**
   * Notifies even when the item was already selected.
   */
  public void addSelected(MediaModel media)
  {
    if (media != null) {
      if (!this.mMediaSelectedList.contains(media)) {
        this.mMediaSelectedList.add(media);
      }
      callbackOnSelectedMediaChanged();
    }
  }

  /**
   * Selects only paths already in mMediaMap and fires no selection callback.
   */
  public void setSelected(List<String> paths)
  {
    if (!com.bytedance.common.utility.CollectionUtils.isEmpty(paths)) {
      for (String filePath : paths)
        if (this.mMediaMap.containsKey(filePath)) {
          MediaModel media = (MediaModel)this.mMediaMap.get(filePath);
          if (!this.mMediaSelectedList.contains(media))
            this.mMediaSelectedList.add(media);
        }
    }
  }

  /**
   * Replaces the entry in place; an index outside the current selection is ignored.
   */
  public void setSelected(int index, MediaModel media)
  {
    if ((media == null) || (index < 0) || (index >= this.mMediaSelectedList.size())) {
      return;
    }
    this.mMediaSelectedList.set(index, media);
    callbackOnSelectedMediaChanged();
  }

  /**
   * Drops the item silently when its file is missing; otherwise creates the type's list if needed,
   * appends, and tells list listeners the type.
   */
  public void addMedia(int listType, MediaModel media)
  {
    if ((media == null) || (!FileUtils.exists(media.getFilePath()))) {
      return;
    }
    List medias = (List)this.mMediaListCacheMap.get(Integer.valueOf(listType));
    if (medias == null) {
      medias = new ArrayList();
      this.mMediaListCacheMap.put(Integer.valueOf(listType), medias);
    }
    medias.add(media);
    addMediaToMap(media);
    callbackOnMediaListChanged(listType);
  }
  public void addMedia(int position, int listType, MediaModel media)
  {
    if ((media == null) || (!FileUtils.exists(media.getFilePath()))) {
      return;
    }
    List medias = (List)this.mMediaListCacheMap.get(Integer.valueOf(listType));
    if (medias == null) {
      medias = new ArrayList();
      this.mMediaListCacheMap.put(Integer.valueOf(listType), medias);
    }
    
    // A position past the end appends instead of throwing: with 3 items, position 7 adds at index
    // 3.
    if (position <= medias.size())
    	medias.add(position, media);
    else
    	medias.add(media);
    addMediaToMap(media);
    callbackOnMediaListChanged(listType);
  }

  public void clearSelected() {
    this.mMediaSelectedList.clear();
    callbackOnSelectedMediaChanged();
  }
  public List<MediaModel> getSelectedMedia(){
	  return new ArrayList<MediaModel>(this.mMediaSelectedList);
  }
  public int getSelectedCount() {
    return this.mMediaSelectedList.size();
  }

  /**
   * Replaces one type's list: old paths leave mMediaMap, the new items are mapped and stored, and
   * list listeners are told. Selected items whose path is no longer mapped are then put back at
   * the front of the list if their file exists, or deselected if not, and selection listeners are
   * told last.
   */
  public void setMediaList(int type, Collection<? extends MediaModel> medias) {
    if (medias == null) {
      return;
    }
    List listMedias = (List)this.mMediaListCacheMap.get(Integer.valueOf(type));
    if (listMedias == null) {
      listMedias = new ArrayList();
      this.mMediaListCacheMap.put(Integer.valueOf(type), listMedias);
    }
    Iterator listIterator = listMedias.iterator();

    while (listIterator.hasNext()) {
      MediaModel media = (MediaModel)listIterator.next();
      this.mMediaMap.remove(media.getFilePath());
    }
    listMedias.clear();

    listIterator = medias.iterator();

    while (listIterator.hasNext()) {
      MediaModel media = (MediaModel)listIterator.next();
      addMediaToMap(media);
    }
    listMedias.addAll(medias);

    // This runs before selected items are prepended below, so listeners reading the list now do
    // not see them.
    callbackOnMediaListChanged(type);

    listIterator = this.mMediaSelectedList.iterator();

    while (listIterator.hasNext()) {
      MediaModel media = (MediaModel)listIterator.next();
      String filePath = media.getFilePath();
      if (!this.mMediaMap.containsKey(filePath)) {
        if (FileUtils.exists(filePath)) {
          this.mMediaMap.put(filePath, media);
          listMedias.add(0, media);
        } else {
          listIterator.remove();
        }
      }
    }
    callbackOnSelectedMediaChanged();
  }

  private void addMediaToMap(MediaModel media) {
    if (media != null) {
      String filePath = media.getFilePath();
      if (!this.mMediaMap.containsKey(filePath))
        this.mMediaMap.put(filePath, media);
    }
  }

  /**
   * Checks the types in this fixed order and stops at the first non-empty list.
   */
  private boolean hasLoadMedia()
  {
    boolean bool = false;
    int[] types = { 1, 4, 3, 2 };

    for (int type : types) {
      List list = getMediaList(type);
      if (!com.bytedance.common.utility.CollectionUtils.isEmpty(list)) {
        bool = true;
        break;
      }
    }

    return bool;
  }

  /**
   * Starts a load only for types whose list is still empty.
   */
  public void tryPreLoadMedia(int[] preLoadTypes)
  {
    Logger.d("MediaManager", "try preload media");
    if ((preLoadTypes == null) || (preLoadTypes.length == 0)) {
      return;
    }
    for (int type : preLoadTypes) {
      List list = getMediaList(type);
      if (com.bytedance.common.utility.CollectionUtils.isEmpty(list))
        loadMedia(type, false);
    }
  }

  /**
   * onlyMain is passed on as 1 or 0; every call starts a new thread.
   */
  public void loadMedia(int listType, boolean onlyMain) {
    new MediaLoadThread(this, "get image thread", listType, onlyMain ? 1 : 0).start();
  }

  /**
   * Callbacks, the content observer and the current-directory copy are left untouched.
   */
  public void clearResource() {
    this.mMediaMap.clear();
    this.mMediaListCacheMap.clear();
    this.mMediaSelectedList.clear();
  }

  /**
   * On MSG_OK, obj carries the list and arg1 its type; every load callback hears the outcome, with
   * null items on failure.
   */
  @Override
  public void handleMsg(Message msg)
  {
    boolean ok = 10 == msg.what;

    List medias = null;
    if (ok) {
      medias = (List)msg.obj;
      setMediaList(msg.arg1, medias);
      registerContentObserver();
    }
    for (OnMediaLoadCallback callback : this.mOnMediaLoadCallbacks)
      callback.onMediaLoaded(ok, medias);
  }

  public static abstract interface OnSelectedMediaChangedCallback
  {
    public abstract void onSelectedMediaChanged();
  }

  public static abstract interface OnTotalMediaChangedCallback
  {
    public abstract void onTotalMediaChanged(int paramInt);
  }

  public static abstract interface OnMediaLoadCallback
  {
    public abstract void onMediaLoaded(boolean paramBoolean, List<MediaModel> paramList);
  }
}
