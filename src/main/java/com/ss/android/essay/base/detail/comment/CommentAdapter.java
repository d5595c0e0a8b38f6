/*
 * Feeds a ListView with one item's comments as a flat sequence of rows: an optional digg-users
 * header, an optional ad row, then hot, top and recent comment sections, each led by a section
 * title row. getCount, getItemViewType, getComment, getSectionView, the divider logic in getView
 * and getVisiblePosition each rebuild this same row order by removing the header and ad offsets
 * and then comparing against the section sizes. A change to the order must therefore be made in
 * all of them. getView inflates or recycles a CommentViewHolder and binds one comment into it, and
 * actions such as openUserProfile, shareComment and onDiggClick take that holder and act on its
 * comment. Digg and bury go through diggComment, which updates the comment locally and starts a
 * DiggTask that reports back through messageHandler into handleMsg.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentTextSpans;
import com.ss.android.essay.base.detail.ad.DetailAdController;
import com.ss.android.essay.base.detail.ui.CommentListHost;
import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;
import com.ss.android.essay.base.image.ListeningImageLoader;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.widget.LinkTouchMovementMethod;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.MessageItemListenerHost;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.activity.BrowserActivity;
import com.ss.android.sdk.app.DiggTask;
import com.ss.android.sdk.app.ImpressionGroup;
import com.ss.android.sdk.app.ImpressionHolder;
import com.ss.android.sdk.app.ImpressionListAdapter;
import com.ss.android.sdk.app.ImpressionManager;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.view.ActionAnimView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also a WeakHandler.IHandler, so messages posted by DiggTask to messageHandler arrive in
 * handleMsg. As a LifeCycleMonitor, it lets its host forward pause, resume and destroy so
 * impression tracking and the ad controller follow the screen.
 */
public class CommentAdapter extends ImpressionListAdapter implements WeakHandler.IHandler, LifeCycleMonitor {

    /**
     * Receiver for an action on a comment: it gets the essay, the comment, the row position and
     * whether the action was a digg. It is registered through setActionListener.
     */
    public static interface CommentActionListener {
        void onCommentAction(Essay item, CommentItem comment, int pos, boolean digg);
    }

    /**
     * Receiver for a long press on a row position, registered through setCountListener.
     */
    public static interface CountListener {
        void onItemLongClick(int position);
    }

    /**
     * Per-row view cache for comment rows, stored as the row view's tag. getView fills the view
     * fields once, when the row is inflated, and on every bind rewrites only comment and position,
     * so a recycled row keeps its views and listeners.
     */
    public class CommentViewHolder extends ImpressionHolder {
        public CommentItem comment;
        public View itemView;
        public View divider;
        public SimpleDraweeView avatar;
        public ImageView proUserIcon;
        public TextView userName;
        public View verifiedMark;
        public TextView authorMark;
        public TextView timeText;
        public MedalsViewLayout medalsLayout;
        public View userContainer;
        public View diggLayout;
        public TextView diggCount;
        public ActionAnimView diggAnim;
        public TextView contentText;
        public LinearLayout secondCommentsLayout;
        public ImageView hotImage;
        public ImageView shareButton;
        public MultiImageGrid imageGrid;
        /**
         * Explicit reference to the enclosing adapter for whatever code is handed this holder.
         */
        final CommentAdapter adapter = CommentAdapter.this;


        /**
         * Raw adapter position of the bound row, counting the header and ad rows. It is rewritten
         * on every bind, so it is only valid for the comment currently in this holder.
         */
        public int position;

        /**
         * Each listener is built once per holder from this holder. getView registers them only
         * when the row is inflated, and recycled rows keep them unchanged.
         */
        public View.OnClickListener medalsClickListener = new MedalsClickListener(this);

        public final View.OnClickListener avatarClickListener = new ExpandClickListener(this);
        public final View.OnClickListener nameClickListener = new CollapseClickListener(this);
        public final View.OnClickListener diggClickListener = new DiggClickListener(this);
        public final View.OnClickListener shareClickListener = new ItemActionClickListener(this);
        public final View.OnClickListener contentClickListener = new CommentClickListener(this);
        public final View.OnClickListener secondCommentsClickListener = new SecondCommentClickListener(this);
        public final MultiImageGrid.OnImageItemClickListener imageItemClickListener = new ImagePreviewListener(this);
    }

    /**
     * View cache for section title rows, stored as the tag so getSectionView can tell a reusable
     * title view from a comment, ad or header view.
     */
    public static class SectionViewHolder {
        public TextView sectionText;
        public View sectionView;
    }

    /**
     * Consulted by each PatchProxy.isSupport check below. When that check reports a redirect, the
     * method passes its arguments to PatchProxy.accessDispatch, returns that result and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last comment passed through the digg or bury branch of diggComment. It stays set after the
     * DiggTask has started.
     */
    protected CommentItem lastDiggedComment;
    protected CountListener countListener;
    final boolean inDetailMode;
    protected Context context;
    SpipeItem dataItem;
    /**
     * Recent, top and hot comment sections. The setters replace null with a new empty list, so
     * every isEmpty and size check in this class can run without a null test.
     */
    protected List<CommentItem> recentComments = new ArrayList();
    protected List<CommentItem> topComments = new ArrayList();
    protected List<CommentItem> hotComments = new ArrayList();
    protected LayoutInflater inflater;
    CommentActionListener actionListener;
    MessageItemListenerHost activityCallback;
    protected BaseAppData settings;
    /**
     * Colors, formats and the divider flag are read once from resources in the constructor and
     * never change afterwards.
     */
    final int nicknameColor;
    final int timeColor;
    final ColorStateList diggTextColor;
    final int diggAnimColor;
    protected final int contentColor;
    /**
     * Each of these formats takes one integer. diggCountFormat labels the digg count;
     * sectionFormat, topSectionFormat and stickSectionFormat title the recent, top and hot
     * sections in getSectionView.
     */
    protected final String diggCountFormat;
    protected String sectionFormat;
    protected final String topSectionFormat;
    protected final String stickSectionFormat;
    protected final boolean showLastHotDivider;
    /**
     * Total comments reported for the item. The recent section title uses it, minus the top
     * comments, when that is larger than the loaded recent list.
     */
    protected int totalCommentCount;
    protected CommentListHost detailView;
    /**
     * Key under which getImpressionGroup obtains the impression group and onDestroy releases it.
     * onDestroy skips the release when this key is empty.
     */
    protected String categoryKey;
    Essay essay;
    /**
     * When non-null, it inserts an ad row right after the header, and every position calculation
     * shifts by one.
     */
    private EssayAd essayAd;
    /**
     * When true, getAdView latches adVisible to true on every bind of the ad row.
     */
    private boolean forceAdShow;
    private FeedItem adData;
    private DetailAdController adViewHolder;
    private boolean adVisible;
    private ListeningImageLoader adListener;
    /**
     * Set and cleared together with essayAd in setEssayAd. resetPositions also clears it.
     * getVisiblePosition reads this flag, not essayAd, to decide whether to subtract the ad row.
     */
    private boolean hasAdItem = false;
    protected boolean useAnimation = false;
    protected boolean showHeader = true;
    private DiggUsersBar headerHolder;
    /**
     * Target for DiggTask results. As a WeakHandler, it calls back into handleMsg through this
     * adapter as its IHandler.
     */
    protected WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Created once in the constructor and handed to every DetailAdController that getAdView
     * builds.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Highest raw position that getView has been asked to bind, starting at -1. getVisiblePosition
     * turns it into a count of comments seen, and resetPositions sets it back to -1.
     */
    private int maxViewedPosition = -1;

    /**
     * Reads all colors and format strings up front, so getView and applyCommentColors never touch
     * resources for them. It also creates the wake lock that the ad controller uses.
     */
    public CommentAdapter(Context context, boolean inDetailMode, CommentListHost detailView) {
        this.inDetailMode = inDetailMode;
        this.context = context;
        // A host that implements MessageItemListenerHost shows toasts through its own showToast.
        // Otherwise showMessage falls back to a plain UIUtils toast.
        if (this.context instanceof MessageItemListenerHost) {
            this.activityCallback = (MessageItemListenerHost) this.context;
        } else {
            this.activityCallback = null;
        }
        this.settings = BaseAppData.inst();
        this.wakeLock = createWakeLock(context);
        this.inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        this.nicknameColor = res.getColor(R.color.ss_comment_nickname);
        this.timeColor = res.getColor(R.color.ss_comment_time);
        this.diggTextColor = res.getColorStateList(R.color.ss_comment_digg_text);
        this.diggAnimColor = res.getColor(R.color.s4);
        this.contentColor = res.getColor(R.color.ss_comment_content);
        this.diggCountFormat = res.getString(R.string.ss_comment_digg_fmt);
        this.sectionFormat = res.getString(R.string.ss_comment_section_fmt);
        this.topSectionFormat = res.getString(R.string.ss_comment_section_top_fmt);
        this.stickSectionFormat = res.getString(R.string.ss_commnet_section_stick_fmt);
        this.showLastHotDivider = res.getBoolean(R.bool.comment_adapter2_show_last_hot_cell_divider);
        this.detailView = detailView;
    }

    public void setAdListener(ListeningImageLoader adListener) {
        this.adListener = adListener;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDetailView(CommentListHost detailView) {
        this.detailView = detailView;
    }

    public void setForceAdShow(boolean forceAdShow) {
        this.forceAdShow = forceAdShow;
    }

    public void setDataItem(SpipeItem item) {
        this.dataItem = item;
    }

    public SpipeItem getDataItem() {
        return this.dataItem;
    }

    /** The adapter has its item, so a page of comments for it can be shown. */
    public boolean isReady() {
        return this.dataItem != null;
    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list appear on
     * the next notifyDataSetChanged. The same holds for setTopComments and setHotComments.
     */
    public void setRecentComments(List<CommentItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 648, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 648, new Class[]{List.class}, Void.TYPE);
        } else if (list == null) {
            this.recentComments = new ArrayList();
        } else {
            this.recentComments = list;
        }
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public int getTotalCommentCount() {
        return this.totalCommentCount;
    }

    public void setTopComments(List<CommentItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 649, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 649, new Class[]{List.class}, Void.TYPE);
        } else if (list == null) {
            this.topComments = new ArrayList();
        } else {
            this.topComments = list;
        }
    }

    public void setHotComments(List<CommentItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 650, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 650, new Class[]{List.class}, Void.TYPE);
        } else if (list == null) {
            this.hotComments = new ArrayList();
        } else {
            this.hotComments = list;
        }
    }

    /**
     * Wraps the ad in a FeedItem keyed by its group id, because DetailAdController.bindAd takes a
     * FeedItem. Passing null removes the ad row and clears hasAdItem.
     */
    public void setEssayAd(EssayAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 651, new Class[]{EssayAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 651, new Class[]{EssayAd.class}, Void.TYPE);
            return;
        }
        this.essayAd = ad;
        if (this.essayAd != null) {
            this.adData = new FeedItem(String.valueOf(this.essayAd.mGroupId), this.essayAd, null);
            this.hasAdItem = true;
            return;
        }
        this.adData = null;
        this.hasAdItem = false;
    }

    public void setEssay(Essay essay) {
        this.essay = essay;
    }

    /**
     * Only the three comment lists count here. A list that shows just the header or the ad row
     * still reports empty.
     */
    public boolean isListEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 652, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 652, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.recentComments.isEmpty() && this.topComments.isEmpty() && this.hotComments.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Each non-empty section adds its comments plus one title row, and the ad and the header add
     * one row each. For example, 2 hot, 3 top and 4 recent with an ad and a header give 3 + 4 + 5
     * + 1 + 1 = 14 rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 653, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 653, new Class[0], Integer.TYPE)).intValue();
        }
        if (!this.hotComments.isEmpty()) {
            count = 0 + (this.hotComments.size() + 1);
        }
        if (!this.topComments.isEmpty()) {
            count += this.topComments.size() + 1;
        }
        if (!this.recentComments.isEmpty()) {
            count += this.recentComments.size() + 1;
        }
        if (this.essayAd != null) {
            count++;
        }
        if (this.showHeader) {
            return count + 1;
        }
        return count;
    }

    /**
     * Must cover every value getItemViewType returns (0 to 3). ListView recycles views per type,
     * and a type outside this count would break recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    // 3: header, 2: ad, 1: section title, 0: comment
    @Override
    public int getItemViewType(int position) {
        int i;
        int i2 = 1;
        int i3 = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 654, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 654, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (this.showHeader) {
            if (position == 0) {
                return 3;
            }
            position--;
        }
        if (this.essayAd != null) {
            if (position == 0) {
                return 2;
            }
            position--;
        }
        // hotCount is the number of rows the hot section takes, including its title. topCount is
        // the position just past the top section, which is the recent title. With no top comments,
        // topCount equals hotCount.
        int hotCount = this.hotComments.isEmpty() ? 0 : this.hotComments.size() + 1;
        int topCount = this.topComments.isEmpty() ? hotCount : (this.topComments.size() + hotCount) + 1;
        // Example after the offsets: 2 hot and 3 top give hotCount 3 and topCount 7. Position 7
        // returns 1 (recent title), 8 and up return 0, 3 returns 1 (top title), 4 to 6 return 0,
        // and 0 returns 1 (hot title). With no hot comments, position 0 is the title of whichever
        // section comes first.
        if (topCount > 0 && position >= topCount) {
            if (position != topCount) {
                i2 = 0;
            }
            return i2;
        } else if (hotCount > 0 && position >= hotCount) {
            if (position == hotCount) {
                i3 = 1;
            }
            return i3;
        } else {
            if (position == 0) {
                i = 1;
            } else {
                i = 0;
            }
            return i;
        }
    }

    /**
     * Returning false makes ListView ask isEnabled for each row, so header, ad and title rows
     * cannot be clicked or selected.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (getItemViewType(position) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    /**
     * Maps a raw position to a comment, using the same offsets as getItemViewType. It returns null
     * for a negative position, the header, the ad, any title row and any position past the recent
     * list.
     */
    public CommentItem getComment(int position) {
        CommentItem commentItem = null;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 656, new Class[]{Integer.TYPE}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 656, new Class[]{Integer.TYPE}, CommentItem.class);
        } else if (position < 0) {
            return null;
        } else {
            if (this.showHeader) {
                if (position == 0) {
                    return null;
                }
                position--;
            }
            if (this.essayAd != null) {
                if (position == 0) {
                    return null;
                }
                position--;
            }
            int hotCount = this.hotComments.isEmpty() ? 0 : this.hotComments.size() + 1;
            int topCount = (this.topComments.isEmpty() ? 0 : this.topComments.size() + 1) + hotCount;
            // Positions 0, hotCount and topCount are the title rows. When a section is empty, its
            // boundary collapses onto the previous one, so the same title position is tested more
            // than once without harm.
            if (position == 0 || position == hotCount || position == topCount) {
                return null;
            }
            if (position < hotCount) {
                return (CommentItem) this.hotComments.get(position - 1);
            }
            if (position >= topCount) {
                // The -1 skips the recent title. With topCount 7, position 8 maps to
                // recentComments index 0.
                int index = (position - topCount) - 1;
                if (index >= this.recentComments.size()) {
                    return commentItem;
                }
                commentItem = (CommentItem) this.recentComments.get(index);
            } else {
                commentItem = (CommentItem) this.topComments.get((position - hotCount) - 1);
            }
            return commentItem;
        }
    }

    /**
     * Ids are just positions, so they do not stay with a comment when the lists change.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Dispatches on row type first. Only comment rows reach the holder code below, and getComment
     * must return a comment for such a position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 657, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 657, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Records the deepest row bound so far for getVisiblePosition. It runs before the type
        // dispatch, so header, ad and title rows count too.
        if (position > this.maxViewedPosition) {
            this.maxViewedPosition = position;
        }
        if (getItemViewType(position) == 2) {
            return getAdView(convertView);
        }
        if (getItemViewType(position) == 3) {
            return getHeaderView(convertView);
        }
        if (getItemViewType(position) == 1) {
            return getSectionView(position, convertView, parent);
        }
        // A recycled convertView here always carries a CommentViewHolder tag, because ListView
        // hands back only views of the same type (0).
        if (convertView != null) {
            holder = (CommentViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(getCommentLayoutId(), parent, false);
            holder = new CommentViewHolder();
            holder.itemView = convertView;
            holder.divider = convertView.findViewById(R.id.divider);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.ss_avatar);
            holder.proUserIcon = (ImageView) convertView.findViewById(R.id.pro_user_ic);
            holder.userName = (TextView) convertView.findViewById(R.id.ss_user);
            holder.verifiedMark = convertView.findViewById(R.id.mark_v);
            // The verified and author marks start hidden (GONE = 8) and are shown per comment
            // below. The name truncation depends on their visibility.
            holder.verifiedMark.setVisibility(8);
            holder.authorMark = (TextView) convertView.findViewById(R.id.detail_author);
            holder.authorMark.setVisibility(8);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            holder.userContainer = convertView.findViewById(R.id.user_container);
            holder.diggLayout = convertView.findViewById(R.id.digg_layout);
            holder.diggCount = (TextView) convertView.findViewById(R.id.digg_count);
            holder.contentText = (TextView) convertView.findViewById(R.id.ss_content);
            holder.hotImage = (ImageView) convertView.findViewById(R.id.hot_comment_image);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.share_comment);
            holder.secondCommentsLayout = (LinearLayout) convertView.findViewById(R.id.ll_second_comments);
            holder.imageGrid = (MultiImageGrid) convertView.findViewById(R.id.grid_images);
            holder.diggAnim = (ActionAnimView) convertView.findViewById(R.id.digg_anim);
            holder.medalsLayout = (MedalsViewLayout) convertView.findViewById(R.id.medals_layout);
            if (holder.diggLayout != null) {
                holder.diggLayout.setOnClickListener(holder.diggClickListener);
            }
            holder.avatar.setOnClickListener(holder.avatarClickListener);
            holder.userName.setOnClickListener(holder.nameClickListener);
            holder.userContainer.setOnClickListener(holder.nameClickListener);
            holder.timeText.setOnClickListener(holder.nameClickListener);
            holder.shareButton.setOnClickListener(holder.shareClickListener);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.imageGrid.getLayoutParams();
            // Grid width is the full screen width minus the grid's own side margins. For example,
            // a 1080 px screen with 30 px margins on each side gives 1020 px.
            holder.imageGrid.setWidthAndSpacing((Resources.getSystem().getDisplayMetrics().widthPixels - lp.leftMargin) - lp.rightMargin, (int) this.context.getResources().getDimension(R.dimen.comment_image_large_padding));
            holder.imageGrid.setMultiImageItemOnClickListener(holder.imageItemClickListener);
            holder.imageGrid.setOnClickListener(holder.contentClickListener);
            convertView.setOnClickListener(holder.contentClickListener);
            convertView.setTag(holder);
        }
        // Holder fields are overwritten on each bind, so a recycled row never keeps the previous
        // comment.
        CommentItem item = getComment(position);
        holder.medalsLayout.showCommentMedals(item, holder.medalsClickListener);
        holder.comment = item;
        holder.position = position;
        if (item == null) {
            Logger.w("CommentAdapter", "exception item is null");
        }
        if (item.mVerified) {
            holder.verifiedMark.setVisibility(0);
        } else {
            holder.verifiedMark.setVisibility(8);
        }
        boolean isAuthor = false;
        // The author mark appears only when the item is an Essay and the commenter's user id
        // equals the essay's user id. Any other item type hides it.
        if (this.dataItem instanceof Essay) {
            if (item.mUserId == ((Essay) this.dataItem).mUserId) {
                isAuthor = true;
            }
            if (isAuthor) {
                holder.authorMark.setVisibility(0);
            } else {
                holder.authorMark.setVisibility(8);
            }
        } else {
            holder.authorMark.setVisibility(8);
        }
        // shorter names leave room for the verified and author marks
        int displayNameLengthLimit = -1;
        if (holder.verifiedMark.getVisibility() == 0 && holder.authorMark.getVisibility() == 0) {
            displayNameLengthLimit = 7;
        } else {
            boolean oneMarkShown = true;
            if (holder.verifiedMark.getVisibility() != 0) {
                oneMarkShown = holder.authorMark.getVisibility() == 0;
            }
            if (oneMarkShown) {
                displayNameLengthLimit = 8;
            }
        }
        String userName = item.mUserName;
        // For example, "abcdefghij" with one mark shown becomes "abcdefgh.." (8 characters), and
        // with both marks "abcdefg..". A name of 8 or fewer characters is left whole, and no mark
        // means no limit.
        if (displayNameLengthLimit > 0 && !TextUtils.isEmpty(userName) && userName.length() > displayNameLengthLimit) {
            userName = userName.substring(0, displayNameLengthLimit) + "..";
        }
        if (!TextUtils.isEmpty(userName)) {
            holder.userName.setText(userName);
        }
        holder.proUserIcon.setVisibility(item.isProUser ? 0 : 8);
        if (holder.timeText != null) {
            // The publish time is in seconds and is multiplied by 1000 to milliseconds for the
            // formatter.
            holder.timeText.setText(FeedTimeFormatter.formatTime(this.context, item.mPushlishTime * 1000L));
        }
        holder.diggCount.setText(String.format(this.diggCountFormat, new Object[]{Integer.valueOf(item.mDiggCount)}));
        if (this.settings.useLeftIconStyle()) {
            holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ss_comment_digg, 0, 0, 0);
        } else {
            holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ss_comment_digg, 0);
        }
        // Once the user has dugg this comment, the count is disabled so it takes its disabled
        // color state from diggTextColor.
        holder.diggCount.setEnabled(!item.mUserDigg);
        holder.hotImage.setVisibility(item.mStatus == 5 ? 0 : 8);
        // When the comment has no text, the text view is hidden, and no movement method or
        // long-click listener is attached on this bind.
        SpannableString text = CommentTextSpans.buildCommentSpannable(this.context, item, holder.contentClickListener, this.contentColor);
        if (text.length() == 0) {
            holder.contentText.setVisibility(8);
        } else {
            holder.contentText.setVisibility(0);
            holder.contentText.setText(text);
            holder.contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
            // The long-click listener is created per bind because it captures the current
            // position.
            holder.contentText.setOnLongClickListener(new CommentLongClickListener(this, position));
        }
        holder.imageGrid.setOnLongClickListener(new ItemLongClickListener(this, position));
        // Quote views are added dynamically, so they are cleared first. Otherwise a recycled row
        // would keep the previous comment's quotes.
        holder.secondCommentsLayout.removeAllViews();
        if (item.mSecondCommentsCount > 0) {
            int nighColor = this.context.getResources().getColor(R.color.s5);
            int lightColor = this.context.getResources().getColor(R.color.s1);
            for (CommentItem.QuoteInfo sc : item.mSecondComments) {
                TextView scView = new TextView(this.context);
                scView.setText(CommentTextSpans.buildQuoteSpannable(this.context, sc, nighColor, lightColor));
                scView.setTextSize(12.0f);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
                lp2.bottomMargin = (int) UIUtils.dip2Px(this.context, 5.0f);
                holder.secondCommentsLayout.addView(scView, lp2);
            }
            // The "more" line with the total is added when no quotes were loaded or the total is
            // at least 3. For example, a total of 2 with 2 quotes shows only the quotes, while a
            // total of 5 adds a line showing 5.
            if (item.mSecondComments.size() <= 0 || item.mSecondCommentsCount >= 3) {
                TextView moreView = new TextView(this.context);
                moreView.setText(this.context.getResources().getString(R.string.second_comment_count, new Object[]{Integer.valueOf(item.mSecondCommentsCount)}));
                moreView.setTextColor(nighColor);
                moreView.setTextSize(12.0f);
                moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.second_comments_more, 0);
                moreView.setCompoundDrawablePadding((int) this.context.getResources().getDimension(R.dimen.second_comment_more_margin));
                holder.secondCommentsLayout.addView(moreView, new LinearLayout.LayoutParams(-2, -2));
            }
            holder.secondCommentsLayout.setVisibility(0);
        } else {
            holder.secondCommentsLayout.setVisibility(8);
        }
        holder.secondCommentsLayout.setOnClickListener(holder.secondCommentsClickListener);
        applyCommentColors(holder);
        // Raw positions of the title after the hot section and of the recent title. For example,
        // with a header, no ad, 2 hot and 3 top: firstTopIndex = 1 + 3 = 4 and firstRecentIndex =
        // 4 + 3 + 1 = 8, so rows 3 and 7 hide their divider unless showLastHotDivider is set.
        int firstTopIndex = (this.showHeader ? 1 : 0) + (this.essayAd == null ? 0 : 1);
        if (!this.hotComments.isEmpty()) {
            firstTopIndex += this.hotComments.size() + 1;
        }
        int firstRecentIndex = this.topComments.isEmpty() ? firstTopIndex : this.topComments.size() + firstTopIndex + 1;
        // no divider on the last row, nor above a section title unless configured
        boolean showDivider = position + 1 != getCount()
                && ((position + 1 != firstTopIndex && position + 1 != firstRecentIndex) || this.showLastHotDivider);
        if (holder.divider != null) {
            // INVISIBLE (4) rather than GONE keeps the row height the same whether or not the
            // divider shows.
            holder.divider.setVisibility(showDivider ? 0 : 4);
        }
        // An empty avatar URL leaves the image view untouched, so a recycled row can still show
        // the previous avatar.
        if (!StringUtils.isEmpty(item.mAvatar)) {
            holder.avatar.setImageURI(Uri.parse(item.mAvatar));
        }
        // Impression info is keyed by the comment id. The superclass decides through
        // shouldBindImpression whether this holder joins the impression group.
        holder.setImpressionInfo(20, String.valueOf(item.mId));
        if (shouldBindImpression(position, holder)) {
            bindImpression(holder);
        }
        // Subclass hook that runs after all standard binding except the image grid, which is bound
        // just below.
        onCommentViewBound(position, convertView, holder);
        // The grid is shown only when both thumbnail and large image lists are non-empty, because
        // bindImages takes both.
        if (CollectionUtils.isEmpty(item.mThumbImageInfos) || CollectionUtils.isEmpty(item.mLargeImageInfos)) {
            holder.imageGrid.setVisibility(8);
        } else {
            holder.imageGrid.setVisibility(0);
            holder.imageGrid.bindImages(item.mThumbImageInfos, item.mLargeImageInfos, null, 1, 1);
        }
        return convertView;
    }

    /**
     * Empty hooks, so subclasses can restyle comment and section rows after binding. For section
     * rows, the position passed has the header and ad offsets already removed.
     */
    public void onCommentViewBound(int position, View convertView, CommentViewHolder holder) {
    }

    public void onSectionViewBound(int position, View convertView, SectionViewHolder holder) {
    }

    /**
     * Only reached for view type 2, which requires essayAd, and setEssayAd sets adData at the same
     * time. The result builds one of four layouts, from the display type (icon or not) and whether
     * the detail style differs from STYLE_DETAIL_NORMAL.
     */
    public View getAdView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 658, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 658, new Class[]{View.class}, View.class);
        }
        int LayoutId;
        boolean isIcon = this.essayAd.mAdDisplayType == EssayAd.TYPE_ICON;
        EssayAd ad = (EssayAd) this.adData.essay;
        boolean isNewStyle = ad.mDetailAdStyle != EssayAd.STYLE_DETAIL_NORMAL;
        boolean needsReload = false;
        // A view is reused only when its tag is a DetailAdController whose isCompactLayout()
        // matches the icon flag and whose isNightMode() matches the style flag. Any mismatch
        // inflates a fresh view and controller.
        if (convertView == null || !(convertView.getTag() instanceof DetailAdController)) {
            needsReload = true;
        } else {
            this.adViewHolder = (DetailAdController) convertView.getTag();
            boolean oldIsNewStyle = this.adViewHolder.isNightMode();
            if (!(this.adViewHolder.isCompactLayout() == isIcon && oldIsNewStyle == isNewStyle)) {
                needsReload = true;
            }
        }
        if (needsReload) {
            if (isIcon) {
                LayoutId = R.layout.pager_ad_small_image;
            } else {
                LayoutId = R.layout.pager_ad_item_detail;
            }
            if (ad.mDetailAdStyle != EssayAd.STYLE_DETAIL_NORMAL) {
                if (isIcon) {
                    LayoutId = R.layout.pager_ad_small_image_new;
                } else {
                    LayoutId = R.layout.pager_ad_item_detail_new;
                }
            }
            // The view is inflated with no parent, so the layout's root layout parameters are not
            // applied from a parent here.
            convertView = this.inflater.inflate(LayoutId, null, false);
            this.adViewHolder = new DetailAdController(this.context, convertView, this.wakeLock, this.adListener, isIcon, ad.mDetailAdStyle != EssayAd.STYLE_DETAIL_NORMAL);
            convertView.setTag(this.adViewHolder);
        }
        // forceAdShow makes adVisible stay true across binds. Only setAdVisible(false) can clear
        // it again.
        boolean z = this.forceAdShow || this.adVisible;
        this.adVisible = z;
        this.adViewHolder.setUserVisible(this.adVisible);
        this.adViewHolder.bindAd(this.adData);
        return convertView;
    }

    /**
     * Reuses a view whose tag is a DiggUsersBar and otherwise builds a new one. Either way,
     * headerHolder points at the bar just bound, and it is bound to the essay from setEssay.
     */
    public View getHeaderView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 659, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 659, new Class[]{View.class}, View.class);
        }
        View view = convertView;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag instanceof DiggUsersBar) {
                this.headerHolder = (DiggUsersBar) tag;
            } else {
                view = null;
            }
        }
        if (view == null) {
            this.headerHolder = new DiggUsersBar(this.context);
            view = this.headerHolder.createView();
            view.setTag(this.headerHolder);
        }
        this.headerHolder.bind(this.essay);
        return view;
    }

    /**
     * Removes the header and ad offsets from position, then chooses the title by section boundary.
     * Position 0 with hot comments is the hot title, position hotCount with top comments is the
     * top title, and anything else is the recent title.
     */
    public View getSectionView(int position, View convertView, ViewGroup parent) {
        String format;
        int commentCount;
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 660, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 660, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        View view;
        SectionViewHolder holder;
        if (this.showHeader) {
            position--;
        }
        if (this.essayAd != null) {
            position--;
        }
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag instanceof SectionViewHolder) {
                view = convertView;
                holder = (SectionViewHolder) tag;
            } else {
                view = null;
                holder = null;
            }
        } else {
            view = convertView;
            holder = null;
        }
        if (view == null) {
            view = this.inflater.inflate(getSectionLayoutId(), parent, false);
            holder = new SectionViewHolder();
            holder.sectionView = view;
            holder.sectionText = (TextView) view.findViewById(R.id.section_text);
            view.setTag(holder);
        }
        // Recent title count example: a total of 50 with 3 top comments gives 47. If the total is
        // still 0 while 20 recent comments are loaded, the larger value 20 is shown.
        int hotCount = this.hotComments.isEmpty() ? 0 : this.hotComments.size() + 1;
        if (hotCount <= 0 || position != 0) {
            if (!this.topComments.isEmpty() && position == hotCount) {
                format = this.topSectionFormat;
                commentCount = this.topComments.size();
            } else {
                format = this.sectionFormat;
                i = this.totalCommentCount - this.topComments.size();
                commentCount = i < this.recentComments.size() ? this.recentComments.size() : i;
            }
        } else {
            format = this.stickSectionFormat;
            commentCount = this.hotComments.size();
        }
        holder.sectionText.setText(String.format(format, new Object[]{Integer.valueOf(commentCount)}));
        onSectionViewBound(position, view, holder);
        return view;
    }

    /**
     * Digg icon placement: subclasses that return true from isDiggBackgroundStyle get the icon as
     * a background of the count. Otherwise it becomes a left or right compound drawable per
     * useLeftIconStyle. Both paths apply only when the row has a digg layout.
     */
    public void applyCommentColors(CommentViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 661, new Class[]{CommentViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 661, new Class[]{CommentViewHolder.class}, Void.TYPE);
        } else {
            int id = R.drawable.ss_comment_digg;
            holder.userName.setTextColor(this.nicknameColor);
            if (holder.timeText != null) {
                holder.timeText.setTextColor(this.timeColor);
            }
            holder.diggCount.setTextColor(this.diggTextColor);
            if (holder.diggAnim != null) {
                holder.diggAnim.setTextColor(this.diggAnimColor);
            }
            if (isDiggBackgroundStyle()) {
                if (holder.diggLayout != null) {
                    UIUtils.setViewBackgroundWithPadding(holder.diggCount, id);
                }
            } else if (holder.diggLayout != null) {
                if (this.settings.useLeftIconStyle()) {
                    holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
                } else {
                    holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
                }
            }
        }
    }

    /**
     * Does nothing unless the holder has a comment and settings allow avatar clicks. It logs
     * click_avatar or click_name, then prefers an in-app profile for a positive user id and falls
     * back to opening the profile URL in BrowserActivity.
     */
    public void openUserProfile(CommentViewHolder holder, boolean isAvatar) {
        Intent intent;
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(isAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 662, new Class[]{CommentViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(isAvatar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 662, new Class[]{CommentViewHolder.class, Boolean.TYPE}, Void.TYPE);
        } else if (holder != null && holder.comment != null && this.settings.commentAvatarClick()) {
            String label = "click_name";
            if (isAvatar) {
                label = "click_avatar";
            }
            AppLogProxy.getInstance().onEvent(this.context, "comment", label);
            CommentItem comment = holder.comment;
            // A null profile intent from settings means no screen is opened for that id.
            if (comment.mUserId > 0) {
                Intent intent2 = this.settings.getUserProfileIntent(this.context, comment.mUserId);
                if (intent2 != null) {
                    intent2.putExtra("use_anim", this.useAnimation);
                    this.context.startActivity(intent2);
                }
            } else if (!StringUtils.isEmpty(comment.mUserProfileUrl)) {
                // The whole URL is lowercased, then used both for the http check and as the URI
                // opened. Any exception from starting the browser is swallowed.
                String schema = comment.mUserProfileUrl.toLowerCase();
                if (AppUtil.isHttpUrl(schema)) {
                    try {
                        intent = new Intent(this.context, BrowserActivity.class);
                        intent.putExtra("use_anim", this.useAnimation);
                        intent.setData(Uri.parse(schema));
                        this.context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Asks the system power service for a wake lock. Nothing in this class acquires it; it is only
     * passed to the ad controllers.
     */
    public PowerManager.WakeLock createWakeLock(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 663, new Class[]{Context.class}, PowerManager.WakeLock.class)) {
            return (PowerManager.WakeLock) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 663, new Class[]{Context.class}, PowerManager.WakeLock.class);
        }
        PowerManager pm = (PowerManager) context.getSystemService("power");
        // ON_AFTER_RELEASE | SCREEN_BRIGHT_WAKE_LOCK
        return pm.newWakeLock(536870922, "MyWakelockTag");
    }

    /**
     * Only applies when the item is an Essay. The click is logged even for fake comments, which
     * then get a share-failed toast instead of an event. Others post a CommentPostEvent wrapping
     * the essay in a FeedItem with an empty id.
     */
    public void shareComment(CommentViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 664, new Class[]{CommentViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 664, new Class[]{CommentViewHolder.class}, Void.TYPE);
        } else if (holder.comment != null && (this.dataItem instanceof Essay)) {
            Essay essay = (Essay) this.dataItem;
            AppLogProxy.getInstance().onEvent(this.context, "share_comment", "click_share_detail_comment", essay.mItemId, holder.comment.mId);
            if (holder.comment.isFake) {
                ToastManager.showResource(this.context, R.string.share_failed);
                return;
            }
            EventBus.getDefault().post(new CommentPostEvent(new FeedItem("", essay, null), holder.comment));
        }
    }

    /**
     * The impression group is released only if one was obtained and categoryKey is set. Clearing
     * essayAd drops the ad row from getCount and all position calculations.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.impressionGroup == null || StringUtils.isEmpty(this.categoryKey))) {
            ImpressionManager.getInstance().releaseGroup(this.impressionGroup, this.categoryKey);
        }
        this.essayAd = null;
        if (this.adViewHolder != null) {
            this.adViewHolder.onRecycle();
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Pausing also sets the inherited resumed flag to false, so the impression logic can see that
     * the screen is not in front.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 666, new Class[0], Void.TYPE);
            return;
        }
        pauseImpressions();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 667, new Class[0], Void.TYPE);
            return;
        }
        // Impressions resume only when recent comments are loaded. A list with only hot or top
        // comments stays paused until something else resumes it.
        this.resumed = true;
        if (!this.recentComments.isEmpty()) {
            resumeImpressions();
        }
    }

    /**
     * Layout hooks for subclasses. A replacement comment layout must still contain every view id
     * that getView looks up, since most are used without null checks.
     */
    public int getCommentLayoutId() {
        return R.layout.ss_new_comment_row;
    }

    public int getSectionLayoutId() {
        return R.layout.ss_comment_section;
    }

    public boolean isDiggBackgroundStyle() {
        return false;
    }

    /**
     * icon is passed only to the host's showToast. The plain toast fallback shows just the text.
     */
    public void showMessage(int icon, int textStringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(icon), new Integer(textStringId)}, this, changeQuickRedirect, false, 668, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(icon), new Integer(textStringId)}, this, changeQuickRedirect, false, 668, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.activityCallback != null) {
            this.activityCallback.showToast(icon, textStringId);
        } else {
            UIUtils.displayToast(this.context, textStringId);
        }
    }

    /**
     * Returns true when a digg or bury was applied locally, even if no network is available and so
     * no DiggTask starts. Own comments, already dugg comments and already buried comments are
     * rejected with a hint and return false.
     */
    public boolean diggComment(CommentItem comment, boolean canDigg) {
        if (PatchProxy.isSupport(new Object[]{comment, new Byte(canDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 669, new Class[]{CommentItem.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{comment, new Byte(canDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 669, new Class[]{CommentItem.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean digged = false;
        SpipeData spipeData = SpipeData.getInstance();
        // Self check first: a logged-in user cannot digg or bury their own comment, whatever the
        // comment's current state.
        if (spipeData.isLogin() && spipeData.getUserId() == comment.mUserId) {
            showMessage(0, R.string.ss_hint_digg_self_comment);
        } else if (comment.mUserDigg) {
            showMessage(0, R.string.ss_hint_digg);
            AppLogProxy.getInstance().onEvent(this.context, "comment", "already_digg");
        } else if (comment.mUserBury) {
            showMessage(0, R.string.ss_hint_bury);
            AppLogProxy.getInstance().onEvent(this.context, "comment", "already_bury");
        } else {
            String action;
            if (canDigg) {
                action = "digg";
                // The flag and count change before the request is sent, so the row can show the
                // new count at once. Nothing here reverts them if the task fails.
                comment.mUserDigg = true;
                CommentItem commentItem = comment;
                commentItem.mDiggCount++;
                AppLogProxy.getInstance().onEvent(this.context, "comment", "digg_button");
            } else {
                action = "bury";
                comment.mUserBury = true;
                CommentItem commentItem2 = comment;
                commentItem2.mBuryCount++;
                showMessage(R.drawable.ic_toast_bury, R.string.ss_comment_bury_ok);
                AppLogProxy.getInstance().onEvent(this.context, "comment", "bury_button");
            }
            this.lastDiggedComment = comment;
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                // The task reports to messageHandler, so its results reach handleMsg.
                new DiggTask(this.context, this.messageHandler, action, comment, this.dataItem).start();
            }
            digged = true;
        }
        return digged;
    }

    /**
     * Only message code 1068 is handled: it opens an AntiSpamActivity dialog with a DiggCallback
     * bound to this adapter. Every other code is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 670, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 670, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 1068:
                new AntiSpamActivity(this.context, new DiggCallback(this)).show();
                break;
            default:
                break;
        }
    }

    /**
     * The digg hint is marked as shown before anything else. If the holder now shows a different
     * comment (its row was recycled), the list is just refreshed. Otherwise the count label and
     * its enabled state update in place, and the animation plays when settings allow it.
     */
    public void onDiggClick(CommentItem comment, CommentViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{comment, holder}, this, changeQuickRedirect, false, 671, new Class[]{CommentItem.class, CommentViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, holder}, this, changeQuickRedirect, false, 671, new Class[]{CommentItem.class, CommentViewHolder.class}, Void.TYPE);
        } else if (comment != null && holder != null) {
            this.settings.saveCommentHintShowed(this.context, true);
            if (holder == null || holder.comment != comment) {
                notifyDataSetChanged();
            } else if (diggComment(comment, true)) {
                holder.diggCount.setEnabled(!comment.mUserDigg);
                holder.diggCount.setText(String.format(this.diggCountFormat, new Object[]{Integer.valueOf(comment.mDiggCount)}));
                if (this.settings.showCommentDiggAnim() && holder.diggAnim != null) {
                    playDiggAnim(holder);
                }
            }
        }
    }

    /**
     * Plays only when the row layout has a digg animation view.
     */
    public void playDiggAnim(CommentViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 672, new Class[]{CommentViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 672, new Class[]{CommentViewHolder.class}, Void.TYPE);
        } else if (holder != null && holder.diggAnim != null) {
            holder.diggAnim.playAnim();
        }
    }

    /**
     * The host reports ad visibility here. It is stored for the next getAdView, forwarded to the
     * current ad controller, and pauses or resumes comment impressions in step.
     */
    public void setAdVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 673, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 673, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.adVisible = visible;
        if (this.adViewHolder != null) {
            this.adViewHolder.onVisibilityChanged(visible);
        }
        if (visible) {
            resumeImpressions();
        } else {
            pauseImpressions();
        }
    }

    /**
     * The group is created lazily on first use and cached. It is keyed by categoryKey, so the key
     * should be set before impressions start.
     */
    @Override
    public ImpressionGroup getImpressionGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 674, new Class[0], ImpressionGroup.class);
        }
        if (this.impressionGroup == null) {
            this.impressionGroup = ImpressionManager.getInstance().obtainGroup(2, this.categoryKey, new CommentStayListener(this));
        }
        return this.impressionGroup;
    }

    public int getTopCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 675, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 675, new Class[0], Integer.TYPE)).intValue();
        }
        return this.topComments.size();
    }

    /**
     * Converts maxViewedPosition into how many comments have been bound, by removing header, ad
     * and title rows. For example, with a header, 2 hot and 3 top: raw 9 (first recent) gives 10,
     * then 9, then 8, then 7, and since 7 > 5 the result is 6 (2 hot + 3 top + 1 recent).
     */
    public int getVisiblePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 676, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 676, new Class[0], Integer.TYPE)).intValue();
        }
        int firstRecentIndex = this.maxViewedPosition + 1;
        if (firstRecentIndex > 0 && this.showHeader) {
            firstRecentIndex--;
        }
        if (firstRecentIndex > 0 && this.hasAdItem) {
            firstRecentIndex--;
        }
        if (firstRecentIndex > 0 && !this.hotComments.isEmpty()) {
            firstRecentIndex--;
        }
        if (firstRecentIndex > this.hotComments.size() && !this.topComments.isEmpty()) {
            firstRecentIndex--;
        }
        if (firstRecentIndex > this.hotComments.size() + this.topComments.size()) {
            return firstRecentIndex - 1;
        }
        return firstRecentIndex;
    }

    public boolean hasAdItem() {
        return this.hasAdItem;
    }

    /**
     * Starts the viewed-position count over and clears the ad flag that getVisiblePosition uses.
     * essayAd is left as it is, so the ad row still shows.
     */
    public void resetPositions() {
        this.maxViewedPosition = -1;
        this.hasAdItem = false;
    }
}
