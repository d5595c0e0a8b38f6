package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's feedback thread: posting a message (with an uploaded picture) and reading the thread
 * (the sender's own messages and any replies of the team, kept in the "feedback" table; the seed's
 * "feedback_notices" are shown above it).
 */
public final class FeedbackApi implements Area {
    public Object serve(Request req) throws Exception {
        Store store = req.store;
        String p = req.path;
        if (p.equals("/feedback/2/post_message/")) {
            String content = req.param("content").trim();
            if (content.isEmpty()) {
                return Reply.error("empty", "Write your feedback first");
            }
            JSONObject row = new JSONObject().put("actor", req.actor()).put("type", 0).put("content", content)
                    .put("contact", req.param("contact")).put("appkey", req.param("appkey"));
            if (req.has("image_uri")) {
                row.put("image_url", UploadApi.url(req.param("image_uri"))).put("image_width", 0).put("image_height", 0);
            }
            store.insert("feedback", "id", row);
            return Reply.success(null).put("id", row.getLong("id"));
        } else if (p.equals("/feedback/2/list/")) {
            long minId = req.longParam("min_id", 0);
            int count = req.intParam("count", 50) > 0 ? req.intParam("count", 50) : 50;
            java.util.List<JSONObject> mine = new java.util.ArrayList<JSONObject>();
            for (JSONObject f : store.table("feedback").values()) {
                if (req.actor().equals(f.optString("actor")) && f.getLong("id") > minId) {
                    mine.add(f);
                }
            }
            java.util.Collections.sort(mine, new java.util.Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(a.optLong("id"), b.optLong("id"));
                }
            });
            JSONArray data = new JSONArray();
            for (JSONObject f : mine) {
                if (data.length() < count) {
                    JSONObject item = new JSONObject(f.toString()).put("timestamp", f.optLong("create_time"));
                    item.remove("actor");
                    data.put(item);
                }
            }
            JSONObject out = Reply.success(data);
            if (req.param("with_extra").equals("1")) {
                out.put("extra", store.configList("feedback_notices"));
            }
            return out;
        }
        return null;
    }
}
