/*
 * Shows one comment with its replies. The intent carries the comment id, optional reply ids, an
 * optional Essay and two flags; onCreate reads them, and initViews wires a CommentListManager
 * whose lists a CommentListAdapter shows before it starts the first load. The long-press, reply,
 * delete and report actions work on adapter positions and treat position 0 as the top comment that
 * the replies belong to. EventBus delivers CommentPostEvent and ImagePreviewPresenter objects to
 * the onEvent methods only between onResume and onStop. On back, a diggCount other than -1 is
 * returned to the caller as the activity result.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentDeleteDialog;
import com.ss.android.essay.base.detail.comment.CommentListAdapter;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.preview.ImagePreviewPresenter;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.comment.CommentShareFactory;
import com.ss.android.essay.base.widget.LoadStateController;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

/**
 * 评论详情页
 */
public class CommentDetailActivity extends BaseActivity implements CommentListHost, CommentPostView, CommentListener {

    /**
     * Read by the PatchProxy.isSupport check at the start of each method. When a patch covers the
     * method, accessDispatch runs it and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    CommentListAdapter adapter;
    LoadStateController footerHolder;
    CommentListManager presenter;
    /**
     * Created on the first long press and reused for later ones; setActions refreshes its content
     * each time.
     */
    CommentDeleteDialog longPressDialog;
    private TextView replyToView;
    private TextView deletedView;
    private ListView listView;
    private SecondCommentDialog replyDialog;
    private TextView titleView;
    private TextView backView;
    /**
     * Null when the starting intent had no reply ids; it is passed to the presenter as is.
     */
    private long[] secondCommentIds;
    private long commentId;
    private boolean showOrigin;
    private Essay essay;
    private MoreActionDialog moreActionDialog;
    /**
     * -1 means there is nothing to report back. The field is package-private, and in this class
     * only onBackPressed reads it.
     */
    int diggCount = -1;

    @Override
    public LoadStateController getFooter() {
        return footerHolder;
    }

    @Override
    public CommentListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Extra keys must match those read in onCreate and initViews, including the "commend_id"
     * spelling. A null essay or null id array is not put, so onCreate later reads null for them.
     */
    public static Intent newIntent(Context context, Essay essay, long commentId,
                                   long[] secondCommentIds, boolean shouldReply, boolean showOriginal) {
        if (PatchProxy.isSupport(new Object[]{context, essay, new Long(commentId), secondCommentIds, new Byte(shouldReply ? (byte) 1
                            : (byte) 0), new Byte(showOriginal ? (byte) 1 : (byte) 0) }, null, quickRedirect, true,
                            884, new Class[] { Context.class, Essay.class, Long.TYPE, long[].class, Boolean.TYPE,
                                    Boolean.TYPE }, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, essay, new Long(commentId),
                            secondCommentIds, new Byte(shouldReply ? (byte) 1 : (byte) 0),
            new Byte(showOriginal ? (byte) 1 : (byte) 0) }, null, quickRedirect, true, 884, new Class[] {
                      Context.class, Essay.class, Long.TYPE, long[].class, Boolean.TYPE, Boolean.TYPE }, Intent.class);
        }

        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("commend_id", commentId);
        if (secondCommentIds != null) {
            intent.putExtra("second_comment_id", secondCommentIds);
        }
        intent.putExtra("should_reply", shouldReply);
        intent.putExtra("show_origin", showOriginal);
        if (essay != null) {
            intent.putExtra("essay_detail", essay);
        }
        return intent;
    }

    /**
     * Passes a null essay, so the presenter and adapter start without one.
     */
    public static void start(Context context, long commentId, long[] secondCommentIds,
                             boolean shouldReply, boolean showOriginal) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(commentId), secondCommentIds, new Byte(shouldReply ? (byte) 1
                            : (byte) 0), new Byte(showOriginal ? (byte) 1 : (byte) 0) }, null, quickRedirect, true,
                            885, new Class[] { Context.class, Long.TYPE, long[].class, Boolean.TYPE, Boolean.TYPE },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(commentId), secondCommentIds,
                    new Byte(shouldReply ? (byte) 1 : (byte) 0),
            new Byte(showOriginal ? (byte) 1 : (byte) 0) }, null, quickRedirect, true, 885, new Class[] {
                      Context.class, Long.TYPE, long[].class, Boolean.TYPE, Boolean.TYPE }, Void.TYPE);
            return;
        }

        context.startActivity(newIntent(context, null, commentId, secondCommentIds, shouldReply, showOriginal));
    }

    /**
     * Same as start, but the Essay travels in the intent as a Serializable extra.
     */
    public static void startWithEssay(Context context, Essay essay, long commentId, long[] secondCommentIds,
                                      boolean shouldReply, boolean showOriginal) {
        if (PatchProxy.isSupport(new Object[]{context, essay, new Long(commentId), secondCommentIds, new Byte(shouldReply ? (byte) 1
                            : (byte) 0), new Byte(showOriginal ? (byte) 1 : (byte) 0) }, null, quickRedirect, true,
                            886, new Class[] { Context.class, Essay.class, Long.TYPE, long[].class, Boolean.TYPE,
                                    Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, essay, new Long(commentId), secondCommentIds,
                            new Byte(shouldReply ? (byte) 1 : (byte) 0), new Byte(showOriginal ? (byte) 1
                            : (byte) 0) }, null, quickRedirect, true, 886, new Class[] { Context.class, Essay.class,
                      Long.TYPE, long[].class, Boolean.TYPE, Boolean.TYPE }, Void.TYPE);
            return;
        }

        context.startActivity(newIntent(context, essay, commentId, secondCommentIds, shouldReply, showOriginal));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 888,
                            new Class[] { Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 888,
                        new Class[] { Bundle.class }, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // Flag 16 is added here and cleared in onDestroy, so it stays set for as long as this
        // activity exists.
        AdInstallDialogManager.getInstance(getApplicationContext()).addFlag(16);

        // 1024 is the platform's WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the
        // status bar for this window.
        getWindow().setFlags(1024, 1024);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras the fields keep their defaults: commentId 0, null ids, showOrigin
            // false and a null essay.
            commentId = extras.getLong("commend_id");
            secondCommentIds = extras.getLongArray("second_comment_id");
            showOrigin = extras.getBoolean("show_origin");
            essay = (Essay) extras.getSerializable("essay_detail");
        }
        // Must come after the extras are read, because initViews passes commentId, the ids, essay
        // and showOrigin on to the presenter and adapter.
        initViews();

        AppLogProxy.getInstance().onEvent(this, "comment_detail", "enter", commentId, 0L);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 889, new Class[0], Void.TYPE);
            return;
        }

        findViewById(R.id.post_comment).setOnClickListener(new ReplySecondCommentListener(this));

        deletedView = (TextView) findViewById(R.id.tv_comment_deleted);
        replyToView = (TextView) findViewById(R.id.post_comment);

        listView = (ListView) findViewById(R.id.lv_comment_detail);

        titleView = (TextView) findViewById(R.id.title);
        backView = (TextView) findViewById(R.id.back);

        titleView.setText(R.string.title_comment_detail);
        backView.setOnClickListener(new BackClickListener2(this));

        // The footer is added before setAdapter because older platform ListViews accept footers
        // only before an adapter is set. The false argument makes the footer row unselectable.
        View footer = LayoutInflater.from(this).inflate(R.layout.ss_comment_footer, null, false);
        footerHolder = new CommentLoadMoreHolder(this, footer.findViewById(R.id.ss_footer_content));
        listView.addFooterView(footer, null, false);

        // Built before the adapter because the adapter is handed the presenter's own list objects.
        // Changes the presenter or onCommentPosted makes to those lists show up after
        // notifyDataSetChanged.
        presenter = new CommentListManager(this, this, commentId, secondCommentIds);
        presenter.setEssay(essay);

        Bundle extras = getIntent().getExtras();
        // should_reply is read only here. When true, the presenter gets a ReplyFirstCommentTask
        // callback; otherwise no callback is set.
        if (extras != null && extras.getBoolean("should_reply")) {
            presenter.setCallback(new ReplyFirstCommentTask(this));
        }

        adapter = new CommentListAdapter(this, false, this);
        if (essay != null) {
            adapter.setDataItem(essay);
        }
        adapter.setRecentComments(presenter.getCommentList());
        adapter.setTopComments(presenter.getReplyList());
        adapter.setHotComments(presenter.getHotList());
        adapter.setListView(listView);
        adapter.setHotComments2(presenter.getTopList());
        adapter.setShowOriginal(showOrigin);
        adapter.setCountListener(new CommentPositionListener(this));
        listView.setAdapter(adapter);
        listView.setRecyclerListener(adapter);
        listView.setOnScrollListener(new PreloadScrollListener(this));
        listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));

        // Issued last, once the adapter, footer and listeners are in place to receive the results.
        presenter.loadMoreComments();
    }

    @Override
    public void onCommentPosted(CommentItem comment) {
        // A null comment is ignored, and the footer is hidden once a comment is added.
        if (PatchProxy.isSupport(new Object[]{comment}, this, quickRedirect, false, 890, new Class[] { CommentItem.class },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, quickRedirect, false, 890, new Class[] { CommentItem.class },
                        Void.TYPE);
            return;
        }

        // Puts the new comment at the top of the presenter list the adapter shares, then raises
        // the adapter's comment count by one; with a count of 5 it becomes 6.
        if (comment != null) {
            presenter.getCommentList().add(0, comment);
            footerHolder.hide();
            int itemPosition = getAdapter().getTotalCommentCount();
            getAdapter().setTotalCommentCount(itemPosition + 1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(BaseEvent baseEvent) {
        if (PatchProxy.isSupport(new Object[]{baseEvent}, this, quickRedirect, false, 891, new Class[] { BaseEvent.class },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseEvent}, this, quickRedirect, false, 891, new Class[] { BaseEvent.class },
                        Void.TYPE);
            return;
        }

        // EventBus routes any BaseEvent here, but only a CommentPostEvent acts, opening the share
        // menu for its feed item, comment and action type.
        if (baseEvent instanceof CommentPostEvent) {
            CommentPostEvent event = (CommentPostEvent) baseEvent;
            showShareMenu(event.feedItem, event.comment, event.actionType);
        }
    }

    void showLongPressMenu(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 892, new Class[] { Integer.TYPE },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 892,
                        new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }

        // Out-of-range positions and null comments do nothing. Position 0 is the top comment and
        // counts as a valid target.
        if (position >= 0 && position < adapter.getCount()) {
            final CommentItem comment = adapter.getComment(position);
            if (comment != null) {
                AppLogProxy.getInstance().onEvent(this, "comment_detail", "long_press");
                if (longPressDialog == null) {
                    longPressDialog = new CommentDeleteDialog(this, 1);
                }

                // Authorship is decided by comparing the logged-in user's id with the comment's
                // mUserId.
                boolean isMyComment = (SpipeData.getInstance().getUserId() == comment.mUserId);
                // Delete is offered only on your own reply above position 0, and report only on
                // other people's comments. For example, your comment at 3 shows delete and reply,
                // someone else's at 3 shows reply and report, and yours at 0 shows reply only.
                DeleteCommentClickListener2 deleteClick = (!isMyComment || position == 0) ? null : new DeleteCommentClickListener2(this,
                            position);
                ReportSubCommentClickListener reportClick = isMyComment ? null : new ReportSubCommentClickListener(this,
                            comment);
                longPressDialog.setActions(comment.mContent, deleteClick, new LongPressReplyListener(this, position),
                            reportClick);
                // If the reused dialog is already visible, its actions are updated but it is not
                // shown or logged again.
                if (!longPressDialog.isShowing()) {
                    AppLogProxy.getInstance().onEvent(this, "comment_report", "sub_long_press_show", comment.mId, 0L);
                    longPressDialog.show();
                }
            }
        }
    }

    @Override
    public void onReplyClick(SpipeItem spipeItem, CommentItem reply) {
        if (PatchProxy.isSupport(new Object[]{spipeItem, reply}, this, quickRedirect, false, 893,
                            new Class[] { SpipeItem.class, CommentItem.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem, reply}, this, quickRedirect, false, 893, new Class[] {
                      SpipeItem.class, CommentItem.class }, Void.TYPE);
            return;
        }

        // Created lazily once, with this activity as its listener.
        if (replyDialog == null) {
            replyDialog = new SecondCommentDialog(this);
            replyDialog.setListener(this);
        }

        // The reply always hangs under adapter position 0. A null reply means replying to the top
        // comment itself. Nothing opens while the activity is finishing.
        if (adapter.getComment(0) != null && !isFinishing()) {
            replyDialog.openForComment(adapter.getComment(0), reply);
        }
    }

    private void showShareMenu(FeedItem feedItem, CommentItem reply,
                               int type) {
        if (PatchProxy.isSupport(new Object[]{feedItem, reply, new Integer(type)}, this, quickRedirect, false, 894, new Class[] {
                      FeedItem.class, CommentItem.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedItem, reply, new Integer(type)}, this, quickRedirect, false,
                        894, new Class[] { FeedItem.class, CommentItem.class, Integer.TYPE }, Void.TYPE);
            return;
        }

        if (moreActionDialog == null) {
            moreActionDialog = new MoreActionDialog(this, R.style.more_action_dialog);
        }

        // Returns when there is no essay; the dialog has been created by then but is not shown.
        if (feedItem == null || feedItem.essay == null) {
            return;
        }

        if (moreActionDialog == null) {
            moreActionDialog = new MoreActionDialog(this, R.style.more_action_dialog);
        }

        ReplyDialogClickListener listener = new ReplyDialogClickListener(this, type, reply);
        // Only type 2 with a non-null reply opens the share dialog; every other type is ignored.
        // On your own comment only the action listener is set; on others the options and visible
        // actions are restricted first.
        if (2 == type && reply != null) {
            if (reply.mUserId != 0L && reply.mUserId == SpipeData.getInstance().getUserId()) {
                moreActionDialog.setActionListener(listener);
            } else {
                moreActionDialog.setOptions(false, false, false, 0, listener);
                moreActionDialog.setVisibleActions(false, false, true, false);
            }

            // The empty string and the reply are passed to the factory as they are; the factory
            // then shows the dialog.
            CommentShareFactory factory = new CommentShareFactory(this, feedItem.essay, "", reply);
            factory.showShareDialog(moreActionDialog);
        }
    }

    void replyToSecondComment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 895, new Class[] { Integer.TYPE },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 895,
                        new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }

        if (position >= 0 && position < adapter.getCount()) {
            CommentItem target = null;
            // Position 0 leaves target null, so onReplyClick replies to the top comment and no
            // event is logged.
            if (position > 0) {
                target = adapter.getComment(position);
            }
            if (target != null) {
                AppLogProxy.getInstance().onEvent(this, "comment_detail", "reply_second_comment", target.mId, 0L);
            }
            onReplyClick(null, target);
        }
    }

    final void deleteComment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 896, new Class[] { Integer.TYPE },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 896,
                        new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }

        // Position 0 is excluded, so the top comment can never be removed here. This matches
        // showLongPressMenu, which offers delete only above 0.
        if (position > 0 && position < adapter.getCount()) {
            // Checked before anything else, so when offline no event is logged and the presenter
            // is not called.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                UIUtils.displayToast(this, R.string.network_unavailable);
                return;
            }

            CommentItem item = adapter.getComment(0);
            CommentItem childItem = adapter.getComment(position);
            if (item != null && childItem != null) {
                if (adapter.getComment(0) != null && adapter.getComment(position) != null) {
                    AppLogProxy.getInstance().onEvent(this, "comment_detail", "delete_myself",
                                adapter.getComment(0).mGroupId, adapter.getComment(position).mId);
                }
                // The presenter gets both the top comment's id and the reply's id; updating the
                // list is left to it.
                presenter.removeComment(item.mId, childItem.mId);
            }
        }
    }

    /**
     * No action is taken here; onCommentPosted adjusts the adapter's total itself.
     */
    @Override
    public void onCommentCountChanged(SpipeItem spipeItem) {
    }

    public void reportComment(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, quickRedirect, false, 897, new Class[] { CommentItem.class },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, quickRedirect, false, 897, new Class[] { CommentItem.class },
                        Void.TYPE);
            return;
        }

        // A null comment is ignored. Otherwise ReportActivity receives the comment's id, group id
        // and author id, with bundle_type 2.
        if (comment != null) {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("bundle_id", comment.mId);
            intent.putExtra("bundle_group_id", comment.mGroupId);
            intent.putExtra("bundle_user_id", comment.mUserId);
            intent.putExtra("bundle_type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 898, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 898, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // Called with true here and with false in onPause, so it brackets the time the screen is
        // in the foreground.
        StayTimeTracker.getInstance().trackCommentStay(this, commentId, true);
        // The isRegistered guard stops a second registration when onResume runs again after
        // onPause without onStop, since greenrobot EventBus rejects registering the same
        // subscriber twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 899, new Class[0], Void.TYPE);
            return;
        }

        super.onPause();
        StayTimeTracker.getInstance().trackCommentStay(this, commentId, false);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 900, new Class[0], Void.TYPE);
            return;
        }

        super.onStop();
        // Paired with the registration in onResume. While stopped, posted events no longer reach
        // the onEvent methods.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setTopUserName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, quickRedirect, false, 901, new Class[] { String.class },
                            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, quickRedirect, false, 901, new Class[] { String.class },
                        Void.TYPE);
            return;
        }

        replyToView.setText(getString(R.string.reply_to, name));
    }

    @Override
    public void setLoaded(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                            902, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                        902, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }

        // INVISIBLE keeps the view's layout space instead of collapsing it as GONE would.
        deletedView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 903, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 903, new Class[0], Void.TYPE);
            return;
        }

        // Example: with diggCount 12, the caller gets result -1 (RESULT_OK) with digg_comment_id
        // set to commentId and digg_count 12. If it is still -1, no result is set and the caller
        // sees the default cancellation.
        if (diggCount != -1) {
            Intent intent = new Intent();
            intent.putExtra("digg_comment_id", commentId);
            intent.putExtra("digg_count", diggCount);
            setResult(-1, intent);
        }

        // Calls finish directly instead of super.onBackPressed.
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 904, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        // Clears the flag that onCreate added.
        AdInstallDialogManager.getInstance(getApplicationContext()).clearFlag(16);
    }

    public void onEvent(ImagePreviewPresenter imagePreviewPresenter) {
        if (PatchProxy.isSupport(new Object[]{imagePreviewPresenter}, this, quickRedirect, false, 905,
                            new Class[] { ImagePreviewPresenter.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePreviewPresenter}, this, quickRedirect, false, 905,
                        new Class[] { ImagePreviewPresenter.class }, Void.TYPE);
            return;
        }

        // The preview runs with this activity as its host.
        imagePreviewPresenter.execute(this);
    }

    /**
     * Callback that receives an adapter position.
     */
    public interface ItemActionListener {
        public void onItemAction(int position);
    }
}
