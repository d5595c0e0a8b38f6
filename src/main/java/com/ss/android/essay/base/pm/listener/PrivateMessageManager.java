package com.ss.android.essay.base.pm.listener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.essay.base.pm.model.SystemMessage;
import com.ss.android.essay.base.pm.task.ChatListener;
import com.ss.android.essay.base.pm.task.CheckMessageTask;
import com.ss.android.essay.base.pm.task.DeleteConversationTask;
import com.ss.android.essay.base.pm.task.DeleteMessageTask;
import com.ss.android.essay.base.pm.task.FetchMessagesTask;
import com.ss.android.essay.base.pm.task.PMEvent;
import com.ss.android.essay.base.pm.task.PMPullRequest;
import com.ss.android.essay.base.pm.task.SendMessageTask;
import com.ss.android.essay.base.pm.task.UploadImageTask;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the signed-in user's private-message sessions and their messages, and runs the tasks that
 * read, fetch, send, upload and delete them: each task posts its PMEvent to this manager's handler
 * (1 sent, 2 fetched, 3 checked, 4 conversation deleted, 5 uploaded, 7 and 8 refused as spam),
 * which applies it to the sessions and hands it on to every ChatListener. The newest message id
 * fetched from the server is the cursor that later fetches and checks start from (-1 before the
 * first fetch). While a page shows messages it polls the server for new ones.
 */
public class PrivateMessageManager implements WeakHandler.IHandler {
    /** The unread count the messages tab last left; the profile page compares its own with it. */
    public static int sRetryFlag;

    private static final String PREFS = "private_message";
    private static final String KEY_CURSOR = "latest_cursor";
    private static PrivateMessageManager sInstance;

    private final Context context;
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private final ArrayList<Conversation> sessions = new ArrayList<Conversation>();
    /** Every session by user id, including one opened for a chat that has no message yet. */
    private final Map<Long, Conversation> sessionMap = new HashMap<Long, Conversation>();
    private final WeakContainer<ChatListener> listeners = new WeakContainer<ChatListener>();
    private WeakReference<Activity> activityRef;
    private PMPullRequest pollRequest;
    private long pollIntervalMillis;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            new ThreadPlus(new CheckMessageTask(context, pollRequest, handler), "pm_check", true).start();
            handler.postDelayed(this, pollIntervalMillis);
        }
    };

    private PrivateMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Made once for the application; then the stored sessions are read. */
    public static synchronized void init(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new PrivateMessageManager(context);
            PMPullRequest request = new PMPullRequest();
            request.type = 1;
            sInstance.enqueueRequest(request);
        }
    }

    public static PrivateMessageManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /** Remembers the page in front, the chat page while it shows. */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void addChatListener(ChatListener listener) {
        listeners.add(listener);
    }

    /** Stops telling a listener. */
    public void deleteMessage(ChatListener listener) {
        listeners.remove(listener);
    }

    public ArrayList<Conversation> getSessions() {
        return sessions;
    }

    public Conversation getSession(long userId) {
        return sessionMap.get(userId);
    }

    /** The session with a user, made for them when there is none yet. */
    public Conversation createSession(Message2.MessageSender user) {
        Conversation session = sessionMap.get(user.userId);
        if (session == null) {
            session = new Conversation(user.userId);
            session.setTitle(user.name);
            session.setSubtitle(user.avatarUrl);
            sessionMap.put(user.userId, session);
        }
        return session;
    }

    /** Drops a session here, in the database and on the server. */
    public void removeSession(Conversation session) {
        if (session == null) {
            return;
        }
        sessions.remove(session);
        sessionMap.remove(session.getConversationId());
        EssayDatabase.getInstance(context).enqueuePmSessionOp(session);
        PMPullRequest request = new PMPullRequest();
        request.fromId = session.getConversationId();
        new ThreadPlus(new DeleteConversationTask(request, handler), "pm_delete_session", false).start();
        PMEvent event = new PMEvent();
        event.query = request;
        notifyListeners(event);
    }

    /** The system-notification row stands first in the list. */
    public void ensureSystemSession() {
        if (sessions.isEmpty() || !(sessions.get(0) instanceof SystemMessage)) {
            sessions.add(0, new SystemMessage());
        }
    }

    /** Shows the newest system notice (its time in seconds) on the system row. */
    public void updateSystemSession(long time, String content) {
        ensureSystemSession();
        Conversation system = sessions.get(0);
        system.setLastTime(time);
        system.setLastMessage(content);
    }

    public void updateSystemSessionCount(int count) {
        ensureSystemSession();
        sessions.get(0).setUnreadCount(count);
    }

    /** Unread private messages of every session. */
    public int getUnreadCount() {
        int count = 0;
        for (Conversation session : sessions) {
            if (!(session instanceof SystemMessage)) {
                count += session.getUnreadCount();
            }
        }
        return count;
    }

    /** The newest message id fetched from the server, or -1 before the first fetch. */
    public long getLatestCursor() {
        return prefs().getLong(KEY_CURSOR, -1L);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fetches every message newer than the cursor. */
    public void pullNewMessages() {
        PMPullRequest request = new PMPullRequest();
        request.type = 4;
        request.cursor = Math.max(0L, getLatestCursor());
        request.count = 60;
        enqueueRequest(request);
    }

    /** Reads the stored sessions, then fetches what came since the cursor. */
    public void pullSessions() {
        PMPullRequest request = new PMPullRequest();
        request.type = 1;
        enqueueRequest(request);
        pullNewMessages();
    }

    /** Loads a conversation opened with nothing in memory: the stored messages and the newest page. */
    public void pullOlderMessages(long userId) {
        PMPullRequest local = new PMPullRequest();
        local.type = 2;
        local.fromId = userId;
        enqueueRequest(local);
        pullSessionMessages(userId, 0L);
    }

    /** Fetches the page of a conversation's messages older than a message id (0: the newest page). */
    public void pullSessionMessages(long userId, long beforeMessageId) {
        PMPullRequest request = new PMPullRequest();
        request.type = 3;
        request.fromId = userId;
        request.cursor = beforeMessageId;
        enqueueRequest(request);
    }

    public void enqueueRequest(PMPullRequest request) {
        new ThreadPlus(new FetchMessagesTask(context, request, handler), "pm_fetch", false).start();
    }

    /** Checks the server for new messages now and then every interval (seconds) until stopPolling. */
    public void startPolling(PMPullRequest request, long intervalSeconds) {
        handler.removeCallbacks(pollTask);
        pollRequest = request;
        pollIntervalMillis = intervalSeconds * 1000L;
        handler.post(pollTask);
    }

    public void stopPolling() {
        handler.removeCallbacks(pollTask);
    }

    /** Sends a message the user wrote (already added to its session). */
    public void sendMessage(Message2 message) {
        message.status = 4;
        listSession(sessionOf(message));
        new ThreadPlus(new SendMessageTask(context, message, handler), "pm_send", false).start();
    }

    /** Sends again a message that failed. */
    public void resendMessage(Message2 message) {
        sendMessage(message);
    }

    /** Uploads the picture of an image message (already added to its session), then sends it. */
    public void sendImage(Message2 message) {
        message.status = 4;
        listSession(sessionOf(message));
        new ThreadPlus(new UploadImageTask(handler, message), "pm_upload", false).start();
    }

    /** Deletes a message here and on the server; the chat page drops its row. */
    public void cancelMessage(long messageId) {
        new ThreadPlus(new DeleteMessageTask(context, messageId), "pm_delete", false).start();
    }

    /** Forgets everything of the user who signed out. */
    public void reset() {
        stopPolling();
        sessions.clear();
        sessionMap.clear();
        prefs().edit().remove(KEY_CURSOR).apply();
        EssayDatabase.getInstance(context).clearPmMessages();
    }

    /** Times of messages: the hour today, the day this year, else the date. */
    public String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    @Override
    public void handleMsg(Message msg) {
        if (!(msg.obj instanceof PMEvent)) {
            return;
        }
        PMEvent event = (PMEvent) msg.obj;
        switch (msg.what) {
            case 1:
            case 7:
                onSent(event);
                break;
            case 2:
                onFetched(event);
                break;
            case 3:
                if (event.resultCode == 0 && event.hasNewMessage) {
                    pullNewMessages();
                }
                return;
            case 5:
            case 8:
                onUploaded(event);
                break;
            default:
                break;
        }
        notifyListeners(event);
    }

    private void onSent(PMEvent event) {
        Message2 sent = event.message;
        Conversation session = sessionOf(sent);
        Message2 shown = session.findMessage(sent.createTime);
        if (shown == null) {
            session.addMessage(sent, false);
        } else {
            shown.messageId = sent.messageId;
            shown.mergeFrom(sent);
        }
        if (sent.status == 1) {
            session.setLastMessage(sent.text);
            session.setLastTime(Math.max(session.getLastTime(), sent.sortTime));
        }
        sortSessions();
        if (event.hasNewMessage) {
            pullNewMessages();
        }
    }

    private void onUploaded(PMEvent event) {
        Message2 uploaded = event.message;
        Message2 shown = sessionOf(uploaded).findMessage(uploaded.createTime);
        Message2 message = shown != null ? shown : uploaded;
        if (event.resultCode == 0) {
            message.extra = uploaded.extra;
            new ThreadPlus(new SendMessageTask(context, message, handler), "pm_send", false).start();
        } else {
            message.status = 5;
        }
    }

    private void onFetched(PMEvent event) {
        PMPullRequest query = event.query;
        if (query == null || event.resultCode != 0) {
            return;
        }
        if (query.type == 1) {
            for (Conversation stored : event.sessions) {
                if (!sessionMap.containsKey(stored.getConversationId())) {
                    sessionMap.put(stored.getConversationId(), stored);
                    sessions.add(stored);
                }
            }
            sortSessions();
            return;
        }
        long myId = SpipeData.getInstance().getUserId();
        long newest = getLatestCursor();
        for (Message2 message : event.messages) {
            Conversation session = sessionOf(message);
            boolean unread = query.type == 4 && message.fromId != myId;
            if (session.addMessage(message, unread) && query.type != 2) {
                listSession(session);
            }
            newest = Math.max(newest, message.messageId);
        }
        if (query.type == 4) {
            prefs().edit().putLong(KEY_CURSOR, newest).apply();
            if (event.hasMore && !event.messages.isEmpty()) {
                pullNewMessages();
            }
        }
        sortSessions();
    }

    /** The session of the user at the other end of a message. */
    private Conversation sessionOf(Message2 message) {
        return createSession(message.getPeer());
    }

    private void listSession(Conversation session) {
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
    }

    /** Newest conversation first; the system row stays on top. */
    private void sortSessions() {
        Collections.sort(sessions, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a instanceof SystemMessage || b instanceof SystemMessage) {
                    return a instanceof SystemMessage ? (b instanceof SystemMessage ? 0 : -1) : 1;
                }
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
    }

    private void notifyListeners(PMEvent event) {
        List<ChatListener> targets = new ArrayList<ChatListener>();
        Iterator<ChatListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ChatListener listener = iterator.next();
            if (listener != null) {
                targets.add(listener);
            }
        }
        for (ChatListener listener : targets) {
            listener.onEvent(event);
        }
    }
}
