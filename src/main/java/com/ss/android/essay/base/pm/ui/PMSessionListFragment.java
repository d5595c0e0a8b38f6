/*
 * Shows the private-message conversations held by the PrivateMessageManager singleton and keeps
 * the list current. onActivityCreated builds the SessionAdapter over the manager's sessions,
 * registers the chat listener and pulls from the server only when no sessions are held locally;
 * onResume starts polling, and onPause stops it and writes unread counts to the database.
 * Refreshes come from PMSessionEventListener on type 0 events, from onResume, and from
 * onActivityResult when a chat opened by PMSessionItemClickListener returns RESULT_OK. Each
 * refresh only calls notifyDataSetChanged and never hands the adapter a new list.
 */
package com.ss.android.essay.base.pm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.pm.adapter.SessionAdapter;
import com.ss.android.essay.base.pm.task.ChatListener;
import com.ss.android.essay.base.pm.task.PMPullRequest;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.model.Conversation;

import java.util.ArrayList;

public class PMSessionListFragment extends AbsFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private SessionAdapter adapter;
    /**
     * Both listeners hold this fragment; pmListener is registered with the manager in
     * onActivityCreated and passed to deleteMessage in onDestroy.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PMSessionItemClickListener(this);
    private ChatListener pmListener = new PMSessionEventListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3431, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3431, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View fragView = inflater.inflate(R.layout.fragment_pm_session_list, container, false);
        // listView is stored here for onActivityCreated, which runs after onCreateView and depends
        // on it being set.
        this.listView = (ListView) fragView.findViewById(R.id.pm_session_list);
        return fragView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3432, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3432, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);

        this.adapter = new SessionAdapter(getActivity());
        // The adapter gets lifecycle callbacks and is the list's recycler listener, so it is told
        // when row views are recycled.
        registerLifeCycleMonitor(adapter);
        this.listView.setRecyclerListener(adapter);

        PrivateMessageManager pmManager = PrivateMessageManager.getInstance();
        // Registered before the sessions are read, and only handed back in onDestroy, so events
        // keep arriving while the fragment is paused.
        pmManager.addChatListener(pmListener);

        ArrayList<Conversation> sessions = pmManager.getSessions();
        adapter.setSessions(sessions);

        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);

        // 本地没有会话时才拉取
        if (!com.bytedance.common.utility.CollectionUtils.isEmpty(sessions)) {
            // With sessions already held, they are shown as they are and later updates come from
            // the polling started in onResume.
            return;
        }
        // Example: an empty list with no saved cursor gives -1, so pullNewMessages runs; an empty
        // list with a saved cursor such as 1200 runs pullSessions instead.
        long cursor = pmManager.getLatestCursor();
        if (-1L == cursor) {
            // 本地没有保存cursor
            // 请求一次最新的消息列表
            pmManager.pullNewMessages();
        } else {
            // 本地有保存cursor
            pmManager.pullSessions();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3433, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        PrivateMessageManager pmManager = PrivateMessageManager.getInstance();
        // A new request is built on every resume, so polling starts from the manager's newest
        // cursor, not the one seen when the fragment was created.
        PMPullRequest pullRequest = new PMPullRequest();
        pullRequest.cursor = PrivateMessageManager.getInstance().getLatestCursor();

        long pollingInterval = AppData.inst().getPmPullIntervalNoPush();
        // Example: a configured interval of 0 or less falls back to 30; a positive value such as
        // 60 is used unchanged.
        if (pollingInterval <= 0L) {
            pollingInterval = 30L;
        }
        pmManager.startPolling(pullRequest, pollingInterval);

        // Refreshing here shows any change to the sessions made while another screen was in front.
        refreshList();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3434, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Polling runs only while the fragment is resumed; this stop pairs with startPolling in
        // onResume.
        PrivateMessageManager.getInstance().stopPolling();
        markSessionsRead();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3435, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Paired with addChatListener in onActivityCreated, the listener is handed back to the
        // manager as the fragment is destroyed.
        PrivateMessageManager.getInstance().deleteMessage(pmListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 3436, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3436, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, which PMSessionItemClickListener uses to open a chat, together with
        // RESULT_OK triggers a refresh; a cancelled chat leaves the list unchanged.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            refreshList();
        }
    }

    /**
     * For each session the manager holds that has a positive unread count, writes the session id
     * and that count to EssayDatabase; sessions with zero unread are not written. Example:
     * sessions with counts 3 and 0 give a single savePmSession call with 3. It is called from
     * onPause, after polling has stopped.
     */
    public void markSessionsRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3437, new Class[0], Void.TYPE);
            return;
        }
        PrivateMessageManager pmManager = PrivateMessageManager.getInstance();
        ArrayList<Conversation> sessions = pmManager.getSessions();
        for (Conversation session : sessions) {
            long sessionId = session.getConversationId();
            int unreadCnt = session.getUnreadCount();
            if (unreadCnt > 0) {
                EssayDatabase essayDB = EssayDatabase.getInstance(getActivity());
                essayDB.savePmSession(sessionId, unreadCnt);
            }
        }
    }


    /**
     * Only tells the adapter its data changed, so adapter has to be set by onActivityCreated
     * first; PMSessionEventListener checks isViewValid before calling this.
     */
    final void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3438, new Class[0], Void.TYPE);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }


}
