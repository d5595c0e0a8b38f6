/*
 * Collects impression entries for one list. ImpressionListAdapter calls show and hide on its rows,
 * the inherited onShow and onHide time each stay, and hide appends a JSON entry to mImpressions.
 * save copies that array into an ImpressionRecord and queues it on the app's ItemDbHelper; the
 * array is not cleared, so each later save carries everything recorded so far in the session.
 */
package com.ss.android.sdk.app;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.ItemDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The impressions of one list (a list type and key, e.g. the comments of an item) in the current
 * log session: each row shown and then hidden adds {"id", "type", "time" (seconds), "duration"
 * (ms)}. save() hands them to the database, replacing what was saved before for the same session.
 */
public class ImpressionGroup extends StayTimeTracker {
    final int mListType;
    final String mKeyName;
    private JSONArray mImpressions = new JSONArray();
    /**
     * The session the collected entries belong to; taken at construction and moved forward in
     * hide.
     */
    private long mSessionId;

    ImpressionGroup(int listType, String keyName, StayTimeTracker.Listener listener) {
        super(listener);
        mListType = listType;
        mKeyName = keyName;
        mSessionId = LogSessionManager.getInstance().getSessionId();
    }

    void show(ImpressionHolder holder) {
        holder.shownType = holder.impressionType;
        holder.shownId = holder.impressionId;
        onShow(holder);
    }

    void hide(ImpressionHolder holder) {
        // Read before onHide runs so that the start of this stay is kept for the entry.
        long shownSince = holder.shownSince;
        onHide(holder);
        // A hide with no start time, or a row with no id, still ends tracking but adds no entry.
        if (shownSince <= 0 || StringUtils.isEmpty(holder.shownId)) {
            return;
        }
        long sessionId = LogSessionManager.getInstance().getSessionId();
        // When the session has changed, entries of the old session that were never saved are
        // discarded here.
        if (sessionId != mSessionId) {
            // a new log session starts a new record
            mSessionId = sessionId;
            mImpressions = new JSONArray();
        }
        try {
            JSONObject impression = new JSONObject();
            impression.put("id", holder.shownId);
            impression.put("type", holder.shownType);
            // Seconds from the millisecond start, e.g. 12345678 becomes 12345; duration is the
            // holder's stayDuration as it stands after onHide.
            impression.put("time", shownSince / 1000);
            impression.put("duration", holder.stayDuration);
            mImpressions.put(impression);
        } catch (Exception ignored) {
        }
    }

    void save() {
        if (mImpressions.length() <= 0 || StringUtils.isEmpty(mKeyName)) {
            return;
        }
        ItemDbHelper db = BaseAppData.inst().getDBHelper(null);
        if (db == null) {
            return;
        }
        ImpressionRecord record = new ImpressionRecord();
        record.keyName = mKeyName;
        record.listType = mListType;
        record.sessionId = mSessionId;
        try {
            // Copied through its text so that later puts to mImpressions do not change the queued
            // record; a failed copy skips this save.
            record.impressions = new JSONArray(mImpressions.toString());
        } catch (Exception e) {
            return;
        }
        List<ImpressionRecord> records = new ArrayList<ImpressionRecord>();
        records.add(record);
        // The helper receives a one-element list holding this session's record.
        db.queueImpressions(records);
    }
}
