/*
 * Bottom-anchored, full-width dialog that shows the reply thread under one comment. The
 * constructor sizes the window, binds the title, close and post views, then builds a
 * CommentListManager and a CommentListAdapter and starts the first page load. A long press opens a
 * reused options menu with delete, reply and report actions. Replies go through a lazily created
 * SecondCommentDialog, and each posted reply is inserted at the head of the recent list. Touch
 * state is split three ways: dispatchTouchEvent records atTop at each press, CommentScrollListener
 * keeps atTop current, and the fling detector dismisses the dialog on a fast downward swipe that
 * began at the list top.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentDeleteDialog;
import com.ss.android.essay.base.detail.comment.CommentListAdapter;
import com.ss.android.essay.base.widget.LoadStateController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

public class CommentDetailDialog extends BaseDialog implements CommentListHost
, CommentPostView, CommentListener {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Receives actions that CommentDetailForwarder passes on, only for positions above 0, together
     * with the groupId the dialog was bound to.
     */
    public static interface OnCommentActionListener {
        public void onCommentAction(int position, long groupId);
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * May be null; CommentDetailForwarder checks it before forwarding anything.
     */
    OnCommentActionListener listener;

    private View contentView;

    @Override
    public void onCommentCountChanged(SpipeItem item) {
        // do nothing here
    }

    @Override
    public CommentListAdapter getAdapter() {
        return commentAdapter;
    }

    @Override
    public LoadStateController getFooter() {
        return footerHolder;
    }

    Context context;
    /**
     * Comment the dialog was opened for; PostCommentClickListener falls back to it when the
     * adapter returns nothing for row 0. It is assigned only after bindViews and bindEssay have
     * run.
     */
    CommentItem topComment;
    ListView commentList;

    private View postCommentView;

    /**
     * When true, show() simulates a tap on the post view, so the reply dialog opens as soon as
     * this one appears.
     */
    private boolean clickPostOnShow;

    CommentListAdapter commentAdapter;
    /**
     * Fed by DetailTouchListener with the list's touch events and drives FlingDismissListener.
     */
    GestureDetector gestureDetector;
    /**
     * groupId comes from topComment.mId, or is 0 when topComment is null. commentCount must be set
     * before bindViews runs, because the title reads it.
     */
    public CommentDetailDialog(Context context, View contentView, CommentItem topComment, int commentCount, Essay essay, boolean clickPostOnShow) {
        super(context, R.style.detail_comment2_dialog);

        this.context = context;
        this.contentView = contentView;

        // Start time for the stay_time duration that dismiss() logs.
        openTime = System.currentTimeMillis();

        groupId = topComment == null ? 0 : topComment.mId;
        this.essay = essay;
        this.commentCount = commentCount;

        gestureDetector = new GestureDetector(context, new FlingDismissListener());

        // Anchors the window to the bottom edge, removes the decor padding, and makes the window
        // span the full width while its height wraps the content.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.detailDialogStyle);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams winParams = window
                .getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(winParams);

        this.setContentView(contentView);
        // bindViews must run before bindEssay, because bindEssay attaches the footer and the
        // adapter to the commentList found here.
        bindViews(contentView);
        bindEssay(groupId, essay);
        this.topComment = topComment;
        this.clickPostOnShow = clickPostOnShow;

        ((ListView)commentList).setOnScrollListener(new CommentScrollListener(this));
        ((ListView)commentList).setOnTouchListener(new DetailTouchListener(this));
    }

    private final class FlingDismissListener extends GestureDetector.SimpleOnGestureListener {
        public ChangeQuickRedirect quickRedirect;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, quickRedirect, false, 1126, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, quickRedirect, false, 1126, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
            } else {
                // a downward fling that started while the list was at its top closes the dialog
                if (atTop && velocityY > 50 && wasAtTop) {
                    dismiss();
                }
                // wasAtTop is cleared after every fling, so the next gesture needs a fresh
                // snapshot taken on ACTION_DOWN in dispatchTouchEvent. A velocityY of 30, for
                // example, fails the check above and only clears the flag.
                wasAtTop = false;
                // Returning false leaves the fling unconsumed, so the ListView still scrolls
                // normally.
                return false;
            }
        }
    }

    /**
     * Written by CommentScrollListener: true only when item 0 is first visible and its view's top
     * is at 0.
     */
    boolean atTop;
    /**
     * Holds the value of atTop at the last ACTION_DOWN. Because of this, a gesture that starts
     * mid-list and scrolls up to the top does not close the dialog.
     */
    private boolean wasAtTop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, 1127, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, 1127, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The snapshot is taken before super dispatches the event to the list, so it
                // records the position before this gesture scrolls anything.
                wasAtTop = atTop;
            }
            return super.dispatchTouchEvent(ev);
        }
    }


    private long groupId;
    private long openTime;
    public void bindEssay(long groupId, Essay essay) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), essay}, this, quickRedirect, false, 1128, new Class[]{Long.TYPE, Essay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), essay}, this, quickRedirect, false, 1128, new Class[]{Long.TYPE, Essay.class}, Void.TYPE);
        } else {
            this.groupId = groupId;
            commentPresenter = new CommentListManager(context, this, groupId, null);
            commentPresenter.setEssay(essay);
            commentPresenter.setShowEmpty(false);
            View footerView = LayoutInflater.from(context).inflate(R.layout.ss_comment_footer, null, false);
            footerHolder = new FooterHolder(this, footerView.findViewById(R.id.ss_footer_content));
            // The footer is added before setAdapter because older ListView versions require
            // footers to be added before an adapter is set. Passing false makes the footer row
            // non-selectable.
            commentList.addFooterView(footerView, null, false);
            commentPresenter.setEssay(essay);
            commentAdapter = new CommentListAdapter(context, false, this);
            commentAdapter.setCountListener(new CommentDetailForwarder(this, groupId));
            commentAdapter.setActionListener(new CommentItemListener(this));
            if (essay != null) {
                commentAdapter.setDataItem((SpipeItem) essay);
            }
            commentAdapter.setRecentComments(commentPresenter.getCommentList());
            commentAdapter.setTopComments(commentPresenter.getReplyList());
            commentAdapter.setHotComments(commentPresenter.getHotList());
            commentAdapter.setListView(commentList);
            commentAdapter.setHotComments2(commentPresenter.getTopList());
            commentAdapter.setShowOriginal(false);
            commentList.setAdapter(commentAdapter);
            // The adapter also acts as the recycler listener and is told when row views move to
            // the scrap heap.
            commentList.setRecyclerListener(commentAdapter);
            commentList.setOnItemLongClickListener(new CommentLongClickListener(this));

            // Requests the first page here; CommentScrollListener and FooterHolder.onRetry request
            // the later pages.
            commentPresenter.loadMoreComments();
        }
    }

    private Essay essay;
    private int commentCount;

    /**
     * Ignores positions outside the adapter and rows without a comment. The menu dialog is built
     * once and reused, and its actions are replaced on every call. Delete is offered only for the
     * user's own comments other than row 0, report only for other users' comments, and reply
     * always. For example, the user's own comment at row 3 gets delete and reply but no report.
     */
    void showCommentMenu(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1129, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1129, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (position >= 0 && position < commentAdapter.getCount()) {
            CommentItem item = commentAdapter.getComment(position);
            if (item != null) {
                AppLogProxy.getInstance().onEvent(context, "comment_detail", "long_press");
                if (optionsDialog == null) {
                    optionsDialog = new CommentDeleteDialog(context, 1);
                }
                final boolean isSelf = SpipeData.getInstance().getUserId() == item.mUserId;
                // create comment buttons
                DeleteCommentClickListener deleteListener = isSelf && position != 0 ? new DeleteCommentClickListener(this, position) : null;
                CommentReplyListener replyListener = new CommentReplyListener(this, position);
                CommentReportListener reportListener = isSelf ? null : new CommentReportListener(this, item);
                optionsDialog.setActions(item.mContent, deleteListener, replyListener, reportListener);
                // Shows the menu only if it is not already visible, so sub_long_press_show is
                // logged once per opening.
                if (!optionsDialog.isShowing()) {
                    AppLogProxy.getInstance().onEvent(context, "comment_report", "sub_long_press_show", item.mId, 0);
                    optionsDialog.show();
                }
            }
        }
    }

    /**
     * Row 0 passes no reply target (null) and any other row targets its own comment. Both cases go
     * through onReplyClick, which uses row 0 as the parent.
     */
    void replyToComment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1130, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1130, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (position >= 0 && position < commentAdapter.getCount()) {
            CommentItem toComment = position > 0 ? commentAdapter.getComment(position) : null;
            if(toComment  != null) {
                AppLogProxy.getInstance().onEvent(context, "comment_detail", "reply_second_comment", toComment.mId, 0);
            }

            onReplyClick(null, toComment);
        }
    }

    /**
     * Accepts only rows 1 through count-1, so row 0 cannot be removed here, and an offline device
     * gets a toast instead. Removal is handed to CommentListManager with row 0's id as the parent
     * and the chosen row's id as the child.
     */
    final void deleteComment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1131, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1131, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (position > 0 && position < commentAdapter.getCount()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                UIUtils.displayToast(context, R.string.network_unavailable);
            } else {
                CommentItem selectedItem = commentAdapter.getComment(0);
                CommentItem deletedItem = commentAdapter.getComment(position);
                if (selectedItem != null && deletedItem != null) {
                    if (commentAdapter.getComment(0) != null && commentAdapter.getComment(position) != null) {
                        AppLogProxy.getInstance().onEvent(context, "comment_detail", "delete_myself", commentAdapter.getComment(0).mGroupId, commentAdapter.getComment(position).mId);
                    }

                    this.commentPresenter.removeComment(selectedItem.mId, deletedItem.mId);
                }
            }
        }
    }


    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1132, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1132, new Class[0], Void.TYPE);
        } else {
            // super.show() runs before performClick, so the reply dialog that the click opens
            // appears over this one.
            super.show();
            if (clickPostOnShow) {
                postCommentView.performClick();
            }
        }
    }

    /**
     * Built on the first long press and reused afterwards; DeleteCommentClickListener dismisses it
     * before deleting.
     */
    CommentDeleteDialog optionsDialog;

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1133, new Class[0], Void.TYPE);
        } else {

            // The logged duration is in milliseconds since the constructor ran. For example,
            // opened at 10000 and closed at 13500 logs 3500.
            AppLogProxy.getInstance().onEvent(context, "comment_detail", "stay_time", groupId, System.currentTimeMillis() - openTime);
            super.dismiss();
        }
    }

    private View closeButton;
    private TextView titleView;

    private void bindViews(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, quickRedirect, false, 1134, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, quickRedirect, false, 1134, new Class[]{View.class}, Void.TYPE);
        } else {
            commentList = (ListView) contentView.findViewById(R.id.lv_comment_detail);
            closeButton = contentView.findViewById(R.id.close);
            closeButton.setOnClickListener(new CloseClickListener2(this));
            titleView = (TextView) contentView.findViewById(R.id.title);
            // A count of 0 or less leaves the number out of the title; a count of 12 shows 12 in
            // the parentheses.
            if (commentCount > 0) {
                titleView.setText("评论详情(" + commentCount + "）");
            } else {
                titleView.setText("评论详情");
            }

            postCommentView = contentView.findViewById(R.id.post_comment);
            postCommentView.setOnClickListener(new PostCommentClickListener(this));
        }
    }

    @Override
    public void setTopUserName(String toastMsg) {
    }

    /**
     * Owns the comment lists and paging; bindEssay replaces it each time it runs.
     */
    CommentListManager commentPresenter;
    /**
     * Footer load state: its onRetry loads more, and CommentScrollListener stops paging while it
     * shows an error.
     */
    LoadStateController footerHolder;
    @Override
    public void setLoaded(boolean useHot) {
        // do nothing here
    }

    /**
     * Reply dialog, created on first use by onReplyClick or openReplyDialog with this dialog as
     * its listener.
     */
    private SecondCommentDialog actionDialog;

    /**
     * spipeItem is ignored. The reply dialog opens with row 0 as the parent and commentItem as the
     * target, where null means replying to row 0 itself. Nothing opens when row 0 is missing or
     * the activity is finishing. context must be a DetailActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onReplyClick(SpipeItem spipeItem, CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{spipeItem, commentItem}, this, quickRedirect, false, 1135, new Class[]{SpipeItem.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem, commentItem}, this, quickRedirect, false, 1135, new Class[]{SpipeItem.class, CommentItem.class}, Void.TYPE);
        } else {
            if(actionDialog == null) {
                actionDialog = new SecondCommentDialog(context);
                actionDialog.setListener(this);
            }
            if(commentAdapter.getComment(0) != null) {
                if(!((DetailActivity)context).isFinishing()) {
                    actionDialog.openForComment(commentAdapter.getComment(0), commentItem);
                }
            }
        }
    }

    /**
     * Opens the reply dialog with the given item itself as the parent and no target. A null item
     * opens nothing, although the dialog is still created.
     */
    void openReplyDialog(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, 1136, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false, 1136, new Class[]{CommentItem.class}, Void.TYPE);
        } else {
            if(actionDialog == null) {
                actionDialog = new SecondCommentDialog(context);
                actionDialog.setListener(this);
            }
            if(item != null) {
                if(!((DetailActivity)context).isFinishing()) {
                    actionDialog.openForComment(item, null);
                }
            }
        }
    }

    @Override
    public void onCommentPosted(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, 1137, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false, 1137, new Class[]{CommentItem.class}, Void.TYPE);
        } else if(item != null) {
            // Index 0 of the manager's recent list places the new reply first among the recent
            // comments.
            commentPresenter.getCommentList().add(0, item);
            footerHolder.hide();
            int n = getAdapter().getTotalCommentCount();
            // The adapter's comment count is increased by one after a post.
            getAdapter().setTotalCommentCount(n + 1);
            commentAdapter.notifyDataSetChanged();
        }
    }
}
