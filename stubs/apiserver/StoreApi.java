package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * For tests only: what the stand-in keeps. GET /standin/store/TABLE/ on any of its hosts answers
 * the rows of a table in the order they were kept (e.g. "events": the logged events and monitor
 * records). The app never calls it.
 */
public final class StoreApi implements Area {
    public Object serve(Request req) throws Exception {
        if (!req.path.startsWith("/standin/store/")) {
            return null;
        }
        String table = req.path.substring(15, req.path.length() - 1);
        JSONArray rows = new JSONArray();
        for (JSONObject row : req.store.table(table).values()) {
            rows.put(row);
        }
        return Reply.success(rows);
    }
}
