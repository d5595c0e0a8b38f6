/*
 * Shows one private-message conversation with one user: a message list, a text box, send and
 * picture buttons, and a bottom menu for report, blacklist and delete. onActivityCreated builds
 * the other user from the fragment arguments, registers this fragment with the
 * PrivateMessageManager singleton, takes that user's Conversation and binds its messages to the
 * adapter. The manager reports results through onEvent, which refreshes the list, marks it read
 * and scrolls. Outgoing text and pictures are added to the conversation first, then handed to the
 * manager. Polling runs only between onResume and onPause, and upload-progress broadcasts are
 * received only between onStart and onStop.
 */
package com.ss.android.essay.base.pm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.pm.adapter.PMSessionView;
import com.ss.android.essay.base.pm.adapter.PmUploadingImageHolder;
import com.ss.android.essay.base.pm.adapter.PrivateMessageAdapter;
import com.ss.android.essay.base.pm.task.ChatListener;
import com.ss.android.essay.base.pm.task.PMEvent;
import com.ss.android.essay.base.pm.task.PMPullRequest;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.essay.base.pm.widget.PMMessageListView;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.newmedia.app.LargeImageLoader;
import com.ss.android.newmedia.app.LargeImageDialog;
import com.ss.android.image.ImageInfo;

import java.util.List;

/**
 * PMSessionFragment
 *
 */
public class PMChatFragment extends AbsFragment implements WeakHandler.IHandler, PMSessionView, ChatListener {
    /**
     * When a patch is loaded, this is set and each method's PatchProxy check runs the patched body
     * instead of the code below it; while it is null the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onActivityCreated; paging, sending, reporting and markRead all read it, so they
     * rely on that call having run.
     */
    Conversation sessionStore;
    /**
     * Package-private so SessionTouchListener can take its window token.
     */
    PMMessageListView pmListView;
    /**
     * Package-private so SessionTextWatcher can enable or disable it after each edit.
     */
    TextView sendButton;

    private EditText sendEdit;
    private PrivateMessageAdapter messageAdapter;
    /**
     * The other user, rebuilt from the arguments; it is passed as the sender to
     * Message2.createLocal for every outgoing text or picture.
     */
    private Message2.MessageSender sessionInfo;
    /**
     * Calls back handleMsg on this fragment; there a what of 1005 leads to addToBlacklist and any
     * other value shows the failure toast.
     */
    WeakHandler handler   = new WeakHandler(this);
    private ProgressReceiver progressReceiver;
    /**
     * Dismissed by handleMsg when it is non-null.
     */
    ProgressDialog           progressDialog;
    /**
     * True from the moment checkLoadMore asks for an older page until a type-3 event arrives; it
     * blocks a second request and keeps type-2 events from jumping to the bottom meanwhile.
     */
    private boolean pageLoading = false;
    /**
     * Overwritten by every event; it starts true so the first scroll to the top may ask for a
     * page.
     */
    private boolean   hasMore              = true;
    private View.OnClickListener sendClickListener  = new PMToolbarClickListener(this);
    /**
     * Created in onActivityCreated and driven by this fragment's lifecycle through resume, pause
     * and stop.
     */
    private LargeImageLoader lifecycleHelper;
    /**
     * The large-picture dialog that onMediaStateChanged opens for a tapped picture.
     */
    private LargeImageDialog sessionHelper;

    /**
     * Built on the first showMoreDialog call and reused afterwards.
     */
    private MoreActionDialog moreDialog;// 更多的弹出框

    /**
     * Only inflates and wires the views; the data is bound later in onActivityCreated. Each
     * listener keeps this fragment and calls back its package-private methods.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3402, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3402, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.fragment_pm_session, container, false);
        pmListView = (PMMessageListView) view.findViewById(R.id.pm_list);
        sendEdit = (EditText) view.findViewById(R.id.pm_send_edit);
        sendButton = (TextView) view.findViewById(R.id.pm_send);

        sendButton.setOnClickListener(sendClickListener);
        SessionTextWatcher textWatcher = new SessionTextWatcher(this);
        sendEdit.addTextChangedListener(textWatcher);
        pmListView.setOnScrollListener(new SessionScrollListener(this));
        pmListView.setOnSizeChangedListener(new SessionSizeListener(this));
        pmListView.setOnTouchListener(new SessionTouchListener(this));
        view.findViewById(R.id.pm_send_img).setOnClickListener(new SendImageClickListener(this));
        return view;
    }

    /**
     * 检查加载更多
     *
     * @param view             pmListView
     */
    final void checkLoadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 3403, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 3403, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!pageLoading && firstVisibleItem == 0 && totalItemCount > 1 && hasMore) {
            // Set before the request so the frequent onScroll calls during the request do nothing.
            pageLoading = true;
            PrivateMessageManager.getInstance().pullSessionMessages(sessionStore.getConversationId(), getFirstMessageId());
        }
    }

    /**
     * The paging anchor: the id of the first message in the conversation list, or 0 when the list
     * is empty or null.
     */
    private long getFirstMessageId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3404, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3404, new Class[0], Long.TYPE)).longValue();
        }
        long messageId;
        List<Message2> messageList = sessionStore.getMessages();
        if (CollectionUtils.isEmpty(messageList))
            messageId = 0;
        else
            messageId = messageList.get(0).messageId;
        return messageId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3405, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3405, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The session id doubles as the other user's id and is the key given to pullOlderMessages.
        long sessionId = args.getLong("session_id");
        String userName = args.getString("user_name");
        String userAvatarUrl = args.getString("user_avatar_url");
        Message2.MessageSender sender = new Message2.MessageSender();
        sender.userId = sessionId;
        sender.name = userName;
        sender.avatarUrl = userAvatarUrl;
        sessionInfo = sender;
        PrivateMessageManager messageManager = PrivateMessageManager.getInstance();
        // Registered before any pull starts, so the result of the pull below reaches onEvent.
        messageManager.addChatListener(this);
        sessionStore = messageManager.createSession(sender);
        messageAdapter = new PrivateMessageAdapter(getActivity(), this);
        pmListView.setRecyclerListener(messageAdapter);
        List<Message2> messageList = sessionStore.getMessages();
        messageAdapter.setMessages(messageList);
        pmListView.setAdapter(messageAdapter);
        // An empty conversation is filled from the server and shown when onEvent arrives; a filled
        // one opens at its newest message.
        if (messageList.size() == 0) {
            messageManager.pullOlderMessages(sessionId);
        } else {
            scrollToBottom();
        }
        markRead();
        // Created here but registered only in onStart.
        progressReceiver = new ProgressReceiver();
        ImageCacheManager imageCacheManager = new ImageCacheManager(getActivity());
        sessionHelper = new LargeImageDialog(getActivity(), imageCacheManager, true);
        // The dialog is passed to the loader as two callbacks, and then given the loader in turn,
        // so each holds the other.
        lifecycleHelper = new LargeImageLoader(getActivity(), new DownloadErrorCallback(), imageCacheManager, sessionHelper, sessionHelper);
        sessionHelper.setLoader(lifecycleHelper);
        PrivateMessageManager.getInstance().setActivity(getActivity());// 记录下当前页面
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3406, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // LocalBroadcastManager delivers only broadcasts sent inside this app; unregisterReceiver
        // in onStop must stay paired with this call.
        IntentFilter intentFilter = new IntentFilter("pm.action.progress");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(progressReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3407, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        PMPullRequest request = new PMPullRequest();
        // Polling resumes from the manager's latest cursor.
        request.cursor = PrivateMessageManager.getInstance().getLatestCursor();
        // The configured interval is used when positive; zero or a negative value falls back to
        // 10, in whatever unit startPolling uses.
        long pullInterval = AppData.inst().getPmPullIntervalNoPushChat();
        if (pullInterval <= 0) {
            pullInterval = 10L;
        }
        PrivateMessageManager.getInstance().startPolling(request, pullInterval);
        lifecycleHelper.resume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3408, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pairs with startPolling in onResume, so no poll runs while the page is hidden.
        PrivateMessageManager.getInstance().stopPolling();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Undoes the onStart registration; progress sent while stopped is not shown.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        lifecycleHelper.pause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3410, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        lifecycleHelper.stop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Passes this fragment, the listener added in onActivityCreated, to the manager's
        // deleteMessage.
        PrivateMessageManager.getInstance().deleteMessage(this);
    }

    public void showMoreDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Void.TYPE);
            return;
        }
        if (moreDialog == null)
            moreDialog = new MoreActionDialog(getActivity());
        moreDialog.show();
    }

    /**
     * Text that is empty or only whitespace shows a toast and stays in the box. Otherwise the box
     * is cleared and a local message is added, shown, scrolled to and then sent. Its sort time is
     * one past the conversation's last time, e.g. last 1500 gives 1501, so it sorts after
     * everything already present.
     */
    final void sendMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3413, new Class[0], Void.TYPE);
            return;
        }
        String text = sendEdit.getText().toString();
        // The trim only decides emptiness; the text sent keeps its leading and trailing spaces.
        if (StringUtils.isEmpty(text.trim())) {
            UIUtils.displayToast(getActivity(), R.string.no_pm_content, Gravity.CENTER);
        } else {
            AppLogProxy.getInstance().onEvent(getActivity(), "chat", "send");
            sendEdit.setText("");
            Message2 localMessage = Message2.createLocal(sessionInfo, text);
            localMessage.sortTime = sessionStore.getLastTime() + 1;
            sessionStore.addMessage(localMessage, false);
            refreshList();
            scrollToBottom();
            PrivateMessageManager.getInstance().sendMessage(localMessage);
        }
    }

    /**
     * The report screen receives the conversation id as the user id, with type 1 and source 2.
     */
    final void openReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3414, new Class[0], Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), "chat", "report_chat");
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("bundle_user_id", sessionStore.getConversationId());
        intent.putExtra("bundle_type", 1);
        intent.putExtra("bundle_report_source", 2);
        startActivity(intent);
    }

    /**
     * Confirm runs BlacklistConfirmListener; cancel only closes the dialog.
     */
    final void showAddBlacklistDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3415, new Class[0], Void.TYPE);
        } else {
            ThemeConfig.getThemedAlertDlgBuilder(getActivity()).setMessage(R.string.pm_dialog_add_blacklist).setPositiveButton(R.string.confirm, new BlacklistConfirmListener(this)).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    /**
     * Confirm runs DeleteChatConfirmListener; cancel only closes the dialog.
     */
    final void showRemoveSessionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3416, new Class[0], Void.TYPE);
        } else {
            ThemeConfig.getThemedAlertDlgBuilder(getActivity()).setMessage(R.string.pm_dialog_remove_session).setPositiveButton(R.string.confirm, new DeleteChatConfirmListener(this)).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    /**
     * Reached from handleMsg after a 1005 message; it looks the session up in the manager by
     * conversation id rather than passing sessionStore directly.
     */
    final void addToBlacklist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3417, new Class[0], Void.TYPE);
        } else {
            PrivateMessageManager messageManager = PrivateMessageManager.getInstance();
            // Removes the session here and on the server.
            messageManager.removeSession(messageManager.getSession(sessionStore.getConversationId()));
        }
    }

    @Override
    public void onEvent(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3418, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3418, new Class[]{PMEvent.class}, Void.TYPE);
            return;
        }
        // Events that arrive after the view is gone are dropped, since the list and adapter are no
        // longer valid.
        if (isViewValid()) {
            // A result code of 0 counts as success; any other code may come with an error text.
            boolean resultOk = event.resultCode == 0;
            String text = event.errorMessage;
            // An event without a query gets type -1 and takes the last branch.
            int eventType = event.query != null ? event.query.type : -1;
            // hasMore follows every event, not only page results.
            hasMore = event.hasMore;
            // Type 3 is the older-page result. Selecting the number of messages received keeps the
            // row that was on top in place; e.g. with 20 older messages added, row 20 is the old
            // first row. With none received, the position is left alone.
            if (3 == eventType) {
                pageLoading = false;
                refreshList();
                int prePosition = event.messages.size();
                if (prePosition > 0)
                    pmListView.setSelection(prePosition);
            } else if (2 == eventType) {
                refreshList();
                if (!pageLoading)
                    scrollToBottom();
            } else {
                refreshList();
                scrollToBottom();
            }

            // A toast appears only when the event failed and carries text.
            if (!resultOk && !StringUtils.isEmpty(text)) {
                UIUtils.displayToast(getActivity(), text, Gravity.CENTER);
            }
        }
    }

    /**
     * Each refresh also clears the unread count, since the user is looking at the conversation.
     */
    private void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3419, new Class[0], Void.TYPE);
            return;
        }
        markRead();
        messageAdapter.notifyDataSetChanged();
    }

    private void markRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3420, new Class[0], Void.TYPE);
        } else if (sessionStore.clearUnread()) {
            EssayDatabase db = EssayDatabase.getInstance(getActivity());
            db.savePmSession(sessionStore.getConversationId(), 0);
        }
    }

    final void scrollToBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3421, new Class[0], Void.TYPE);
            return;
        }
        // The newest row is the last index; an empty list gives -1, which is clamped to 0.
        int index = sessionStore.getMessages().size() - 1;
        if (index < 0)
            index = 0;
        pmListView.setSelection(index);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3422, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3422, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // The progress dialog is closed first, whatever the outcome.
        if (isViewValid()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Activity context = getActivity();
            // 1005 removes the conversation, reports RESULT_OK to the activity and closes it; any
            // other what shows the failure toast and keeps the page open.
            if (msg.what == 1005) {
                addToBlacklist();
                Intent data = new Intent();
                data.putExtra("session_id", sessionStore.getConversationId());
                context.setResult(Activity.RESULT_OK);
                context.finish();
            } else {
                UIUtils.displayToast(context, R.string.pm_add_blacklist_failed);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3423, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3423, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (requestCode != 91) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // 91: a picture was chosen to send.
            String[] paths = data.getStringArrayExtra("media_select_list");
            // Only the first chosen path is sent; an empty or missing array does nothing.
            if (paths != null && paths.length > 0) {
                sendImage(paths[0]);
            }
        }
    }

    /** Shows the picture as a message being sent, then uploads and sends it. */
    final void sendImage(String path) {
        AppLogProxy.getInstance().onEvent(getActivity(), "chat", "send_image");
        // inJustDecodeBounds reads only the size and loads no pixels. If the file can't be
        // decoded, BitmapFactory leaves the size at -1, and Math.max turns that into 1 so the
        // image is never 0 or negative in size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        Message2 localMessage = Message2.createLocal(sessionInfo, "");
        // 2 is the type this code gives picture messages; the text stays empty.
        localMessage.type = 2;
        localMessage.image = new ImageInfo(path, null, Math.max(1, bounds.outWidth), Math.max(1, bounds.outHeight));
        // Same ordering rule as sendMessage: one past the last time, so the picture sorts last.
        localMessage.sortTime = sessionStore.getLastTime() + 1;
        sessionStore.addMessage(localMessage, false);
        refreshList();
        scrollToBottom();
        PrivateMessageManager.getInstance().sendImage(localMessage);
    }

    @Override
    public void onItemChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3425, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3425, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (sessionStore.removeMessage(position))
            messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaStateChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3426, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3426, new Class[]{Integer.TYPE}, Void.TYPE);
        } else
            messageAdapter.showImageDialog(sessionHelper, position);
    }

    /**
     * Moves the progress bar of a picture being uploaded, matching the broadcast's id against the
     * message of each visible row.
     */
    class ProgressReceiver extends BroadcastReceiver {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3401, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 3401, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // Broadcasts can still arrive after the view is gone; they are then ignored.
            if (!PMChatFragment.this.isViewValid()) {
                return;
            }
            if (intent.getAction().equals("pm.action.progress")) {
                long messageId = intent.getLongExtra("id", 0);
                // A missing progress extra gives -1 and is ignored; values above 100 are clamped,
                // e.g. 130 shows as 100.
                int progress = intent.getIntExtra("progress", -1);
                if (progress >= 0) {
                    if (progress > 100)
                        progress = 100;
                    Logger.d("PMSessionFragment", "progress:" + progress);
                    // Only rows on screen have views, so a message scrolled out of view gets no
                    // update; a row is updated when it next receives a broadcast while visible.
                    int childCount = pmListView.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View childView = pmListView.getChildAt(index);
                        Object tag = childView.getTag();
                        if (tag != null && tag instanceof PmUploadingImageHolder) {
                            PmUploadingImageHolder holder = (PmUploadingImageHolder) tag;
                            Message2 holderMessage = holder.getMessage();
                            // The first matching holder is updated and the search ends there.
                            if (holderMessage.messageId == messageId) {
                                holder.setProgress(progress);
                                return;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * The bottom menu from showMoreDialog; all four options share one click listener, which
     * receives this dialog.
     */
    class MoreActionDialog extends BaseDialog {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gives the click listener a way to reach the chat page's actions.
         */
        final PMChatFragment fragment = PMChatFragment.this;
        private View.OnClickListener clickListener = new MoreDialogClickListener(this);

        public MoreActionDialog(Context context) {
            super(context, R.style.more_action_dialog);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3400, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3400, new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pm_session_dialog);
            // Full width, pinned to the bottom and closed by a touch outside, so it behaves like a
            // bottom sheet.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);

            View reportView = findViewById(R.id.pm_toolbar_report);
            View addBlacklistView = findViewById(R.id.pm_toolbar_add_blacklist);
            View deleteView = findViewById(R.id.pm_toolbar_delete);
            View cancelView = findViewById(R.id.cancel);
            reportView.setOnClickListener(clickListener);
            addBlacklistView.setOnClickListener(clickListener);
            deleteView.setOnClickListener(clickListener);
            cancelView.setOnClickListener(clickListener);
        }
    }
}
