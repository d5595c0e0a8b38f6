/*
 * Fetches the first ten entries of a category's ranking list on a background thread and posts the
 * result to a handler. run builds the query from the category id and the caller's own rank, then
 * parses the JSON reply into ChannelUser objects. When the reply reports success and holds at
 * least one entry, it sends message 100 with the list as obj. Any other outcome, including an
 * exception, an empty body, a non-success message or an empty list, ends with message 101 and no
 * obj.
 */
package com.ss.android.essay.base.channel.task;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.app.EssayUrls;
import com.ss.android.essay.base.channel.data.ChannelUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingLoadTask extends ThreadPlus {
    public static ChangeQuickRedirect changeQuickRedirect;

    private WeakHandler handler;
    private Context context;
    private long categoryId;
    private int selfRank;
    /**
     * run fills this list and sends it as the message object, so the receiver gets this very list.
     */
    private ArrayList<ChannelUser> rankings;

    public RankingLoadTask(Context context, WeakHandler handler, long categoryId, int selfRank) {
        this.context = context;
        this.handler = handler;
        this.categoryId = categoryId;
        this.selfRank = selfRank;
        rankings = new ArrayList<ChannelUser>();
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], void.class);
            return;
        }
        super.run();
        String rankUrl = EssayUrls.RANKING_LIST_URL;
        StringBuffer sBuffer = new StringBuffer(rankUrl)
                .append("?category_id=" + categoryId)
                .append("&self_rank=" + selfRank)
                .append("&offset=0").append("&count=10");
        try {
            String postResult = NetworkUtils.executeGet(10 * 1024, sBuffer.toString());
            if (!StringUtils.isEmpty(postResult)) {
                JSONObject json = new JSONObject(postResult);
                String r = json.optString("message");//success
                // Only the exact message "success" counts, and anything else falls through to
                // message 101.
                if ("success".equals(r)) {
                    JSONObject data = json.optJSONObject("data");//获取data字段下的数据
                    if (data != null) {
                        JSONArray list = data.optJSONArray("ranking_list");
                        if ((list != null) && (list.length() > 0)) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject user = list.getJSONObject(i);
                                // Every entry gets the same schema link, read from data rather
                                // than from the entry itself.
                                ChannelUser channelUser = new ChannelUser(user.optInt(""), user.optInt("rank"),
                                        user.optInt("score"), user.optString("extra"),
                                        user.optString("avatar_url"), user.optString("screen_name"),
                                        data.optString("schema_url"));
                                rankings.add(channelUser);//排行榜个人信息
                            }
                            Message msg = handler.obtainMessage(100);
                            msg.obj = rankings;
                            handler.sendMessage(msg);
                            // Returning here skips the failure message below, so the handler gets
                            // exactly one of 100 or 101.
                            return;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Network and parse failures are only printed, then end in message 101 like any other
            // failure.
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(101);
        handler.sendMessage(msg);
    }
}
