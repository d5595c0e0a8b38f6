package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Users and their relations: a profile, follows and fans (lists, counts, follow and unfollow, which
 * tells the followed user), the blacklist, recommended users, whether followed users posted
 * something new, nearby users (by the distance of the positions they last sent, for those who keep
 * their position visible), editing one's own profile, and the user's server-side settings.
 */
public final class UserApi implements Area {
    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/neihan/user/profile/v2/")) {
            return profile(req);
        } else if (p.equals("/neihan/user_relation/get_following/v1/")) {
            return users(req, req.store.targets("follow", homepage(req)));
        } else if (p.equals("/neihan/user_relation/get_followed/v1/")) {
            return fans(req);
        } else if (p.equals("/neihan/user_relation/get_blocking/v1/")) {
            return users(req, req.store.targets("block", req.actor()));
        } else if (p.equals("/neihan/user_relation/recommend_list/v1/")) {
            return users(req, strangers(req));
        } else if (p.equals("/neihan/user_relation/count/v1/")) {
            JSONObject u = req.store.user(homepage(req), req);
            return Reply.success(new JSONObject().put("followings", u.optInt("followings"))
                    .put("followers", u.optInt("followers")).put("new_followers", newFans(req, homepage(req)).size()));
        } else if (p.equals("/neihan/user_relation/add_following/v1/")) {
            return relate(req, "follow", true);
        } else if (p.equals("/neihan/user_relation/cancel_following/v1/")) {
            return relate(req, "follow", false);
        } else if (p.equals("/neihan/user_relation/add_blocking/v1/")) {
            return relate(req, "block", true);
        } else if (p.equals("/neihan/user_relation/cancel_blocking/v1/")) {
            return relate(req, "block", false);
        } else if (p.equals("/neihan/dongtai/last_new_dongtai/v1/")) {
            return lastMoment(req);
        } else if (p.equals("/neihan/user/nearby/v1/")) {
            return nearby(req);
        } else if (p.equals("/2/user/update/v2/") || p.equals("/2/essay/zone/modify_gender/")) {
            return update(req);
        } else if (p.equals("/neihan/user/settings/v1/")) {
            return Reply.success(settings(req));
        } else if (p.equals("/neihan/user/update_setting/v1/")) {
            String key = req.param("key");
            if (key.isEmpty()) {
                return Reply.error("bad_request", "No setting was named");
            }
            String value = req.param("value");
            JSONObject s = settings(req);
            s.put(key, value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
            if (key.equals("location_visibility") && value.equals("false") && req.userId() > 0) {
                JSONObject me = req.store.row("users", req.userId());
                me.remove("latitude");
                me.remove("longitude");
            }
            return Reply.success(s);
        }
        return null;
    }

    /** The user a relation list is about: homepage_user_id (or user_id), else the viewer. */
    private static long homepage(Request req) {
        long id = req.longParam("homepage_user_id", req.longParam("user_id", 0));
        return id > 0 ? id : req.userId();
    }

    /** The viewer's server-side settings, made from the seed's defaults on first use. */
    static JSONObject settings(Request req) throws JSONException {
        JSONObject all = req.store.config("user_settings_by_actor");
        JSONObject s = all.optJSONObject(req.actor());
        if (s == null) {
            s = new JSONObject(req.store.config("user_settings").toString());
            all.put(req.actor(), s);
        }
        return s;
    }

    private static JSONObject profile(Request req) throws JSONException {
        Store store = req.store;
        long uid = homepage(req);
        if (uid <= 0) {
            return Reply.error("session_expired", "Please sign in");
        }
        if (store.row("users", uid) == null) {
            return Reply.error("not_found", "No such user");
        }
        JSONObject u = store.user(uid, req);
        int comments = 0;
        int diggs = 0;
        for (JSONObject c : store.table("comments").values()) {
            comments += c.optLong("user_id") == uid ? 1 : 0;
        }
        for (JSONObject item : store.table("items").values()) {
            diggs += item.optLong("user_id") == uid ? item.optInt("digg_count") : 0;
        }
        int unread = 0;
        for (JSONObject n : store.table("notifications").values()) {
            unread += n.optLong("user_id") == uid && !n.optBoolean("read") ? 1 : 0;
        }
        return Reply.success(u.put("large_avatar_url", u.optString("avatar_url")).put("comment_count", comments)
                .put("repin_count", store.targets("repin", uid).size())
                .put("subscribe_count", store.targets("subscribe", uid).size())
                .put("new_followers", uid == req.userId() ? newFans(req, uid).size() : 0)
                .put("notification_count", uid == req.userId() ? unread : 0)
                .put("point", u.optInt("score")).put("pro_user_desc", u.optBoolean("is_pro_user") ? "Pro" : "")
                .put("is_anchor", false).put("is_living", false).put("enable_live", false)
                .put("can_send_message", uid != req.userId() && !store.linked("block", uid, req.actor()))
                .put("total_digg_count", diggs).put("share_url", "https://api.example/share/user/" + uid + "/")
                .put("medals", "[]").put("duanzi_id", String.valueOf(uid)));
    }

    /** Followers who came since the user last saw their fans list. */
    private static List<String> newFans(Request req, long uid) {
        JSONObject me = req.store.row("users", uid);
        long seen = me == null ? 0 : me.optLong("fans_seen_time");
        List<String> out = new ArrayList<String>();
        for (String fan : req.store.sources("follow", uid)) {
            if (req.store.linkTime("follow", fan, uid) > seen) {
                out.add(fan);
            }
        }
        return out;
    }

    private static JSONObject fans(Request req) throws JSONException {
        long uid = homepage(req);
        List<String> fresh = newFans(req, uid);
        JSONObject page = users(req, req.store.sources("follow", uid));
        JSONArray list = page.getJSONObject("data").getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            list.getJSONObject(i).put("is_new_fan", fresh.contains(list.getJSONObject(i).optString("user_id")));
        }
        JSONObject me = req.store.row("users", uid);
        if (uid == req.userId() && me != null) {
            me.put("fans_seen_time", req.store.newTime());
        }
        return page;
    }

    /** Users the viewer does not follow yet (nor blocks), for recommendations. */
    private static List<String> strangers(Request req) {
        List<String> out = new ArrayList<String>();
        for (JSONObject u : req.store.rows("users")) {
            String id = u.optString("user_id");
            if (!id.equals(req.actor()) && !req.store.linked("follow", req.actor(), id)
                    && !req.store.linked("block", req.actor(), id)) {
                out.add(id);
            }
        }
        return out;
    }

    /** A page (offset, count) of users with the viewer's relation to each, and recommendations. */
    private static JSONObject users(Request req, List<String> ids) throws JSONException {
        int offset = Math.max(0, req.intParam("offset", 0));
        int count = req.intParam("count", 20) > 0 ? req.intParam("count", 20) : 20;
        JSONArray users = new JSONArray();
        for (int i = offset; i < ids.size() && users.length() < count; i++) {
            JSONObject u = req.store.user(Long.parseLong(ids.get(i)), req);
            users.put(u.put("last_update", u.optString("description")));
        }
        JSONArray recommend = new JSONArray();
        if (users.length() == 0) {
            for (String id : strangers(req)) {
                JSONObject u = req.store.user(Long.parseLong(id), req);
                recommend.put(u.put("last_update", u.optString("description")));
            }
        }
        return Reply.success(new JSONObject().put("users", users).put("recommend_users", recommend)
                .put("total_cnt", ids.isEmpty() ? recommend.length() : ids.size())
                .put("has_more", offset + users.length() < ids.size()));
    }

    /** Follows or unfollows (blocks or unblocks) user_ids (or user_id) for the signed-in user. */
    private static JSONObject relate(Request req, String kind, boolean on) throws JSONException {
        long me = req.userId();
        if (me <= 0) {
            return Reply.error("session_expired", "Please sign in");
        }
        long[] ids = req.ids(req.has("user_ids") ? "user_ids" : "user_id");
        JSONArray done = new JSONArray();
        for (long id : ids) {
            if (id == me || req.store.row("users", id) == null) {
                continue;
            }
            if (on && req.store.link(kind, me, id)) {
                if (kind.equals("follow")) {
                    MessageApi.notify(req, id, "follow", 0, 0, "");
                } else {
                    req.store.unlink("follow", me, id);
                    req.store.unlink("follow", id, me);
                }
            } else if (!on) {
                req.store.unlink(kind, me, id);
            }
            done.put(req.store.user(id, req));
        }
        if (done.length() == 0) {
            return Reply.error("bad_request", "No such user");
        }
        return Reply.success(new JSONObject().put("users", done).put("user", done.getJSONObject(0)));
    }

    private static JSONObject lastMoment(Request req) throws JSONException {
        long since = req.longParam("min_time", 0);
        List<String> followed = req.store.targets("follow", req.actor());
        for (JSONObject item : req.store.rows("items")) {
            if (followed.contains(item.optString("user_id")) && item.optLong("create_time") > since) {
                return Reply.success(new JSONObject().put("has_new", true)
                        .put("user", req.store.user(item.optLong("user_id"), req)));
            }
        }
        return Reply.success(new JSONObject().put("has_new", false));
    }

    private static JSONObject nearby(Request req) throws JSONException {
        Store store = req.store;
        double lat = Double.parseDouble(req.param("latitude", "0"));
        double lon = Double.parseDouble(req.param("longitude", "0"));
        int gender = req.intParam("gender", -1);
        JSONObject me = store.row("users", req.userId());
        if (me != null && req.has("latitude") && settings(req).optBoolean("location_visibility", true)) {
            me.put("latitude", lat).put("longitude", lon);
        }
        JSONArray list = new JSONArray();
        for (JSONObject u : store.rows("users")) {
            if (!u.has("latitude") || u.optLong("user_id") == req.userId()
                    || gender >= 0 && u.optInt("gender") != gender || store.linked("block", req.actor(), u.optLong("user_id"))) {
                continue;
            }
            JSONObject n = store.user(u.optLong("user_id"), req);
            n.put("distance", (int) distance(lat, lon, u.optDouble("latitude"), u.optDouble("longitude")))
                    .put("last_update", u.optLong("create_time"));
            list.put(n);
        }
        return Reply.success(new JSONObject().put("user_list", list));
    }

    /** Metres between two positions. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Changes the signed-in user's name, description, gender or avatar. */
    private static Object update(Request req) throws Exception {
        long uid = req.userId();
        JSONObject me = req.store.row("users", uid);
        if (me == null) {
            return Reply.error("session_expired", "Please sign in");
        }
        String name = req.param("name", req.param("screen_name", req.param("user_name"))).trim();
        if (!name.isEmpty()) {
            for (JSONObject u : req.store.table("users").values()) {
                if (u.optLong("user_id") != uid && name.equalsIgnoreCase(u.optString("name"))) {
                    return Reply.error("name_existed", "This name is taken");
                }
            }
            me.put("name", name);
        }
        if (req.params.containsKey("description")) {
            me.put("description", req.param("description"));
        }
        if (req.has("gender")) {
            me.put("gender", req.intParam("gender", 0));
        }
        String avatar = req.param("avatar", req.param("avatar_uri", req.param("web_uri")));
        if (!avatar.isEmpty()) {
            me.put("avatar_url", UploadApi.url(avatar));
        }
        return Reply.success(AccountApi.account(req, uid, req.store.sessionKey(req)));
    }
}
