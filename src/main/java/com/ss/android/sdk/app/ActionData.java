package com.ss.android.sdk.app;

import com.ss.android.sdk.ItemIdInfo;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.ActionTarget;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.UserInfo;

import java.util.List;

/**
 * One item action sent by ItemActionTask (digg, bury, share ...) and what the server answered.
 * A count the server did not send stays -1.
 */
public class ActionData {
    public final String mActionName;
    /** When the action was made; the same timestamp the local copy of the action was saved with. */
    public final long mTimestamp;
    public SpipeItem mItem;
    /** The ids acted on when there is no item at hand (an action saved earlier). */
    public ItemIdInfo mItemIds;
    public ActionTarget mTarget;
    public long mAdId;
    /** The platforms the item was shared to along with the action, or null. */
    public List<UserInfo> mUserInfoList;
    public int mSource;
    public CommentItem mComment;
    public String mExtra;

    /** The message the task sent for this action: 1005 done, 1006 failed. */
    public int mMsgWhat;
    public int mErrorCode;
    /** False when the platforms the item was shared to refused it. */
    public boolean mSendSuccess;
    public String mExpiredPlatforms;
    public boolean mHasCounts;
    public int mDiggCount = -1;
    public int mBuryCount = -1;
    public int mRepinCount = -1;
    public int mCommentCount = -1;
    public int mLikeCount = -1;

    public ActionData(String actionName, long timestamp) {
        mActionName = actionName;
        mTimestamp = timestamp;
    }
}
