/*
 * Downloads one essay's detail by group id on its own thread and posts the result to a
 * WeakHandler. A "success" response is turned into an Essay and a FeedStatus, wrapped in a
 * FeedItem and sent as message 10006. An empty response, any other message or any exception ends
 * in message 10007 with no object.
 */
package com.ss.android.essay.base.detail.fetch;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedStatus;

import org.json.JSONObject;

public class EssayDetailTask extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler handler;
    private long groupId;
    private final boolean fromApn;

    public EssayDetailTask(WeakHandler handler, long groupId, boolean fromApn) {
        this.handler = handler;
        this.groupId = groupId;
        this.fromApn = fromApn;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 805, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 805, new Class[0], Void.TYPE);
            return;
        }
        try {
            StringBuffer urlBuffer = new StringBuffer("https://api.example/2/essay/zone/detail/");
            urlBuffer.append("?group_id=" + this.groupId);
            // from=apn is added only when the task was created with fromApn set.
            if (this.fromApn) {
                urlBuffer.append("&from=apn");
            }
            String response = NetworkUtils.executeGet(10240, urlBuffer.toString());
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // optString yields an empty string for a missing message, which counts as failure
                // instead of throwing.
                if ("success".equals(json.optString("message"))) {
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object makes this line throw; the catch logs it and control
                    // falls through to 10007.
                    Essay essay = new Essay(data.optLong("group_id"));
                    essay.extractFields(data);
                    // category_visible defaults to false and becomes the status's pinned flag; the
                    // setters run before parseJson(data) fills the rest of the status.
                    boolean categoryVisible = JsonResponseThread.optFlag(data, "category_visible", false);
                    FeedStatus feedStatus = new FeedStatus();
                    feedStatus.setGroupId(essay.mBehotTime);
                    feedStatus.setCommentId(essay.mBehotTime);
                    feedStatus.setPinned(categoryVisible);
                    feedStatus.parseJson(data);
                    FeedItem feedItem = new FeedItem(essay.getItemKey(), essay, feedStatus);
                    Message message = this.handler.obtainMessage(10006);
                    message.obj = feedItem;
                    this.handler.sendMessage(message);
                    return;
                }
            }
        } catch (Throwable throwable) {
            Logger.d("DetailQueryThread", new StringBuilder().append("error =").append(throwable).toString());
        }
        // Reached on every unsuccessful path, since the success branch returns before it.
        Message message = this.handler.obtainMessage(10007);
        this.handler.sendMessage(message);
    }
}
