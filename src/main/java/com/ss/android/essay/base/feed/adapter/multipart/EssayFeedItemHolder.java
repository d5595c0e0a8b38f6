/*
 * Binds one feed item to the shared footer of a feed row: comment and share counts, digg and bury
 * through an EssayActionHelper, and click listeners for the row, the comment area and the
 * more-action area. bindEssay stores the current Essay, which ShareDismissListener,
 * DeliverEssayRunnable, onVisible and the share launcher later read. Row clicks go through
 * ItemClickListener and footer clicks through ActionClickListener, either to onCommentClick, which
 * opens the detail through the FeedAdapter, or to showShareDialog, which builds a MoreActionDialog
 * and hands it to ShareLauncher. onShareDialogShow and onFeedAttached are empty hooks called at
 * the end of those flows, and a subclass can override them.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.EssayActionHelper;
import com.ss.android.essay.base.preview.PauseVideoEvent;
import com.ss.android.essay.base.favorite.FavoriteManager;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.base.share.action.ShareLauncher;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.action.EssayActionCallback;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.view.ActionAnimView;

import de.greenrobot.event.EventBus;

/**
 * 抽象feed布局（枚举出feed不同布局的共有操作）
 */
public class EssayFeedItemHolder extends FeedHolder implements EssayActionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must not be null, because the constructor throws IllegalArgumentException otherwise.
     * showShareDialog and the image download path also cast it to Activity.
     */
    final public Context context;
    /**
     * Source label used in the logging calls; the value "bar" adds a click_comment event in
     * onCommentClick.
     */
    protected final String source;

    /**
     * Set by bindEssay for each item that has an essay. It is null before the first such bind and
     * keeps the previous essay when a later bind hides the row.
     */
    public Essay essay;
    /**
     * Built in the constructor by initActionBinder and reused across binds through setItem.
     */
    protected EssayActionHelper actionBinder;

    protected final View itemView;
    /**
     * Also the view that DeliverEssayRunnable passes to the callback and the view whose queue
     * bindContent posts to.
     */
    protected final TextView diggCountView;
    protected final TextView buryCountView;
    protected View diggLayout;
    protected View buryLayout;
    private final TextView commentCountView;
    final TextView moreActionView;
    protected final View commentCountLayout;
    protected final View moreActionLayout;
    protected final ActionAnimView diggAnimView;
    protected final ActionAnimView buryAnimView;

    /**
     * May be null; ShareDialogListener checks it before forwarding a menu action.
     */
    final EssayShareHelper dialogListener;
    /**
     * When null, onCommentClick only logs on_comment_click and opens nothing.
     */
    private final FeedAdapter commentHandler;

    protected int feedType;
    /**
     * Row position, passed to the action helper, the impression log and the click_comment log.
     */
    protected final int listPosition;

    /**
     * The action helper receives this value at construction, so replacing the field later does not
     * reach an existing helper until initActionBinder runs again.
     */
    protected ItemActionCallback essayCallback;

    public EssayFeedItemHolder(final Context context, final View convertView,
                               final EssayShareHelper shareDialogListener,
                               final FeedAdapter commentHandler,
                               final String source, int feedType, ItemActionCallback essayCallback,
                               int listPosition) {
        super(convertView);
        // Checked before any field is set, so a null context fails at once instead of later inside
        // the helper or the dialogs.
        if (context == null)
            throw new IllegalArgumentException("context is null!");

        this.context = context;
        this.itemView = convertView;
        this.source = source;
        this.listPosition = listPosition;
        dialogListener = shareDialogListener;
        this.commentHandler = commentHandler;

        diggCountView = (TextView) convertView.findViewById(R.id.digg);
        buryCountView = (TextView) convertView.findViewById(R.id.bury);
        diggLayout = convertView.findViewById(R.id.digg_layout);
        buryLayout = convertView.findViewById(R.id.bury_layout);
        commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
        commentCountLayout = convertView.findViewById(R.id.comment_count_layout);
        moreActionLayout = convertView.findViewById(R.id.more_action_layout);
        moreActionView = (TextView) convertView.findViewById(R.id.more_action);

        diggAnimView = (ActionAnimView) convertView.findViewById(R.id.digg_anim);
        buryAnimView = (ActionAnimView) convertView.findViewById(R.id.bury_anim);

        this.essayCallback = essayCallback;
        this.feedType = feedType;
        // Must come after the view lookups and after essayCallback and feedType are assigned,
        // because the helper takes all of them as arguments.
        initActionBinder();
    }

    /**
     * Creates the digg/bury helper over this holder's count and animation views. Calling it again
     * replaces the helper, which has no item until the next bindEssay calls setItem.
     */
    public void initActionBinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1478, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1478, new Class[0], void.class);
            return;
        }
        actionBinder = new EssayActionHelper(context, AppData.inst(),
                diggCountView, buryCountView, diggAnimView, buryAnimView, false,
                source, feedType, essayCallback, listPosition);
    }

    /**
     * Hides the row with GONE when the item or its essay is null and leaves earlier state and
     * listeners as they were. Otherwise it shows the row and sets the counts, and each bind
     * creates new listeners that capture this essayData and fromDetail.
     */
    public void bindEssay(final FeedItem essayData, final boolean fromDetail) {
        if (PatchProxy.isSupport(new Object[]{essayData, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1479, new Class[]{FeedItem.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essayData, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1479, new Class[]{FeedItem.class, boolean.class}, void.class);
            return;
        }
        if (essayData == null || essayData.essay == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Restores visibility explicitly because an earlier bind with empty data may have hidden
        // this reused view.
        itemView.setVisibility(View.VISIBLE);

        final Essay essay = essayData.essay;
        this.essay = essay;
        actionBinder.setItem(essay);
        // The checked flag freezes the item: the helper gets it here, and both click listeners
        // test it before acting.
        actionBinder.setFakePostEnabled(essayData.checked);

        commentCountView.setText(UIUtils.getDisplayCount(essay.mCommentCount));
        moreActionView.setText(UIUtils.getDisplayCount(essay.getShareCount()));
        // Clears any selected state left on the comment label by an earlier item in this reused
        // view.
        commentCountView.setSelected(false);
        // Runs after the count text changes, but it compares current view positions, which come
        // from the last layout pass.
        adjustFooterMargins();


        // One listener serves both footer areas and dispatches by view id.
        final ActionClickListener footerActionListener = new ActionClickListener(this, essayData, fromDetail);
        commentCountLayout.setOnClickListener(footerActionListener);
        moreActionLayout.setOnClickListener(footerActionListener);

        itemView.setOnClickListener(new ItemClickListener(this, essayData));
    }

    /**
     * Posts instead of calling directly, so the callback runs later from the view's message queue,
     * after binding finishes. With no callback, nothing is posted.
     */
    @Override
    public void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], void.class);
            return;
        }
        if (this.essayCallback != null) {
            diggCountView.post(new DeliverEssayRunnable(this));
        }
    }

    /**
     * Rewrites the three count labels through UIUtils.getDisplayCount, then runs the footer
     * spacing check again because the label widths may have changed; the Essay model is not
     * touched.
     */
    public void updateCounts(int diggCount, int buryCount, int commentCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(diggCount), new Integer(buryCount), new Integer(commentCount)},
                this, changeQuickRedirect, false, 1481, new Class[]{int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(diggCount), new Integer(buryCount), new Integer(commentCount)},
                    this, changeQuickRedirect, false, 1481, new Class[]{int.class, int.class, int.class}, void.class);
            return;
        }
        diggCountView.setText(UIUtils.getDisplayCount(diggCount));
        buryCountView.setText(UIUtils.getDisplayCount(buryCount));
        commentCountView.setText(UIUtils.getDisplayCount(commentCount));
        adjustFooterMargins();
    }

    /**
     * Only marks the digg label selected. bindEssay itself resets the selected state of the
     * comment label only.
     */
    public void markDigg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], void.class);
            return;
        }
        diggCountView.setSelected(true);
    }

    /**
     * 显示分享对话框
     *
     * @param fromDetail
     */
    public void showShareDialog(final FeedItem essayData, final boolean fromDetail) {
        if (PatchProxy.isSupport(new Object[]{essayData, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1483, new Class[]{FeedItem.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essayData, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1483, new Class[]{FeedItem.class, boolean.class}, void.class);
            return;
        }
        // Without an essay there is no dialog, no hook call and no video pause.
        if (essayData == null || essayData.essay == null) {
            return;
        }
        final Essay essay = essayData.essay;
        // Reads the favorite flag from FavoriteManager on every call, so the dialog reflects
        // favorite changes made since the essay loaded.
        essay.mUserRepin = FavoriteManager.getInstance().isFavorite(essay.mItemId);
        // Delete is offered when the signed-in user wrote the essay or when fromDetail is true. An
        // author id of 0 never counts as a match, even if getUserId also returns 0.
        final boolean showDelete = (0L != essay.mUserId &&
                essay.mUserId == SpipeData.getInstance().getUserId()) || fromDetail;
        final MoreActionDialog moreActionDialog = createShareDialog();
        final MoreActionDialog.ActionCallback actionCallback = new ShareDialogListener(this, essay, essayData);
        // 2: 视频, 1: 图片, 0: 纯文字
        final int mediaType = essay.mIsVideo ? 2 :
                (essay.mLargeImage != null ||
                        essay.mMiddleImage != null) ?
                        1 :
                        0;
        // The dismiss listener resumes the video that the PauseVideoEvent at the end of this
        // method paused.
        moreActionDialog.setOnDismissListener(new ShareDismissListener(this));
        moreActionDialog.setOptions(showDelete, essay.mUserRepin,
                false, mediaType, actionCallback);
        // The launcher gets the essay field from the last bindEssay, not essayData.essay, and the
        // cast requires context to be an Activity.
        ShareLauncher shareLauncher = new ShareLauncher((Activity) context, this.essay, "",
                new ShareResultListener(this));
        shareLauncher.showShareDialog(moreActionDialog);
        onShareDialogShow(context, source);
        // Pauses only for video essays; ShareDismissListener tests the same field before resuming.
        if (this.essay.mIsVideo) {
            EventBus.getDefault().post(new PauseVideoEvent());
        }
    }

    /**
     * Called on every showShareDialog, so a subclass can override it to supply a differently
     * styled dialog.
     */
    public MoreActionDialog createShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1484, new Class[0],
                MoreActionDialog.class)) {
            return (MoreActionDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    1484, new Class[0], MoreActionDialog.class);
        }
        return new MoreActionDialog(context, R.style.more_action_dialog);
    }

    /**
     * Empty hook called right after the share dialog is launched, with this holder's context and
     * source.
     */
    public void onShareDialogShow(Context context, String source) {
    }

    /**
     * 打开评论窗口
     *
     * @param essayData
     * @param fromDetail
     */
    public void onCommentClick(FeedItem essayData, boolean fromDetail) {
        if (PatchProxy.isSupport(new Object[]{essayData, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1485, new Class[]{FeedItem.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{essayData, new Byte(fromDetail ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 1485, new Class[]{FeedItem.class, boolean.class}, void.class);
            return;
        }
        // With no detail handler, nothing opens and only an on_comment_click event is logged.
        if (commentHandler != null) {
            AppLogProxy.getInstance().onEvent(context, source, "detail");
            // Example: source "bar" logs detail and then click_comment with the item id and list
            // position, while any other source logs only detail.
            if (!TextUtils.isEmpty(source) && source.equals("bar")) {
                AppLogProxy.getInstance().onEvent(context, source,
                        "click_comment", essayData.essay.mItemId, listPosition);
            }
            if (essayData != null && essayData.essay != null) {
                AppLogProxy.getInstance().onEvent(context, "xiangping", "list_comment",
                        essayData.essay.mItemId, 0L);
            }
            // fromDetail is false from a row click and true from the comment footer.
            commentHandler.openDetail(essayData, fromDetail);
        } else {
            AppLogProxy.getInstance().onEvent(context, "on_comment_click", "null");
        }
        // The hook runs on both branches, even when no detail was opened.
        onFeedAttached(context);
    }

    public void onFeedAttached(Context context) {
    }

    /**
     * Nothing is tracked when the row leaves view; only becoming visible is recorded.
     */
    @Override
    public void onInvisible() {
    }

    /**
     * Records an impression of the currently bound essay under feed_list, with this holder's
     * source and position.
     */
    @Override
    public void onVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], void.class);
            return;
        }
        StayTimeTracker.getInstance().trackEssayImpression(context, essay,
                "feed_list", source, listPosition, false);
    }

    /**
     * 计算并调整Item底部count的位置
     */
    void adjustFooterMargins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], void.class);
            return;
        }
        // Leaves the layout alone when any of the three labels does not sit inside a ViewGroup.
        if (!(moreActionView.getParent() instanceof ViewGroup) ||
                !(commentCountView.getParent() instanceof ViewGroup) ||
                !(buryCountView.getParent() instanceof ViewGroup)) {
            return;
        }

        final ViewGroup moreActionParent = (ViewGroup) moreActionView.getParent();
        final ViewGroup commentParent = (ViewGroup) commentCountView.getParent();
        final ViewGroup buryParent = (ViewGroup) buryCountView.getParent();

        if (moreActionParent == null || commentParent == null || buryParent == null) {
            return;
        }

        // Applies when the more-action area starts at or before the comment area's right edge,
        // meaning they touch or overlap. For example, comment right 300 and more-action left 290
        // triggers it, while left 310 does not.
        if (moreActionParent.getLeft() <= commentParent.getRight()) {
            if (buryParent != null) {
                ViewGroup.LayoutParams layoutParams = buryParent.getLayoutParams();
                // Only RelativeLayout parameters get the bottom_left_item_margin left margin;
                // other parameter types are left unchanged.
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).leftMargin = (int) context.getResources().getDimension(R.dimen.bottom_left_item_margin);
                    // Setting the parameters back asks for a new layout, so the changed margin
                    // takes effect.
                    buryParent.setLayoutParams(layoutParams);
                }
            }
            if (commentParent != null) {
                ViewGroup.LayoutParams layoutParams = commentParent.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).leftMargin = (int) context.getResources().getDimension(R.dimen.bottom_left_item_margin);
                    commentParent.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
