/*
 * Runs one feedback load off the main thread and posts exactly one message to the handler,
 * carrying the caller's query as its payload so the receiver reads the results from it. load()
 * first reads the local copy into a separate query. Depending on query.mode, it then returns that
 * copy or fetches from the server, keeps the cached notices when the fetch returns none, and
 * writes the result back to the local copy. Every exception becomes the failure message instead of
 * escaping the thread.
 */
package com.ss.android.essay.module.feedback;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.newmedia.AppUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the feedback thread for a query and posts the query back (what 10 with its items filled,
 * or 11 with the error code in arg1). MODE_LOAD_ALL_SHOW_MESSAGE reads the local copy;
 * MODE_LOAD_ALL (with the notices) and MODE_LOAD_ALL_NOH5 fetch the whole thread; MODE_LOAD_MORE
 * fetches the items after query.cursor. Network results update the local copy.
 */
public class FeedbackLoadThread extends Thread {
    private final WeakHandler handler;
    private final Context context;
    private final FeedbackQuery query;

    public FeedbackLoadThread(WeakHandler handler, Context context, FeedbackQuery query) {
        super("feedback_load");
        this.handler = handler;
        // The application context is kept rather than the caller's, so the thread holds no
        // activity while it runs.
        this.context = context.getApplicationContext();
        this.query = query;
    }

    @Override
    public void run() {
        Message msg;
        try {
            load();
            msg = handler.obtainMessage(10, query);
        } catch (FeedbackApi.ApiException e) {
            // Api errors always report the fixed code 17 in arg1; any other throwable is mapped by
            // AppUtil.getErrorCode.
            msg = handler.obtainMessage(11, 17, 0, query);
        } catch (Throwable t) {
            msg = handler.obtainMessage(11, AppUtil.getErrorCode(context, t), 0, query);
        }
        handler.sendMessage(msg);
    }

    private void load() throws Exception {
        // A separate query receives the cached items, so the caller's query only ever holds what
        // its own mode produced.
        FeedbackQuery cached = new FeedbackQuery(query.appKey, 0, 0, -1);
        FeedbackApi.readCache(context, cached);
        switch (query.mode) {
            case FeedbackQuery.MODE_LOAD_ALL_SHOW_MESSAGE:
                // This mode makes no request: the caller gets the cached items and notices as they
                // are.
                query.items = cached.items;
                query.extraItems = cached.extraItems;
                break;
            case FeedbackQuery.MODE_LOAD_ALL:
            case FeedbackQuery.MODE_LOAD_ALL_NOH5:
                FeedbackApi.fetch(query, 0, query.mode == FeedbackQuery.MODE_LOAD_ALL);
                // When the fetch brings no notices, the cached ones are kept, so writing the cache
                // does not drop them.
                if (query.extraItems == null) {
                    query.extraItems = cached.extraItems;
                }
                FeedbackApi.writeCache(context, query.appKey, query.items, query.extraItems);
                break;
            case FeedbackQuery.MODE_LOAD_MORE:
                FeedbackApi.fetch(query, query.cursor, false);
                if (query.extraItems == null) {
                    query.extraItems = cached.extraItems;
                }
                // Example of the merge: the cache holds ids 1, 2, 3 and the fetch returns 3, 4.
                // The set rejects the second 3, so the copy written back is 1, 2, 3, 4 in
                // cache-then-new order, while query.items still holds only 3, 4.
                List<FeedbackItem> all = new ArrayList<>(cached.items);
                Set<Long> ids = new HashSet<>();
                for (FeedbackItem item : all) {
                    ids.add(item.id);
                }
                for (FeedbackItem item : query.items) {
                    if (ids.add(item.id)) {
                        all.add(item);
                    }
                }
                FeedbackApi.writeCache(context, query.appKey, all, query.extraItems);
                break;
            default:
                break;
        }
    }
}
