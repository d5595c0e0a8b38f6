package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channels (the "categories" table) and subscriptions: discovery (every channel, the viewer's
 * subscribed ones and the banners), subscribing and unsubscribing (which moves the channel's
 * subscriber count), the subscribed list, hot channels, channel search by name, and a channel's
 * ranking of authors by the diggs of their posts in it, as JSON and as a plain page.
 */
public final class ChannelApi implements Area {
    public Object serve(Request req) throws Exception {
        Store store = req.store;
        String p = req.path;
        if (p.equals("/2/essay/discovery/v3/")) {
            JSONArray all = new JSONArray();
            for (JSONObject c : byId(store)) {
                all.put(channel(req, c));
            }
            JSONArray banners = store.configList("banners");
            return Reply.success(new JSONObject().put("categories", new JSONObject().put("category_list", all))
                    .put("my_category_list", subscribed(req))
                    .put("rotate_banner", new JSONObject().put("count", banners.length()).put("banners", banners)));
        } else if (p.equals("/api/2/essay/zone/subscribe_categories/")) {
            return Reply.success(subscribed(req));
        } else if (p.equals("/2/essay/zone/subscribe/") || p.equals("/2/essay/zone/unsubscribe/")) {
            JSONObject c = store.row("categories", req.longParam("category_id", 0));
            if (c == null) {
                return Reply.error("not_found", "No such channel");
            }
            boolean on = p.equals("/2/essay/zone/subscribe/");
            boolean changed = on ? store.link("subscribe", req.actor(), c.getLong("id"))
                    : store.unlink("subscribe", req.actor(), c.getLong("id"));
            if (changed) {
                store.add(c, "subscribe_count", on ? 1 : -1);
            }
            return Reply.success(channel(req, c));
        } else if (p.equals("/neihan/category/hot_category/")) {
            List<JSONObject> hot = byId(store);
            Collections.sort(hot, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(b.optInt("subscribe_count"), a.optInt("subscribe_count"));
                }
            });
            return Reply.success(new JSONObject().put("category_list", list(req, hot)));
        } else if (p.equals("/neihan/category/suggest/")) {
            String keyword = req.param("keyword").toLowerCase();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject c : byId(store)) {
                if (!keyword.isEmpty() && (c.optString("name").toLowerCase().contains(keyword)
                        || c.optString("intro").toLowerCase().contains(keyword))) {
                    found.add(c);
                }
            }
            return Reply.success(new JSONObject().put("category_list", list(req, found)));
        } else if (p.equals("/neihan/category/ranking/")) {
            return ranking(req, req.longParam("category_id", 0));
        } else if (p.equals("/neihan/category/ranking/page/")) {
            JSONArray list = ranking(req, req.longParam("category_id", 0)).getJSONObject("data").getJSONArray("ranking_list");
            StringBuilder html = new StringBuilder("<html><head><title>Ranking</title></head><body><ol>");
            for (int i = 0; i < list.length(); i++) {
                JSONObject r = list.getJSONObject(i);
                html.append("<li value=\"").append(r.getInt("rank")).append("\">").append(r.getString("screen_name"))
                        .append(": ").append(r.getString("extra")).append("</li>");
            }
            return new Reply(200, "text/html; charset=utf-8", html.append("</ol></body></html>").toString().getBytes("UTF-8"));
        }
        return null;
    }

    private static List<JSONObject> byId(Store store) {
        List<JSONObject> list = new ArrayList<JSONObject>(store.table("categories").values());
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong("id"), b.optLong("id"));
            }
        });
        return list;
    }

    private static JSONArray list(Request req, List<JSONObject> channels) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : channels) {
            out.put(channel(req, c));
        }
        return out;
    }

    /** The viewer's subscribed channels, the latest subscription first. */
    private static JSONArray subscribed(Request req) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : req.store.targets("subscribe", req.actor())) {
            JSONObject c = req.store.row("categories", Long.parseLong(id));
            if (c != null) {
                out.put(channel(req, c));
            }
        }
        return out;
    }

    /** A channel as the app reads one, with its post counts and the viewer's subscription. */
    static JSONObject channel(Request req, JSONObject row) throws JSONException {
        JSONObject c = new JSONObject(row.toString());
        long id = row.getLong("id");
        int total = 0;
        int today = 0;
        long dayAgo = req.store.now() - 24 * 3600;
        for (JSONObject item : req.store.table("items").values()) {
            if (item.optLong("category_id") == id) {
                total++;
                today += item.optLong("create_time") > dayAgo ? 1 : 0;
            }
        }
        return c.put("total_updates", total).put("today_updates", today)
                .put("is_my_subscription", req.store.linked("subscribe", req.actor(), id))
                .put("share_url", "https://api.example/share/channel/" + id + "/")
                .put("allow_text", 1).put("allow_text_and_pic", 1).put("allow_gif", 1).put("allow_video", row.optInt("allow_video", 1))
                .put("show_ranking", 1);
    }

    private static JSONObject ranking(Request req, long categoryId) throws JSONException {
        final Map<Long, Integer> score = new HashMap<Long, Integer>();
        for (JSONObject item : req.store.table("items").values()) {
            if (item.optLong("category_id") == categoryId) {
                Long uid = item.optLong("user_id");
                score.put(uid, (score.containsKey(uid) ? score.get(uid) : 0) + item.optInt("digg_count"));
            }
        }
        List<Long> users = new ArrayList<Long>(score.keySet());
        Collections.sort(users, new Comparator<Long>() {
            public int compare(Long a, Long b) {
                return Integer.compare(score.get(b), score.get(a));
            }
        });
        JSONArray list = new JSONArray();
        int offset = Math.max(0, req.intParam("offset", 0));
        int count = req.intParam("count", 10) > 0 ? req.intParam("count", 10) : 10;
        for (int i = offset; i < users.size() && list.length() < count; i++) {
            JSONObject u = req.store.user(users.get(i), req);
            list.put(new JSONObject().put("user_id", users.get(i)).put("rank", i + 1).put("score", score.get(users.get(i)))
                    .put("extra", score.get(users.get(i)) + " diggs").put("avatar_url", u.optString("avatar_url"))
                    .put("screen_name", u.optString("name")));
        }
        return Reply.success(new JSONObject().put("ranking_list", list)
                .put("schema_url", "https://api.example/neihan/category/ranking/page/"));
    }
}
