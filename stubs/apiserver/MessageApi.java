/*
 * Answers the notification and private-message paths by matching req.path exactly, and returns
 * null for any other path. Every read and write goes through the shared req.store tables
 * "notifications", "messages", "items", "comments" and "users". The notification list, the unread
 * count and the notification delete all start from mine(), which picks rows for the user_id
 * parameter if it is positive, else for the signed-in user. Listing sets "read" on each row it
 * returns, so those rows stop counting as unread in count(). Message fetch and check compare
 * message ids against the cursor.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications and private messages. Notifications (the "notifications" table: comments on the
 * user's posts, replies, diggs, new followers, system notices) are listed by time and list type
 * (10 comments, replies and diggs; 11 system; 12 followers), counted while unread, and deleted.
 * Their update types: 1 system, 20 comment, 32 reply, 40 digg of a post, 43 digg of a comment,
 * 60 follower. Private messages (the "messages" table) are sent, fetched by cursor (a message's
 * id; newer messages have larger ones): all of the user's newer than the cursor, or one
 * conversation's page older than it (0: its newest page); checked for new ones, and deleted one
 * by one or by conversation.
 */
public final class MessageApi implements Area {
    /** Notification kinds and the update_type the app reads for each. */
    private static final String[] KINDS = {"system", "comment", "reply", "digg", "follow"};
    private static final int[] UPDATE_TYPES = {1, 20, 32, 40, 60};

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/2/essay/zone/notifications/v3/") || p.equals("/10/update/recent/") || p.equals("/14/update/user/")) {
            return notifications(req);
        } else if (p.equals("/2/essay/zone/notification_count/v2/")) {
            return count(req);
        } else if (p.equals("/neihan/user/notification/delete/")) {
            if (req.userId() <= 0) {
                return Reply.error("session_expired", "Please sign in");
            }
            int type = req.intParam("type", 0);
            for (JSONObject row : mine(req)) {
                boolean named = false;
                for (long id : req.ids(req.has("notify_ids") ? "notify_ids" : "comment_ids")) {
                    named |= id == row.getLong("id") || id == row.optLong("comment_id") && req.has("comment_ids");
                }
                if (named || req.param("all").equals("1") && ofListType(row, type)) {
                    req.store.delete("notifications", row.getLong("id"));
                }
            }
            return Reply.success(null);
        } else if (p.equals("/message/send/v1/")) {
            return send(req);
        } else if (p.equals("/message/get/v1/")) {
            return fetch(req);
        } else if (p.equals("/message/check/v1/")) {
            long cursor = req.longParam("message_cursor", 0);
            boolean fresh = false;
            for (JSONObject m : req.store.table("messages").values()) {
                fresh |= m.optLong("to_user") == req.userId() && m.getLong("id") > cursor;
            }
            return Reply.success(new JSONObject().put("has_new_message", fresh));
        } else if (p.equals("/message/delete/")) {
            for (long id : req.ids("msg_ids")) {
                JSONObject m = req.store.row("messages", id);
                if (m != null && (m.optLong("from_user") == req.userId() || m.optLong("to_user") == req.userId())) {
                    req.store.delete("messages", id);
                }
            }
            return Reply.success(null);
        } else if (p.equals("/message/conversation/delete/")) {
            long other = req.longParam("related_user_id", 0);
            for (JSONObject m : new ArrayList<JSONObject>(req.store.table("messages").values())) {
                if (between(m, req.userId(), other)) {
                    req.store.delete("messages", m.getLong("id"));
                }
            }
            return Reply.success(null);
        }
        return null;
    }

    /** Leaves a notification for a user about what the request's user did (not for themselves). */
    static void notify(Request req, long recipient, String kind, long groupId, long commentId, String text)
            throws JSONException {
        long from = req.userId();
        if (recipient <= 0 || recipient == from) {
            return;
        }
        req.store.insert("notifications", "id", new JSONObject().put("user_id", recipient).put("type", kind)
                .put("from_user", from).put("group_id", groupId).put("comment_id", commentId).put("text", text));
    }

    private static List<JSONObject> mine(Request req) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        long uid = req.longParam("user_id", 0) > 0 ? req.longParam("user_id", 0) : req.userId();
        for (JSONObject n : req.store.rows("notifications")) {
            if (n.optLong("user_id") == uid) {
                out.add(n);
            }
        }
        return out;
    }

    private static int updateType(JSONObject n) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(n.optString("type"))) {
                return UPDATE_TYPES[i] == 40 && n.optLong("comment_id") > 0 ? 43 : UPDATE_TYPES[i];
            }
        }
        return 1;
    }

    /** Whether a notification is of a list type (10 comments and diggs, 11 system, 12 followers, else its update_type; 0 any). */
    private static boolean ofListType(JSONObject n, int listType) {
        int type = updateType(n);
        switch (listType) {
            case 10:
                return type == 20 || type == 32 || type == 40 || type == 43;
            case 11:
                return type == 1;
            case 12:
                return type == 60;
            default:
                return listType <= 0 || type == listType;
        }
    }

    /** The viewer's notifications of one list type, newest first. */
    private static JSONObject notifications(Request req) throws JSONException {
        if (req.userId() <= 0 && req.longParam("user_id", 0) <= 0) {
            return Reply.error("session_expired", "Please sign in");
        }
        Store store = req.store;
        int listType = req.intParam("list_type", 0);
        long min = req.longParam("min_create_time", 0);
        long max = req.longParam("max_create_time", 0);
        int count = req.intParam("count", 20) > 0 ? req.intParam("count", 20) : 20;
        JSONArray data = new JSONArray();
        int inRange = 0;
        for (JSONObject n : mine(req)) {
            int type = updateType(n);
            long t = n.optLong("create_time");
            if (!ofListType(n, listType) || min > 0 && t < min || max > 0 && t >= max) {
                continue;
            }
            inRange++;
            if (data.length() >= count) {
                continue;
            }
            n.put("read", true);
            JSONObject from = store.user(n.optLong("from_user"), req);
            JSONObject u = new JSONObject().put("update_id", String.valueOf(n.getLong("id"))).put("update_type", type)
                    .put("notify_id", n.getLong("id")).put("create_time", t)
                    .put("user_id", n.optLong("from_user")).put("user_screen_name", from.optString("name"))
                    .put("avatar_url", from.optString("avatar_url")).put("is_pro_user", from.optBoolean("is_pro_user"))
                    .put("group_id", n.optLong("group_id")).put("item_id", n.optLong("group_id"))
                    .put("text", n.optString("text")).put("content", n.optString("text"))
                    .put("update_desc", n.optString("title", n.optString("type")));
            JSONObject item = store.row("items", n.optLong("group_id"));
            if (item != null) {
                JSONObject g = store.item(item, req);
                u.put("target_text", g.optString("content")).put("media_type", g.optInt("media_type"));
                JSONArray images = g.optJSONArray("large_image_list");
                if (images == null && g.has("large_image")) {
                    images = new JSONArray().put(g.getJSONObject("large_image"));
                } else if (images == null && g.has("large_cover")) {
                    images = new JSONArray().put(g.getJSONObject("large_cover"));
                }
                u.put("image_url_list", images != null ? images : new JSONArray());
                if (type == 40) {
                    u.put("content", g.optString("content"));
                }
            }
            JSONObject comment = store.row("comments", n.optLong("comment_id"));
            if (comment != null) {
                JSONObject c = store.comment(comment, req);
                boolean reply = type == 32;
                u.put("comment", c).put("comment_id", c.getLong("id")).put("first_level_comment_id", c.getLong("id"))
                        .put("self_comment", reply || type == 43 ? c.optString("text") : "")
                        .put("reply_comment", reply ? n.optString("text") : "")
                        .put("digg_count", c.optInt("digg_count")).put("user_digg", c.optInt("user_digg"));
                if (type == 43) {
                    u.put("content", c.optString("text"));
                }
            }
            if (type == 60) {
                u.put("description", from.optString("description")).put("ugc_count", from.optInt("ugc_count"))
                        .put("target_id", n.optLong("from_user"));
            }
            data.put(u);
        }
        return new JSONObject().put("message", "success").put("data", data).put("has_more", inRange > data.length());
    }

    private static JSONObject count(Request req) throws JSONException {
        int unread = 0;
        int followers = 0;
        int listType = req.intParam("list_type", 0);
        for (JSONObject n : mine(req)) {
            if (!n.optBoolean("read") && ofListType(n, listType)) {
                if (listType <= 0 && "follow".equals(n.optString("type"))) {
                    followers++;
                } else {
                    unread++;
                }
            }
        }
        return Reply.success(new JSONObject().put("notification_count", unread).put("new_followers", followers)
                .put("total", unread + followers));
    }

    private static boolean between(JSONObject m, long a, long b) {
        long from = m.optLong("from_user");
        long to = m.optLong("to_user");
        return from == a && to == b || from == b && to == a;
    }

    /** A private message as the app reads one. */
    private static JSONObject message(Request req, JSONObject m) throws JSONException {
        long me = req.userId();
        long other = m.optLong("from_user") == me ? m.optLong("to_user") : m.optLong("from_user");
        JSONObject user = req.store.user(other, req);
        JSONObject content = m.optJSONObject("content_json");
        if (content == null) {
            content = new JSONObject().put("text", m.optString("content"));
        }
        return new JSONObject().put("id", m.getLong("id")).put("message_id", m.getLong("id")).put("cursor", m.getLong("id"))
                .put("type", m.optInt("type", 1)).put("from_id", m.optLong("from_user")).put("from_type", 1)
                .put("to_id", m.optLong("to_user")).put("to_type", 1).put("create_time", m.optLong("create_time"))
                .put("text", m.optString("content")).put("content", content).put("local_id", m.optLong("local_id"))
                .put("related_user_id", other).put("user", user).put("user_id", other)
                .put("user_name", user.optString("name")).put("avatar_url", user.optString("avatar_url"))
                .put("is_self", m.optLong("from_user") == me);
    }

    private static JSONObject send(Request req) throws Exception {
        Store store = req.store;
        long me = req.userId();
        long to = req.longParam("to_id", 0);
        String text = req.param("content");
        if (me <= 0) {
            return Reply.success(new JSONObject().put("code", 105).put("description", "Please sign in"));
        } else if (store.row("users", to) == null) {
            return Reply.success(new JSONObject().put("code", 18).put("description", "No such user"));
        } else if (store.linked("block", to, me)) {
            return Reply.success(new JSONObject().put("code", 9).put("description", "This user does not accept your messages"));
        } else if (CommentApi.spam(req, text)) {
            return new JSONObject().put("message", "spam")
                    .put("data", new JSONObject().put("code", 7).put("description", "Your message looks like spam"));
        }
        JSONObject m = new JSONObject().put("from_user", me).put("to_user", to).put("type", req.intParam("type", 1))
                .put("content", text).put("local_id", req.longParam("local_id", 0));
        if (req.intParam("type", 1) == 2) {
            JSONObject image = UploadApi.image(req.param("image_uri"));
            m.put("content_json", new JSONObject().put("url", image.optJSONArray("url_list").getJSONObject(0).optString("url"))
                    .put("large_image", image).put("thumb_image", image).put("is_gif", false));
        }
        store.insert("messages", "id", m);
        JSONObject out = message(req, m).put("code", 0).put("has_new_message", false);
        out.getJSONObject("content").put("url", out.getJSONObject("content").optString("url"));
        return Reply.success(out);
    }

    /**
     * Messages past the cursor, oldest first: every conversation's newer than it, or with from_id
     * the page of that conversation older than it (0: its newest page).
     */
    private static JSONObject fetch(Request req) throws JSONException {
        long me = req.userId();
        if (me <= 0) {
            return Reply.error("session_expired", "Please sign in");
        }
        long cursor = req.longParam("message_cursor", 0);
        long other = req.longParam("from_id", 0);
        int count = req.intParam("count", 20) > 0 ? req.intParam("count", 20) : 20;
        final boolean older = other > 0;
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject m : req.store.table("messages").values()) {
            long id = m.getLong("id");
            if (older ? between(m, me, other) && (cursor <= 0 || id < cursor)
                    : (m.optLong("from_user") == me || m.optLong("to_user") == me) && id > cursor) {
                list.add(m);
            }
        }
        // Nearest the cursor first: the oldest newer ones, or the newest older ones.
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return older ? Long.compare(b.optLong("id"), a.optLong("id")) : Long.compare(a.optLong("id"), b.optLong("id"));
            }
        });
        List<JSONObject> page = new ArrayList<JSONObject>(list.subList(0, Math.min(count, list.size())));
        long last = cursor;
        for (JSONObject m : page) {
            last = older ? m.getLong("id") : Math.max(last, m.getLong("id"));
        }
        if (older) {
            java.util.Collections.reverse(page);
        }
        JSONArray out = new JSONArray();
        for (JSONObject m : page) {
            out.put(message(req, m));
        }
        return Reply.success(new JSONObject().put("message_list", out).put("has_more", list.size() > out.length())
                .put("message_cursor", last));
    }
}
