/*
 * Turns a list of FeedItem records into a RecyclerView feed by splitting each item into an ordered
 * run of view parts in createParts, and drives the holders of those parts through visibility,
 * scroll and lifecycle events. setData empties the base cache and the cacheKey-to-part-index map
 * before adding items. createParts records the first part index of each accepted item, and
 * getPositionOf reads it back. Scroll callbacks keep an external video player service in sync and,
 * once scrolling goes idle, queue a delayed WeakHandler message that preloads video in the
 * attached holders while the adapter is marked visible. onShow and onHide flip that flag and
 * notify holders, and onResume, onPause and onDestroy drive the image loader that the video and ad
 * parts share.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.base.LifecycleComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.EssayVideoViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.VideoContentViewHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.FeedResumeEvent;
import com.ss.android.essay.base.feed.data.EssayEssence;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.EssayPhony;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.action.EssayActionCallback;
import com.ss.android.essay.baseview.feed.adapter.BaseFeedAdapter;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.essay.baseview.feed.part.FeedItemPart;
import com.ss.android.essay.baseview.feed.widget.EssayRecyclerView;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.ItemType;

import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter.Refreshable;
import com.ss.android.essay.base.feed.adapter.multipart.actionbar.MultiPartFeedAdapter.VisibilityListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as the feed adapter, as the target of its own WeakHandler's messages and as
 * a LifecycleComponent, so list data, delayed messages and host lifecycle calls all reach the same
 * state.
 */
public class EssayRecyclerAdapter extends BaseFeedAdapter implements WeakHandler.IHandler, LifecycleComponent, MultiPartAdapterCallback {
    /**
     * Most methods pass this to PatchProxy.isSupport with their boxed arguments first; when it
     * reports support, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Point tmpPoint = new Point();
    private static final int[] tmpLocation = new int[2];
    private Activity activity;
    private String channelName;
    private String categoryName;
    /**
     * Created in the constructor but never acquired here; it is handed to each AdPart and
     * EssayVideoPart that createParts builds.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Holds the image-loading setting read from AppData; onSettingsChanged compares the current
     * setting against it to decide whether to rebind all rows.
     */
    private boolean mLoadImage;
    private ColorFilter colorFilter;
    private DownloadErrorCallback mImageTool;
    /**
     * A single loader is passed to every AdPart and EssayVideoPart; onResume, onPause and
     * onDestroy resume, pause and stop it.
     */
    private ListeningImageLoader mImageLoader;
    private com.ss.android.essay.base.feed.adapter.FeedAdapter feedAdapter;
    /**
     * Starts at 18 in the constructor and is replaced there with AppData's value; getFontSize
     * returns it and onSettingsChanged compares against it.
     */
    private int mFontSizeInSp;
    /**
     * Assigned only through setRecyclerView; refreshItem, onVisibilityChanged and the idle-scroll
     * refresh do nothing while it is null.
     */
    private RecyclerView recyclerView;
    /**
     * When true, essay items get a MyEssayHeaderItem instead of an EssayHeaderItem, and the flag
     * is also passed to each BottomBarPart.
     */
    private boolean mSingleMode = false;
    private boolean fromDetail = false;
    /**
     * Enables the ranking labels in getLabelOf for the essays at list indexes 0 to 2.
     */
    private boolean showRank = false;
    /**
     * Passed into every EssayHeaderItem that createParts builds.
     */
    public boolean mHeaderMode = false;
    /**
     * Reported as the list flag by hasListFlag.
     */
    public boolean mSpecialMode = false;
    private AppData appData;
    /**
     * True from construction until onHide, and set again by onShow. While it is false,
     * refreshVisibleHolders does nothing, so an idle-scroll message that arrives after onHide
     * preloads nothing.
     */
    private boolean visible;
    /**
     * Display width in pixels, read once in the constructor and passed to the ad, essay, video and
     * image parts.
     */
    private int mScreenWidth;
    private EssayShareHelper shareHelper;
    private boolean mCompact;
    /**
     * Weak handler whose target is this adapter; it carries message 101 from onScrollStateChanged
     * to handleMsg.
     */
    private WeakHandler mHandler;
    private String mCategory;
    /**
     * Maps an item's cacheKey to the part index where that item's parts begin. For example, if 7
     * parts already exist when an item is processed, its key maps to 7. createParts fills it and
     * clearCache empties it.
     */
    private final HashMap<String, Integer> mItemTypes;
    private final int columnCount;
    /**
     * Passed into the refresh indicator, header, text, show and double-show parts.
     */
    private final int listPosition;
    private final boolean showAvatar;
    private final boolean showDislike;
    /**
     * Makes each essay item a single DoubleShowCard, drops items of type 1002, and makes
     * findTopItem start from the first completely visible row.
     */
    protected boolean topMode;
    /**
     * Drops items of type 1002 in createParts and is passed to each DoubleShowCard.
     */
    private boolean showTag;
    private int displayMode;
    private ItemActionCallback feedListener;
    private AbsFragment fragment;

    /**
     * Walks the attached child views and asks each EssayVideoViewHolder to preload its video,
     * skipping other holders. It is reached only through message 101 in handleMsg, and it returns
     * at once while the adapter is hidden or the view is null.
     */
    private void refreshVisibleHolders(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1653, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1653, new Class[]{RecyclerView.class}, Void.TYPE);
        } else if (this.visible && recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            int i = 0;
            while (i < childCount) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                    if (viewHolder instanceof EssayVideoViewHolder) {
                        ((EssayVideoViewHolder) viewHolder).preloadVideo();
                    }
                }
                i++;
            }
        }
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getFontSize() {
        return this.mFontSizeInSp;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1638, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1638, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof FeedHolder) {
            ((FeedHolder) holder).bindContent();
        }
        if (holder instanceof EssayActionCallback) {
            ((EssayActionCallback) holder).onInvisible();
        }
    }

    @Override
    public void refreshItem(View itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, 1639, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, 1639, new Class[]{View.class}, Void.TYPE);
        } else if (itemView != null && this.recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(itemView);
            if (viewHolder instanceof Refreshable) {
                ((Refreshable) viewHolder).refresh();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1640, new Class[0], Void.TYPE);
            return;
        }
        if (this.mImageLoader != null) {
            this.mImageLoader.resume();
        }
        EventBus.getDefault().post(new FeedResumeEvent());
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1641, new Class[0], Void.TYPE);
        } else if (this.mImageLoader != null) {
            this.mImageLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1642, new Class[0], Void.TYPE);
        } else if (this.mImageLoader != null) {
            this.mImageLoader.stop();
        }
    }

    @Override
    public void onVisibilityChanged(boolean firstVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(firstVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1643, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1643, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.recyclerView != null) {
            int childCount = this.recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = this.recyclerView.getChildAt(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(itemView);
                    if (viewHolder instanceof EssayActionCallback) {
                        if (firstVisible) {
                            ((EssayActionCallback) viewHolder).onVisible();
                        } else {
                            ((EssayActionCallback) viewHolder).onInvisible();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1644, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1644, new Class[]{Message.class}, Void.TYPE);
        } else if (msg.what == 101) {
            refreshVisibleHolders(this.recyclerView);
        }
    }

    /**
     * createParts passes the current listener to each BottomBarPart it builds, so set this before
     * the data is added.
     */
    public void setFeedListener(ItemActionCallback feedListener) {
        this.feedListener = feedListener;
    }

    /**
     * createParts passes the current mode to each BottomBarPart it builds.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Delegates to the full constructor with showDislike, topMode and showTag false and no
     * fragment; its second and sixth arguments become the single-mode and rank flags there.
     */
    public EssayRecyclerAdapter(Activity activity, boolean isFirstArticle, com.ss.android.essay.base.feed.adapter.FeedAdapter adapter, EssayShareHelper shareHelper, String category, boolean immerseStyle, int column, String channelName, String categoryName, boolean showAvatar, int listPosition) {
        this(activity, isFirstArticle, adapter, shareHelper, category, immerseStyle, column, channelName, categoryName, showAvatar, listPosition, false, false, false, null);
    }

    /**
     * Sets defaults first and then overwrites the load-image and font-size fields from AppData, so
     * they hold the current settings that onSettingsChanged later compares against. The handler,
     * wake lock, screen width and image loader are created once here and shared with the parts
     * that receive them.
     */
    public EssayRecyclerAdapter(Activity activity, boolean isSingleMode, com.ss.android.essay.base.feed.adapter.FeedAdapter adapter, EssayShareHelper shareHelper, String category, boolean showRank, int column, String channelName, String categoryName, boolean showAvatar, int listPosition, boolean showDislike, boolean topMode, boolean showTag, AbsFragment fragment) {
        super(activity);
        this.wakeLock = null;
        this.mLoadImage = true;
        this.visible = true;
        this.mFontSizeInSp = 18;
        this.mHandler = new WeakHandler(this);
        this.mItemTypes = new HashMap();
        this.activity = activity;
        this.feedAdapter = adapter;
        this.shareHelper = shareHelper;
        this.appData = AppData.inst();
        this.mLoadImage = this.appData.isLoadImage(activity);
        this.mFontSizeInSp = this.appData.getFontSizeInSp();
        this.mSingleMode = isSingleMode;
        this.mCategory = category;
        this.channelName = channelName;
        this.categoryName = categoryName;
        this.columnCount = column;
        this.listPosition = listPosition;
        // Runs after activity is assigned, because createWakeLock reads the power service from
        // that context.
        this.wakeLock = createWakeLock(this.activity);
        Resources resources = activity.getResources();
        this.mScreenWidth = resources.getDisplayMetrics().widthPixels;
        this.showRank = showRank;
        this.showAvatar = showAvatar;
        this.fragment = fragment;
        AppData.inst().getMaxGlImageHeight();
        this.showDislike = showDislike;
        this.mImageTool = new DownloadErrorCallback();
        this.mImageLoader = new ListeningImageLoader(this.activity, this.mImageTool, 10, 10, 5, new ImageCacheManager(this.activity), 100, 100, -1);
        this.mImageLoader.setEnabled(true);
        this.topMode = topMode;
        this.showTag = showTag;
    }

    /**
     * Builds a new wake lock from the context's power service without acquiring it, under a fixed
     * tag.
     */
    public PowerManager.WakeLock createWakeLock(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1635, new Class[]{Context.class}, PowerManager.WakeLock.class)) {
            return (PowerManager.WakeLock) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1635, new Class[]{Context.class}, PowerManager.WakeLock.class);
        }
        // SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP
        return ((PowerManager) context.getSystemService("power")).newWakeLock(536870922, "MyWakelockTag");
    }

    @Override
    public void setData(List<FeedItem> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1636, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1636, new Class[]{List.class}, Void.TYPE);
            return;
        }
        clearCache();
        addItems((Collection) data);
    }

    @Override
    public void onSettingsChanged() {
        boolean shouldNotifyDataSetChaged = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1637, new Class[0], Void.TYPE);
            return;
        }
        boolean loadImage = this.appData.isLoadImage(this.activity);
        if (loadImage != this.mLoadImage) {
            this.mLoadImage = loadImage;
            shouldNotifyDataSetChaged = true;
        }
        int fontSizeInSp = this.appData.getFontSizeInSp();
        if (fontSizeInSp != this.mFontSizeInSp) {
            this.mFontSizeInSp = fontSizeInSp;
            shouldNotifyDataSetChaged = true;
        }
        if (shouldNotifyDataSetChaged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 for a missing item or essay. With showRank on, an essay whose mItemId matches the
     * item at index 0, 1 or 2 gets 1001, 1002 or 1003, checked in that order; otherwise its own
     * mLabel is returned. Matching is by id, so a later entry with the same id as index 1 also
     * gets 1002.
     */
    private int getLabelOf(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1647, new Class[]{FeedItem.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1647, new Class[]{FeedItem.class}, Integer.TYPE)).intValue();
        } else if (item == null || item.essay == null) {
            return 0;
        } else {
            Essay essay = item.essay;
            // the first three items get ranking labels
            if (this.showRank) {
                FeedItem topItem = getData(0);
                if (topItem != null && topItem.essay != null && topItem.essay.mItemId == essay.mItemId) {
                    return 1001;
                }
                topItem = getData(1);
                if (topItem != null && topItem.essay != null && topItem.essay.mItemId == essay.mItemId) {
                    return 1002;
                }
                topItem = getData(2);
                if (topItem != null && topItem.essay != null && topItem.essay.mItemId == essay.mItemId) {
                    return 1003;
                }
            }
            return essay.mLabel;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1649, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1649, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // refresh the visible holders once scrolling has settled
        if (newState == 0) {
            this.mHandler.sendEmptyMessageDelayed(101, 300);
        } else {
            // Any non-idle state cancels a pending refresh, so settling and then dragging again
            // within 300 ms discards the first request, and the refresh never fires mid-scroll.
            this.mHandler.removeMessages(101);
        }
        syncVideoPosition();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int scrollX, int scrollY) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy), new Integer(scrollX), new Integer(scrollY)}, this, changeQuickRedirect, false, 1650, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy), new Integer(scrollX), new Integer(scrollY)}, this, changeQuickRedirect, false, 1650, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            syncVideoPosition();
        }
    }

    /**
     * Looks up the video play control service from ServiceLocator on every call and asks it to
     * sync its position; nothing happens if no service is registered.
     */
    private void syncVideoPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1651, new Class[0], Void.TYPE);
            return;
        }
        IVideoPlayControlService videoPlayerService = (IVideoPlayControlService) ServiceLocator.getService(IVideoPlayControlService.class);
        if (videoPlayerService != null) {
            videoPlayerService.syncPosition();
        }
    }

    @Override
    public int getPositionOf(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1654, new Class[]{FeedItem.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1654, new Class[]{FeedItem.class}, Integer.TYPE)).intValue();
        }
        if (item == null) {
            return 0;
        }
        Integer position = (Integer) this.mItemTypes.get(item.cacheKey);
        if (position == null || position.intValue() < 0) {
            return 0;
        }
        return position.intValue();
    }

    /**
     * Empty hook that runs at the end of onShow, after every attached holder has been notified.
     */
    public void onShown(RecyclerView recyclerView) {
    }

    @Override
    public void onShow(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1655, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1655, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        Logger.d("EssayRecyclerAdapter", "onShow is called");
        this.visible = true;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                if (viewHolder instanceof EssayActionCallback) {
                    ((EssayActionCallback) viewHolder).onVisible();
                }
                if (viewHolder instanceof VisibilityListener) {
                    ((VisibilityListener) viewHolder).onShow();
                }
            }
        }
        onShown(recyclerView);
    }

    @Override
    public void onHide(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1656, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1656, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        Logger.d("EssayRecyclerAdapter", "onHide is called");
        this.visible = false;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                if (viewHolder instanceof VideoContentViewHolder) {
                    ((VideoContentViewHolder) viewHolder).resetToCover();
                }
                if (viewHolder instanceof AdItemViewHolder) {
                    ((AdItemViewHolder) viewHolder).releaseVideo();
                }
                if (viewHolder instanceof EssayActionCallback) {
                    ((EssayActionCallback) viewHolder).onInvisible();
                }
                if (viewHolder instanceof VisibilityListener) {
                    ((VisibilityListener) viewHolder).onHide();
                }
            }
        }
    }

    /**
     * Only pauses playback in video and ad holders. It does not return them to the cover or
     * release video as onHide does, and it leaves the visible flag unchanged.
     */
    public void pauseVisibleItems(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1657, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 1657, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                if (viewHolder instanceof VideoContentViewHolder) {
                    ((VideoContentViewHolder) viewHolder).pausePlayback();
                }
                if (viewHolder instanceof AdItemViewHolder) {
                    ((AdItemViewHolder) viewHolder).pauseVideo();
                }
            }
        }
    }

    @Override
    public boolean hasListFlag() {
        return this.mSpecialMode;
    }

    @Override
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE);
            return;
        }
        super.clearCache();
        this.mItemTypes.clear();
    }

    @Override
    public List<MultiPartViewAdapter.Part> createParts(FeedItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1646, new Class[]{FeedItem.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1646, new Class[]{FeedItem.class}, List.class);
        }
        ArrayList<MultiPartViewAdapter.Part> list = new ArrayList();
        if (item == null) {
            return list;
        }
        if ((item.type != 0 && item.type != 1 && item.type != 5 && item.type != 8 && item.type != 11 && item.type != 1001 && item.type != 1002) || ((this.topMode || this.showTag) && item.type == 1002)) {
            return list;
        }
        // Stored before any part is added, so it is the index of the item's first part, for
        // example 12 when 12 parts already exist. It is stored even when no branch below adds a
        // part.
        this.mItemTypes.put(item.cacheKey, Integer.valueOf(getPartCount()));
        if (item.type == 0) {
            // The essay is cast to EssayPhony without a check, so a type 0 item must carry an
            // EssayPhony.
            list.add(new RefreshIndicatorPart(this.listPosition, ((EssayPhony) item.essay).mFeedId));
        } else if (item.type == 1001) {
            list.add(new LoginItem());
        } else if (item.type == 5 && item.essay != null && (item.essay instanceof EssayAd)) {
            list.add(new AdPart(item, this.feedAdapter, this.mScreenWidth, this.colorFilter, this.wakeLock, this.mImageLoader, this, this.showAvatar));
        } else if (item.essay == null || item.essay.mItemType != ItemType.ARTICLE || !(item.essay instanceof EssayEssence)) {
            if (item.essay != null && item.type == 11) {
                list.add(new EssayShowPart(item, this.feedAdapter, this.activity, this.mScreenWidth, this.colorFilter, this.mCategory, this.listPosition));
            } else if (item.essay != null && item.essay.mItemType == ItemType.ESSAY && (!item.essay.isRealVideo() || item.essay.hasAvaliableVideoCover())) {
                // In topMode a single DoubleShowCard replaces the whole header, text, media and
                // bar layout.
                if (this.topMode) {
                    list.add(new DoubleShowCard(item, this.feedAdapter, this.activity, this.mScreenWidth, this.colorFilter, this.mCategory, this.showTag, this.listPosition));
                } else {
                    if (this.mSingleMode) {
                        list.add(new MyEssayHeaderItem(item, this.mCategory, this, this.feedAdapter, true));
                        // In single mode, when showStatusBlock is true the header is the only
                        // part, and the text, media, comments and bars are skipped.
                        if (item.essay.showStatusBlock()) {
                            return list;
                        }
                    } else {
                        list.add(new EssayHeaderItem(item, this.mCategory, this.colorFilter, this.mHeaderMode, getLabelOf(item), this.feedAdapter, this.showAvatar, this.listPosition, this.showDislike, this, this.mCompact));
                    }
                    // The text part is added when there is non-empty content or an activity item.
                    if (!StringUtils.isEmpty(item.essay.mContent) || item.essay.mActivityItem != null) {
                        list.add(new EssayTextPart(item, this.fromDetail, this.feedAdapter, this.listPosition, this.mCategory, this, this.channelName, this.categoryName));
                    }
                    // At most one media part is chosen, checked in this order: multi-image, then
                    // video, then single image. A single image becomes either an EssayImageItem
                    // or, in video play mode, an EssayVideoPart built with true instead of false.
                    if (item.essay.mIsMultiImage) {
                        list.add(new MultiImageContentItem(item, this.colorFilter, this.mCategory, this.feedAdapter));
                    } else if (item.essay.mIsVideo) {
                        list.add(new EssayVideoPart(item, this.mCategory, this.mScreenWidth, this.colorFilter, false, this.wakeLock, this.mImageLoader, this.feedAdapter));
                    } else if (item.essay.isSingleImage()) {
                        if (item.essay == null || !item.essay.useVideoPlayMode()) {
                            list.add(new EssayImageItem(item, this.mCategory, this.mScreenWidth, this.colorFilter));
                        } else {
                            list.add(new EssayVideoPart(item, this.mCategory, this.mScreenWidth, this.colorFilter, true, this.wakeLock, this.mImageLoader, this.feedAdapter));
                        }
                    }
                    // mGodCommentList is read without a null check, so it must be non-null for
                    // essay items.
                    if (!item.essay.mGodCommentList.isEmpty()) {
                        list.add(new CommentsPart(item, this.mCategory, this.feedAdapter));
                    }
                    // The operation bar needs both the global operation-entry setting and a staff
                    // essay.
                    if (AppData.inst().getOperationEntryOpen() && item.essay.mIsStaff) {
                        list.add(new OperationBarItemModel(item));
                    }
                    // The bottom bar is always the last part of a non-topMode essay item unless
                    // the single-mode status block returned early.
                    list.add(new BottomBarPart(item, this.shareHelper, this.feedAdapter, this.mCategory, this.mSingleMode, this.displayMode, this.feedListener, 0));
                }
            }
        } else if (item.essay.mIsMultiImage && item.essay.mMultiImageThumbImageList.size() > 1) {
            list.add(new EssenceMultiImageCard(item, this.colorFilter, this));
        } else {
            list.add(new EssenceCard(item, this.colorFilter));
        }
        return list;
    }

    @Override
    public FeedItem findTopItem(RecyclerView rv) {
        if (PatchProxy.isSupport(new Object[]{rv}, this, changeQuickRedirect, false, 1660, new Class[]{RecyclerView.class}, FeedItem.class)) {
            return (FeedItem) PatchProxy.accessDispatch(new Object[]{rv}, this, changeQuickRedirect, false, 1660, new Class[]{RecyclerView.class}, FeedItem.class);
        }
        if (rv instanceof EssayRecyclerView) {
            EssayRecyclerView erv = (EssayRecyclerView) rv;
            int pos;
            if (this.topMode) {
                pos = erv.getFirstCompletelyVisibleItemPosition();
                if (pos == -1) {
                    pos = erv.getFirstVisiblePosition();
                }
            } else {
                int lastVisiblePos = erv.getLastVisiblePosition();
                if (lastVisiblePos == -1) {
                    lastVisiblePos = 0;
                }
                int i = erv.getFirstVisiblePosition();
                if (i == -1) {
                    i = 0;
                }
                pos = (lastVisiblePos + i) / 2;
            }
            // Header views shift adapter positions, so they are subtracted to get a part index; in
            // the example, one header turns 7 into 6. A negative result clamps to 0.
            pos -= erv.getHeaderViewsCount();
            if (pos < 0) {
                pos = 0;
            }
            // The walk runs from the starting index down to 1 and returns the first match, so the
            // nearest type 1 item at or above the start wins.
            for (int i2 = pos; i2 > 0; i2--) {
                MultiPartViewAdapter.Part holder = getPart(i2);
                if (holder instanceof FeedItemPart) {
                    FeedItem item = ((FeedItemPart) holder).feedItem;
                    if (item.type == 1) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
