/*
 * Profile comment list that keeps comments pushed by CommentManager pinned at the top until
 * reloaded data contains them. It registers as a CommentManager change listener in
 * onActivityCreated and unregisters in onDestroyView. onListChanged prepends unseen comments and
 * records them in insertedItems, onCleared takes them out again, and updateData re-adds those
 * still missing after each reload. Deleting removes fake comments locally and others through the
 * data manager, then starts a server delete task.
 */
package com.ss.android.essay.base.profile.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.sdk.app.CommentDeleteTask;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 用于支持被通知过的评论能一直显示在列表中
 *
 */
public class ProfileCommentFragment extends ProfileCommentFragment2 implements CommentManager.ChangeListener {

    public static ChangeQuickRedirect patchRedirect29;

    /**
     * Comments this fragment added from CommentManager, kept so that reloads and clears can find
     * them again.
     */
    private List<ProfileComment> insertedItems = new ArrayList<ProfileComment>();

    @Override
    public ProfileCommentAdapter createAdapter(Context context, List<ProfileComment> commentList) {
        ProfileCommentAdapter commentAdapter;
        if (PatchProxy.isSupport(new Object[] { context, commentList }, this, patchRedirect29, false, 3450, new Class[] { Context.class, List.class }, ProfileCommentAdapter.class)) {
            commentAdapter = (ProfileCommentAdapter) PatchProxy.accessDispatch(new Object[] { context, commentList }, this, patchRedirect29, false, 3450, new Class[] { Context.class, List.class }, ProfileCommentAdapter.class);
        } else {
            // The fragment itself is the row action listener, and the delete control is enabled
            // before any row is inflated.
            commentAdapter = new ProfileCommentAdapter(context, commentList, this, listView);
            commentAdapter.setDeleteVisible(true);
        }
        return commentAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect29, false, 3451, new Class[] { Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, patchRedirect29, false, 3451, new Class[] { Bundle.class }, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            // Paired with the unregister in onDestroyView.
            CommentManager.INSTANCE.registerChangeListener(this);
        }
    }

    @Override
    public void onListChanged(List<ProfileComment> list, boolean removed) {
        if (PatchProxy.isSupport(new Object[] { list, new Byte(removed ? (byte) 1 : (byte) 0) }, this, patchRedirect29, false, 3452, new Class[] { List.class, Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { list, new Byte(removed ? (byte) 1 : (byte) 0) }, this, patchRedirect29, false, 3452, new Class[] { List.class, Boolean.TYPE }, Void.TYPE);
        } else {
            // Ids of the comments already listed; entries without a comment object are skipped.
            Set<Long> ids = new HashSet<Long>();
            for (ProfileComment item : comments) {
                if(item.comment!=null)
                 ids.add(item.comment.mId);
            }
            boolean changed = false;
            // Each unseen item is inserted at index 0, so an incoming [A, B] ends up as [B, A,
            // ...].
            for (ProfileComment item : list) {
                if (!ids.contains(item.comment.mId)) {
                    comments.add(0, item);
                    insertedItems.add(item);
                    changed = true;
                }
            }
            // The list is redrawn only when something was actually inserted.
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect29, false, 3453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect29, false, 3453, new Class[0], Void.TYPE);
        } else {
            boolean changed = false;
            // Removal goes through the iterator so the list can change while it is being walked.
            for (Iterator<ProfileComment> iter = comments.iterator(); iter.hasNext();) {
                ProfileComment item = iter.next();
                // Pinned entries are matched with List.contains.
                if (insertedItems.contains(item)) {
                    iter.remove();
                    changed = true;
                }
            }
            if (changed) {
                adapter.notifyDataSetChanged();
            }
            // Cleared after the pass, so later reloads no longer re-add these entries.
            insertedItems.clear();
        }
    }

    @Override
    public void onItemChanged(ProfileComment item) {
        if (PatchProxy.isSupport(new Object[] { item }, this, patchRedirect29, false, 3454, new Class[] { ProfileComment.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { item }, this, patchRedirect29, false, 3454, new Class[] { ProfileComment.class }, Void.TYPE);
        } else {
            // Only the matching on-screen row's post status is redrawn.
            adapter.refreshItem(item);
        }
    }

    @Override
    public void updateData(boolean success, int position) {
        if (PatchProxy.isSupport(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), new Integer(position) }, this, patchRedirect29, false, 3455, new Class[] { Boolean.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), new Integer(position) }, this, patchRedirect29, false, 3455, new Class[] { Boolean.TYPE, Integer.TYPE }, Void.TYPE);
        } else {
            // The list is rebuilt from the data manager, then pinned entries are laid back on top.
            comments.clear();
            comments.addAll(dataManager.getItems());
            Set<Long> ids = new HashSet<Long>();
            for (ProfileComment item : comments) {
                if(item.comment!=null)
                 ids.add(item.comment.mId);
            }
            // For example, with pinned ids {7, 9} and a reload containing 9, 7 is prepended again,
            // while 9 is dropped from insertedItems and CommentManager because the loaded data now
            // has it.
            for (Iterator<ProfileComment> iter = insertedItems.iterator(); iter.hasNext();) {
                ProfileComment item = iter.next();
                if (!ids.contains(item.comment.mId)) {
                    comments.add(0, item);
                } else {
                    iter.remove();
                    CommentManager.INSTANCE.remove(item);
                }
            }
            // Redraw and scroll happen only on success; positions from 0 up to the count inclusive
            // are accepted.
            if (success) {
                adapter.notifyDataSetChanged();
                if (position >= 0 && position <= adapter.getCount()) {
                    listView.setSelection(position);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect29, false, 3456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect29, false, 3456, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Stops CommentManager callbacks once the view is gone.
            CommentManager.INSTANCE.unregisterChangeListener(this);
        }
    }

    @Override
    public void deleteComment(ProfileComment item) {
        if (PatchProxy.isSupport(new Object[] { item }, this, patchRedirect29, false, 3457, new Class[] { ProfileComment.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { item }, this, patchRedirect29, false, 3457, new Class[] { ProfileComment.class }, Void.TYPE);
        } else {
            final FragmentActivity activity = getActivity();
            if (activity != null && item != null) {
                // Offline, only a toast is shown and nothing is removed.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    UIUtils.displayToast(activity, R.string.ss_error_no_connections);
                } else if (userId > 0) {
                } else {
                    onEvent("delete_button");
                    // Non-fake comments are removed through the data manager. Fake ones are
                    // removed directly from CommentManager, the pinned list and the visible list,
                    // redrawing only if the visible list changed.
                    if (!item.comment.isFake) {
                        dataManager.removeItem(item);
                    } else {
                        CommentManager.INSTANCE.remove(item);
                        insertedItems.remove(item);
                        if (comments.remove(item)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    List<Long> groupItemIds = new ArrayList<Long>();
                    List<CommentItem.CommentReply> commentItemIds = new ArrayList<CommentItem.CommentReply>();
                    // A reply row sends its parent comment and reply id as a CommentReply; a
                    // first-level row puts its comment id in groupItemIds.
                    if (item.secondLevelComment != null && item.comment != null) {
                        // 二层评论
                        final long comment = item.comment.mId;
                        final long replyId = item.secondLevelComment.mId;
                        commentItemIds.add(new CommentItem.CommentReply(item.comment, replyId));
                    } else {
                        // 一层评论
                        if (item.comment != null) {
                            long commentId = item.comment.mId;
                            groupItemIds.add(commentId);
                        }
                    }
                    // The network is checked again, and a comment id of 0 sends no request.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        if (item.comment.mId != 0) {
                            new CommentDeleteTask(activity, null, groupItemIds, commentItemIds).start();
                        }
                    }
                    // The parent fragment is notified, and the empty tip is updated when no rows
                    // remain.
                    notifyParentFragment(1);
                    if (adapter.isEmpty()) {
                        updateTipView(false);
                    }
                }
            }
        }
    }
}
