/*
 * Loads private-message data by query.type and posts one PMEvent carrying the query to the Handler
 * as what 2. Type 1 reads the session list and type 2 reads up to query.count messages for
 * query.fromId, both from the local database with result 0. Types 3 and 4 request a page from the
 * server with cursor, count, sender and supported content types, parse each entry into a Message2,
 * store the batch locally and return it with a has_more flag. Any other type posts nothing, so the
 * caller gets no callback for it.
 */
package com.ss.android.essay.base.pm.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.pm.model.Message2;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchMessagesTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private Handler handler;
    private PMPullRequest query;
    private Context context;

    public FetchMessagesTask(Context context, PMPullRequest query, Handler handler) {
        this.context = context;
        this.query = query;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Robust patch hook; a registered patch replaces the whole body.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3325, new Class[0], Void.TYPE);
            return;
        }
        PMEvent event = new PMEvent();
        int type = query.type;
        event.query = query;

        if (1 == type) {
            // sessions from the local database
            event.sessions.addAll(EssayDatabase.getInstance(context).queryPmSessionList());
            event.resultCode = 0;
            postResult(event);
        } else if (2 == type) {
            // messages from the local database
            event.messages.addAll(EssayDatabase.getInstance(context).queryPmMessages(query.fromId, query.count));
            event.resultCode = 0;
            postResult(event);
        } else if (4 == type || 3 == type) {
            SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder("https://ib.snssdk.com/message/get/v1/");
            urlBuilder.addParam("message_cursor", query.cursor);
            urlBuilder.addParam("count", query.count);
            urlBuilder.addParam("from_id", query.fromId);
            urlBuilder.addParam("from_type", query.fromType);

            // Joins supportTypes with commas, so {1, 2, 5} becomes "1,2,5"; a null or empty array
            // sends an empty support_type.
            StringBuilder sb = new StringBuilder();
            if (query.supportTypes != null && query.supportTypes.length > 0) {
                sb.append(query.supportTypes[0]);
                for (int i = 1; i < query.supportTypes.length; ++i) {
                    sb.append(",").append(query.supportTypes[i]);
                }
            }
            urlBuilder.addParam("support_type", sb.toString());

            // The screen width from UIUtils is sent as a request parameter too.
            urlBuilder.addParam("screen_width", UIUtils.getScreenWidth(context));

            final String url = urlBuilder.build();
            try {
                String result = NetworkUtils.executeGet(0, url);

                // Empty and non-success responses both report 17 without an error message.
                if (StringUtils.isEmpty(result)) {
                    event.resultCode = 17;
                    postResult(event);
                    return;
                }

                JSONObject resultObj = new JSONObject(result);
                if (JsonResponseThread.isSuccess(resultObj)) {
                    // getJSONObject and getJSONArray throw when data or message_list is missing,
                    // which leads to the catch block rather than the 17 branch.
                    JSONObject dataObj = resultObj.getJSONObject("data");

                    // A missing has_more flag is read as true.
                    event.hasMore = JsonResponseThread.optFlag(dataObj, "has_more", true);

                    JSONArray jsonMessages = dataObj.getJSONArray("message_list");
                    int length = jsonMessages.length();
                    // Entries are parsed into a separate list first, so a parse failure part-way
                    // throws before anything is added to the event or written to the database.
                    List<Message2> list = new ArrayList<>();
                    for (int i = 0; i < length; ++i) {
                        JSONObject jsonMessage = jsonMessages.getJSONObject(i);
                        Message2 message = new Message2();
                        message.parseJson(jsonMessage);
                        list.add(message);
                    }
                    event.resultCode = 0;
                    event.messages.addAll(list);
                    // Each fetched page is written to the local database before the event is
                    // posted.
                    EssayDatabase.getInstance(context).insertPmMessages(list);
                    postResult(event);
                } else {
                    event.resultCode = 17;
                    postResult(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Maps the exception to a result code and a localized message, as the other tasks
                // do; context must be non-null here.
                event.resultCode = AppUtil.getErrorCode(context, e);
                event.errorMessage = context.getResources().getString(AppUtil.getErrorStringRes(event.resultCode));
                postResult(event);
            }
        }
    }

    private void postResult(PMEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 3326, new Class[]{PMEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 3326, new Class[]{PMEvent.class}, Void.TYPE);
            return;
        }
        // Fetch results of every type reach the receiver as what 2.
        Message msg = handler.obtainMessage(2);
        msg.obj = event;
        handler.sendMessage(msg);
    }
}
