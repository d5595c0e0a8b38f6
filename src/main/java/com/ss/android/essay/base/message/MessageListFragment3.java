/*
 * Shows the notification list for one list type taken from the fragment arguments, and lets the
 * user delete a single message or clear the whole list. countType chooses the data manager (types
 * 10 to 12 are remapped) and decides reversed order, the footer and the log category. Row long
 * presses reach onLastItemShown, which opens the action dialog, and setupList wires the header
 * clear button. Both delete paths change dataModel first, reload the list, and then send a
 * MessageDeleteRequest with weakHandler, so the screen updates without waiting for the server.
 */
package com.ss.android.essay.base.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.activity.RightButtonHost;
import com.ss.android.sdk.app.MessageDeleteRequest;

public class MessageListFragment3 extends MessageListFragment2 implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor with this fragment as its IHandler and shared by every
     * MessageDeleteRequest this fragment sends.
     */
    private WeakHandler weakHandler;

    @Override
    public UserListManager createLoader(final Context context, final long id, final int type) {
        // Delegates to getMessageListManager2, so the loader is the manager that AppData returns
        // for the remapped type.
        return getMessageListManager2(context, id, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2865, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2865, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        handleUpdate("enter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], Void.TYPE);
            return;
        }

        // super.setupList runs first so the list exists before the clear button is wired. The
        // button is shown only when the host implements RightButtonHost and returns a non-null
        // button.
        super.setupList();
        FragmentActivity activity = getActivity();
        if (activity instanceof RightButtonHost) {
            RightButtonHost buttonHost = (RightButtonHost) activity;
            TextView btn = buttonHost.getRightBtn();
            if (btn != null) {
                btn.setVisibility(View.VISIBLE);
                btn.setText(R.string.message_clear);
                btn.setOnClickListener(new ClearAllClickListener(this, activity));
            }
        }
    }

    @Override
    public void onLastItemShown(MessageUpdate item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2868, new Class[]{MessageUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2868, new Class[]{MessageUpdate.class}, Void.TYPE);
            return;
        }
        // Reached from ItemLongClickListener on a row long press; it opens the per-message action
        // dialog for item.
        showDeleteDialog(item);
    }

    private void showDeleteDialog(final MessageUpdate item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2869, new Class[]{MessageUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2869, new Class[]{MessageUpdate.class}, Void.TYPE);
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Rows come from R.array.message_del_actions, and DeleteDialogClickListener treats row 0
        // as delete-this and row 1 as clear-all. setItemPadding(15, 15) adds 15 dp below the last
        // row and above the first.
        TextListAdapter adapter = new TextListAdapter(getActivity(), getResources().getTextArray(R.array.message_del_actions));
        adapter.setItemPadding(15, 15);
        dialogBuilder.setAdapter(adapter, new DeleteDialogClickListener(this, item));
        Dialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        // The transparent background is set only when the dialog has a window; a touch outside the
        // dialog dismisses it.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean isReversed() {
        // Only list type 11 is shown in reversed order; every other type, including -1 from
        // missing arguments, keeps normal order.
        return countType == 11;
    }

    @Override
    public boolean showsFooter() {
        // Types 10 and 11 hide the list footer; any other type, for example 12 or -1, shows it.
        return countType != 11 && countType != 10;
    }

    /**
     * Opens the clear-all confirmation dialog without inspecting the list, so callers decide when
     * it appears: ClearAllClickListener only when items are present, DeleteDialogClickListener on
     * every choice of row 1. Cancel only logs an event; OK calls exitEditMode.
     */
    final void resetEditStateIfEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], Void.TYPE);
        } else {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.clear_all_notifications).setNegativeButton(R.string.label_cancel, new ClearAllCancelListener(this)).setPositiveButton(R.string.label_ok, new ClearAllConfirmListener(this)).create().show();
        }
    }

    void deleteMessage(MessageUpdate notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, false, 2871, new Class[]{MessageUpdate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, false, 2871, new Class[]{MessageUpdate.class}, Void.TYPE);
            return;
        }
        // The item leaves the local model and the list is redrawn before the request goes out, so
        // the row disappears at once whatever the request's outcome.
        this.dataModel.removeItem(notification);
        reloadItems(true);
        MessageDeleteRequest delReq = new MessageDeleteRequest(this.weakHandler);
        delReq.setDeleteType(this.countType);
        // The message is identified by its notifyId as a string, and the delete type is this
        // fragment's countType, not the remapped manager type.
        delReq.setMessageId(String.valueOf(notification.notifyId));
        delReq.execute();
    }

    final void exitEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], Void.TYPE);
            return;
        }
        // As in deleteMessage, the local list is emptied and redrawn first; the request then
        // carries countType as its clear type.
        this.dataModel.clearItems();
        reloadItems(true);
        MessageDeleteRequest cleanReq = new MessageDeleteRequest(this.weakHandler);
        cleanReq.setClearType(this.countType);
        cleanReq.execute();
    }

    @Override
    public void onPrepareData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Void.TYPE);
            return;
        }
        // Sets the query before data loads: user id 0, update type 1, and countType from the
        // "message_list_type" argument, falling back to -1 when the arguments or the key are
        // missing.
        this.userId = 0;
        this.updateType = 1;
        this.countType = getArguments() == null ? -1 : getArguments().getInt("message_list_type", -1);
    }

    public MessageDataLoader getMessageListManager2(Context ctx, long userId, int type) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Long(userId), new Integer(type)}, this, changeQuickRedirect, false, 2874, new Class[]{Context.class, Long.TYPE, Integer.TYPE}, MessageDataLoader.class)) {
            return (MessageDataLoader) PatchProxy.accessDispatch(new Object[]{ctx, new Long(userId), new Integer(type)}, this, changeQuickRedirect, false, 2874, new Class[]{Context.class, Long.TYPE, Integer.TYPE}, MessageDataLoader.class);
        }
        // List types 10 to 12 map onto the manager's own types; others pass through.
        int countType;
        switch (type) {
            case 10:
                countType = 4;
                break;
            case 11:
                countType = 5;
                break;
            case 12:
                countType = 6;
                break;
            default:
                countType = type;
                break;
        }
        // For example, type 11 asks AppData for manager type 5, while type 3 is passed through
        // unchanged as 3.
        return AppData.inst().getMessageListManager(ctx, countType);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2875, new Class[0], Void.TYPE);
            return;
        }
        // prepareRefresh runs before super.onResume, so a cached list is redrawn before the
        // superclass resume logic runs.
        prepareRefresh();
        super.onResume();
    }

    /**
     * Only redraws the adapter's existing rows and loads nothing. It acts only once dataModel and
     * adapter exist and caching is enabled.
     */
    @Override
    public void prepareRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2876, new Class[0], Void.TYPE);
        } else if (this.dataModel != null && this.dataModel.isCacheEnabled() && this.adapter != null) {
            ((MessageListAdapter) this.adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    public void handleUpdate(String packageName) {
    }

    public MessageListFragment3() {
        // The handler is created here so it exists before any delete or clear request can be sent.
        this.weakHandler = new WeakHandler(this);
    }

    public void reportEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 2877, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 2877, new Class[]{String.class}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // Only list types 10 and 11 are logged, under "about_comment" and "about_system"
        // respectively; for example, "delete_one" on type 12 is not recorded.
        if (10 == this.countType) {
            AppLogProxy.getInstance().onEvent(activity, "about_comment", label);
        } else if (11 == this.countType) {
            AppLogProxy.getInstance().onEvent(activity, "about_system", label);
        }
    }
}
