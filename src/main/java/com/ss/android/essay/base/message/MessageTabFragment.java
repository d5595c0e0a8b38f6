package com.ss.android.essay.base.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.followfans.data.FollowCounter;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.data.NotificationPoller;
import com.ss.android.essay.base.pm.adapter.SessionAdapter;
import com.ss.android.essay.base.pm.task.ChatListener;
import com.ss.android.essay.base.pm.task.PMPullRequest;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;

/**
 * The fragment with message list.
 */
public class MessageTabFragment extends AbsFragment
        implements WeakHandler.IHandler, FollowCounter.Listener {

    public static ChangeQuickRedirect quickRedirect;
    private ListView messageList;
    private View emptyView;

    private SessionAdapter messageAdapter;
    private SpipeData accountManager;
    private FollowFansManager followFansManager;
    private FollowCounter followFansInfo;
    private NotificationPoller followFansPresenter;

    private boolean loadStarted = false;

    WeakHandler handler = new WeakHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
    private ChatListener sessionListener = new MessageSessionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every method opens with this patch check: when a hot-fix redirect is installed for this
        // method id, the patched body runs instead and the rest is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 2902, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 2902, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The fragment registers itself on the shared counter here, so follow count changes reach
        // onFollowCountChanged for as long as it stays in the listeners list.
        followFansManager = FollowFansManager.getInstance();
        followFansInfo = followFansManager.getCounter();
        followFansInfo.listeners.add(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 2903, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 2903, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    private int getLayoutId() {
        return R.layout.fragment_tab_message;
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 2904, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 2904, new Class[]{View.class}, Void.TYPE);
            return;
        }
        messageList = (ListView) view.findViewById(R.id.message_list);
        emptyView = view.findViewById(R.id.tab_message_empty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 2905, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 2905, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        accountManager = SpipeData.getInstance();
        messageAdapter = new SessionAdapter(getActivity());
        registerLifeCycleMonitor(messageAdapter);

        // The adapter doubles as the list's recycler listener, so it hears when row views are
        // scrapped.
        messageList.setRecyclerListener(messageAdapter);
        // Add session listener
        PrivateMessageManager pm = PrivateMessageManager.getInstance();
        // The listener is registered before the sessions are read, so a chat event that lands
        // during setup still triggers refreshEmptyState.
        pm.addChatListener(sessionListener);
        ArrayList<Conversation> sessions = pm.getSessions();
        // The system session is ensured after the list reference is taken, so when the manager
        // adds to that same list the adapter sees it.
        pm.ensureSystemSession();
        loadPendingMessages();

        messageAdapter.setSessions(sessions);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(itemClickListener);

        // One session or fewer is treated as nothing loaded yet. A cursor of -1 means no pull has
        // happened, so new messages are fetched; otherwise only the session list is refreshed. A
        // null list skips both.
        if (sessions != null && sessions.size() <= 1) {
            if (-1 == pm.getLatestCursor()) {
                pm.pullNewMessages();
            } else {
                pm.pullSessions();
            }
        }
        // The poller posts its results to this fragment's handler, which receives them in
        // handleMsg as what codes 1053 and 1065.
        followFansPresenter = new NotificationPoller(getActivity(), handler, accountManager,
                followFansManager, "TabMessageFragment");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2906, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Start private message pulling.
        PrivateMessageManager pm = PrivateMessageManager.getInstance();
        PMPullRequest req = new PMPullRequest();
        req.cursor = PrivateMessageManager.getInstance().getLatestCursor();
        // A pull interval of zero or less is replaced by 30, so polling never starts with a
        // non-positive interval.
        long defaultInt = AppData.inst().getPmPullIntervalNoPush();
        if (defaultInt <= 0) {
            defaultInt = 30;
        }
        pm.startPolling(req, defaultInt);
        // Refresh for empty view visibility.
        refreshEmptyState();
        // With no account manager or no login, null is passed, and onFollowCountChanged then
        // returns at once and changes nothing.
        boolean sLogin = this.accountManager != null && this.accountManager.isLogin();
        if (sLogin) {
            onFollowCountChanged(followFansInfo);
        } else {
            onFollowCountChanged(null);
        }
        // Cancel the delayed stop of the poller.
        handler.removeMessages(10008);
        if (sLogin) {
            followFansPresenter.startTimer();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2907, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Stop private message pulling.
        PrivateMessageManager.getInstance().stopPolling();
        // Unread counts are written to the database while pausing, so they are saved before the
        // page goes to the background.
        clearUnreadCounts();
        // Stop the poller 30 seconds after leaving.
        handler.sendEmptyMessageDelayed(10008, 30000);

        // Hand the current unread count to the follow counter and the manager.
        FollowFansManager.getInstance().getCounter().status =
                PrivateMessageManager.getInstance().getUnreadCount();
        // The unread count is read twice, once for the counter's status and once for the static
        // flag.
        PrivateMessageManager.sRetryFlag = PrivateMessageManager.getInstance().getUnreadCount();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2908, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        PrivateMessageManager.getInstance().deleteMessage(sessionListener);
        // followFansPresenter is only created in onActivityCreated, so it can still be null here.
        if (followFansPresenter != null) {
            followFansPresenter.stopTimer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 2909, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 2909, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used for startActivityForResult: 1 for the chat page, 2
        // for the system notifications page.
        switch (requestCode) {
            case 1: // From chat page.
                if (Activity.RESULT_OK == resultCode) {
                    refreshEmptyState();
                }
                break;

            case 2: // From notification page.
                if (Activity.RESULT_OK == resultCode) {
                    // loadPendingMessages does nothing while an earlier load is still running,
                    // because of the loadStarted flag.
                    loadPendingMessages();
                }
                break;
        }
    }

    public void clearUnreadCounts() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2910, new Class[0], Void.TYPE);
            return;
        }
        // Update unread counts in database
        PrivateMessageManager pm = PrivateMessageManager.getInstance();
        ArrayList<Conversation> sessions = pm.getSessions();
        long userId;
        int count;
        // Only sessions with a positive unread count are saved; sessions already at zero leave
        // their database row unchanged.
        for (Conversation session : sessions) {
            userId = session.getUserId();
            count = session.getUnreadCount();
            if (count > 0) {
                EssayDatabase.getInstance(getActivity()).savePmSession(userId, count);
            }
        }
    }

    final void refreshEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2911, new Class[0], Void.TYPE);
            return;
        }
        // The list and the empty view are always toggled in opposite directions, so exactly one of
        // them is shown.
        if (messageAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        }
        messageAdapter.notifyDataSetChanged();
    }

    private void loadPendingMessages() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2912, new Class[0], Void.TYPE);
            return;
        }
        // The flag is only cleared when handleMsg receives the loaded result under what code 1. It
        // stays set if the view is no longer valid by then, or if the result is not a Pair.
        if (!loadStarted) {
            loadStarted = true;
            new ThreadPlus(new LoadPendingMessagesTask((this)), null, false).start();
        }
    }

    final void openSystemNotifications() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 2913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 2913, new Class[0], Void.TYPE);
            return;
        }
        // Open notification list page.
        openPage("notification", "about_system");

        Intent intent = new Intent(getActivity(), MessageActivity.class);
        intent.putExtra("message_list_type", 11);
        // Follow counts are cleared before the notification page opens; the page's result comes
        // back under request code 2.
        FollowFansManager.getInstance().clearFollowsAndNotify(true);
        startActivityForResult(intent, 2);
    }

    /**
     * Invoked when follows info changed.
     */
    @Override
    public void onFollowCountChanged(FollowCounter counter) {
        if (PatchProxy.isSupport(new Object[]{counter}, this, quickRedirect, false, 2914, new Class[]{FollowCounter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{counter}, this, quickRedirect, false, 2914, new Class[]{FollowCounter.class}, Void.TYPE);
            return;
        }
        // A null counter is the logged-out signal from onResume, and it stops all updates.
        if (accountManager == null || !isViewValid() || counter == null) {
            return;
        }
        boolean sLogin = accountManager.isLogin();
        int newFollowers = counter.getNewFollowerCount();
        if (sLogin) {
            // Update the system notification session.
            PrivateMessageManager.getInstance().updateSystemSessionCount(newFollowers);
            messageAdapter.notifyDataSetChanged();
        }
        // Update dot's visibility
        if (counter.getNoticeCount() > 0) {
            FragmentActivity activity = getActivity();

            if (activity instanceof MessageMainActivity) {
                ((MessageMainActivity) activity).updateDotVisibility(true);
            }
        }
    }

    /**
     * Handle messages sent to this component.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, 2915, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, 2915, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Once the view is gone, any message that arrives also stops the poller timer, so polling
        // does not outlive the view.
        if (!isViewValid()) {
            followFansPresenter.stopTimer();
            return;
        }

        switch (msg.what) {
            case 1: // Pending notification loaded from preferences.
                if (msg.obj instanceof Pair<?, ?>) {
                    @SuppressWarnings("unchecked")
                    Pair<String, Long> tmp = (Pair<String, Long>) msg.obj;
                    PrivateMessageManager.getInstance().updateSystemSession(tmp.second.longValue(), tmp.first);
                    refreshEmptyState();
                    loadStarted = false;
                }
                break;

            case 1053:
                if (msg.obj instanceof Point && accountManager.isLogin()) {
                    Point point = (Point) msg.obj;

                    // Counts are applied only when point.y matches the poller's current timer
                    // count, so replies from an older timer round are dropped.
                    if (point.y == followFansPresenter.getTimerCount()) {
                        followFansPresenter.updateCounts(point.x, msg.arg1,
                                msg.arg2, followFansInfo);
                    }
                }
                break;

            case 1065:
                if (accountManager.isLogin()) { // Check status for login users only
                    followFansPresenter.setStatus(followFansInfo, msg.arg1);
                }
                break;

            case 10008: // Delayed stop after leaving.
                followFansPresenter.stopTimer();
                break;
        }
    }

    private void openPage(String category, String tag) {
        if (PatchProxy.isSupport(new Object[]{category, tag}, this, quickRedirect, false, 2916, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, tag}, this, quickRedirect, false, 2916, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(getActivity(), category, tag);
    }
}
