/*
 * Carries one pull's parameters. By default it asks for 20 messages with fromType 1, accepting
 * types 1 and 2, text and image.
 */
package com.ss.android.essay.base.pm.task;

/**
 * What FetchMessagesTask or CheckMessageTask asks for. type 1 reads the sessions and 2 one
 * session's messages from the database; 3 fetches older messages of the conversation with fromId
 * from the server, 4 every message newer than cursor.
 */
public class PMPullRequest {
    public int type;
    public long cursor;
    public int count = 20;
    public long fromId;
    public int fromType = 1;
    public int[] supportTypes = {1, 2};
}
