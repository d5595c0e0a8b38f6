/*
 * Posts a user action on a content item to SpipeData.URL_ITEM_ACTION on a background thread and
 * hands the outcome to a Handler. A constructor stores the action in an ActionData, and setSource
 * may add a source before the thread runs. run passes each ActionData to sendAction, which builds
 * the POST form, retries some failures, and writes counts and flags from the JSON reply back into
 * that same ActionData. The Handler then receives that object together with the result code.
 */
package com.ss.android.essay.base.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionThread extends JsonResponseThread {

    /**
     * Robust dispatch target; when PatchProxy.isSupport reports a redirect for a method id, that
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private ActionData actionData;
    private ActionBatch actionBatch;

    private boolean batchMode = false;
    /**
     * Number of POST attempts sendAction may make; a value of 0 or less makes no request and
     * yields 1006.
     */
    private int retryCount = 1;
    private final Context appContext;
    private final Handler handler;
    private int referType;


    public ActionThread(Context context, Handler handler, int referType, String action,
			long itemId, long groupId, long adId, List<UserInfo> platFormList,
			int retryCount, long scId) {
		super("ActionThread2");
		// Keeps the application context instead of the passed one, so a caller's short-lived
		// context is not held while the request runs.
		this.appContext = context.getApplicationContext();
		this.handler = handler;
        this.referType = referType;
		actionData = new ActionData(action, itemId, groupId, platFormList, scId);
		actionData.adId = adId;
		this.retryCount = retryCount;
	}

	public ActionThread(Context context, Handler handler, int referType, String action,
            long groupId, SpipeItem spipeItem, long adId, List<UserInfo> platFormList,
            int retryCount, CommentItem commentItem) {
        super("ActionThread2");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.referType = referType;
        actionData = new ActionData(action, groupId, spipeItem, platFormList, commentItem);
        actionData.adId = adId;
        this.retryCount = retryCount;
    }

	public ActionThread(Context context, Handler handler, int referType, String action,
            long groupId, SpipeItem spipeItem, int retryCount, String extra) {
        super("ActionThread2");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.referType = referType;
        // Sends no platform list and no comment, so this action goes out without platform and
        // comment_id unless commentId is set elsewhere.
        actionData = new ActionData(action, groupId, spipeItem, null, null);
        actionData.adId = 0;
        actionData.extra = extra;
        this.retryCount = retryCount;
    }

	/**
	 * Joins platform names with commas, for example names "a" and "b" give "a,b"; a null or empty
	 * list gives "", which sendAction treats as no platform sharing.
	 */
	private static String joinPlatforms(List<UserInfo> platforms) {
		if (PatchProxy.isSupport(new Object[] { platforms }, null, patchRedirect, true, 3843, new Class[] { List.class }, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] { platforms }, null, patchRedirect, true, 3843, new Class[] { List.class }, String.class);
		} else {
			boolean first = true;
			StringBuilder builder = new StringBuilder();
			if (platforms != null) {
				for (UserInfo platform : platforms) {
					if (!first) {
						builder.append(",");
					}
					builder.append(platform.name);
					first = false;
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Only has an effect if called before run reads the data, and the value is sent only for
	 * non-web actions and only when non-empty.
	 */
	public void setSource(String source) {
		if (actionData != null) {
			actionData.source = source;
		}
	}

	@Override
	public void run() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3844, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3844, new Class[0], Void.TYPE);
			return;
		}
		// Batch path: each action's result is stored in its resultCode, then one message 1033
		// carries the whole batch.
		if (this.batchMode) {
			int size = actionBatch.actions.size();
			for (int i = 0; i < size; i++) {
			    ActionData data = actionBatch.actions.get(i);
			    int error = sendAction(data, appContext, retryCount, referType);
			    data.resultCode = error;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage(1033, actionBatch);
				handler.sendMessage(msg);
			}
		} else {
			int error = sendAction(actionData, appContext, retryCount, referType);
			if (handler != null) {
				// The result code becomes the message's what field and the updated ActionData its
				// obj.
				Message msg = handler.obtainMessage(error, actionData);
				handler.sendMessage(msg);
			}
		}
	}

	private static int sendAction(ActionData data, Context appContext, int retryCount, int referType) {
		if (PatchProxy.isSupport(new Object[] { data, appContext, new Integer(retryCount), new Integer(referType) }, null, patchRedirect, true, 3845,
				new Class[] { ActionData.class, Context.class, int.class, int.class }, int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] { data, appContext, new Integer(retryCount), new Integer(referType) }, null,
					patchRedirect, true, 3845, new Class[] { ActionData.class, Context.class, int.class, int.class }, int.class);
		}
		int n = 0;
		while (n < retryCount) {
			// Reset on every attempt, so a request that fails on every retry leaves 18 here rather
			// than the last caught code.
			data.errorCode = 18;
			try {
				if (!StringUtils.isEmpty(data.action)) {
					List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
					parameters.add(new BasicNameValuePair("action", data.action));
					boolean isWap = false;
					// Web item actions send only action and url; the item, comment, platform and
					// refer fields below are skipped.
					if (ActionData.ActionType.WebItemAction.equals(data.actionType)) {
						parameters.add(new BasicNameValuePair("url", data.webItem.getUrl()));
					} else {
					    // Both group_id and item_id come from the item's mItemId when an item is
					    // present, otherwise both use groupId.
					    if (null != data.item) {
					        parameters.add(new BasicNameValuePair("group_id", String.valueOf(data.item.mItemId)));
					    } else {
					        parameters.add(new BasicNameValuePair("group_id", String.valueOf(data.groupId)));
					    }

						if (!StringUtils.isEmpty(data.source)) {
							parameters.add(new BasicNameValuePair("source", data.source));
						}
						if (null != data.item) {
						    parameters.add(new BasicNameValuePair("item_id", String.valueOf(data.item.mItemId)));
						} else {
						    parameters.add(new BasicNameValuePair("item_id", String.valueOf(data.groupId)));
						}
                        if (null != data.item) {
                            String tag = data.item.mTag;
                            if (!StringUtils.isEmpty(tag)) {
                                parameters.add(new BasicNameValuePair("tag", tag));
                            }
                        }
						if (data.adId > 0) {
							parameters.add(new BasicNameValuePair("ad_id", String.valueOf(data.adId)));
						}
						// A comment object with a positive id wins over the plain commentId;
						// comment_id is omitted when neither is positive.
						if (null != data.comment && data.comment.mId > 0) {
						    parameters.add(new BasicNameValuePair("comment_id", String.valueOf(data.comment.mId)));
						} else if(data.commentId > 0){
                            parameters.add(new BasicNameValuePair("comment_id", String.valueOf(data.commentId)));
						}
						String platform = joinPlatforms(data.userList);
						if (!StringUtils.isEmpty(platform)) {
							// A non-empty platform list marks this as a share request, which
							// changes how a failed API reply is judged below.
							isWap = true;
							parameters.add(new BasicNameValuePair("platform", platform));
						}
						if (!TextUtils.isEmpty(data.extra)) {
							parameters.add(new BasicNameValuePair("extra", data.extra));
						}
                        parameters.add(new BasicNameValuePair("refer", String.valueOf(referType)));
					}
					
					String result = NetworkUtils.executePost(20 * 1024, SpipeData.URL_ITEM_ACTION, parameters);
					if (result == null || result.length() == 0) {
						return 1006;
					}
					JSONObject jsonObject = new JSONObject(result);
					// A spam reply returns before any counts or flags are written to data.
					if ("spam".equals(jsonObject.optString("message"))) {
					    return 1069;
					}
					
					boolean apiSuccess = isSuccess(jsonObject);
					// success stays true unless the server reports action_exist, and is cleared
					// again below on a failed non-share request.
					data.success = true;
					data.actionExist = jsonObject.optString("action_exist");
					if (!StringUtils.isEmpty(data.actionExist)) {
					    data.success = false;
					}

					// Absent counts are stored as -1. These fields and the reminder are written
					// before the failure check, so callers see them even with 1006.
					data.diggCount = jsonObject.optInt("digg_count", -1);
					data.buryCount = jsonObject.optInt("bury_count", -1);
					data.extraCount = jsonObject.optInt("repin_count", -1);
					data.commentCount = jsonObject.optInt("comment_count", -1);
					data.likeCount = jsonObject.optInt("like_count", -1);
					JSONObject remindJSON = jsonObject.optJSONObject("remind");
					if (null != remindJSON) {
						int modelType = remindJSON.optInt("type", 0);
						String origin = remindJSON.optString("message", "");
						data.reminder = new ActionData.ActionReminder(modelType, origin);
					}
					// Uses the inherited isSuccess result; a failed non-share request ends here
					// with 1006.
					if (!isWap && !apiSuccess) {
						data.success = false;
						return 1006;
					}
					// A share request still returns 1005 when the API reports failure; the failure
					// is recorded in shared and shareErrorCode instead.
					if (isWap) {
						data.shared = apiSuccess;
						data.expiredPlatforms = jsonObject.optString("expired_platform", null);
						if (!data.shared) {
							data.shareErrorCode = 18;
							JSONObject error = jsonObject.optJSONObject("data");
							if (error != null) {
								String name = error.optString("name");
								// An expired session gives 108 when the reply names expired
								// platforms and 105 when it does not; other error names keep 18
								// and are logged.
								if ("session_expired".equals(name)) {
								    if (!StringUtils.isEmpty(data.expiredPlatforms)) {
								        data.shareErrorCode = 108;
								    } else {
								        data.shareErrorCode = 105;
								    }
								} else {
								    Logger.e("snssdk", "item action error: " + result);
								}
							}
						}
					}
					return 1005;
				} else {
					return 1006;
				}

			} catch (Throwable tr) {
				boolean can_retry = false;
				// Maps the throwable to a code; only 13 and 14 lead to another pass of the loop.
				int errorCode = AppUtil.getErrorCode(appContext, tr);
				// only these error codes are retried
				if (errorCode == 13 || errorCode == 14) {
					can_retry = true;
				}
				if (!can_retry) {
					// Non-retried failures keep their mapped code in errorCode and return 1006 at
					// once.
					data.errorCode = AppUtil.getErrorCode(appContext, tr);
					return 1006;
				}
			}
			n++;
		}
		// Reached after all attempts end in retried errors or when retryCount is 0 or less; for
		// example with retryCount 2 and two failures mapped to 13, errorCode stays 18 and 1006 is
		// returned.
		return 1006;
	}
}
