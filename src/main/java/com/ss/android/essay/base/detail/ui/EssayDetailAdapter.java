/*
 * Supplies the pages of a swipeable essay detail pager. Each position maps to a FeedItem held by
 * DetailFeedController, and createView uses the item type to choose a login card, an ad page, a
 * placeholder or a detail page with comments, then sets that page's top padding. Every page keeps
 * its holder in the view tag, and the find methods scan getViews() comparing holders by reference
 * to reach the page for an item. One image loader, one download callback and one wake lock are
 * built in the constructor and shared by every holder. Lifecycle callbacks resume and pause image
 * loading and stay-time tracking; onDestroy stops the loader and sets a flag that makes
 * updateComment drop later comments.
 */
package com.ss.android.essay.base.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.LifecycleListener;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.comment.CommentAdapter;
import com.ss.android.essay.base.detail.comment.CommentDigController;
import com.ss.android.essay.base.detail.comment.DetailCommentController;
import com.ss.android.essay.base.detail.comment.EssayDetailViewHolder;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.LoginCardHolder;
import com.ss.android.essay.base.feed.adapter.multipart.ad.DetailResumedEvent;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.VideoInfo;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.baseview.feed.adapter.DetailPagerAdapter;
import com.ss.android.essay.baseview.feed.adapter.RecyclingPagerAdapter;
import com.ss.android.essay.baseview.feed.holder.BindableHolder;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

public class EssayDetailAdapter extends DetailPagerAdapter implements LifecycleListener {
    /**
     * Static hook read by every PatchProxy check in this class. When PatchProxy reports a
     * replacement for a method, the call is forwarded to it and the method's own body is skipped;
     * otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and passed to every ad and detail holder, so all pages share
     * one wake lock.
     */
    private PowerManager.WakeLock wakeLock = null;
    protected final Activity activity;
    private long groupId;
    /**
     * Comment to hand to a detail page. getDetailView passes it only on the very first bind and
     * sets it to null after every bind, so a value set later never reaches a page.
     */
    protected CommentItem pendingComment;
    /**
     * Becomes true the first time a detail bind sees currentIndex differ from resolvedIndex and is
     * never reset. From then on every detail bind is muted.
     */
    private boolean positionChanged;
    protected final LayoutInflater inflater;
    private ColorFilter colorFilter;
    /**
     * The default is replaced in the constructor by AppData's font size in sp, and that value is
     * given to each new detail holder.
     */
    private int fontSize = 2;
    protected boolean inDetailMode = false;
    /**
     * True until the first detail page is bound. Only that bind gets the group id, the
     * controller's start play position, the pending comment and the inDetailMode-based dismiss
     * flag.
     */
    boolean firstBind = true;
    /**
     * Set by onDestroy; updateComment checks it, so comments that arrive after destruction are
     * ignored.
     */
    protected boolean destroyed = false;
    private int mixType;
    /**
     * Read from the launching intent and passed to each detail holder and to the stay-time
     * tracker.
     */
    private String mixEvent;
    private int screenWidth;
    private DetailFeedController feedController;
    private AppData appData;
    private ListeningImageLoader imageLoader;
    private DownloadErrorCallback downloadCallback;
    /**
     * When true, getItemPosition reports POSITION_NONE for every page that passes the list-52
     * check, so the pager drops those pages and creates them again.
     */
    boolean forceRefresh;
    private FeedAdapter feedAdapter;
    private EssayShareHelper shareHelper;
    /**
     * Last View that setPrimaryItem received, returned by getPrimaryView.
     */
    private View primaryView;
    /**
     * Passed unchanged into each new DetailCommentController.
     */
    private int detailConfig;

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Reads mix_type and mix_event only when the intent has extras; otherwise they stay 0 and
     * null. Screen width is cached for holder layout. The image loader gets its own cache manager
     * and download callback and is enabled right away; the lifecycle callbacks later pause, resume
     * and stop it.
     */
    public EssayDetailAdapter(Activity activity, DetailFeedController feedController, boolean inDetailMode, EssayShareHelper shareHelper, FeedAdapter feedAdapter, int detailConfig) {
        this.positionChanged = false;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.inDetailMode = inDetailMode;
        this.feedController = feedController;
        this.appData = AppData.inst();
        this.fontSize = this.appData.getFontSizeInSp();
        this.wakeLock = createWakeLock(activity);
        this.shareHelper = shareHelper;
        this.feedAdapter = feedAdapter;
        Bundle extra = activity.getIntent().getExtras();
        if (extra != null) {
            this.mixType = extra.getInt("mix_type");
            this.mixEvent = extra.getString("mix_event");
        }
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ImageCacheManager imageCacheManager = new ImageCacheManager(activity);
        this.downloadCallback = new DownloadErrorCallback();
        this.imageLoader = new ListeningImageLoader(activity, this.downloadCallback, 10, 10, 5, imageCacheManager, 100, 100, -1);
        this.imageLoader.setEnabled(true);
        this.detailConfig = detailConfig;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], Integer.TYPE)).intValue();
        }
        // The page count always equals the controller's current display count. createView compares
        // positions against this same count to decide when to call loadMore.
        return this.feedController.getDisplayCount();
    }

    @Override
    public int getViewTypeCount() {
        // Seven keeps every value getViewType returns, 1 through 6, below the count.
        return 7;
    }

    @Override
    public int getViewType(int position) {
        int viewType = 1;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1040, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1040, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // item.type 1 maps to 4 for a video essay, 5 for a GIF and 1 otherwise. Type 5 maps to 2
        // (ad page), 8 maps to 6 (placeholder) and 1001 maps to 3 (login card). Any other type, or
        // a null item, gives 1, which createView renders as a detail page.
        FeedItem item = this.feedController.getDisplayItem(position);
        if (item != null) {
            switch (item.type) {
                case 1:
                    Essay essay = item.essay;
                    // Video is tested before GIF, so an essay with both flags set is treated as a
                    // video.
                    if (essay.mIsVideo) {
                        viewType = 4;
                    } else if (essay.mIsGif) {
                        viewType = 5;
                    } else {
                        viewType = 1;
                    }
                    return viewType;
                case 5:
                    return 2;
                case 8:
                    return 6;
                case 1001:
                    return 3;
            }
        }
        return 1;
    }

    @Override
    public int getItemPosition(Object object) {
        boolean found = false;
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 1041, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 1041, new Class[]{Object.class}, Integer.TYPE)).intValue();
        }
        // Only list 52 with a page tagged by a DetailCommentController gets the feed-membership
        // check. The loop compares cache keys and keeps running after a match. All other pages
        // fall through to the forceRefresh rule.
        if (52 == this.feedController.listId && (object instanceof View)) {
            Object holder = ((View) object).getTag();
            if (holder instanceof DetailCommentController) {
                SpipeItem item = ((DetailCommentController) holder).getFeedItem();
                for (int i = 0; i < this.feedController.getDisplayCount(); i++) {
                    FeedItem cellRef = this.feedController.getDisplayItem(i);
                    if (cellRef != null && cellRef.cacheKey.equals(item.getItemKey())) {
                        found = true;
                    }
                }
                // the page's item is no longer in the feed, so the pager has to drop it
                if (!found) {
                    if (Logger.debug()) {
                        Logger.d("DetailAdapter", "getItemPosition return POSITION_NONE");
                    }
                    return -2;
                }
            }
        }
        // -2 is POSITION_NONE, -1 is POSITION_UNCHANGED
        if (this.forceRefresh) {
            return -2;
        } else {
            return -1;
        }
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1042, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            view = (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1042, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            // Unless needFetchDetail is set, creating a page near the end asks for more items.
            // With 10 items, position 8 gives 8 + 2 >= 10, so loadMore is called, while position 7
            // gives 9 and is not enough.
            if (!this.feedController.needFetchDetail) {
                if (position + 2 >= this.feedController.getDisplayCount()) {
                    this.feedController.loadMore();
                }
            }
            // Types 1, 4 and 5, and any value not listed here, all become detail pages.
            switch (getViewType(position)) {
                case 2:
                    view = getAdItemView(position, convertView, parent);
                    break;
                case 3:
                    view = getLoginView(convertView, parent);
                    break;
                case 6:
                    view = getPlaceholderView(position, convertView, parent);
                    break;
                default:
                    view = getDetailView(position, convertView, parent);
                    break;
            }
            // Padding is applied to each created page whose item exists. The page at the current
            // index is flagged so that only it can lose its top padding for a tall video.
            FeedItem item = this.feedController.getDisplayItem(position);
            if (item != null) {
                applyTopPadding(item, view, this.feedController.isCurrentIndex(position));
            }
        }
        return view;
    }

    /**
     * Requests a wake lock from the power service with the given flag value. This class only
     * creates it and hands it to holders; it never acquires or releases it itself.
     */
    public PowerManager.WakeLock createWakeLock(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1043, new Class[]{Context.class}, PowerManager.WakeLock.class)) {
            return (PowerManager.WakeLock) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1043, new Class[]{Context.class}, PowerManager.WakeLock.class);
        }
        return ((PowerManager) context.getSystemService("power")).newWakeLock(536870922, "MyWakelockTag");
    }

    /**
     * Returns null when the controller has no item at that position.
     */
    public Essay getEssayAt(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1044, new Class[]{Integer.TYPE}, Essay.class)) {
            return (Essay) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1044, new Class[]{Integer.TYPE}, Essay.class);
        }
        FeedItem item = this.feedController.getDisplayItem(position);
        return item == null ? null : item.essay;
    }

    public void setInDetailMode(boolean inDetailMode) {
        this.inDetailMode = inDetailMode;
    }

    public void setPendingComment(CommentItem comment) {
        this.pendingComment = comment;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Matches each holder's essayItem by reference, so a distinct object with the same content is
     * not found. Returns null for a null item or when no page matches.
     */
    public DetailCommentController findDetailHolder(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1045, new Class[]{SpipeItem.class}, DetailCommentController.class)) {
            return (DetailCommentController) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1045, new Class[]{SpipeItem.class}, DetailCommentController.class);
        } else if (item == null) {
            return null;
        } else {
            for (View view : getViews()) {
                Object holder = view.getTag();
                if (holder instanceof DetailCommentController) {
                    DetailCommentController detailHolder = (DetailCommentController) holder;
                    if (detailHolder.essayItem == item) {
                        return detailHolder;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Same reference search as findDetailHolder, but over holders that are
     * RecyclingPagerAdapter.FeedItemHolder, compared through getFeedItem().
     */
    public RecyclingPagerAdapter.FeedItemHolder findFeedItemHolder(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1046, new Class[]{SpipeItem.class}, RecyclingPagerAdapter.FeedItemHolder.class)) {
            return (RecyclingPagerAdapter.FeedItemHolder) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1046, new Class[]{SpipeItem.class}, RecyclingPagerAdapter.FeedItemHolder.class);
        } else if (item == null) {
            return null;
        } else {
            for (View view : getViews()) {
                Object holder = view.getTag();
                if (holder instanceof RecyclingPagerAdapter.FeedItemHolder) {
                    RecyclingPagerAdapter.FeedItemHolder feedHolder = (RecyclingPagerAdapter.FeedItemHolder) holder;
                    if (feedHolder.getFeedItem() == item) {
                        return feedHolder;
                    }
                }
            }
            return null;
        }
    }

    public View getLoginView(View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 1047, new Class[]{View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, parent}, this, changeQuickRedirect, false, 1047, new Class[]{View.class, ViewGroup.class}, View.class);
        }
        // A recycled view whose tag is not a LoginCardHolder is inflated again, so views from
        // other types are never reused here.
        if (convertView == null || !(convertView.getTag() instanceof LoginCardHolder)) {
            convertView = this.inflater.inflate(R.layout.pager_login_item, parent, false);
            convertView.setTag(new LoginCardHolder(this.activity, convertView));
        }
        return convertView;
    }

    /**
     * Placeholder pages inflate nothing. The recycled view, which may be null, is returned
     * unchanged.
     */
    public View getPlaceholderView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * A recycled view is reused only when its tag is already an AdItemViewHolder. In both cases
     * the holder is then bound to the item at this position.
     */
    public View getAdItemView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1048, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1048, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        FeedItem item = this.feedController.getDisplayItem(position);
        if (convertView == null || !(convertView.getTag() instanceof AdItemViewHolder)) {
            convertView = this.inflater.inflate(R.layout.pager_ad_item, parent, false);
            AdItemViewHolder adHolder = new AdItemViewHolder(this.activity, convertView, null, this.screenWidth, this.colorFilter, this.wakeLock, this.imageLoader, false);
            convertView.setTag(adHolder);
        }
        // Ads shown in this pager always run in detail mode (a single page).
        ((AdItemViewHolder) convertView.getTag()).bindAd(item, position, true);
        return convertView;
    }

    /**
     * Builds or reuses a page driven by a DetailCommentController and binds the item at this
     * position to it. When the item is null, convertView is returned untouched and may be null.
     */
    public View getDetailView(int position, View convertView, ViewGroup parent) {
        DetailCommentController detailViewHolder;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1049, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1049, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        FeedItem item = this.feedController.getDisplayItem(position);
        if (item != null) {
            if (convertView == null || !(convertView.getTag() instanceof DetailCommentController)) {
                convertView = this.inflater.inflate(R.layout.essay_detail_list, parent, false);
                // A new holder gets its own comment adapter for this position, plus the shared
                // loader, wake lock, font size, list id, config and mix event.
                DetailCommentController holder = new DetailCommentController(this.activity, convertView, createCommentAdapter(position, this.imageLoader), this.feedAdapter, this.shareHelper, this.imageLoader, this.screenWidth, "detail", this.colorFilter, false, this.wakeLock, this.fontSize, item.essay.mIsVideo, item.essay.mIsGif, this.feedController.getListId(), this.detailConfig, this.mixEvent, this.feedController);
                convertView.setTag(holder);
                detailViewHolder = holder;
            } else {
                detailViewHolder = (DetailCommentController) convertView.getTag();
                // A reused holder keeps its comment adapter but points it at this position's
                // essay. A ScrollToTopTask for the holder is then posted on its comment list with
                // a 20 ms delay.
                detailViewHolder.getAdapter().setDataItem((SpipeItem) getEssayAt(position));
                detailViewHolder.commentListView.postDelayed(new ScrollToTopTask(this, detailViewHolder), 20);
            }
            // Only the first bound page receives the group id.
            if (this.firstBind) {
                detailViewHolder.setGroupId(this.groupId);
            }
            detailViewHolder.setRefreshing(this.feedController.isCurrentIndex(position));
            // First bind: the dismiss flag equals inDetailMode, the start position comes from the
            // controller, and mute is true. Every later bind: false, 0, and mute only once
            // positionChanged has been set.
            boolean isNormalDismiss = this.firstBind && this.inDetailMode;
            int startPlayPos = this.firstBind ? this.feedController.startPlayPos : 0;
            // the pending comment only applies to the first bound page
            if (!this.firstBind) {
                this.pendingComment = null;
            }
            if (!this.positionChanged && this.feedController.currentIndex != this.feedController.resolvedIndex) {
                this.positionChanged = true;
            }
            // Example: the first page bound with equal indices is muted because firstBind is true.
            // The next page is not muted until currentIndex and resolvedIndex have differed at
            // some bind.
            boolean mute = this.positionChanged || this.firstBind;
            // Cleared before bindEssayData, so every later call takes the later-bind path even if
            // binding this page fails.
            this.firstBind = false;
            detailViewHolder.bindEssayData(item, getHotCommentId(), getStickCommentId(), isNormalDismiss, this.feedController.listId == 52, startPlayPos, position, mute, this.pendingComment);
            // Nulling after the bind means the first page is the only one that can receive the
            // pending comment.
            this.pendingComment = null;
            // submitEssayAction is skipped while needFetchDetail is set, just as loadMore is in
            // createView.
            if (!this.feedController.needFetchDetail) {
                this.feedController.submitEssayAction(item.essay);
            }
        }
        return convertView;
    }

    /**
     * Only the top padding changes; left, right and bottom keep the view's current values.
     */
    private void applyTopPadding(FeedItem cellRef, View view, boolean isDefaultResolvedCellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef, view, new Byte(isDefaultResolvedCellRef ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1050, new Class[]{FeedItem.class, View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, view, new Byte(isDefaultResolvedCellRef ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1050, new Class[]{FeedItem.class, View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        int topPadding;
        // a video taller than the free screen area is laid out under the title bar
        if (isDefaultResolvedCellRef && isVideoOverflow(this.activity, cellRef.essay)) {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            // Example: a 72 px status bar and a 144 px title bar give 216 px on API 19 and above.
            // Below API 19 the status bar height is not added, so the padding is 144 px.
            if (Build.VERSION.SDK_INT >= 19) {
                topPadding = (int) (((float) StatusBarUtils.getStatusBarHeight(this.activity)) + this.activity.getResources().getDimension(R.dimen.title_bar_height));
            } else {
                topPadding = (int) this.activity.getResources().getDimension(R.dimen.title_bar_height);
            }
            view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Each new detail holder gets a fresh CommentDigController bound to this position's essay,
     * with the shared image loader registered through setAdListener.
     */
    public CommentAdapter createCommentAdapter(int position, ListeningImageLoader loader) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), loader}, this, changeQuickRedirect, false, 1051, new Class[]{Integer.TYPE, ListeningImageLoader.class}, CommentAdapter.class)) {
            return (CommentAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(position), loader}, this, changeQuickRedirect, false, 1051, new Class[]{Integer.TYPE, ListeningImageLoader.class}, CommentAdapter.class);
        }
        CommentDigController commentAdapter = new CommentDigController(this.activity, true);
        commentAdapter.setDataItem((SpipeItem) getEssayAt(position));
        commentAdapter.setAdListener(loader);
        return commentAdapter;
    }

    /**
     * Both ids are read from the controller each time a page is bound, so changes on the
     * controller reach later binds.
     */
    public long getHotCommentId() {
        return this.feedController.hotCommentId;
    }

    public long getStickCommentId() {
        return this.feedController.stickCommentId;
    }

    /**
     * Only detail and ad holders react, each through bindContent. Views with any other tag, or
     * with no tag, are left alone.
     */
    @Override
    public void bindView(View view, int position) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 1052, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 1052, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Object holder = view.getTag();
        if (holder != null && (holder instanceof DetailCommentController)) {
            ((DetailCommentController) view.getTag()).bindContent();
        }
        if (holder != null && (holder instanceof AdItemViewHolder)) {
            ((AdItemViewHolder) view.getTag()).bindContent();
        }
    }

    /**
     * Adds the comment to each live detail page whose essay key equals comment.key, then reports
     * to AppData under user_action:comment. Nothing happens after onDestroy, or when the comment
     * or its key is null.
     */
    public void updateComment(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 1053, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 1053, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (!this.destroyed && comment != null && comment.key != null) {
            for (View view : getViews()) {
                if (view != null) {
                    Object holder = view.getTag();
                    if (holder instanceof DetailCommentController) {
                        DetailCommentController detailHolder = (DetailCommentController) holder;
                        if (detailHolder.essayItem != null) {
                            String key = detailHolder.essayItem.getItemKey();
                            if (comment.key.equals(key)) {
                                detailHolder.addComment(comment);
                            }
                        }
                    }
                }
            }
            // The report uses the controller's current item, whether or not a page matched the
            // comment.
            FeedItem item = this.feedController.getCurrentItem();
            this.appData.notifyEssayStateChanged("user_action:comment", item.essay.mItemId, item.essay.mCommentCount);
        }
    }

    /**
     * Acts only on the page at currentIndex. It pauses that page's detail video if a detail holder
     * exists, and if the essay is an EssayAd it also pauses the matching ad holder's video.
     */
    public void pauseMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1054, new Class[0], Void.TYPE);
            return;
        }
        EssayDetailViewHolder detail = getCurrentDetailHolder();
        if (detail != null) {
            detail.pauseVideo();
        }
        FeedItem cellRef = this.feedController.getDisplayItem(this.feedController.currentIndex);
        if (cellRef != null && (cellRef.essay instanceof EssayAd)) {
            AdItemViewHolder adDetailHolder = findAdHolder(cellRef.essay);
            if (adDetailHolder != null) {
                adDetailHolder.pauseVideo();
            }
        }
    }

    /**
     * For the page at currentIndex, calls onResume on its detail holder. If the essay is an
     * EssayAd, it calls releaseVideo on the ad holder, where pauseMedia calls pauseVideo.
     */
    public void resumeMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1056, new Class[0], Void.TYPE);
            return;
        }
        EssayDetailViewHolder detail = getCurrentDetailHolder();
        if (detail != null) {
            detail.onResume();
        }
        FeedItem cellRef = this.feedController.getDisplayItem(this.feedController.currentIndex);
        if (cellRef != null && (cellRef.essay instanceof EssayAd)) {
            AdItemViewHolder adDetailHolder = findAdHolder(cellRef.essay);
            if (adDetailHolder != null) {
                adDetailHolder.releaseVideo();
            }
        }
    }

    /**
     * Resolved through the item at currentIndex, so the result is null when that page's view is
     * not among getViews().
     */
    public EssayDetailViewHolder getCurrentDetailHolder() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1057, new Class[0], EssayDetailViewHolder.class) ? (EssayDetailViewHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1057, new Class[0], EssayDetailViewHolder.class) : getDetailHolderAt(this.feedController.currentIndex);
    }

    /**
     * Returns null for an index outside 0 to count minus one, for a null item, and for an item
     * without an essay.
     */
    public EssayDetailViewHolder getDetailHolderAt(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1058, new Class[]{Integer.TYPE}, EssayDetailViewHolder.class)) {
            return (EssayDetailViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1058, new Class[]{Integer.TYPE}, EssayDetailViewHolder.class);
        } else if (index < 0 || index >= this.feedController.getDisplayCount()) {
            return null;
        } else {
            FeedItem item = this.feedController.getDisplayItem(index);
            return (item == null || item.essay == null) ? null : getDetailViewHolder(item.essay);
        }
    }

    /**
     * Returns the detailPager field of the matching DetailCommentController, or null when no page
     * shows the item.
     */
    public EssayDetailViewHolder getDetailViewHolder(SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{spipeItem}, this, changeQuickRedirect, false, 1059, new Class[]{SpipeItem.class}, EssayDetailViewHolder.class)) {
            return (EssayDetailViewHolder) PatchProxy.accessDispatch(new Object[]{spipeItem}, this, changeQuickRedirect, false, 1059, new Class[]{SpipeItem.class}, EssayDetailViewHolder.class);
        } else if (spipeItem == null) {
            return null;
        } else {
            DetailCommentController detailViewTagHolder = findDetailHolder(spipeItem);
            return detailViewTagHolder != null ? detailViewTagHolder.detailPager : null;
        }
    }

    /**
     * The page shows the digg, bury and comment counts that the passed item holds at call time.
     * Nothing happens when no page displays that item.
     */
    public void updateDiggCounts(SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{spipeItem}, this, changeQuickRedirect, false, 1060, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem}, this, changeQuickRedirect, false, 1060, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        EssayDetailViewHolder detailHolder = getDetailViewHolder(spipeItem);
        if (detailHolder != null) {
            detailHolder.updateCounts(spipeItem.mDiggCount, spipeItem.mBuryCount, spipeItem.mCommentCount);
        }
    }

    /**
     * For an in-range position: a video or GIF essay of item type 1 whose page is live gets
     * onResume on its detailPager, and an EssayAd gets releaseVideo on its ad holder. Both checks
     * run, so an ad that is also a type-1 video gets both calls.
     */
    public void releaseMediaAt(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1061, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1061, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (position < this.feedController.getDisplayCount() && position >= 0) {
            FeedItem item = this.feedController.getDisplayItem(position);
            if (item.essay != null) {
                Essay essay = item.essay;
                DetailCommentController holder = findDetailHolder((SpipeItem) item.essay);
                if ((essay.mIsVideo || essay.mIsGif) && holder != null && 1 == item.type) {
                    holder.detailPager.onResume();
                }
                if (essay instanceof EssayAd) {
                    AdItemViewHolder adHolder = findAdHolder(essay);
                    if (adHolder != null) {
                        adHolder.releaseVideo();
                    }
                }
            }
        }
    }

    /**
     * Returns null for anything that is not an EssayAd. Otherwise it compares each ad holder's ad
     * field by reference and returns the first match.
     */
    private AdItemViewHolder findAdHolder(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, this, changeQuickRedirect, false, 1062, new Class[]{Essay.class}, AdItemViewHolder.class)) {
            return (AdItemViewHolder) PatchProxy.accessDispatch(new Object[]{essay}, this, changeQuickRedirect, false, 1062, new Class[]{Essay.class}, AdItemViewHolder.class);
        } else if (!(essay instanceof EssayAd)) {
            return null;
        } else {
            EssayAd ad = (EssayAd) essay;
            for (View view : getViews()) {
                Object holder = view.getTag();
                if (holder instanceof AdItemViewHolder) {
                    AdItemViewHolder adHolder = (AdItemViewHolder) holder;
                    if (adHolder.ad == ad) {
                        return adHolder;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Resumes image loading, posts a DetailResumedEvent on the default EventBus, and starts
     * stay-time tracking with true for the item at currentIndex.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1063, new Class[0], Void.TYPE);
            return;
        }
        this.imageLoader.resume();
        EventBus.getDefault().post(new DetailResumedEvent());
        FeedItem item = this.feedController.getDisplayItem(this.feedController.currentIndex);
        if (item != null) {
            StayTimeTracker.getInstance().trackDetailStay(this.activity, item.essay, this.mixEvent, true);
        }
    }

    /**
     * Ends stay-time tracking with false. Like onResume, it reads the item at currentIndex at call
     * time, so each call of the pair uses whichever item is current then.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1064, new Class[0], Void.TYPE);
            return;
        }
        FeedItem item = this.feedController.getDisplayItem(this.feedController.currentIndex);
        if (item != null) {
            StayTimeTracker.getInstance().trackDetailStay(this.activity, item.essay, this.mixEvent, false);
        }
    }

    /**
     * Runs resumeMedia on the current page first, then pauses the image loader.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], Void.TYPE);
            return;
        }
        resumeMedia();
        this.imageLoader.pause();
    }

    /**
     * Sets destroyed first so updateComment stops adding comments. It then stops the loader,
     * cancels the shared download callback, and calls bindContent on every live view whose tag is
     * a BindableHolder.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], Void.TYPE);
            return;
        }
        this.destroyed = true;
        if (this.imageLoader != null) {
            this.imageLoader.stop();
            this.downloadCallback.cancel();
        }
        Iterable<View> viewList = getViews();
        if (viewList != null) {
            for (View view : viewList) {
                if (view != null && (view.getTag() instanceof BindableHolder)) {
                    ((BindableHolder) view.getTag()).bindContent();
                }
            }
        }
    }

    /**
     * The base behaviour runs first. The page is recorded only when the object is a View; any
     * other object leaves the previous primaryView in place.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1067, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1067, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.setPrimaryItem(container, position, object);
        if (object instanceof View) {
            this.primaryView = (View) object;
        }
    }

    public View getPrimaryView() {
        return this.primaryView;
    }

    /**
     * Picks the first non-empty video info in the order 480p, 360p, 720p and scales its height to
     * the screen width. Example: a 720x1280 video on a 1080 px wide screen is 1920 px tall. That
     * exceeds a 1920 px screen minus a 72 px status bar and a 144 px title bar (1704 px), so the
     * result is true. A null essay, or one with no usable info, gives a height of 0 and therefore
     * false.
     */
    public static boolean isVideoOverflow(Context context, Essay essay) {
        if (PatchProxy.isSupport(new Object[]{context, essay}, null, changeQuickRedirect, true, 1068, new Class[]{Context.class, Essay.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, essay}, null, changeQuickRedirect, true, 1068, new Class[]{Context.class, Essay.class}, Boolean.TYPE)).booleanValue();
        }
        VideoInfo videoInfo = null;
        if (essay != null) {
            if (essay.m480PVideoInfo != null && !essay.m480PVideoInfo.isEmpty()) {
                videoInfo = essay.m480PVideoInfo;
            } else if (essay.m360PVideoInfo != null && !essay.m360PVideoInfo.isEmpty()) {
                videoInfo = essay.m360PVideoInfo;
            } else if (essay.m720PVideoInfo != null && !essay.m720PVideoInfo.isEmpty()) {
                videoInfo = essay.m720PVideoInfo;
            }
            int videoActualHeightonScreen = 0;
            if (videoInfo != null) {
                videoActualHeightonScreen = (int) (((((double) videoInfo.mHeight) * 1.0d) * ((double) UIUtils.getScreenWidth(context))) / ((double) videoInfo.mWidth));
            }
            float validHeight = (UIUtils.getScreenHeight(context) - StatusBarUtils.getStatusBarHeight(context)) - context.getResources().getDimension(R.dimen.title_bar_height);
            boolean result = videoActualHeightonScreen > validHeight;
            return result;
        }
        return false;
    }
}
