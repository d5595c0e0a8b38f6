package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * For tests only: what the stand-in keeps. GET /standin/store/TABLE/ on any of its hosts answers
 * the rows of a table in the order they were kept (e.g. "events": the logged events and monitor
 * records); a POST there with "key" (the table's id field) and "row" (a JSON row, its "age" in
 * seconds before now as in the seed) adds a row. A POST to /standin/config/NAME/ with "set" (a
 * JSON object) puts its keys into that setting of the seed's config. The app never calls them.
 */
public final class StoreApi implements Area {
    public Object serve(Request req) throws Exception {
        boolean post = "POST".equals(req.method);
        if (post && req.path.startsWith("/standin/config/")) {
            JSONObject config = req.store.config(req.path.substring(16, req.path.length() - 1));
            JSONObject set = new JSONObject(req.param("set", "{}"));
            for (Iterator<String> it = set.keys(); it.hasNext(); ) {
                String key = it.next();
                config.put(key, set.get(key));
            }
            return Reply.success(config);
        }
        if (!req.path.startsWith("/standin/store/")) {
            return null;
        }
        String table = req.path.substring(15, req.path.length() - 1);
        if (post) {
            JSONObject row = new JSONObject(req.param("row", "{}"));
            if (row.has("age")) {
                row.put("create_time", req.store.now() - row.getLong("age"));
                row.remove("age");
            }
            req.store.insert(table, req.param("key", "id"), row);
            return Reply.success(row);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject row : req.store.table(table).values()) {
            rows.put(row);
        }
        return Reply.success(rows);
    }
}
