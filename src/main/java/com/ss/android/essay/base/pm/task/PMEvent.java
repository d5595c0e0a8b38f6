/*
 * Gathers a task's result in one object so that a single onEvent call carries everything. The
 * message and lists are created once and filled in place, never replaced.
 */
package com.ss.android.essay.base.pm.task;

import com.ss.android.essay.base.pm.model.Conversation;
import com.ss.android.essay.base.pm.model.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one private-message task, handed from the task to PrivateMessageManager and then
 * to every ChatListener. resultCode 0 is success; type 0 tells listeners that sessions or
 * messages changed.
 */
public class PMEvent {
    public int type;
    public PMPullRequest query;
    public int resultCode;
    public String errorMessage;
    /**
     * Defaults to true, so a task that never sets it tells listeners that more may be loaded.
     */
    public boolean hasMore = true;
    public boolean hasNewMessage;
    /** The task's own copy of the message it sent or uploaded. */
    public final Message2 message = new Message2();
    public final List<Message2> messages = new ArrayList<Message2>();
    public final List<Conversation> sessions = new ArrayList<Conversation>();
}
