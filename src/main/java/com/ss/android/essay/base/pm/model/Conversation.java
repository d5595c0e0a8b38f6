/*
 * Keeps one conversation's loaded messages ordered by server time and keeps its session-list
 * summary in step with the newest one. addMessage and removeMessage change the list and call
 * showLast when the tail changes. showLast refreshes the last text, raises lastTime and takes the
 * peer's name and avatar from that message. getMessages returns the live field, so changes made
 * through it skip this bookkeeping.
 */
package com.ss.android.essay.base.pm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A private-message conversation with one user, keyed by that user's id: the title is the user's
 * name, the subtitle their avatar url, and the last message and its time (seconds) show in the
 * session list. It holds the messages loaded so far, oldest first.
 */
public class Conversation {
    private final long id;
    private String title;
    private String subtitle;
    private String lastMessage;
    private long lastTime;
    private int unreadCount;
    private final List<Message2> messages = new ArrayList<Message2>();

    public Conversation(long id) {
        this.id = id;
    }

    public long getConversationId() {
        return id;
    }

    public long getSessionId() {
        return id;
    }

    public long getUserId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAvatarUrl() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getContent() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /** Marks everything read; true when something was unread. */
    public boolean clearUnread() {
        boolean had = unreadCount > 0;
        unreadCount = 0;
        return had;
    }

    public List<Message2> getMessages() {
        return messages;
    }

    /** The loaded message with that id (a local id for a message being sent), or null. */
    public Message2 findMessage(long messageId) {
        for (Message2 message : messages) {
            // Matching createTime as well lets a local message be found by its creation time even
            // when its messageId holds a different value.
            if (message.messageId == messageId || message.createTime == messageId) {
                return message;
            }
        }
        return null;
    }

    /**
     * Adds a message in sort order, unless one with its id is loaded already, and makes it the last
     * message when it is the newest. An unread one counts up the unread messages.
     */
    public boolean addMessage(Message2 message, boolean unread) {
        // Duplicates are judged by findMessage, so an id equal to a loaded message's createTime
        // also counts as present, and nothing changes, unreadCount included.
        if (findMessage(message.messageId) != null) {
            return false;
        }
        int index = messages.size();
        // Walks back past later messages only, so an equal sortTime lands after its peers. E.g.
        // times [10,20,30] and new 25: index 3, then 2 (30>25), stop at 20, giving [10,20,25,30].
        while (index > 0 && messages.get(index - 1).sortTime > message.sortTime) {
            index--;
        }
        messages.add(index, message);
        // Only a message landing at the tail updates the summary; an older one filled in below
        // leaves it alone.
        if (index == messages.size() - 1) {
            showLast(message);
        }
        if (unread) {
            unreadCount++;
        }
        return true;
    }

    /** Removes the message at a position of the list; the one before then shows as the last. */
    public boolean removeMessage(int position) {
        if (position < 0 || position >= messages.size()) {
            return false;
        }
        messages.remove(position);
        // Only removing the tail changes the summary; emptying the list keeps the old lastMessage
        // and lastTime.
        if (position == messages.size() && position > 0) {
            showLast(messages.get(position - 1));
        }
        return true;
    }

    void showLast(Message2 message) {
        lastMessage = message.text;
        // lastTime never moves back, so after the newest message is removed it keeps that
        // message's time while lastMessage shows the earlier text.
        if (message.sortTime >= lastTime) {
            lastTime = message.sortTime;
        }
        Message2.MessageSender peer = message.getPeer();
        if (peer != null) {
            // Blank peer details are skipped so they do not wipe what an earlier message set.
            if (peer.name != null && peer.name.length() > 0) {
                title = peer.name;
            }
            if (peer.avatarUrl != null && peer.avatarUrl.length() > 0) {
                subtitle = peer.avatarUrl;
            }
        }
    }
}
