/*
 * Loads the list of feed tabs from either the local database or the server, chosen by the
 * fromCache flag of the shared CategoryResponse. It reports to a handler with that same object as
 * obj. The cached path sends message 99. The network path sends 100 when the fetch succeeded or
 * the server answered not modified, and 101 otherwise. A fetch sends the stored ETag, records any
 * new ETag, parses the tabs into state.channels and saves them to the database.
 */
package com.ss.android.essay.base.channel.task;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.channel.data.CategoryResponse;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.HeaderIterator;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.HeaderGroup;

import java.util.ArrayList;
import java.util.List;

import com.ss.android.http.legacy.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabsLoadTask extends ThreadPlus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler handler;
    private Context context;

    /**
     * This object is shared with the caller and written on this background thread. channels, etag
     * and notModified are set here and read by the handler after the message arrives.
     */
    private CategoryResponse state;

    public TabsLoadTask(Context context, WeakHandler handler, CategoryResponse state) {
        this.context = context;
        this.handler = handler;
        this.state = state;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], void.class);
            return;
        }
        super.run();

        // The cached path sends its own message, so run sends nothing more for it.
        if (state.fromCache) {
            loadCachedTabs();
        } else {
            boolean success = fetchTabs();
            Message msg = handler.obtainMessage(success ? 100 : 101);
            msg.obj = state;
            msg.sendToTarget();
        }
    }

    private boolean fetchTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], boolean.class);
        }
        try {
            List<Header> headers = new ArrayList<Header>(1);
            // With no stored ETag, no condition header is sent and the server is asked for a full
            // reply.
            if (!StringUtils.isEmpty(state.etag)) {
                headers.add(new BasicHeader("If-None-Match", state.etag));
            }
            HeaderGroup responseHeaders = new HeaderGroup();
            String baseUrl = "https://api.example/neihan/service/tabs/";
            SslocalUrlBuilder builder = new SslocalUrlBuilder(baseUrl);
            builder.appendParam("essence", 1);
            String resultString = NetworkUtils.executeGet(0, builder.build(), true, true, headers, responseHeaders, true);
            JSONObject parser = new JSONObject(resultString);
            // A reply that does not count as success falls through and returns false.
            if (JsonResponseThread.isSuccess(parser)) {
                HeaderIterator it = responseHeaders.iterator();
                while (it.hasNext()) {
                    Header header = it.nextHeader();
                    // Header names are compared without regard to case. An empty value keeps the
                    // previous ETag, and with several matching headers the last one wins.
                    if ("ETag".equalsIgnoreCase(header.getName()) && !StringUtils.isEmpty(header.getValue())) {
                        state.etag = header.getValue();
                    }
                }
                JSONArray dataArray = parser.getJSONArray("data");
                List<ChannelRecord> items = parseTabs(dataArray);
                state.channels = items;
                // A failed save clears the ETag, so the next fetch asks for the full list instead
                // of getting not modified for tabs that were never stored.
                if (!EssayDatabase.getInstance(context).saveCategoryInfoList(items)) {
                    state.etag = "";
                }
                return true;
            }
        } catch (HttpResponseException ex) {
            // 304: the previously loaded tabs are still current
            if (ex.getStatusCode() == 304) {
                // channels and etag keep their earlier values. Any other HTTP status falls through
                // to false.
                state.notModified = true;
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void loadCachedTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], void.class);
            return;
        }
        EssayDatabase db = EssayDatabase.getInstance(context);
        // With no database, this path sends no message at all.
        if (db == null) {
            return;
        }
        try {
            List<ChannelRecord> items = db.getCategoryInfoList();
            // If reading fails, channels keeps its earlier value and message 99 is still sent.
            state.channels = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(99);
        msg.obj = state;
        msg.sendToTarget();
    }

    private List<ChannelRecord> parseTabs(JSONArray array) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 444, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 444, new Class[]{JSONArray.class}, List.class);
        }
        // A null or empty array yields null rather than an empty list, and fetchTabs stores that
        // in state.channels and passes it to the database save.
        if (array == null) {
            return null;
        }
        int N = array.length();
        if (N == 0) {
            return null;
        }
        List<ChannelRecord> items = new ArrayList<ChannelRecord>(N);
        for (int i = 0; i < N; i++) {
            JSONObject tabObject = array.getJSONObject(i);
            // type and name are required, and a missing one throws JSONException, which fetchTabs
            // catches and turns into false. The other keys fall back to 0, empty text or false.
            int type = tabObject.getInt("type");
            String name = tabObject.getString("name");
            int categoryId = tabObject.optInt("list_id");
            String url = tabObject.optString("url");
            String umengEvent = tabObject.optString("umeng_event");
            long interval = tabObject.optLong("refresh_interval", 0);
            boolean isDefaultTab = tabObject.optBoolean("is_default_tab", false);
            boolean isDoubleColMode = tabObject.optBoolean("double_col_mode", false);
            ChannelRecord item = new ChannelRecord(type, name, categoryId, url, umengEvent, interval, isDefaultTab, isDoubleColMode);
            items.add(item);
        }
        return items;
    }
}
