/*
 * Posts item actions to URL_ITEM_ACTION off the main thread and carries each result back inside
 * the ActionData that described it. The public constructors fill either one ActionData or an
 * ActionDataBatch, never both, and run picks its path by which one is set. Both paths go through
 * the static send, which builds the form, posts it and reads counts, success and platform errors
 * into the ActionData. send is public and static, so it can also be called directly with an
 * ActionData built elsewhere.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.ItemIdInfo;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.data.ActionTarget;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.UserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends item actions (SpipeData's action names) to URL_ITEM_ACTION on a thread of its own. The
 * result goes to the handler: 1005 (done) or 1006 (failed) with the ActionData, or 1033 with an
 * ActionDataBatch when several items were acted on, each action holding its own result.
 */
public class ItemActionTask extends Thread {
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Set for single actions and null for a batch.
     */
    private final ActionData mData;
    /**
     * Set only by the list constructor; its presence makes run take the batch path.
     */
    private final ActionDataBatch mBatch;

    /** An action on a page that has only a URL. */
    public ItemActionTask(Context context, Handler handler, String actionName, long timestamp, ActionTarget target, int source) {
        // The URL-only form leaves mItem unset, so send falls back to mItemIds and then to the
        // target's share URL.
        this(context, handler, new ActionData(actionName, timestamp), null);
        mData.mTarget = target;
        mData.mSource = source;
    }

    public ItemActionTask(Context context, Handler handler, String actionName, long timestamp, SpipeItem item, long adId,
                          List<UserInfo> users, int source, CommentItem comment) {
        this(context, handler, new ActionData(actionName, timestamp), null);
        mData.mItem = item;
        mData.mAdId = adId;
        mData.mUserInfoList = users;
        mData.mSource = source;
        mData.mComment = comment;
    }

    /** The same action on each of the items, sent one by one. */
    public ItemActionTask(Context context, Handler handler, String actionName, long timestamp,
                          List<? extends SpipeItem> items, List<UserInfo> users) {
        // mExtra is never set on batch actions, because setExtra touches only mData.
        this(context, handler, null, new ActionDataBatch());
        // items must be non-null; an empty list still sends 1033 with no actions.
        for (SpipeItem item : items) {
            ActionData data = new ActionData(actionName, timestamp);
            data.mItem = item;
            data.mUserInfoList = users;
            mBatch.mActions.add(data);
        }
    }

    private ItemActionTask(Context context, Handler handler, ActionData data, ActionDataBatch batch) {
        super("ItemActionTask");
        // context must be non-null; only its application context is kept.
        mContext = context.getApplicationContext();
        mHandler = handler;
        mData = data;
        mBatch = batch;
    }

    /**
     * Has an effect only on single actions, and only when called before execute starts the thread
     * that reads it.
     */
    public void setExtra(String extra) {
        if (mData != null) {
            mData.mExtra = extra;
        }
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        if (mBatch != null) {
            for (ActionData data : mBatch.mActions) {
                // Actions are sent one after another on this thread. One failure does not stop the
                // rest, because send catches every throwable.
                data.mMsgWhat = send(mContext, data);
            }
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(1033, mBatch));
            }
        } else {
            mData.mMsgWhat = send(mContext, mData);
            if (mHandler != null) {
                // The message's what is the result code itself, 1005 or 1006.
                mHandler.sendMessage(mHandler.obtainMessage(mData.mMsgWhat, mData));
            }
        }
    }

    /**
     * Posts one action and reads the answer into it. Returns 1005 when the server took the action
     * ("message" is "success"; with platforms listed, a refused share still counts as done and is
     * told by mSendSuccess) and 1006 otherwise, with the error code in mErrorCode.
     */
    public static int send(Context context, ActionData data) {
        // Preset so that failures without an exception, such as an empty body or missing ids,
        // report 18.
        data.mErrorCode = 18;
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("action", data.mActionName));
            String platforms = null;
            // A full SpipeItem wins over bare ids; both supply the group and item ids.
            ItemIdInfo ids = data.mItem != null ? data.mItem : data.mItemIds;
            // Without ids, the target's share URL is sent in their place; with neither, the action
            // is not sent at all.
            if (ids == null && data.mTarget != null) {
                params.add(new BasicNameValuePair("url", data.mTarget.getShareUrl()));
            } else if (ids != null) {
                params.add(new BasicNameValuePair("group_id", String.valueOf(ids.mGroupId)));
                params.add(new BasicNameValuePair("item_id", String.valueOf(ids.mItemId)));
                if (data.mItem != null && !StringUtils.isEmpty(data.mItem.mTag)) {
                    params.add(new BasicNameValuePair("tag", data.mItem.mTag));
                }
                if (data.mAdId > 0) {
                    params.add(new BasicNameValuePair("ad_id", String.valueOf(data.mAdId)));
                }
                if (data.mComment != null && data.mComment.mId > 0) {
                    params.add(new BasicNameValuePair("comment_id", String.valueOf(data.mComment.mId)));
                }
                // platforms stays null on the URL path, so a URL-only action always takes the
                // plain success branch below.
                platforms = joinPlatforms(data.mUserInfoList);
                if (!StringUtils.isEmpty(platforms)) {
                    params.add(new BasicNameValuePair("platform", platforms));
                }
                if (!StringUtils.isEmpty(data.mExtra)) {
                    params.add(new BasicNameValuePair("extra", data.mExtra));
                }
            } else {
                // Returns before posting anything, leaving mErrorCode at 18.
                return 1006;
            }
            params.add(new BasicNameValuePair("source", String.valueOf(data.mSource)));
            String response = NetworkUtils.executePost(20 * 1024, SpipeData.URL_ITEM_ACTION, params);
            if (StringUtils.isEmpty(response)) {
                return 1006;
            }
            JSONObject json = new JSONObject(response);
            boolean success = "success".equals(json.optString("message"));
            // Each count is -1 when the server omits it, and mHasCounts is true when any one is
            // present; e.g. a reply with only digg_count 5 gives mDiggCount 5 and mHasCounts true.
            data.mDiggCount = json.optInt("digg_count", -1);
            data.mBuryCount = json.optInt("bury_count", -1);
            data.mRepinCount = json.optInt("repin_count", -1);
            data.mCommentCount = json.optInt("comment_count", -1);
            data.mLikeCount = json.optInt("like_count", -1);
            data.mHasCounts = data.mDiggCount >= 0 || data.mBuryCount >= 0 || data.mRepinCount >= 0
                    || data.mCommentCount >= 0 || data.mLikeCount >= 0;
            // Without platforms, the result code follows success directly.
            if (StringUtils.isEmpty(platforms)) {
                if (!success) {
                    return 1006;
                }
                data.mSendSuccess = true;
                return 1005;
            }
            // With platforms, the call returns 1005 either way, and mSendSuccess tells whether the
            // server accepted it.
            data.mSendSuccess = success;
            data.mExpiredPlatforms = json.optString("expired_platform", null);
            if (!success) {
                JSONObject error = json.optJSONObject("data");
                if (error != null && "session_expired".equals(error.optString("name"))) {
                    // A session_expired error gives 105 when no expired platform is named and 108
                    // when one is; other errors are only logged and keep 18.
                    data.mErrorCode = StringUtils.isEmpty(data.mExpiredPlatforms) ? 105 : 108;
                } else {
                    Logger.w("ItemActionTask", "item action error: " + response);
                }
            }
            return 1005;
        } catch (Throwable t) {
            // Any throwable, bad JSON included, gives 1006 with AppUtil's code; fields set before
            // the throw keep their values.
            data.mErrorCode = AppUtil.getErrorCode(context, t);
            return 1006;
        }
    }

    /**
     * Comma-joins the platforms' names in list order, e.g. two platforms named a and b give "a,b".
     * A null or empty list gives null, so no platform parameter is sent.
     */
    private static String joinPlatforms(List<UserInfo> platforms) {
        if (platforms == null || platforms.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (UserInfo platform : platforms) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(platform.name);
        }
        return builder.toString();
    }
}
