/*
 * Abstract list fragment for message updates that owns the edit mode, the per-item popup menu,
 * delete confirmation, replying and navigation to details or profiles. setupList wires the
 * activity's right button to EditToggleClickListener and, for the viewer's own list, swaps in a
 * loader. An item action goes through onItemAction to showItemMenu, which stores the update in the
 * shared item field. The popup's PopupMenuItemListener then calls loadData, onPrepareList or
 * reportSelectedItem, which all read that field, so showItemMenu must run first. Deletes pass
 * through showDeleteConfirmDialog to one of two dialog listeners, which call deleteCurrentItem or
 * deleteSelectedItems.
 */
package com.ss.android.essay.base.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.detail.ui.SecondCommentDialog;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.newmedia.menu.ActionMenuItem;
import com.ss.android.sdk.activity.RightButtonHost;
import com.ss.android.sdk.app.CommentDeleteTask;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.view.ActionPopupWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageListFragment2 extends AbstractSocialMessageFragment implements MessageListAdapter.MessageItemListener {
    public static ChangeQuickRedirect patchRedirect25;

    protected MessageListAdapter messageAdapter;

    /**
     * Set to false whenever exitEditMode or resetEditStateIfEmpty leaves edit mode. toggleEditMode
     * and cancelEditMode read and set the adapter's own flag instead, so this field can lag behind
     * it.
     */
    private boolean editMode = false;

    /**
     * Taken from a RightButtonHost activity in setupList. It stays null when the activity is not
     * one, and then no edit toggle is shown.
     */
    TextView rightButton;

    /**
     * Created on first use in loadData and reused afterwards.
     */
    private SecondCommentDialog replyDialog;

    public MessageListFragment2() {
        this(true);
    }

    /**
     * pullToRefresh is passed straight to the superclass; the no-argument constructor uses true.
     */
    public MessageListFragment2(boolean pullToRefresh) {
        super(pullToRefresh);
    }

    @Override
    public BaseAdapter createAdapter(Context context, List items) {
        return createMessageAdapter(context, items);
    }

    @Override
    public void setupList() {
        // When a patch is registered for this method, PatchProxy.isSupport is true and
        // accessDispatch runs the patch in place of the body below, as at the start of the other
        // methods here.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2959, new Class[0], Void.TYPE);
            return;
        }
        if (userId > 0) { // other's items, can not delete.
            super.setupList();
            return;
        }
        FragmentActivity activity = getActivity();
        // Only a RightButtonHost activity supplies the edit button.
        if (activity instanceof RightButtonHost) {
            rightButton = ((RightButtonHost) activity).getRightBtn();
        }
        // The edit toggle is shown only for update type 3; for other types the button is left as
        // it was.
        if (rightButton != null && (updateType == 3)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new EditToggleClickListener(this));
        }
        appData = AppData.inst();
        // With a positive countType, the data model is replaced by a loader for user 0 before
        // super.setupList runs.
        if (countType > 0) {
            dataModel = createLoader(activity, 0, countType);
        }
        super.setupList();
        // Called last so that an override sees the list as set up by super.setupList.
        refreshEditState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect25, false, 2960, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect25, false, 2960, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect25, false, 2961, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect25, false, 2961, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // A load already in flight is not restarted; otherwise the list is refreshed as soon as
        // the activity exists.
        if (!dataModel.isLoading()) {
            dataModel.refresh();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2962, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Leaving the screen drops edit mode for update type 3, so the list comes back in normal
        // mode.
        exitEditMode();
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onLastItemShown(MessageUpdate update) {

    }

    /**
     * Called by exitEditMode after the adapter has left edit mode. It is empty here so that
     * subclasses can react.
     */
    public void onEditExit() {

    }

    /**
     * Called after a delete with the number of items removed: 1 from deleteCurrentItem, or the
     * selection size from deleteSelectedItems.
     */
    public void onItemCountChanged(int i) {

    }

    private void resetEditStateIfEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2964, new Class[0], Void.TYPE);
            return;
        }
        // Forces edit mode off when an update-type-3 list has become empty, since there is nothing
        // left to select.
        if ((3 == updateType) && items.isEmpty()) {
            editMode = false;
            ((MessageListAdapter) adapter).setEditMode(false);
        }
    }

    private void exitEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2965, new Class[0], Void.TYPE);
            return;
        }
        // Only update type 3 lists have an edit mode to leave; other types are left untouched.
        if (3 == updateType) {
            editMode = false;
            ((MessageListAdapter) adapter).setEditMode(editMode);
            // The adapter leaves edit mode before the onEditExit hook runs, and the empty check
            // comes last.
            onEditExit();
            resetEditStateIfEmpty();
        }
    }

    @Override
    public void setupActionMenu() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2966, new Class[0], Void.TYPE);
            return;
        }
        // Builds the popup that showItemMenu shows for comment messages.
        actionMenu = new ActionPopupWindow(getActivity(), false);
        ((ActionPopupWindow) actionMenu).setAnimationEnabled(true);
        ((ActionPopupWindow) actionMenu).setInterpolator(new AccelerateDecelerateInterpolator());
        Drawable diggIcon = getResources().getDrawable(R.drawable.ic_pop_digg);
        Drawable buryIcon = getResources().getDrawable(R.drawable.ic_pop_bury);
        Drawable replyIcon = getResources().getDrawable(R.drawable.ic_pop_reply_normal);
        Drawable reportIcon = getResources().getDrawable(R.drawable.ic_pop_report_normal);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_pop_close_normal);
        Drawable delIcon = getResources().getDrawable(R.drawable.ic_pop_delete_normal);
        // Ids 1 to 6 are digg, bury, reply, delete, report and close. PopupMenuItemListener
        // dispatches on ids 3, 4 and 5, and showItemMenu toggles ids 3 and 4.
        diggAction = new ActionMenuItem(1, getString(R.string.ss_action_digg), diggIcon);
        buryAction = new ActionMenuItem(2, getString(R.string.ss_action_bury), buryIcon);
        ActionMenuItem replyAction = new ActionMenuItem(3, getString(R.string.reply), replyIcon);
        ActionMenuItem closeAction = new ActionMenuItem(6, null, closeIcon);
        ActionMenuItem delAction = new ActionMenuItem(4, getString(R.string.ss_action_delete), delIcon);
        ActionMenuItem reportAction = new ActionMenuItem(5, getString(R.string.action_report), reportIcon);
        // Insertion order matters: showItemMenu fetches the digg and bury views by positions 0 and
        // 1.
        actionMenu.addItem(diggAction);
        actionMenu.addItem(buryAction);
        actionMenu.addItem(replyAction);
        actionMenu.addItem(delAction);
        actionMenu.addItem(reportAction);
        actionMenu.addItem(closeAction);
        // Menu clicks go to PopupMenuItemListener, which calls back into this fragment.
        actionMenu.setOnItemClickListener(new PopupMenuItemListener(this));
    }

    @Override
    public int getNoUpdateIcon() {
        // The empty-list icon depends on the update type: types 1 and 3 have their own, and all
        // other types share the generic empty icon.
        if (updateType == 1) {
            return R.drawable.nomessage_loading;
        } else if (updateType == 3) {
            return R.drawable.nocomment_loading;
        } else {
            return R.drawable.ugc_tip_empty_list;
        }
    }

    @Override
    public int getLoadingIcon() {
        return R.drawable.ugc_tip_no_login;
    }

    @Override
    public int getNoNetworkIcon() {
        return R.drawable.ugc_tip_no_connection;
    }

    public MessageListAdapter createMessageAdapter(Context context, List<MessageUpdate> items) {
        if (PatchProxy.isSupport(new Object[]{context, items}, this, patchRedirect25, false, 2967, new Class[]{Context.class, List.class}, MessageListAdapter.class)) {
            return (MessageListAdapter) PatchProxy.accessDispatch(new Object[]{context, items}, this, patchRedirect25, false, 2967, new Class[]{Context.class, List.class}, MessageListAdapter.class);
        }
        // The adapter is built over the fragment's own items field rather than the items argument,
        // with this fragment as its item listener. The last argument is true only for the viewer's
        // own list, where userId is 0.
        messageAdapter = new MessageListAdapter(context, this.items, this, updateType, this, userId == 0);
        return messageAdapter;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.list_footer;
    }

    @Override
    public void onSelectionChanged(long detailId, long commentId, long[] idPath, boolean isViewSwipe) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailId), new Long(commentId), idPath, new Byte(isViewSwipe ? (byte) 1 : (byte) 0)}, this, patchRedirect25, false, 2970, new Class[]{Long.TYPE, Long.TYPE, long[].class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(detailId), new Long(commentId), idPath, new Byte(isViewSwipe ? (byte) 1 : (byte) 0)}, this, patchRedirect25, false, 2970, new Class[]{Long.TYPE, Long.TYPE, long[].class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A positive detailId opens the detail page. For example, detailId 10 with commentId 20
        // also pins comment 20 and opens on the comments, while commentId 0 opens the detail
        // alone.
        if (detailId > 0) {
            AppLogProxy.getInstance().onEvent(getContext(), "about_comment", "detail", detailId, 0);
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("get_detail_by_id", true);
            intent.putExtra("detail_id", detailId);
            if (commentId > 0) {
                intent.putExtra("stick_comment_id", commentId);
                intent.putExtra("view_comments", true);
            }
            // detail_type is 1 when the selection came from a swipe and 3 otherwise.
            intent.putExtra("detail_type", isViewSwipe ? 1 : 3);
            startActivity(intent);
        } else {
            // Without a detail id, the comment's own detail page opens, using idPath to locate it.
            AppLogProxy.getInstance().onEvent(getContext(), "about_comment", "comment_detail", commentId, 0);
            CommentDetailActivity.start(activity, commentId, idPath, false, true);
        }
    }

    @Override
    public void onReply(long userId, String name, String source) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), name, source}, this, patchRedirect25, false, 2971, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), name, source}, this, patchRedirect25, false, 2971, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Opens the profile only for a real user other than the list owner. On the viewer's own
        // list (this.userId 0), it also skips the logged-in user. For example, when logged in as
        // 42, tapping 42 does nothing and tapping 17 opens 17's profile.
        if (activity != null && (userId > 0 && userId != this.userId &&
                (this.userId > 0 || (!accountManager.isLogin() || accountManager.getUserId() != userId)))) {
            logUserAction("about_comment", "other_profile");
            Intent intent = AppData.inst().getUserProfileIntent(activity, userId);
            // Without an intent, no profile screen starts.
            if (intent != null)
                startActivity(intent);
        }
    }

    @Override
    public void onItemAction(View view, MessageUpdate update) {
        if (PatchProxy.isSupport(new Object[]{view, update}, this, patchRedirect25, false, 2972, new Class[]{View.class, MessageUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, update}, this, patchRedirect25, false, 2972, new Class[]{View.class, MessageUpdate.class}, Void.TYPE);
        } else {
            showItemMenu(view, update);
        }
    }

    public void showDeleteConfirmDialog(String info, boolean batch) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(batch ? (byte) 1 : (byte) 0)}, this, patchRedirect25, false, 2973, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(batch ? (byte) 1 : (byte) 0)}, this, patchRedirect25, false, 2973, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The message text comes from the caller. Both confirm buttons share a label and differ
        // only in their listener.
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getActivity());
        builder.setMessage(info);
        if (batch) {
            // batch decides which delete runs on confirm: all selected items, or the single item
            // stored by showItemMenu.
            builder.setPositiveButton(R.string.batch_label_confirm_delete, new BatchDeleteConfirmListener(this));
        } else {
            builder.setPositiveButton(R.string.batch_label_confirm_delete, new SingleDeleteConfirmListener(this));
        }
        // A null listener on cancel just dismisses the dialog.
        builder.setNegativeButton(R.string.batch_label_cancel_delete, null);
        builder.show();
    }

    final void deleteSelectedItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2974, new Class[0], Void.TYPE);
            return;
        }
        // Without an activity, or without a network connection, nothing is deleted; the second
        // case shows a toast.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            UIUtils.displayToast(activity, R.string.ss_error_no_connections);
            return;
        }
        List<MessageUpdate> List = ((MessageListAdapter) adapter).getSelectedItems();
        // Lists that belong to other users cannot be deleted from; the selection is fetched but
        // left untouched.
        if (userId > 0)
            return;
        logEvent("delete_button");
        // Items leave the local list first, with one removeMessage call each, so the list updates
        // without waiting for the server.
        if (dataModel instanceof MessageDataLoader) {
            int count = List.size();
            for (int i = 0; i < count; i++) {
                MessageUpdate update = List.get(i);
                ((MessageDataLoader) dataModel).removeMessage(update);
            }
        }
        final List<Long> commentIds = new ArrayList<Long>();
        final List<Object> listItemIds = new ArrayList<Object>();
        int count = List.size();
        // Comment ids are collected for update type 3 and message ids for type 1; other types
        // collect nothing.
        for (int i = 0; i < count; i++) {
            if (updateType == 3) {
                commentIds.add(List.get(i).commentId);
            } else if (updateType == 1) {
                listItemIds.add(List.get(i).messageId);
            }
        }
        // Only comment deletions (type 3) are sent to the server, in one task for all collected
        // ids.
        if (activity != null && NetworkUtils.isNetworkAvailable(activity) && updateType == 3) {
            new CommentDeleteTask(activity, commentIds).start();
        }
        ((MessageListAdapter) adapter).setEditMode(false);
        refreshEditState();
        exitEditMode();
        // Reports how many items were selected for deletion.
        onItemCountChanged(null != List ? List.size() : 0);
    }

    /**
     * Deletes the item stored by showItemMenu once the single-delete dialog is confirmed. The same
     * activity and network checks as in deleteSelectedItems apply.
     */
    final void deleteCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2975, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            UIUtils.displayToast(activity, R.string.ss_error_no_connections);
            return;
        }
        logEvent("delete_button");
        // The item leaves the local list first; the server request follows only for update type 3.
        if (dataModel instanceof MessageDataLoader) {
            MessageUpdate update = (MessageUpdate) item;
            ((MessageDataLoader) dataModel).removeMessage(update);
        }
        if (updateType == 3) {
            // The single-comment form of the task takes the comment id directly instead of a list.
            new CommentDeleteTask(activity, null, ((MessageUpdate) item).commentId, true).start();
        }
        exitEditMode();
        onItemCountChanged(1);
    }

    void toggleEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2976, new Class[0], Void.TYPE);
        } else {
            // Ignored when the view is gone or the list belongs to another user.
            if (!isViewValid() || userId > 0)
                return;
            logEvent("edit_button");
            // Flips the adapter's own flag; the editMode field is not changed here.
            boolean b = !((MessageListAdapter) adapter).isEditMode();
            ((MessageListAdapter) adapter).setEditMode(b);
            refreshEditState();
        }
    }

    /**
     * Empty hook called whenever edit mode or the list contents may have changed; subclasses can
     * override it to update their views.
     */
    void refreshEditState() {

    }

    @Override
    public void updateEmptyView(boolean isError) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0)}, this, patchRedirect25, false, 2977, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0)}, this, patchRedirect25, false, 2977, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.updateEmptyView(isError);
        // Runs after the superclass has updated the empty view, so the hook can react to an empty
        // list.
        refreshEditState();
    }

    /**
     * Leaves edit mode if it is active.
     *
     * @return true if the list was in edit mode
     */
    public boolean cancelEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2978, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2978, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Unlike exitEditMode, this works for every update type and skips the onEditExit hook and
        // the empty check.
        boolean isEditing = ((MessageListAdapter) adapter).isEditMode();
        if (isEditing) {
            ((MessageListAdapter) adapter).setEditMode(false);
            refreshEditState();
            return true;
        }
        return false;
    }

    public void reportSelectedItem() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2979, new Class[0], Void.TYPE);
            return;
        }
        // Only comment messages can be reported; without a stored item this does nothing.
        if (item == null || !((MessageUpdate) item).isCommentMessage())
            return;
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        // The report screen receives the comment id, its group id and the author's user id.
        intent.putExtra("bundle_id", ((MessageUpdate) item).commentId);
        intent.putExtra("bundle_group_id", ((MessageUpdate) item).groupId);
        intent.putExtra("bundle_user_id", ((MessageUpdate) item).userId);
        intent.putExtra("bundle_type", 2);
        startActivity(intent);
    }

    public void showItemMenu(View view, MessageUpdate update) {
        if (PatchProxy.isSupport(new Object[]{view, update}, this, patchRedirect25, false, 2980, new Class[]{View.class, MessageUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, update}, this, patchRedirect25, false, 2980, new Class[]{View.class, MessageUpdate.class}, Void.TYPE);
            return;
        }
        // Stored before branching so that loadData, onPrepareList and reportSelectedItem can act
        // on it later.
        item = update;
        // Only comment messages get the popup, as its digg, bury, reply, report and delete all act
        // on the comment; other messages go to loadData, which replies to comments alone.
        if (!update.isCommentMessage()) {
            loadData();
        } else {
            // The digg and bury entries show their current counts as labels and appear selected
            // when the viewer has already dug or buried.
            diggAction.setText(String.valueOf(update.diggCount));
            buryAction.setText(String.valueOf(update.buryCount));
            View diggView = actionMenu.getItemViewAt(0);
            View buryView = actionMenu.getItemViewAt(1);
            diggView.setSelected(update.userDigg);
            buryView.setSelected(update.userBury);
            SpipeData data = SpipeData.getInstance();
            // own items can be deleted, others' items replied to
            if (data.isLogin() && data.getUserId() == update.userId) {
                actionMenu.getItemViewById(4).setVisibility(View.VISIBLE);
                actionMenu.getItemViewById(3).setVisibility(View.GONE);
            } else {
                actionMenu.getItemViewById(4).setVisibility(View.GONE);
                actionMenu.getItemViewById(3).setVisibility(View.VISIBLE);
            }
            // Items are refreshed after the visibility changes and before the popup is shown at
            // the tapped view.
            actionMenu.refreshItems();
            actionMenu.show(view);
        }
    }

    @Override
    public void onPrepareList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2981, new Class[0], Void.TYPE);
            return;
        }
        // Asks for confirmation before deleting the stored item, and acts only for comment
        // messages.
        if (item == null || !((MessageUpdate) item).isCommentMessage())
            return;
        // The message depends on the update type; other types get no dialog.
        if (updateType == 3) {
            showDeleteConfirmDialog(getString(R.string.batch_delete_one_comment_info), false);
        } else if (updateType == 1) {
            showDeleteConfirmDialog(getString(R.string.batch_delete_one_notification_info), false);
        }
    }

    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect25, false, 2982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect25, false, 2982, new Class[0], Void.TYPE);
            return;
        }
        // Needs a stored comment message, which showItemMenu sets.
        if (item == null || !((MessageUpdate) item).isCommentMessage())
            return;
        FragmentActivity activity = getActivity();
        logUserAction("about_comment", "reply");
        MessageUpdate update = (MessageUpdate) item;
        logEvent("repost_menu");
        // Logged-in users get the reply dialog, and the stored item is cleared. Otherwise the
        // login screen opens with request code 1003 and the item is kept.
        if (accountManager.isLogin()) {
            item = null;
            CommentItem comment = new CommentItem();
            // The reply targets the reply id when it is positive, and the comment itself
            // otherwise.
            comment.mId = update.replyId > 0 ? update.replyId : update.commentId;
            comment.mUserName = update.userScreenName;
            comment.mUserId = update.userId;
            // Content comes from the message for type 20 and from the replied comment for type 32;
            // other types leave it unset.
            if (update.type == 20) {
                comment.mContent = update.content;
            } else if (update.type == 32) {
                comment.mContent = update.getReplyComment();
            }
            if (null == replyDialog) {
                replyDialog = new SecondCommentDialog(this.getActivity());
            }
            // A dialog already on screen is not reopened.
            if (!replyDialog.isShowing()) {
                // When the target differs from the first-level comment, the reply is threaded
                // under that first-level comment; otherwise it goes to the comment directly.
                if (comment.mId != update.firstLevelCommentId) {
                    replyDialog.openForReply(update.firstLevelCommentId, comment);
                } else {
                    replyDialog.openForComment(comment, null);
                }
            }
        } else {
            startActivityForResult(new Intent(activity, EssayLoginActivity.class), 1003);
        }
    }

    private void logUserAction(String event, String label) {
        if (PatchProxy.isSupport(new Object[]{event, label}, this, patchRedirect25, false, 2983, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, label}, this, patchRedirect25, false, 2983, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Logs a two-part event against the current activity.
            AppLogProxy.getInstance().onEvent(getActivity(), event, label);
        }
    }
}
