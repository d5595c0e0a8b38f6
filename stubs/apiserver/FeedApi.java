package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The feeds: the home feed by content type (/app/stream/mix/v1/), a channel's feed
 * (/app/stream/category/data/v2/, with the channel's "category_info"), the moments of followed
 * users, recent posts, a topic, the hot ("god") comments, a user's posts, favorites and comments,
 * the counts of new items, and dislikes (a disliked item leaves the disliker's feeds). Each answer is a page of
 * {"type":1,"online_time","group":{item},"comments":[hot comments]} (type 2 for a comment with its
 * item, 5 for an ad), newest first, between min_time and max_time, with has_more.
 */
public final class FeedApi implements Area {
    private static final int HOT_COMMENT_DIGGS = 20;

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/app/stream/mix/v1/") || p.equals("/neihan/stream/mix/v1/") || p.equals("/stream/mix/v1/")) {
            return Reply.success(page(req, mix(req), true));
        } else if (p.equals("/app/stream/category/data/v2/")) {
            JSONObject page = page(req, category(req, req.longParam("category_id", 0)), true);
            JSONObject channel = req.store.row("categories", req.longParam("category_id", 0));
            if (channel != null) {
                page.put("category_info", ChannelApi.channel(req, channel));
            }
            return Reply.success(page);
        } else if (p.equals("/2/essay/zone/ugc/recent/")) {
            JSONObject page = page(req, category(req, req.longParam("category_id", 0)), false);
            return page.put("message", "success");
        } else if (p.equals("/neihan/dongtai/dongtai_list/v1/")) {
            return Reply.success(page(req, moments(req), false));
        } else if (p.equals("/2/essay/zone/topic/")) {
            return topic(req);
        } else if (p.equals("/api/2/essay/zone/god_comments/")) {
            return Reply.success(page(req, hotComments(req), false));
        } else if (p.equals("/2/essay/zone/user/posts/")) {
            return Reply.success(page(req, posts(req, owner(req)), false));
        } else if (p.equals("/app/user/favorites/v2/")) {
            return Reply.success(page(req, favorites(req, owner(req)), false));
        } else if (p.equals("/2/essay/zone/user/comments/")) {
            return Reply.success(page(req, userComments(req, owner(req)), false));
        } else if (p.equals("/2/essay/zone/category/count/") || p.equals("/2/essay/zone/feed/count/")) {
            return count(req);
        } else if (p.equals("/neihan/stream/dislike/")) {
            long groupId = req.longParam("group_id", 0);
            if (req.store.row("items", groupId) != null) {
                req.store.link("dislike", req.actor(), groupId);
            }
            return Reply.success(null);
        }
        return null;
    }

    /** The user a profile list is about: user_id, else the signed-in user. */
    static long owner(Request req) {
        long uid = req.longParam("user_id", 0);
        return uid > 0 ? uid : req.userId();
    }

    /** Whether the viewer sees this item in a feed (not under review, not disliked, not by a user they block). */
    static boolean visible(Request req, JSONObject item) {
        String me = req.actor();
        return !underReview(item) && !req.store.linked("dislike", me, item.optLong("group_id"))
                && !req.store.linked("block", me, item.optLong("user_id"));
    }

    /** A post the reviewers have not passed yet (display_type 1): only its author sees it, in their own posts. */
    static boolean underReview(JSONObject item) {
        return item.optInt("display_type") == 1;
    }

    /** A feed entry of an item: the item, its time and its hot comments. */
    static JSONObject entry(Request req, JSONObject item) throws JSONException {
        Store store = req.store;
        JSONArray hot = new JSONArray();
        for (JSONObject c : byDiggs(store, item.optLong("group_id"))) {
            if (c.optInt("digg_count") >= HOT_COMMENT_DIGGS && hot.length() < 2) {
                hot.put(store.comment(c, req));
            }
        }
        JSONObject group = store.item(item, req).put("has_hot_comments", hot.length() > 0 ? 1 : 0);
        return new JSONObject().put("type", 1).put("online_time", item.optLong("create_time"))
                .put("display_time", item.optLong("create_time")).put("group", group).put("comments", hot);
    }

    private static List<JSONObject> byDiggs(Store store, long groupId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : store.table("comments").values()) {
            if (c.optLong("group_id") == groupId) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.optInt("digg_count"), a.optInt("digg_count"));
            }
        });
        return list;
    }

    /** The home feed of one content type: -102 videos, -103 pictures, -104 text, -301 and -302 shows. */
    private static List<JSONObject> mix(Request req) throws JSONException {
        int type = req.intParam("content_type", req.intParam("mix_type", -101));
        String city = req.param("city");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : req.store.rows("items")) {
            int media = item.optInt("media_type");
            boolean show = item.optBoolean("is_personal_show");
            boolean keep;
            switch (type) {
                case -102: keep = media == 3; break;
                case -103: keep = media == 1 || media == 2 || media == 4; break;
                case -104: keep = media == 0; break;
                case -301: keep = show; break;
                case -302: keep = show && !item.optString("city").isEmpty()
                        && (city.isEmpty() || city.equals(item.optString("city"))); break;
                default: keep = true;
            }
            if (keep && visible(req, item)) {
                out.add(entry(req, item));
            }
        }
        if (type == -101 && !req.has("max_time")) {
            for (JSONObject ad : req.store.rows("ads")) {
                if ("feed".equals(ad.optString("placement")) && out.size() >= 2) {
                    out.add(2, new JSONObject().put("type", 5).put("ad", AdsApi.ad(ad)));
                    break;
                }
            }
        }
        return out;
    }

    private static List<JSONObject> category(Request req, long categoryId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : req.store.rows("items")) {
            if ((categoryId <= 0 || item.optLong("category_id") == categoryId) && visible(req, item)) {
                out.add(entry(req, item));
            }
        }
        return out;
    }

    /** Items of the users the viewer follows, and the viewer's own. */
    private static List<JSONObject> moments(Request req) throws JSONException {
        List<String> followed = req.store.targets("follow", req.actor());
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : req.store.rows("items")) {
            String author = item.optString("user_id");
            if ((followed.contains(author) || author.equals(req.actor())) && visible(req, item)) {
                out.add(entry(req, item));
            }
        }
        return out;
    }

    private static JSONObject topic(Request req) throws JSONException {
        String topic = req.param("topic");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : req.store.rows("items")) {
            if (item.optString("content").contains(topic) && visible(req, item)) {
                out.add(entry(req, item));
            }
        }
        int total = out.size();
        int offset = Math.min(req.intParam("offset", 0), out.size());
        JSONObject data = page(req, new ArrayList<JSONObject>(out.subList(offset, out.size())), false);
        return Reply.success(data.put("total_count", total).put("review_count", 0));
    }

    private static List<JSONObject> hotComments(Request req) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : req.store.rows("comments")) {
            JSONObject item = req.store.row("items", c.optLong("group_id"));
            if (c.optInt("digg_count") >= HOT_COMMENT_DIGGS && item != null && visible(req, item)) {
                out.add(commentEntry(req, c, item));
            }
        }
        return out;
    }

    static JSONObject commentEntry(Request req, JSONObject comment, JSONObject item) throws JSONException {
        return new JSONObject().put("type", 2).put("online_time", comment.optLong("create_time"))
                .put("display_time", comment.optLong("create_time"))
                .put("comment", req.store.comment(comment, req)).put("group", req.store.item(item, req));
    }

    /** A user's posts; their own list also shows each post's review status and the posts still under review. */
    private static List<JSONObject> posts(Request req, long userId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : req.store.rows("items")) {
            if (item.optLong("user_id") == userId && (userId == req.userId() || !underReview(item))) {
                JSONObject e = entry(req, item);
                e.getJSONObject("group").put("status", item.optInt("status", 2));
                out.add(e.put("status_desc", item.optString("status_desc")));
            }
        }
        return out;
    }

    /** A user's favorites, by the time each was added. */
    private static List<JSONObject> favorites(Request req, long userId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String id : req.store.targets("repin", userId > 0 ? String.valueOf(userId) : req.actor())) {
            JSONObject item = req.store.row("items", Long.parseLong(id));
            if (item != null) {
                long t = req.store.linkTime("repin", userId > 0 ? String.valueOf(userId) : req.actor(), id);
                out.add(entry(req, item).put("online_time", t).put("display_time", t));
            }
        }
        return out;
    }

    private static List<JSONObject> userComments(Request req, long userId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : req.store.rows("comments")) {
            JSONObject item = req.store.row("items", c.optLong("group_id"));
            if (c.optLong("user_id") == userId && item != null) {
                out.add(commentEntry(req, c, item));
            }
        }
        return out;
    }

    private static JSONObject count(Request req) throws JSONException {
        long since = req.longParam("min_time", 0);
        long categoryId = req.longParam("category_id", 0);
        int n = 0;
        for (JSONObject item : req.store.rows("items")) {
            if (item.optLong("create_time") > since && visible(req, item)
                    && (categoryId <= 0 || item.optLong("category_id") == categoryId)) {
                n++;
            }
        }
        return Reply.success(new JSONObject().put("count", n).put("tips", n > 0 ? n + " new" : ""));
    }

    /**
     * One page of entries (newest first): those newer than min_time and older than max_time, at
     * most count; min_time and max_time of the page, has_more when the range holds more.
     */
    static JSONObject page(Request req, List<JSONObject> entries, boolean tip) throws JSONException {
        long min = req.longParam("min_time", 0);
        long max = req.longParam("max_time", 0);
        int count = req.intParam("count", 20);
        if (count <= 0) {
            count = 20;
        }
        JSONArray data = new JSONArray();
        long newest = 0;
        long oldest = 0;
        int inRange = 0;
        for (JSONObject e : entries) {
            long t = e.optLong("online_time");
            if (e.has("online_time") && (min > 0 && t <= min || max > 0 && t >= max)) {
                continue;
            }
            inRange++;
            if (data.length() < count) {
                data.put(e);
                if (e.has("online_time")) {
                    newest = Math.max(newest, t);
                    oldest = oldest == 0 ? t : Math.min(oldest, t);
                }
            }
        }
        JSONObject page = new JSONObject().put("data", data).put("has_more", inRange > data.length())
                .put("min_time", newest > 0 ? newest : min).put("max_time", oldest)
                .put("has_new_message", false);
        if (tip && max <= 0) {
            int fresh = 0;
            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i).optInt("type") == 1) {
                    fresh++;
                }
            }
            page.put("tip", fresh > 0 ? fresh + " new items" : "No new items");
        }
        return page;
    }
}
