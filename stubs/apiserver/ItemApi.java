package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Items: actions on an item (/2/data/item_action/: digg, bury, favorite and unfavorite, share,
 * play, like, dislike...; a web page's action, by its url, is kept as an event), one item's detail, its live counts, the users who dug it, and deleting
 * one's own post.
 */
public final class ItemApi implements Area {
    public Object serve(Request req) throws Exception {
        Store store = req.store;
        String p = req.path;
        if (p.equals("/2/data/item_action/")) {
            if (!req.has("group_id") && !req.has("item_id") && req.has("url")) {
                store.insert("events", "row_id", new JSONObject().put("log_kind", "web_item_action")
                        .put("action", req.param("action")).put("url", req.param("url")).put("actor", req.actor()));
                return Reply.success(null);
            }
            return action(req, req.param("action"), req.longParam("group_id", req.longParam("item_id", 0)));
        } else if (p.equals("/2/essay/zone/detail/")) {
            JSONObject item = store.row("items", req.longParam("group_id", 0));
            if (item == null) {
                return Reply.error("not_found", "This post has been deleted");
            }
            return Reply.success(store.item(item, req));
        } else if (p.equals("/neihan/stream/group_stats_data/v1/")) {
            JSONArray data = new JSONArray();
            for (long id : req.ids("group_ids")) {
                JSONObject item = store.row("items", id);
                if (item != null) {
                    JSONObject g = store.item(item, req);
                    JSONObject author = g.getJSONObject("user");
                    data.put(new JSONObject().put("group_id", id).put("digg_count", g.optInt("digg_count"))
                            .put("bury_count", g.optInt("bury_count")).put("comment_count", g.optInt("comment_count"))
                            .put("favorite_count", g.optInt("repin_count"))
                            .put("is_following_author", author.optBoolean("is_following"))
                            .put("user_stats", new JSONObject().put("ugc_count", author.optInt("ugc_count"))
                                    .put("followers", author.optInt("followers"))
                                    .put("followings", author.optInt("followings")).put("is_living", false)));
                }
            }
            return Reply.success(data);
        } else if (p.equals("/neihan/action/digg_users/")) {
            JSONArray users = new JSONArray();
            for (String who : store.sources("digg", req.longParam("id", req.longParam("group_id", 0)))) {
                if (!who.startsWith("d")) {
                    users.put(store.user(Long.parseLong(who), req));
                }
            }
            return Reply.success(new JSONObject().put("users", users));
        } else if (p.equals("/2/essay/ugc/delete/")) {
            long id = req.longParam("group_id", 0);
            JSONObject item = store.row("items", id);
            if (item == null || item.optLong("user_id") != req.userId()) {
                return Reply.error("no_permission", "You can only delete your own posts");
            }
            store.delete("items", id);
            return Reply.success(null);
        }
        return null;
    }

    /**
     * Applies one action of the viewer to an item and answers the item's counts, and to a signed-in
     * user's digg of an item whose author they don't follow a tip to follow the author.
     */
    static JSONObject action(Request req, String action, long id) throws Exception {
        Store store = req.store;
        JSONObject item = store.row("items", id);
        if (item == null) {
            return Reply.error("not_found", "This post has been deleted");
        }
        String me = req.actor();
        String exists = "";
        JSONObject remind = null;
        if (action.equals("digg") || action.equals("bury")) {
            if (store.linked("digg", me, id) || store.linked("bury", me, id)) {
                exists = store.linked("digg", me, id) ? "digg" : "bury";
            } else {
                store.link(action, me, id);
                store.add(item, action + "_count", 1);
                if (action.equals("digg")) {
                    long author = item.optLong("user_id");
                    MessageApi.notify(req, author, "digg", id, 0, "");
                    if (req.userId() > 0 && author != req.userId() && !store.linked("follow", me, author)) {
                        remind = new JSONObject().put("type", 1).put("message",
                                "Like this? Follow " + store.user(author, req).optString("name") + " for more");
                    }
                }
            }
        } else if (action.equals("repin") || action.equals("like") || action.equals("dislike")) {
            if (!store.link(action, me, id)) {
                exists = action;
            }
        } else if (action.equals("unrepin") || action.equals("unlike") || action.equals("undislike")) {
            store.unlink(action.substring(2), me, id);
        } else if (action.startsWith("share")) {
            store.add(item, "share_count", 1);
        } else if (action.equals("play")) {
            store.add(item, "play_count", 1);
        }
        JSONObject g = store.item(item, req);
        JSONObject out = new JSONObject().put("message", "success").put("digg_count", g.optInt("digg_count"))
                .put("bury_count", g.optInt("bury_count")).put("repin_count", g.optInt("repin_count"))
                .put("comment_count", g.optInt("comment_count")).put("like_count", store.sources("like", id).size());
        if (!exists.isEmpty()) {
            out.put("action_exist", exists);
        }
        if (remind != null) {
            out.put("remind", remind);
        }
        return out;
    }
}
