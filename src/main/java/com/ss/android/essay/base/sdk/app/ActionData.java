/*
 * Mutable record that carries the request fields out and has the reply written back into the same
 * object: resultCode, success, the counts and the reminder. The counts start at -1 so a reader can
 * tell a count that was not sent from a real zero. One constructor targets an item by group id and
 * comment id, the other by SpipeItem and CommentItem; fields the chosen constructor leaves out
 * stay 0 or null.
 */
package com.ss.android.essay.base.sdk.app;

import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.UserInfo;

import java.util.List;

/**
 * One item action that ActionThread sends to the item action endpoint (digg, bury, play ...), and
 * what the server answered. A count the server did not send stays -1.
 */
public class ActionData {

    /** What the action is made on: an item of the app, or a web page. */
    public enum ActionType {
        WebItemAction
    }

    /** A web page an action is made on. */
    public interface WebItem {
        String getUrl();
    }

    /** The note the server may send back with an action ("remind": type and message). */
    public static class ActionReminder {
        public final int type;
        public final String value;

        public ActionReminder(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public final String action;
    /** When the action was made; the same time the local copy of the action was saved with. */
    public final long time;
    public long groupId;
    public SpipeItem item;
    public CommentItem comment;
    public long commentId;
    /** The platforms the item is shared to along with the action, or null. */
    public List<UserInfo> userList;
    public ActionType actionType;
    public WebItem webItem;
    public long adId;
    public String source;
    public String extra;

    /** The message ActionThread sent for this action in a batch: 1005 done, 1006 failed. */
    public int resultCode;
    public int errorCode;
    /** True when the server applied the action and sent its counts. */
    public boolean success;
    public String actionExist;
    /** Whether the platforms of userList took the share; shareErrorCode tells why not. */
    public boolean shared;
    public int shareErrorCode;
    public String expiredPlatforms;
    public int diggCount = -1;
    public int buryCount = -1;
    public int extraCount = -1;
    public int commentCount = -1;
    public int likeCount = -1;
    public ActionReminder reminder;

    /**
     * Group-id form, in which item and comment stay null.
     */
    public ActionData(String action, long time, long groupId, List<UserInfo> userList, long commentId) {
        this.action = action;
        this.time = time;
        this.groupId = groupId;
        this.userList = userList;
        this.commentId = commentId;
    }

    /**
     * Item form, in which groupId and commentId stay 0 unless set afterwards.
     */
    public ActionData(String action, long time, SpipeItem item, List<UserInfo> userList, CommentItem comment) {
        this.action = action;
        this.time = time;
        this.item = item;
        this.userList = userList;
        this.comment = comment;
    }
}
