package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The API server stand-in's storage, in memory, seeded from seed.json beside it: tables of rows
 * (users, items, comments, channels, messages, notifications, ads, events...), relations between
 * two ids with the time each was made (follows, blocks, diggs, favorites, subscriptions...), the
 * seed's settings, and the signed-in sessions. What the app posts changes it; every read answers
 * from it. Requests are served one at a time, so nothing here is locked.
 */
public final class Store {
    /** Seconds when the store was seeded; seed rows give their age before it. */
    public final long startTime = System.currentTimeMillis() / 1000;
    private final Map<String, LinkedHashMap<Long, JSONObject>> tables =
            new HashMap<String, LinkedHashMap<Long, JSONObject>>();
    private final Map<String, String> keys = new HashMap<String, String>();
    private final Map<String, LinkedHashMap<String, Long>> relations =
            new HashMap<String, LinkedHashMap<String, Long>>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, Long> devices = new HashMap<String, Long>();
    private final JSONObject config;
    private long nextId = 100000;
    private long lastTime;

    /**
     * Reads the seed: {"config": {...}, "tables": {"name": {"key": "id_field", "rows": [...]}},
     * "relations": {"kind": [["from", "to", age], ...]}}. A row's "age" (seconds before now)
     * becomes its "create_time".
     */
    Store(File seed) throws IOException, JSONException {
        InputStream in = new FileInputStream(seed);
        JSONObject root;
        try {
            root = new JSONObject(new String(Request.readAll(in), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        config = root.optJSONObject("config") == null ? new JSONObject() : root.optJSONObject("config");
        JSONObject t = root.optJSONObject("tables");
        for (Iterator<String> it = t == null ? Collections.<String>emptyIterator() : t.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject spec = t.getJSONObject(name);
            JSONArray rows = spec.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.has("age")) {
                    row.put("create_time", startTime - row.getLong("age"));
                    row.remove("age");
                }
                insert(name, spec.getString("key"), row);
            }
            keys.put(name, spec.getString("key"));
        }
        JSONObject r = root.optJSONObject("relations");
        for (Iterator<String> it = r == null ? Collections.<String>emptyIterator() : r.keys(); it.hasNext(); ) {
            String kind = it.next();
            JSONArray links = r.getJSONArray(kind);
            for (int i = 0; i < links.length(); i++) {
                JSONArray l = links.getJSONArray(i);
                relation(kind).put(l.getString(0) + "|" + l.getString(1), startTime - l.optLong(2, 0));
            }
        }
    }

    // ---- settings of the seed ----

    public JSONObject config(String name) {
        JSONObject o = config.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            try {
                config.put(name, o);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    public JSONArray configList(String name) {
        JSONArray a = config.optJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    // ---- tables ----

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A fresh time in seconds, later than any given before, so new rows sort after older ones. */
    public long newTime() {
        lastTime = Math.max(lastTime + 1, now());
        return lastTime;
    }

    public long newId() {
        return ++nextId;
    }

    public Map<Long, JSONObject> table(String name) {
        LinkedHashMap<Long, JSONObject> t = tables.get(name);
        if (t == null) {
            t = new LinkedHashMap<Long, JSONObject>();
            tables.put(name, t);
        }
        return t;
    }

    public JSONObject row(String name, long id) {
        return table(name).get(id);
    }

    /** The rows of a table, newest "create_time" first. */
    public List<JSONObject> rows(String name) {
        List<JSONObject> list = new ArrayList<JSONObject>(table(name).values());
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("create_time"), a.optLong("create_time"));
            }
        });
        return list;
    }

    /** Adds a row under its key field, giving it a new id and create_time when it has none. */
    public long insert(String name, String key, JSONObject row) throws JSONException {
        long id = row.optLong(key);
        if (id <= 0) {
            id = newId();
            row.put(key, id);
        } else if (id > nextId && id < 1000000000L) {
            nextId = id;
        }
        if (!row.has("create_time")) {
            row.put("create_time", newTime());
        }
        keys.put(name, key);
        table(name).put(id, row);
        return id;
    }

    public JSONObject delete(String name, long id) {
        return table(name).remove(id);
    }

    /** Adds n (maybe negative, never below 0) to a counter field of a row. */
    public void add(JSONObject row, String field, int n) throws JSONException {
        if (row != null) {
            row.put(field, Math.max(0, row.optInt(field) + n));
        }
    }

    // ---- relations: kind, from, to, time ----

    private LinkedHashMap<String, Long> relation(String kind) {
        LinkedHashMap<String, Long> m = relations.get(kind);
        if (m == null) {
            m = new LinkedHashMap<String, Long>();
            relations.put(kind, m);
        }
        return m;
    }

    /** Makes the relation; false when it was there already. */
    public boolean link(String kind, Object from, Object to) {
        String k = from + "|" + to;
        if (relation(kind).containsKey(k)) {
            return false;
        }
        relation(kind).put(k, newTime());
        return true;
    }

    /** Ends the relation; false when it was not there. */
    public boolean unlink(String kind, Object from, Object to) {
        return relation(kind).remove(from + "|" + to) != null;
    }

    public boolean linked(String kind, Object from, Object to) {
        return relation(kind).containsKey(from + "|" + to);
    }

    /** When the relation was made (seconds), or 0. */
    public long linkTime(String kind, Object from, Object to) {
        Long t = relation(kind).get(from + "|" + to);
        return t == null ? 0 : t;
    }

    /** What `from` is related to, the newest relation first. */
    public List<String> targets(String kind, Object from) {
        return ends(kind, String.valueOf(from), true);
    }

    /** Who is related to `to`, the newest relation first. */
    public List<String> sources(String kind, Object to) {
        return ends(kind, String.valueOf(to), false);
    }

    private List<String> ends(String kind, String id, boolean forward) {
        final LinkedHashMap<String, Long> m = relation(kind);
        List<String> keysFound = new ArrayList<String>();
        for (String k : m.keySet()) {
            int bar = k.indexOf('|');
            if ((forward ? k.substring(0, bar) : k.substring(bar + 1)).equals(id)) {
                keysFound.add(k);
            }
        }
        Collections.sort(keysFound, new Comparator<String>() {
            public int compare(String a, String b) {
                return Long.compare(m.get(b), m.get(a));
            }
        });
        List<String> out = new ArrayList<String>();
        for (String k : keysFound) {
            int bar = k.indexOf('|');
            out.add(forward ? k.substring(bar + 1) : k.substring(0, bar));
        }
        return out;
    }

    // ---- sign-in ----

    /** Signs the user in on the request's device and returns the new session's key. */
    public String signIn(long userId, Request req) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, userId);
        String device = req.param("device_id", req.param("iid"));
        if (!device.isEmpty()) {
            devices.put(device, userId);
        }
        return session;
    }

    public void signOut(Request req) {
        sessions.remove(sessionKey(req));
        devices.remove(req.param("device_id", req.param("iid")));
    }

    /** The request's session key: its sessionid cookie or session_key parameter. */
    public String sessionKey(Request req) {
        String s = req.cookies.get("sessionid");
        return s == null || s.isEmpty() ? req.param("session_key") : s;
    }

    /** The user the request's session (or the device it signed in on) belongs to, or 0. */
    long sessionUser(Request req) {
        Long uid = sessions.get(sessionKey(req));
        if (uid == null) {
            uid = devices.get(req.param("device_id", req.param("iid")));
        }
        return uid == null ? 0 : uid;
    }

    // ---- the JSON shapes that several areas answer with ----

    /** A user as the app reads one, with the viewer's relation to them. */
    public JSONObject user(long userId, Request viewer) throws JSONException {
        JSONObject row = row("users", userId);
        JSONObject u = row == null ? new JSONObject().put("user_id", userId).put("name", "")
                : new JSONObject(row.toString());
        for (String secret : new String[] {"create_time", "mobile", "latitude", "longitude", "fans_seen_time",
                "signed_in_day", "signed_in_run"}) {
            u.remove(secret);
        }
        u.put("screen_name", u.optString("name"));
        String me = viewer == null ? "" : viewer.actor();
        u.put("is_following", linked("follow", me, userId));
        u.put("is_followed", linked("follow", userId, me));
        u.put("is_follower", linked("follow", userId, me));
        u.put("followings", targets("follow", userId).size());
        u.put("followers", sources("follow", userId).size());
        u.put("is_blocking", linked("block", me, userId));
        int ugc = 0;
        for (JSONObject item : table("items").values()) {
            if (item.optLong("user_id") == userId) {
                ugc++;
            }
        }
        u.put("ugc_count", ugc);
        return u;
    }

    /** An item (a "group") as the feeds and the detail page read it, with the viewer's actions. */
    public JSONObject item(JSONObject row, Request viewer) throws JSONException {
        JSONObject g = new JSONObject(row.toString());
        long id = row.optLong("group_id");
        String me = viewer == null ? "" : viewer.actor();
        g.put("item_id", row.optLong("item_id", id));
        g.put("id", id);
        g.put("type", row.optInt("type", 3));
        g.put("online_time", row.optLong("create_time"));
        g.put("behot_time", row.optLong("create_time"));
        g.put("user_digg", linked("digg", me, id) ? 1 : 0);
        g.put("user_bury", linked("bury", me, id) ? 1 : 0);
        g.put("user_repin", linked("repin", me, id) ? 1 : 0);
        g.put("user_repin_time", linkTime("repin", me, id));
        g.put("repin_count", sources("repin", id).size());
        g.put("like_count", sources("like", id).size());
        g.put("tag", "joke");
        g.put("comment_count", commentCount(id));
        g.put("share_url", "https://api.example/share/item/" + id + "/");
        JSONObject channel = row("categories", row.optLong("category_id"));
        if (channel != null) {
            g.put("category_name", channel.optString("name"));
        }
        g.put("user", user(row.optLong("user_id"), viewer));
        int media = row.optInt("media_type");
        g.put("is_video", media == 3 ? 1 : 0);
        g.put("is_gif", media == 2 ? 1 : 0);
        g.put("is_multi_image", media == 4 ? 1 : 0);
        JSONObject image = (JSONObject) g.remove("image");
        if (image != null) {
            g.put("large_image", image(image));
            g.put("middle_image", image(image));
        }
        JSONArray images = (JSONArray) g.remove("images");
        if (images != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < images.length(); i++) {
                list.put(image(images.getJSONObject(i)).put("is_gif", false));
            }
            g.put("thumb_image_list", list);
            g.put("large_image_list", list);
        }
        JSONObject video = (JSONObject) g.remove("video");
        if (video != null) {
            JSONObject cover = image(new JSONObject().put("name", video.optString("cover"))
                    .put("width", video.optInt("width")).put("height", video.optInt("height")));
            g.put("large_cover", cover);
            g.put("medium_cover", cover);
            String vid = video.optString("id");
            JSONObject rendition = new JSONObject().put("uri", vid).put("width", video.optInt("width"))
                    .put("height", video.optInt("height")).put("url_list", new JSONArray().put(
                            new JSONObject().put("url", "https://cdn.example/video/" + vid + ".mp4").put("expires", 0)));
            // a gif's clip keeps its renditions under "gifvideo", a video's are the item's own
            JSONObject renditions = media == 2 ? new JSONObject() : g;
            renditions.put("360p_video", rendition);
            renditions.put("480p_video", rendition);
            renditions.put("720p_video", rendition);
            if (media == 2) {
                g.put("gifvideo", renditions);
            }
            g.put("video_id", vid);
            g.put("duration", video.optInt("duration"));
            g.put("video_wh_ratio", video.optDouble("width") / Math.max(1, video.optInt("height")));
        }
        g.put("allow_dislike", true);
        g.put("dislike_reason", configList("dislike_reasons"));
        return g;
    }

    /** An image as the app reads one, from {"name": file under www/img, "width", "height"}. */
    public static JSONObject image(JSONObject spec) throws JSONException {
        String name = spec.optString("name");
        return new JSONObject().put("uri", "img/" + name).put("width", spec.optInt("width"))
                .put("height", spec.optInt("height")).put("url_list", new JSONArray()
                        .put(new JSONObject().put("url", "https://cdn.example/img/" + name)));
    }

    public int commentCount(long groupId) {
        int n = 0;
        for (JSONObject c : table("comments").values()) {
            if (c.optLong("group_id") == groupId) {
                n++;
            }
        }
        return n;
    }

    /**
     * A comment (or a reply: a row of "replies", which has the comment_id it answers) with its
     * author, the viewer's digg and bury, and for a comment its replies.
     */
    public JSONObject comment(JSONObject row, Request viewer) throws JSONException {
        JSONObject c = new JSONObject(row.toString());
        long id = row.optLong("id");
        boolean isReply = row.has("comment_id");
        String kind = isReply ? "reply_" : "comment_";
        String me = viewer == null ? "" : viewer.actor();
        JSONObject author = user(row.optLong("user_id"), viewer);
        c.put("user_name", author.optString("name"));
        c.put("screen_name", author.optString("name"));
        c.put("avatar_url", author.optString("avatar_url"));
        c.put("user_verified", author.optBoolean("user_verified"));
        c.put("is_pro_user", author.optBoolean("is_pro_user"));
        c.put("user_profile_url", "");
        c.put("user", author);
        c.put("content", row.optString("text"));
        c.put("user_digg", linked(kind + "digg", me, id) ? 1 : 0);
        c.put("user_bury", linked(kind + "bury", me, id) ? 1 : 0);
        c.put("status", row.optInt("digg_count") >= 20 ? 5 : 1);
        c.put("share_url", "https://api.example/share/comment/" + id + "/");
        c.put("share_type", row.optInt("share_type", 1));
        c.put("medals", "[]");
        if (isReply) {
            JSONObject to = row("replies", row.optLong("reply_to_reply_id"));
            if (to != null) {
                c.put("reply_to_comment", new JSONObject().put("id", to.optLong("id"))
                        .put("user_id", to.optLong("user_id")).put("text", to.optString("text"))
                        .put("user_name", user(to.optLong("user_id"), viewer).optString("name")));
            }
            return c;
        }
        JSONObject answered = row("comments", row.optLong("reply_to_comment_id"));
        if (answered != null) {
            c.put("reply_to_comment", new JSONObject().put("id", answered.optLong("id"))
                    .put("user_id", answered.optLong("user_id")).put("text", answered.optString("text"))
                    .put("user_name", user(answered.optLong("user_id"), viewer).optString("name")));
        }
        JSONArray replies = new JSONArray();
        for (JSONObject r : rows("replies")) {
            if (r.optLong("comment_id") == id) {
                replies.put(new JSONObject().put("id", r.optLong("id")).put("user_id", r.optLong("user_id"))
                        .put("user_name", user(r.optLong("user_id"), viewer).optString("name"))
                        .put("text", r.optString("text")));
            }
        }
        c.put("reply_count", replies.length());
        c.put("second_level_comments_count", replies.length());
        c.put("second_level_comments", replies);
        return c;
    }
}
