package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Comments and their replies: an item's comment list (the hot ones, and the newest), posting a
 * comment (with uploaded images), digging, burying and deleting one, a comment with its replies,
 * posting, digging and deleting a reply. A text holding one of the seed's "spam_words" is refused
 * as spam. Commenting on someone's item, replying to their comment or digging it leaves them a
 * notification.
 */
public final class CommentApi implements Area {
    private static final int HOT_DIGGS = 20;

    public Object serve(Request req) throws Exception {
        Store store = req.store;
        String p = req.path;
        if (p.equals("/neihan/comments/")) {
            return list(req, req.longParam("group_id", req.longParam("item_id", 0)));
        } else if (p.equals("/2/data/v2/post_message/")) {
            return post(req);
        } else if (p.equals("/2/data/comment_action/")) {
            return act(req, "comments", "comment_", req.longParam("comment_id", req.longParam("id", 0)));
        } else if (p.equals("/2/comment/v2/digg_reply/")) {
            return act(req, "replies", "reply_", req.longParam("reply_id", req.longParam("id", 0)));
        } else if (p.equals("/2/data/delete_comment/") || p.equals("/neihan/user/delete_comments/")) {
            int n = 0;
            for (long id : req.ids(req.has("comment_ids") ? "comment_ids" : req.has("comment_id") ? "comment_id" : "id")) {
                n += delete(req, "comments", id) ? 1 : 0;
            }
            return n > 0 ? Reply.success(null) : Reply.error("no_permission", "You can only delete your own comments");
        } else if (p.equals("/2/comment/v2/delete_reply/")) {
            boolean done = delete(req, "replies", req.longParam("reply_id", req.longParam("id", 0)));
            return done ? Reply.success(null) : Reply.error("no_permission", "You can only delete your own replies");
        } else if (p.equals("/2/comment/v2/detail/")) {
            JSONObject row = store.row("comments", req.longParam("comment_id", req.longParam("id", 0)));
            if (row == null) {
                return Reply.success(new JSONObject());
            }
            JSONObject c = store.comment(row, req);
            return Reply.success(new JSONObject(c.toString()).put("comment", c));
        } else if (p.equals("/2/comment/v2/reply_list/")) {
            return replies(req, req.longParam("id", req.longParam("comment_id", 0)));
        } else if (p.equals("/2/comment/v2/create_reply/")) {
            return reply(req);
        }
        return null;
    }

    /** The comments of an item: "hot_comments" (the hot ones) and one page of the newest. */
    private static JSONObject list(Request req, long groupId) throws JSONException {
        Store store = req.store;
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject c : store.rows("comments")) {
            if (c.optLong("group_id") == groupId && !store.linked("block", req.actor(), c.optLong("user_id"))) {
                all.add(c);
            }
        }
        JSONArray hot = new JSONArray();
        for (JSONObject c : byDiggs(all)) {
            if (c.optInt("digg_count") >= HOT_DIGGS) {
                hot.put(store.comment(c, req));
            }
        }
        int offset = Math.max(0, req.intParam("offset", 0));
        int count = req.intParam("count", 20) > 0 ? req.intParam("count", 20) : 20;
        JSONArray recent = new JSONArray();
        for (int i = offset; i < all.size() && recent.length() < count; i++) {
            recent.put(store.comment(all.get(i), req));
        }
        boolean more = offset + recent.length() < all.size();
        return Reply.success(new JSONObject().put("top_comments", new JSONArray())
                .put("recent_comments", recent).put("data", recent).put("hot_comments", offset == 0 ? hot : new JSONArray())
                .put("has_more", more).put("total_number", all.size()).put("total_count", all.size()))
                .put("has_more", more).put("total_number", all.size());
    }

    static List<JSONObject> byDiggs(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(list);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.optInt("digg_count"), a.optInt("digg_count"));
            }
        });
        return sorted;
    }

    /** Whether the text is refused as spam (it holds one of the seed's spam words). */
    static boolean spam(Request req, String text) {
        JSONArray words = req.store.configList("spam_words");
        for (int i = 0; i < words.length(); i++) {
            if (text.toLowerCase().contains(words.optString(i).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static Object post(Request req) throws Exception {
        Store store = req.store;
        long uid = req.userId();
        if (uid <= 0) {
            return Reply.error("session_expired", "Please sign in to comment");
        }
        long groupId = req.longParam("group_id", req.longParam("item_id", 0));
        JSONObject item = store.row("items", groupId);
        String text = req.param("text", req.param("content")).trim();
        String uris = req.param("image_uris", req.param("image_uri"));
        if (item == null) {
            return Reply.error("not_found", "This post has been deleted");
        } else if (text.isEmpty() && uris.isEmpty()) {
            return Reply.error("empty", "Write something first");
        } else if (spam(req, text)) {
            return new JSONObject().put("message", "spam");
        }
        JSONObject row = new JSONObject().put("group_id", groupId).put("user_id", uid).put("text", text)
                .put("digg_count", 0).put("bury_count", 0);
        if (!uris.isEmpty()) {
            JSONArray images = new JSONArray();
            for (String uri : uris.split(",")) {
                String url = uri.trim().startsWith("http") ? uri.trim() : "https://cdn.example/" + uri.trim();
                images.put(new JSONObject().put("uri", uri.trim()).put("url_list",
                        new JSONArray().put(new JSONObject().put("url", url))));
            }
            row.put("thumb_image_list", images).put("large_image_list", images);
        }
        JSONObject answered = store.row("comments", req.longParam("reply_comment_id", 0));
        if (answered != null) {
            row.put("reply_to_comment_id", answered.getLong("id"));
        }
        store.insert("comments", "id", row);
        MessageApi.notify(req, item.optLong("user_id"), "comment", groupId, row.getLong("id"), text);
        if (answered != null) {
            MessageApi.notify(req, answered.optLong("user_id"), "reply", groupId, answered.getLong("id"), text);
        }
        JSONObject c = store.comment(row, req);
        return Reply.success(new JSONObject(c.toString()).put("comment", c));
    }

    private static Object reply(Request req) throws Exception {
        Store store = req.store;
        long uid = req.userId();
        JSONObject comment = store.row("comments", req.longParam("id", req.longParam("comment_id", 0)));
        String text = req.param("content", req.param("text")).trim();
        if (uid <= 0) {
            return Reply.error("session_expired", "Please sign in to reply");
        } else if (comment == null || text.isEmpty()) {
            return Reply.error("not_found", "This comment has been deleted");
        } else if (spam(req, text)) {
            return new JSONObject().put("message", "spam");
        }
        JSONObject row = new JSONObject().put("comment_id", comment.getLong("id"))
                .put("group_id", comment.optLong("group_id")).put("user_id", uid).put("text", text).put("digg_count", 0);
        long to = req.longParam("reply_comment_id", 0);
        if (store.row("replies", to) != null) {
            row.put("reply_to_reply_id", to);
        }
        store.insert("replies", "id", row);
        long recipient = req.longParam("reply_user_id", 0) > 0 ? req.longParam("reply_user_id", 0) : comment.optLong("user_id");
        MessageApi.notify(req, recipient, "reply", comment.optLong("group_id"), comment.getLong("id"), text);
        return Reply.success(new JSONObject().put("comment", store.comment(row, req)));
    }

    /** A page of a comment's replies (pinned ones first when asked for). */
    private static JSONObject replies(Request req, long commentId) throws JSONException {
        Store store = req.store;
        if (store.row("comments", commentId) == null) {
            return Reply.error("not_found", "This comment has been deleted");
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject r : store.rows("replies")) {
            if (r.optLong("comment_id") == commentId) {
                all.add(r);
            }
        }
        JSONArray stick = new JSONArray();
        for (long id : req.ids("stick_reply_id")) {
            JSONObject r = store.row("replies", id);
            if (r != null && r.optLong("comment_id") == commentId) {
                stick.put(store.comment(r, req));
            }
        }
        int offset = Math.max(0, req.intParam("offset", 0));
        int count = req.intParam("count", 20) > 0 ? req.intParam("count", 20) : 20;
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.size() && page.length() < count; i++) {
            page.put(store.comment(all.get(i), req));
        }
        JSONArray hot = new JSONArray();
        if (offset == 0) {
            for (JSONObject r : byDiggs(all)) {
                if (r.optInt("digg_count") >= HOT_DIGGS) {
                    hot.put(store.comment(r, req));
                }
            }
        }
        return Reply.success(new JSONObject().put("data", page).put("stick_comments", stick).put("hot_comments", hot)
                .put("has_more", offset + page.length() < all.size()).put("total_count", all.size()));
    }

    /** Digs (or buries, or takes back) a comment or a reply. */
    private static JSONObject act(Request req, String table, String kind, long id) throws JSONException {
        Store store = req.store;
        JSONObject row = store.row(table, id);
        if (row == null) {
            return Reply.error("not_found", "This comment has been deleted");
        }
        String action = req.param("action", "digg");
        String me = req.actor();
        if ((action.equals("digg") || action.equals("bury")) && !store.linked(kind + "digg", me, id)
                && !store.linked(kind + "bury", me, id)) {
            store.link(kind + action, me, id);
            store.add(row, action + "_count", 1);
            if (action.equals("digg") && table.equals("comments")) {
                MessageApi.notify(req, row.optLong("user_id"), "digg", row.optLong("group_id"), id, "");
            }
        } else if (action.startsWith("un") && store.unlink(kind + action.substring(2), me, id)) {
            store.add(row, action.substring(2) + "_count", -1);
        }
        return new JSONObject().put("message", "success").put("digg_count", row.optInt("digg_count"))
                .put("bury_count", row.optInt("bury_count"))
                .put("data", new JSONObject().put("digg_count", row.optInt("digg_count")).put("bury_count", row.optInt("bury_count")));
    }

    /** Deletes the viewer's own comment (with its replies) or reply. */
    private static boolean delete(Request req, String table, long id) {
        JSONObject row = req.store.row(table, id);
        if (row == null || row.optLong("user_id") != req.userId() || req.userId() <= 0) {
            return false;
        }
        req.store.delete(table, id);
        if (table.equals("comments")) {
            for (JSONObject r : new ArrayList<JSONObject>(req.store.table("replies").values())) {
                if (r.optLong("comment_id") == id) {
                    req.store.delete("replies", r.optLong("id"));
                }
            }
        }
        return true;
    }
}
