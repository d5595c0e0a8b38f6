/*
 * Builds a feed list whose rows are assembled from per-item parts, and coordinates inline video
 * playback and preloading across the rows on screen. createParts turns each FeedItem into an
 * ordered list of parts (header, text, media, comments, bars) and records in mKeyPositions the
 * adapter count at that moment, which getPositionForItem later reads back. Scroll callbacks post
 * delayed messages to a WeakHandler, and handleMsg then runs tryAutoPlay or preloadAroundCurrent.
 * Both pick the video row whose cover is most visible above 70%, and both do nothing unless
 * mIsVisible is set, which onShow and onHide toggle. Lookups such as addFakeComment, refreshItem
 * and findPartView walk only the rows the list currently shows, so setListView must be called
 * first. Most methods first ask PatchProxy whether changeQuickRedirect supplies a replacement for
 * their numeric index, and if so they return that result instead of running the local body.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.base.LifecycleCallback;
import com.bytedance.ies.uikit.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.FeedResumeEvent;
import com.ss.android.essay.base.feed.data.EssayEssence;
import com.ss.android.essay.base.feed.ui.FeedListFragment;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayActivity;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.EssayPhony;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;
import com.ss.android.essay.baseview.feed.holder.RecyclableHolder;
import com.ss.android.essay.baseview.feed.part.BasePart;
import com.ss.android.essay.baseview.feed.playable.PlayableHolder;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.essay.mi_videoplay.service.IVideoPreloadService;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the list adapter, the handler target, a lifecycle callback and the adapter callback
 * that parts receive as this when createParts builds them.
 */
public class MultiPartFeedAdapter extends FeedListFragment.FeedListAdapter implements WeakHandler.IHandler,
        LifecycleCallback, MultiPartAdapterCallback {
    /**
     * Redirect holder consulted by PatchProxy.isSupport in most methods; while it supplies no
     * replacement for a method's index, the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static scratch objects handed to ViewUtils.getVisibleRatio on each call, so measuring many
     * rows allocates nothing; being static, they are shared by every adapter instance.
     */
    private static final Point sTmpPoint = new Point();
    private static final int[] sTmpLocation = new int[2];
    /**
     * Passed as the last argument of each EssayHeaderItem built in createParts; as a primitive it
     * is copied, so parts built earlier keep the old value.
     */
    private boolean mHeaderFlag;
    /**
     * List this adapter drives; set through setListView and read by setPlayablesActive,
     * addFakeComment, setExpanded, refreshItem and the part lookups, so it must be set before
     * those run.
     */
    private AbsListView mListView;
    private ItemActionCallback mItemActionCallback;
    private int mFooterMode;
    private ColorFilter mColorFilter;
    private int mFooterExtra;
    /**
     * Created once in the constructor and handed to every AdPart and EssayVideoPart, so all video
     * parts of this adapter share one wake lock.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Cached copies of the image and font settings; checkSettingsChanged compares them with
     * AppData and refreshes the list when either differs.
     */
    private boolean mLoadImage = true;
    private int mFontSize = 18;
    private boolean mIsDetailMode = false;
    private boolean mActivityEntryFlag = false;
    private boolean mShowRank = false;
    /**
     * Forwarded to each EssayHeaderItem in list mode.
     */
    public boolean headerMode = false;
    /**
     * Reported unchanged by hasListFlag.
     */
    public boolean listFlag = false;
    public boolean preloadEnabled = false;
    /**
     * False between onHide and onShow; tryAutoPlay and preloadAroundCurrent do nothing while it is
     * false, which also makes an already-queued preload message a no-op.
     */
    private boolean mIsVisible = true;
    /**
     * Delivers the delayed 100 (auto play) and 101 (preload) messages back to handleMsg on this
     * adapter.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Maps each item's cacheKey to the adapter count recorded when its parts were built; a
     * repeated key overwrites the earlier position, and clearItems empties the map.
     */
    private final HashMap<String, Integer> mKeyPositions = new HashMap<>();
    /**
     * Resolution code 0, 1 or 2 written by selectPreloadVideoInfo and passed on to the preload
     * service; it starts at 1.
     */
    private int mPreloadResolution = 1;
    private Activity mActivity;
    private FeedAdapter mActionListener;
    private EssayShareHelper mShareHelper;
    private AppData mAppData;
    private String mCategoryName;
    private final String mActivityLabel;
    private final String mActivitySource;
    /**
     * Top offset handed to ViewUtils.getVisibleRatio when measuring how much of a video cover is
     * visible.
     */
    private final int mVisibleTopOffset;
    private final int mListType;
    /**
     * Display width in pixels at construction time, passed to the ad, activity, video and image
     * parts.
     */
    private int mScreenWidth;
    private final boolean mAdStyleFlag;
    private final boolean mHeaderStyleFlag;
    private DownloadErrorCallback mTaskInfo;
    /**
     * Image loader shared by the ad, activity and video parts; its resume, stop and destroy calls
     * come from onResume, onStop and onDestroy below.
     */
    private ListeningImageLoader mImageLoader;
    private AbsFragment mFragment;

    /**
     * Full constructor: reads the current image and font settings from AppData, builds the shared
     * wake lock, records the screen width, and creates and enables the image loader. Both shorter
     * constructors delegate here.
     */
    public MultiPartFeedAdapter(Activity activity, boolean isDetailMode, FeedAdapter actionListener,
            EssayShareHelper shareHelper, String categoryName, boolean showRank, int visibleTopOffset,
            String activityLabel, String activitySource, boolean adStyleFlag, int listType,
            boolean headerStyleFlag) {
        super(activity);
        mActivity = activity;
        mActionListener = actionListener;
        mShareHelper = shareHelper;
        mAppData = AppData.inst();
        mLoadImage = mAppData.isLoadImage(activity);
        mFontSize = mAppData.getFontSizeInSp();
        mIsDetailMode = isDetailMode;
        mCategoryName = categoryName;
        mActivityLabel = activityLabel;
        mActivitySource = activitySource;
        mVisibleTopOffset = visibleTopOffset;
        mListType = listType;
        // Relies on mActivity having been assigned above, since the wake lock is obtained from
        // that context.
        mWakeLock = createWakeLock(mActivity);
        mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mShowRank = showRank;
        mAdStyleFlag = adStyleFlag;
        AppData.inst().getMaxGlImageHeight();
        mHeaderStyleFlag = headerStyleFlag;
        mTaskInfo = new DownloadErrorCallback();
        ImageCacheManager cacheManager = new ImageCacheManager(mActivity);
        mImageLoader = new ListeningImageLoader(mActivity, mTaskInfo, 10, 10, 5, cacheManager, 100, 100, -1);
        mImageLoader.setEnabled(true);
    }

    /**
     * Replaces the category name used by parts created afterwards; parts already built keep the
     * reference they were given.
     */
    public void setFeedTag(String feedTag) {
        mCategoryName = feedTag;
    }

    public void setHeaderFlag(boolean headerFlag) {
        mHeaderFlag = headerFlag;
    }

    public void setItemActionCallback(ItemActionCallback callback) {
        mItemActionCallback = callback;
    }

    /**
     * Footer mode and footer extra are forwarded to each BottomBarPart that createParts builds
     * later.
     */
    public void setFooterMode(int footerMode) {
        mFooterMode = footerMode;
    }

    public void setFooterExtra(int footerExtra) {
        mFooterExtra = footerExtra;
    }

    /**
     * Same as the full constructor, with headerStyleFlag false.
     */
    public MultiPartFeedAdapter(Activity activity, boolean isDetailMode, FeedAdapter actionListener,
            EssayShareHelper shareHelper, String categoryName, boolean showRank, int visibleTopOffset,
            String activityLabel, String activitySource, boolean adStyleFlag, int listType) {
        this(activity, isDetailMode, actionListener, shareHelper, categoryName, showRank, visibleTopOffset,
                activityLabel, activitySource, adStyleFlag, listType, false);
    }

    /**
     * Same as the full constructor; the fragment is stored only after the delegated constructor
     * returns.
     */
    public MultiPartFeedAdapter(Activity activity, boolean isDetailMode, FeedAdapter actionListener,
            EssayShareHelper shareHelper, String categoryName, boolean showRank, int visibleTopOffset,
            String activityLabel, String activitySource, boolean adStyleFlag, int listType,
            boolean headerStyleFlag, AbsFragment fragment) {
        this(activity, isDetailMode, actionListener, shareHelper, categoryName, showRank, visibleTopOffset,
                activityLabel, activitySource, adStyleFlag, listType, headerStyleFlag);
        mFragment = fragment;
    }

    /**
     * Returns a new wake lock from the system power service with fixed flags and tag, unless
     * PatchProxy supplies a replacement for index 1576.
     */
    public PowerManager.WakeLock createWakeLock(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1576,
                new Class[]{Context.class}, PowerManager.WakeLock.class)
                ? (PowerManager.WakeLock) PatchProxy.accessDispatch(new Object[]{context}, this,
                changeQuickRedirect, false, 1576, new Class[]{Context.class}, PowerManager.WakeLock.class)
                : ((PowerManager) context.getSystemService("power")).newWakeLock(536870922, "MyWakelockTag");
    }

    @Override
    public void setItems(List<FeedItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1577,
                new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1577,
                    new Class[]{List.class}, void.class);
        } else {
            // Clearing first also empties mKeyPositions through the override below, so positions
            // recorded for the old list cannot carry over into the new one.
            clearItems();
            addItems((Collection) list);
        }
    }

    /**
     * Re-reads the image and font settings and calls notifyDataSetChanged once if either changed.
     * Example: with the font unchanged and the image setting flipped, changed takes
     * loadImageChanged = 1 and the list refreshes; with both unchanged it is 0 and nothing
     * happens; a font change alone keeps changed at 1.
     */
    @Override
    public void checkSettingsChanged() {
        int changed = 1;
        int loadImageChanged = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0],
                    void.class);
        } else {
            boolean loadImage = mAppData.isLoadImage(mActivity);
            if (loadImage != mLoadImage) {
                mLoadImage = loadImage;
                loadImageChanged = 1;
            }
            int fontSizeInSp = mAppData.getFontSizeInSp();
            if (fontSizeInSp != mFontSize) {
                mFontSize = fontSizeInSp;
            } else {
                changed = loadImageChanged;
            }
            if (changed != 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getFontSize() {
        return mFontSize;
    }

    /**
     * Called when a row leaves the screen for reuse: a RecyclableHolder tag is recycled and a
     * PlayableHolder tag is paused; a tag implementing both gets both calls, recycle first.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1579,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1579,
                    new Class[]{View.class}, void.class);
        } else if (view != null) {
            Object tag = view.getTag();
            if (tag != null) {
                if (tag instanceof RecyclableHolder) {
                    ((RecyclableHolder) tag).recycle();
                }
                if (tag instanceof PlayableHolder) {
                    ((PlayableHolder) tag).pausePlay();
                }
            }
        }
    }

    /**
     * Forwards recycling to a tag that implements the nested RecycleListener; other tags and null
     * views are ignored.
     */
    @Override
    public void onItemViewRecycled(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1580,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1580,
                    new Class[]{View.class}, void.class);
        } else if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof RecycleListener) {
                ((RecycleListener) tag).onRecycled();
            }
        }
    }

    @Override
    public void setListView(AbsListView view) {
        mListView = view;
    }

    /**
     * The base adapter is told there are 31 part types; this is a constant, not derived from the
     * part classes createParts uses.
     */
    @Override
    public int getPartTypeCount() {
        return 31;
    }

    /**
     * Resumes the image loader and posts a FeedResumeEvent on the default EventBus for any
     * subscriber.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0],
                    void.class);
        } else {
            if (mImageLoader != null) {
                mImageLoader.resume();
            }
            EventBus.getDefault().post(new FeedResumeEvent());
        }
    }

    @Override
    public void onPause() {}

    /**
     * onStop and onDestroy forward to the image loader, while onPause does nothing, so loading
     * carries on until the host stops.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0],
                    void.class);
        } else if (mImageLoader != null) {
            mImageLoader.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0],
                    void.class);
        } else if (mImageLoader != null) {
            mImageLoader.destroy();
        }
    }

    /**
     * Handles the messages posted by onScrollStateChanged and requestAutoPlay; both act on
     * mListView as last set, not on the list view that triggered the post.
     */
    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1584,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1584,
                    new Class[]{Message.class}, void.class);
        } else if (message.what == 100) {
            // 100: auto play the most visible video
            tryAutoPlay(mListView);
        } else if (message.what == 101) {
            // 101: preload the current video and its neighbours
            preloadAroundCurrent(mListView);
        }
    }

    /**
     * Besides clearing the base items, this drops every recorded key position, so
     * getPositionForItem returns 0 for old keys until their parts are built again.
     */
    @Override
    public void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1585, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1585, new Class[0],
                    void.class);
        } else {
            super.clearItems();
            mKeyPositions.clear();
        }
    }

    /**
     * Builds the ordered parts for one item and records its start position. Branches are tried in
     * order: type 0 refresh indicator, type 1001 login row, type 5 ad, type 10 activity, article
     * essence card, then a regular essay. An item that matches none, or a null item, yields an
     * empty list.
     */
    @Override
    public List<MultiPartViewAdapter.Part> createParts(FeedItem item) {
        List list;
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1586,
                new Class[]{FeedItem.class}, List.class)) {
            list = (List) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1586,
                    new Class[]{FeedItem.class}, List.class);
        } else {
            list = new ArrayList<>();
            if (item != null) {
                // The current getCount() value is stored as this item's position for
                // getPositionForItem; a null cacheKey is also stored, since HashMap accepts a null
                // key.
                mKeyPositions.put(item.cacheKey, getCount());
                if (item.type == 0) {
                    // A type 0 item is expected to carry an EssayPhony, whose feed id labels the
                    // indicator.
                    list.add(new RefreshIndicatorPart(mListType, ((EssayPhony) item.essay).mFeedId));
                } else if (item.type == 1001) {
                    list.add(new LoginItem());
                } else if (item.type == 5 && item.essay != null && item.essay instanceof EssayAd) {
                    list.add(new AdPart(item, mActionListener, mScreenWidth, mColorFilter, mWakeLock, mImageLoader,
                            this, mAdStyleFlag));
                } else if (item.type == 10 && item.essay != null && item.essay instanceof EssayActivity) {
                    list.add(new ActivityPart(item, mActionListener, mScreenWidth, mImageLoader, this));
                } else if (item.essay != null && item.essay.mItemType == ItemType.ARTICLE
                        && item.essay instanceof EssayEssence) {
                    // A multi-image essence with more than one thumbnail gets the multi-image
                    // card; one thumbnail or none falls back to the single card.
                    if (item.essay.mIsMultiImage && item.essay.mMultiImageThumbImageList.size() > 1) {
                        list.add(new EssenceMultiImageCard(item, mColorFilter, this));
                    } else {
                        list.add(new EssenceCard(item, mColorFilter));
                    }
                } else if (item.essay != null && item.essay.mItemType == ItemType.ESSAY
                        && (mIsDetailMode || item.forceShow || !item.essay.isRealVideo()
                        || item.essay.hasAvaliableVideoCover())) {
                    if (mIsDetailMode) {
                        list.add(new MyEssayHeaderItem(item, mCategoryName, this, mActionListener, true));
                        // In detail mode, an essay that shows its status block consists of the
                        // header alone; the early return skips text, media, comments and bars.
                        if (item.essay.showStatusBlock()) {
                            return list;
                        }
                    } else {
                        list.add(new EssayHeaderItem(item, mCategoryName, mColorFilter, headerMode, getRankLabel(item),
                                mActionListener, mAdStyleFlag, mListType, mHeaderStyleFlag, this, mHeaderFlag));
                    }
                    // The text part is added only when EssayAdUtils.hasContent reports content for
                    // the item.
                    if (EssayAdUtils.hasContent(item)) {
                        list.add(new EssayTextPart(item, mActivityEntryFlag, mActionListener, mListType,
                                mCategoryName, this, mActivityLabel, mActivitySource));
                    }
                    // Media is chosen in this order: multi-image, then an Essay flagged as video,
                    // then a single image, which becomes a video part in play mode or a plain
                    // image part otherwise; an item matching none gets no media part.
                    if (item.essay.mIsMultiImage) {
                        list.add(new MultiImageContentItem(item, mColorFilter, mCategoryName, mActionListener));
                    } else if (((Essay) item.essay).mIsVideo) {
                        list.add(new EssayVideoPart(item, mCategoryName, mScreenWidth, mColorFilter, false, mWakeLock,
                                mImageLoader, mActionListener));
                    } else if (item.essay.isSingleImage()) {
                        if (item.essay != null && item.essay.useVideoPlayMode()) {
                            // The true argument marks this video part as built for a single image
                            // in play mode, unlike the false used for real videos above.
                            list.add(new EssayVideoPart(item, mCategoryName, mScreenWidth, mColorFilter, true,
                                    mWakeLock, mImageLoader, mActionListener));
                        } else {
                            list.add(new EssayImageItem(item, mCategoryName, mScreenWidth, mColorFilter));
                        }
                    }
                    // Comments and bottom bar are added for every essay shown here; the operation
                    // bar sits between them only for staff essays while AppData reports the
                    // operation entry open.
                    list.add(new CommentsPart(item, mCategoryName, mActionListener));
                    if (AppData.inst().getOperationEntryOpen() && item.essay.mIsStaff) {
                        list.add(new OperationBarItemModel(item));
                    }
                    list.add(new BottomBarPart(item, mShareHelper, mActionListener, mCategoryName, mIsDetailMode,
                            mFooterMode, mItemActionCallback, mFooterExtra));
                }
            }
        }
        return list;
    }

    // Items among the first three of a ranked list get the labels 1001..1003.
    private int getRankLabel(FeedItem item) {
        int label = 0;
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1587,
                new Class[]{FeedItem.class}, int.class)) {
            label = (Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1587,
                    new Class[]{FeedItem.class}, int.class);
        } else if (item != null && item.essay != null) {
            Essay essay = item.essay;
            if (mShowRank) {
                FeedItem first = getData(0);
                if (first != null && first.essay != null && first.essay.mItemId == essay.mItemId) {
                    return 1001;
                }
                FeedItem second = getData(1);
                if (second != null && second.essay != null && second.essay.mItemId == essay.mItemId) {
                    return 1002;
                }
                FeedItem third = getData(2);
                if (third != null && third.essay != null && third.essay.mItemId == essay.mItemId) {
                    return 1003;
                }
            }
            label = essay.mLabel;
        }
        return label;
    }

    /**
     * Visible fraction of the view from ViewUtils.getVisibleRatio with the configured top offset;
     * the auto play and preload scans compare it against 0.7.
     */
    private float getVisibleRatio(View view) {
        return PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1588,
                new Class[]{View.class}, float.class)
                ? ((Float) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1588,
                new Class[]{View.class}, float.class)).floatValue()
                : ViewUtils.getVisibleRatio(mActivity, view, mVisibleTopOffset, sTmpPoint, sTmpLocation);
    }

    /**
     * On idle (state 0), schedules preload after 300 ms and auto play after 600 ms, so the preload
     * runs first; any other state cancels both, so nothing starts while the list moves. The video
     * position is synced in every case.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false,
                1589, new Class[]{AbsListView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect,
                    false, 1589, new Class[]{AbsListView.class, int.class}, void.class);
        } else {
            if (scrollState == 0) {
                mHandler.sendEmptyMessageDelayed(100, 600L);
                mHandler.sendEmptyMessageDelayed(101, 300L);
            } else {
                mHandler.removeMessages(100);
                mHandler.removeMessages(101);
            }
            syncVideoPosition();
        }
    }

    /**
     * Each scroll step resyncs the playing video's position through the play control service.
     */
    @Override
    public void onScrollChanged(AbsListView view, int left, int top, int oldLeft, int oldTop) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(left), new Integer(top), new Integer(oldLeft),
                new Integer(oldTop)}, this, changeQuickRedirect, false, 1590,
                new Class[]{AbsListView.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(left), new Integer(top), new Integer(oldLeft),
                    new Integer(oldTop)}, this, changeQuickRedirect, false, 1590,
                    new Class[]{AbsListView.class, int.class, int.class, int.class, int.class}, void.class);
        } else {
            syncVideoPosition();
        }
    }

    /**
     * Looks up IVideoPlayControlService and calls syncPosition; when no service is registered,
     * nothing happens.
     */
    private void syncVideoPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1591, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1591, new Class[0],
                    void.class);
        } else {
            IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
            if (service != null) {
                service.syncPosition();
            }
        }
    }

    /**
     * Runs only while visible. The first pass finds the child whose video cover is most visible,
     * counting only ratios above 0.7; the second pass plays that child if it may auto play and is
     * not already playing here.
     */
    private void tryAutoPlay(AbsListView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1592,
                new Class[]{AbsListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1592,
                    new Class[]{AbsListView.class}, void.class);
        } else if (mIsVisible) {
            int childCount = view.getChildCount();
            int bestIndex = -1;
            float bestRatio = 0.0F;
            int index = 0;
            // find the video whose visible part is largest and above 70%
            while (index < childCount) {
                Object tag = view.getChildAt(index).getTag();
                // A video ad row is unwrapped to its video part, so it competes like any other
                // video.
                if (tag instanceof AdItemViewHolder) {
                    AdItemViewHolder adHolder = (AdItemViewHolder) tag;
                    if (adHolder.isVideoAd()) {
                        tag = adHolder.getVideoPart();
                    }
                }
                float ratio;
                if (tag instanceof VideoContentViewHolder
                        && (ratio = getVisibleRatio(((VideoContentViewHolder) tag).getCoverView())) > bestRatio
                        && ratio > 0.7F) {
                    bestIndex = index;
                } else {
                    // Keeps the previous best, so the assignment below never lowers bestRatio.
                    ratio = bestRatio;
                }
                index++;
                bestRatio = ratio;
            }
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                Object tag = view.getChildAt(childIndex).getTag();
                if (tag instanceof AdItemViewHolder) {
                    AdItemViewHolder adHolder = (AdItemViewHolder) tag;
                    if (adHolder.isVideoAd()) {
                        tag = adHolder.getVideoPart();
                    }
                }
                if (tag instanceof VideoContentViewHolder) {
                    VideoContentViewHolder holder = (VideoContentViewHolder) tag;
                    // Returns once the chosen child is handled, whether or not it starts, so later
                    // children are left alone.
                    if (bestIndex == childIndex) {
                        if (holder.canAutoPlay(mAppData) && !holder.isPlayingHere()) {
                            holder.play(mActivity, false, false);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs only while visible. It picks the most visible video above 0.7 the same way tryAutoPlay
     * does and preloads it when it cannot auto play and is not playing here. It then finds that
     * video's data index among the visible rows and preloads the items just before and after it.
     */
    private void preloadAroundCurrent(AbsListView view) {
        int childIndex = 0;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1593,
                new Class[]{AbsListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1593,
                    new Class[]{AbsListView.class}, void.class);
        } else if (mIsVisible) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int lastVisiblePosition = view.getLastVisiblePosition();
            int childCount = view.getChildCount();
            float bestRatio = 0.0F;
            int index = 0;
            int bestIndex = -1;
            while (index < childCount) {
                VideoContentViewHolder holder = getVideoHolderAt(index, view);
                float ratio;
                if (holder != null && (ratio = getVisibleRatio(holder.getCoverView())) > bestRatio
                        && ratio > 0.7F) {
                    bestIndex = index;
                } else {
                    ratio = bestRatio;
                }
                index++;
                bestRatio = ratio;
            }
            for (; childIndex < childCount; childIndex++) {
                VideoContentViewHolder holder = getVideoHolderAt(childIndex, view);
                if (holder != null && bestIndex == childIndex) {
                    if (!holder.canAutoPlay(mAppData) && !holder.isPlayingHere()) {
                        Logger.d("EssayListAdapter", "preload current video");
                        holder.preloadVideo();
                    }
                    int dataIndex = -1;
                    // Scans visible adapter positions of view type 3 or 23, converts each to a
                    // data index, and stops at the first one whose essay is the holder's, either
                    // the same object or one with an equal mGroupId.
                    for (; firstVisiblePosition <= lastVisiblePosition; firstVisiblePosition++) {
                        int itemViewType = getItemViewType(firstVisiblePosition);
                        if (itemViewType == 3 || itemViewType == 23) {
                            dataIndex = getItemPosition(firstVisiblePosition);
                            Logger.d("EssayListAdapter", "preload dataIndex:" + dataIndex);
                            FeedItem item = getData(dataIndex);
                            if (item != null && holder.getEssayData() != null && item.getEssay() != null
                                    && holder.getEssayData().getEssay() != null
                                    && (item.getEssay() == holder.getEssayData().getEssay()
                                    || item.getEssay().mGroupId == holder.getEssayData().getEssay().mGroupId)) {
                                Logger.d("EssayListAdapter", "preload dataIndex username:"
                                        + holder.getEssayData().getEssay().mUserName);
                                break;
                            }
                        }
                    }
                    // A dataIndex of 0, or -1 when no row of type 3 or 23 is visible, preloads no
                    // neighbours; otherwise dataIndex - 1 and dataIndex + 1 go to preloadVideo,
                    // each only when getData returns an item.
                    if (dataIndex > 0) {
                        FeedItem previous = getData(dataIndex - 1);
                        if (previous != null) {
                            Logger.d("EssayListAdapter", "preload pre video");
                            preloadVideo(previous.getEssay());
                        }
                        FeedItem next = getData(dataIndex + 1);
                        if (next != null) {
                            Logger.d("EssayListAdapter", "preload after video");
                            preloadVideo(next.getEssay());
                            return;
                        }
                    }
                    return;
                }
            }
            return;
        }
    }

    // Picks 480p, then 360p, then 720p, and remembers the chosen resolution.
    private VideoInfo selectPreloadVideoInfo(Essay essay) {
        VideoInfo info;
        if (PatchProxy.isSupport(new Object[]{essay}, this, changeQuickRedirect, false, 1594,
                new Class[]{Essay.class}, VideoInfo.class)) {
            info = (VideoInfo) PatchProxy.accessDispatch(new Object[]{essay}, this, changeQuickRedirect, false, 1594,
                    new Class[]{Essay.class}, VideoInfo.class);
        } else {
            // Each accepted option sets mPreloadResolution as a side effect (480p gives 1, 360p
            // gives 0, 720p gives 2); a null essay or no non-empty option returns null and leaves
            // the field unchanged.
            if (essay != null) {
                if (essay.m480PVideoInfo != null && !essay.m480PVideoInfo.isEmpty()) {
                    mPreloadResolution = 1;
                    return essay.m480PVideoInfo;
                }
                if (essay.m360PVideoInfo != null && !essay.m360PVideoInfo.isEmpty()) {
                    mPreloadResolution = 0;
                    return essay.m360PVideoInfo;
                }
                if (essay.m720PVideoInfo != null && !essay.m720PVideoInfo.isEmpty()) {
                    mPreloadResolution = 2;
                    return essay.m720PVideoInfo;
                }
            }
            info = null;
        }
        return info;
    }

    /**
     * Queues a video download with the preload service. It needs a video essay, a VideoInfo from
     * selectPreloadVideoInfo with at least one URL, and a Wi-Fi connection; ads are preloaded only
     * when AppData enables ad video preload.
     */
    public void preloadVideo(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, this, changeQuickRedirect, false, 1595,
                new Class[]{Essay.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essay}, this, changeQuickRedirect, false, 1595,
                    new Class[]{Essay.class}, void.class);
        } else {
            // Must run before the log and addTask below, because it sets mPreloadResolution for
            // this essay.
            VideoInfo info = selectPreloadVideoInfo(essay);
            if (essay != null && essay.mIsVideo && info != null && !CollectionUtils.isEmpty(info.mUrlList)
                    && NetworkUtils.isWifi(mActivity)) {
                Logger.d("EssayListAdapter",
                        "preloadVideo mEssay.userName:" + essay.mUserName + " preloadResolution:" + mPreloadResolution
                        + "essay.mVideoId:" + essay.mVideoId + " url:" + (String) info.mUrlList.get(0));
                if (!essay.isAd() || AppData.inst().isEnableAdVideoPreload()) {
                    String mVideoId = essay.mVideoId;
                    // Without an mVideoId, the video_id query parameter is read from each URL in
                    // order and the first non-empty one is used; if no URL has one, an empty value
                    // is passed on.
                    if (TextUtils.isEmpty(mVideoId) && info.mUrlList != null && info.mUrlList.size() > 0) {
                        for (int urlIndex = 0; urlIndex < info.mUrlList.size(); urlIndex++) {
                            mVideoId = AdUtils.getUrlParam(info.mUrlList.get(urlIndex), "video_id");
                            if (!TextUtils.isEmpty(mVideoId)) {
                                break;
                            }
                        }
                    }
                    IVideoPreloadService service = ServiceLocator.getService(IVideoPreloadService.class);
                    if (service != null) {
                        // Hands over the id, the path from getVideoCdnPathIfNotExpired and the
                        // resolution code chosen above.
                        service.addTask(mVideoId, info.getVideoCdnPathIfNotExpired(), mPreloadResolution);
                    }
                }
            }
        }
    }

    /**
     * Returns the video holder of the child at index, unwrapping a video ad to its video part; an
     * index outside 0 to childCount - 1, an empty group or a non-video tag gives null.
     */
    private VideoContentViewHolder getVideoHolderAt(int index, ViewGroup group) {
        VideoContentViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{new Integer(index), group}, this, changeQuickRedirect, false, 1596,
                new Class[]{int.class, ViewGroup.class}, VideoContentViewHolder.class)) {
            holder = (VideoContentViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(index), group},
                    this, changeQuickRedirect, false, 1596, new Class[]{int.class, ViewGroup.class},
                    VideoContentViewHolder.class);
        } else {
            int childCount = group.getChildCount();
            if (childCount > 0 && index < childCount && index >= 0) {
                Object tag = group.getChildAt(index).getTag();
                if (tag instanceof AdItemViewHolder) {
                    AdItemViewHolder adHolder = (AdItemViewHolder) tag;
                    if (adHolder.isVideoAd()) {
                        tag = adHolder.getVideoPart();
                    }
                }
                holder = tag instanceof VideoContentViewHolder ? (VideoContentViewHolder) tag : null;
            } else {
                holder = null;
            }
        }
        return holder;
    }

    /**
     * Resolves an item's adapter position: items without a cacheKey use
     * getFirstPartPosition(index), others the position recorded in createParts. An unknown key, a
     * negative position or a null item gives 0.
     */
    @Override
    public int getPositionForItem(FeedItem item, int index) {
        int result = 0;
        if (PatchProxy.isSupport(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, 1597,
                new Class[]{FeedItem.class, int.class}, int.class)) {
            result = (Integer) PatchProxy.accessDispatch(new Object[]{item, new Integer(index)}, this,
                    changeQuickRedirect, false, 1597, new Class[]{FeedItem.class, int.class}, int.class);
        } else if (item != null) {
            int position;
            if (item.cacheKey == null) {
                position = getFirstPartPosition(index);
            } else {
                Integer stored = mKeyPositions.get(item.cacheKey);
                if (stored == null) {
                    return result;
                }
                position = stored;
            }
            if (position >= 0) {
                result = position;
            }
        }
        return result;
    }

    /**
     * Debounces auto play: any pending request is dropped and a new one is posted 500 ms out, so
     * repeated calls lead to a single attempt after the last one.
     */
    @Override
    public void requestAutoPlay(AbsListView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1598,
                new Class[]{AbsListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1598,
                    new Class[]{AbsListView.class}, void.class);
        } else {
            mHandler.removeMessages(100);
            mHandler.sendEmptyMessageDelayed(100, 500L);
        }
    }

    /**
     * Drops only a pending auto play; a queued preload message still runs.
     */
    @Override
    public void cancelAutoPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1599, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1599, new Class[0],
                    void.class);
        } else {
            mHandler.removeMessages(100);
        }
    }

    /**
     * Marks the list visible before anything else, so the auto play requested at the end is not
     * skipped by tryAutoPlay; playable rows resume and VisibilityListener tags are notified.
     */
    @Override
    public void onShow(AbsListView view) {
        int childIndex = 0;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1600,
                new Class[]{AbsListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1600,
                    new Class[]{AbsListView.class}, void.class);
        } else {
            Logger.d("EssayListAdapter", "onShow is called");
            mIsVisible = true;
            int childCount = view.getChildCount();
            for (; childIndex < childCount; childIndex++) {
                Object tag = view.getChildAt(childIndex).getTag();
                if (tag instanceof PlayableHolder) {
                    ((PlayableHolder) tag).resumePlay();
                }
                if (tag instanceof MultiPartFeedAdapter.VisibilityListener) {
                    ((MultiPartFeedAdapter.VisibilityListener) tag).onShow();
                }
            }
            requestAutoPlay(view);
        }
    }

    /**
     * Cancels pending auto play, unbinds the play control service from the activity, marks the
     * list hidden, and pauses every kind of playing row before notifying VisibilityListener tags.
     * A tag that implements several of these types receives each matching call.
     */
    @Override
    public void onHide(AbsListView view) {
        int childIndex = 0;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1601,
                new Class[]{AbsListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1601,
                    new Class[]{AbsListView.class}, void.class);
        } else {
            Logger.d("EssayListAdapter", "onHide is called");
            mHandler.removeMessages(100);
            Logger.d("EssayListAdapter", "onHide is called unbind");
            IVideoPlayControlService service = ServiceLocator.getService(IVideoPlayControlService.class);
            if (service != null) {
                service.unbind(mActivity);
            }
            mIsVisible = false;
            int childCount = view.getChildCount();
            for (; childIndex < childCount; childIndex++) {
                Object tag = view.getChildAt(childIndex).getTag();
                if (tag instanceof VideoContentViewHolder) {
                    ((VideoContentViewHolder) tag).pausePlayback();
                }
                if (tag instanceof AdItemViewHolder) {
                    ((AdItemViewHolder) tag).pauseVideo();
                }
                if (tag instanceof PlayableHolder) {
                    ((PlayableHolder) tag).pausePlay();
                }
                if (tag instanceof MultiPartFeedAdapter.VisibilityListener) {
                    ((MultiPartFeedAdapter.VisibilityListener) tag).onHide();
                }
            }
        }
    }

    /**
     * Returns every visible video row to its cover and releases ad video; unlike onHide, it leaves
     * mIsVisible unchanged.
     */
    @Override
    public void onRelease(AbsListView view) {
        int childIndex = 0;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1602,
                new Class[]{AbsListView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1602,
                    new Class[]{AbsListView.class}, void.class);
        } else {
            int childCount = view.getChildCount();
            for (; childIndex < childCount; childIndex++) {
                Object tag = view.getChildAt(childIndex).getTag();
                if (tag instanceof VideoContentViewHolder) {
                    ((VideoContentViewHolder) tag).resetToCover();
                }
                if (tag instanceof AdItemViewHolder) {
                    ((AdItemViewHolder) tag).releaseVideo();
                }
            }
        }
    }

    @Override
    public boolean hasListFlag() {
        return listFlag;
    }

    /**
     * Finds the feed item at the middle of the visible range. Example: first 4, last 10 and one
     * header give center (10 + 4) / 2 - 1 = 6, and parts are checked from 6 down to 1 until a
     * BasePart whose item has type 1 is found. Position 0 is not checked, so a negative center
     * yields null.
     */
    @Override
    public FeedItem findCenterItem(ListView view) {
        int position = 0;
        FeedItem item;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1605,
                new Class[]{ListView.class}, FeedItem.class)) {
            item = (FeedItem) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1605,
                    new Class[]{ListView.class}, FeedItem.class);
        } else if (view == null) {
            item = null;
        } else {
            int center = (view.getLastVisiblePosition() + view.getFirstVisiblePosition()) / 2
                    - view.getHeaderViewsCount();
            if (center >= 0) {
                position = center;
            }
            for (; position > 0; position--) {
                MultiPartViewAdapter.Part part = getPart(position);
                if (part instanceof BasePart) {
                    item = ((BasePart) part).feedItem;
                    if (item.type == 1) {
                        return item;
                    }
                }
            }
            item = null;
        }
        return item;
    }

    /**
     * Resumes or pauses every visible PlayableHolder row; does nothing before setListView.
     */
    @Override
    public void setPlayablesActive(boolean active) {
        int childIndex = 0;
        if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 1606, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1606, new Class[]{boolean.class}, void.class);
        } else if (mListView != null) {
            int childCount = mListView.getChildCount();
            for (; childIndex < childCount; childIndex++) {
                View childAt = mListView.getChildAt(childIndex);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    if (tag instanceof PlayableHolder) {
                        if (active) {
                            ((PlayableHolder) tag).resumePlay();
                        } else {
                            ((PlayableHolder) tag).pausePlay();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a locally added comment: among visible rows it finds the first CommentsPart whose
     * essay has the comment's mGroupId, adds the comment to that essay, and asks its holder to
     * show fake comments. The header count is subtracted to turn list positions into part
     * positions; a null comment or no match changes nothing.
     */
    public void addFakeComment(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1608,
                new Class[]{CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1608,
                    new Class[]{CommentItem.class}, void.class);
        } else if (item != null) {
            int headerCount = mListView instanceof ListView ? ((ListView) mListView).getHeaderViewsCount() : 0;
            for (int firstVisiblePosition = mListView.getFirstVisiblePosition(); firstVisiblePosition
                    <= mListView.getLastVisiblePosition(); firstVisiblePosition++) {
                MultiPartViewAdapter.Part part = getPart(firstVisiblePosition - headerCount);
                if (part != null && part instanceof CommentsPart
                        && ((CommentsPart) part).feedItem.essay.mGroupId == item.mGroupId) {
                    CommentsPart commentPart = (CommentsPart) part;
                    ((CommentsPart) part).feedItem.essay.addFakeComment(item);
                    commentPart.getCommentsHolder().showFakeComments(false);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Toggles the share area of the visible bottom bar for this exact item, compared by identity;
     * a holder that is not a BottomShareBar is left alone but still ends the search.
     */
    public void setExpanded(FeedItem item, boolean state) {
        int headerCount = 0;
        if (!PatchProxy.isSupport(new Object[]{item, new Byte(state ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1609, new Class[]{FeedItem.class, boolean.class}, void.class)) {
            if (mListView instanceof ListView) {
                headerCount = ((ListView) mListView).getHeaderViewsCount();
            }
            for (int firstVisiblePosition = mListView.getFirstVisiblePosition(); firstVisiblePosition
                    <= mListView.getLastVisiblePosition(); firstVisiblePosition++) {
                MultiPartViewAdapter.Part part = getPart(firstVisiblePosition - headerCount);
                if (part != null && part instanceof BottomBarPart && ((BottomBarPart) part).feedItem == item) {
                    BottomBarPart footerPart = (BottomBarPart) part;
                    if (footerPart.getHolder() instanceof BottomShareBar) {
                        ((BottomShareBar) footerPart.getHolder()).setShareExpanded(state);
                    }
                    return;
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{item, new Byte(state ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1609, new Class[]{FeedItem.class, boolean.class}, void.class);
    }

    /**
     * Rebinds the visible comments row of this exact item, but only if its holder still carries
     * that same item, since a reused holder may already show another one.
     */
    public void refreshItem(FeedItem item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1610,
                new Class[]{FeedItem.class}, void.class)) {
            int headerCount = mListView instanceof ListView ? ((ListView) mListView).getHeaderViewsCount() : 0;
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int found = 0;
            CommentsPart commentPart = null;
            for (; firstVisiblePosition <= mListView.getLastVisiblePosition(); firstVisiblePosition++) {
                MultiPartViewAdapter.Part part = getPart(firstVisiblePosition - headerCount);
                if (part != null && part instanceof CommentsPart && ((CommentsPart) part).feedItem == item) {
                    commentPart = (CommentsPart) part;
                    found = 1;
                }
                if (found != 0) {
                    break;
                }
            }
            if (commentPart != null && commentPart.getCommentsHolder() != null
                    && commentPart.getCommentsHolder().getData() == item) {
                commentPart.getCommentsHolder().bindData(item);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1610,
                new Class[]{FeedItem.class}, void.class);
    }

    /**
     * Returns the visible CommentsPart built for this exact item, or null when that row is off
     * screen.
     */
    public MultiPartViewAdapter.Part findCommentsPart(FeedItem item) {
        int headerCount = 0;
        MultiPartViewAdapter.Part part;
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1611,
                new Class[]{FeedItem.class}, MultiPartViewAdapter.Part.class)) {
            if (mListView instanceof ListView) {
                headerCount = ((ListView) mListView).getHeaderViewsCount();
            }
            for (int firstVisiblePosition = mListView.getFirstVisiblePosition(); firstVisiblePosition
                    <= mListView.getLastVisiblePosition(); firstVisiblePosition++) {
                part = getPart(firstVisiblePosition - headerCount);
                if (part != null && part instanceof CommentsPart && ((CommentsPart) part).feedItem == item) {
                    return part;
                }
            }
            return null;
        }
        part = (MultiPartViewAdapter.Part) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect,
                false, 1611, new Class[]{FeedItem.class}, MultiPartViewAdapter.Part.class);
        return part;
    }

    /**
     * Root view of the item's comments holder, or null when the row is not visible or has no
     * holder.
     */
    public View getItemView(FeedItem item) {
        View view;
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1612,
                new Class[]{FeedItem.class}, View.class)) {
            view = (View) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1612,
                    new Class[]{FeedItem.class}, View.class);
        } else {
            CommentsPart commentPart = (CommentsPart) findCommentsPart(item);
            view = commentPart != null && commentPart.getCommentsHolder() != null ? commentPart.getCommentsHolder().getRootView() : null;
        }
        return view;
    }

    /**
     * View of the item's visible EssayVideoPart row, found through findPartView.
     */
    public View getVideoView(FeedItem item) {
        return PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1614,
                new Class[]{FeedItem.class}, View.class)
                ? (View) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1614,
                new Class[]{FeedItem.class}, View.class) : findPartView(item, EssayVideoPart.class);
    }

    /**
     * Finds the list child showing a part of exactly partClass (subclasses do not match) for this
     * item. The part index subtracts the header count, while the child index is the list position
     * minus the first visible position; for example, first visible 3 and a match at position 5
     * give child 2.
     */
    private View findPartView(FeedItem item, Class partClass) {
        int headerCount = 0;
        if (!PatchProxy.isSupport(new Object[]{item, partClass}, this, changeQuickRedirect, false, 1615,
                new Class[]{FeedItem.class, Class.class}, View.class)) {
            if (mListView instanceof ListView) {
                headerCount = ((ListView) mListView).getHeaderViewsCount();
            }
            for (int firstVisiblePosition = mListView.getFirstVisiblePosition(); firstVisiblePosition
                    <= mListView.getLastVisiblePosition(); firstVisiblePosition++) {
                MultiPartViewAdapter.Part part = getPart(firstVisiblePosition - headerCount);
                if (part != null && part.getClass() == partClass && part instanceof BasePart
                        && ((BasePart) part).feedItem == item) {
                    return mListView.getChildAt(firstVisiblePosition - mListView.getFirstVisiblePosition());
                }
            }
            return null;
        }
        return (View) PatchProxy.accessDispatch(new Object[]{item, partClass}, this, changeQuickRedirect, false,
                1615, new Class[]{FeedItem.class, Class.class}, View.class);
    }

    /**
     * Row tags implementing this are told when the list is hidden or shown, from onHide and
     * onShow.
     */
    public interface VisibilityListener {
        void onHide();

        void onShow();
    }

    public interface Refreshable {
        void refresh();
    }

    /**
     * Row tags implementing this receive onRecycled from onItemViewRecycled.
     */
    public interface RecycleListener {
        void onRecycled();
    }
}
