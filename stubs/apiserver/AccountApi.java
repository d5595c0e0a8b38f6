/*
 * Routes the account paths to handlers, giving null for any other path so the next area can try.
 * User info answers the account for a signed-in user id, an error when a session key came without
 * a user, and user_id 0 otherwise. Platform sign-in reuses the connect row matching platform and
 * token, or makes one (and a new user when nobody is signed in), then signs that user in. Unbind
 * deletes the user's connects of one platform, and sign-out clears the session cookie. account
 * joins the user row with its connects, a mobile entry when the row has a number, and
 * has_new_notice from unread notifications.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account: the signed-in user's info (/2/user/info/), sign-in through a platform
 * (/2/auth/sso_callback/v2/), taking a platform off the account (/2/auth/logout/ with a platform),
 * sign-out, and the share-upon-sign-in call. Sign-in is a plain
 * stand-in: nothing is sent anywhere, a platform's token stands for one account of that platform
 * (made on its first sign-in), and a session key (also the "sessionid" cookie) is handed back.
 */
public final class AccountApi implements Area {
    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/2/user/info/")) {
            long uid = req.userId();
            String session = req.store.sessionKey(req);
            if (uid <= 0 && !session.isEmpty()) {
                return Reply.error("session_expired", "Your session has expired, please sign in again");
            }
            return Reply.success(uid > 0 ? account(req, uid, session) : new JSONObject().put("user_id", 0));
        } else if (p.equals("/2/auth/sso_callback/v2/")
                || p.equals("/2/auth/login/v2/") && (req.has("access_token") || req.has("code"))) {
            return platformSignIn(req);
        } else if (p.equals("/2/auth/logout/") && req.has("platform")) {
            return unbind(req, req.param("platform"));
        } else if (p.equals("/2/user/logout/") || p.equals("/2/auth/logout/")) {
            req.store.signOut(req);
            return Reply.json(200, Reply.success(null)).header("Set-Cookie", "sessionid=; Max-Age=0; Path=/");
        } else if (p.equals("/2/data/v2/app_share/")) {
            return Reply.success(null);
        }
        return null;
    }

    /** Takes a platform (or "mobile", the mobile number) off the signed-in user's account. */
    private static Object unbind(Request req, String platform) throws Exception {
        long uid = req.userId();
        if (uid <= 0) {
            return Reply.error("session_expired", "Please sign in");
        }
        if (platform.equals("mobile")) {
            req.store.row("users", uid).remove("mobile");
        }
        for (JSONObject c : new java.util.ArrayList<JSONObject>(req.store.table("connects").values())) {
            if (c.optLong("user_id") == uid && platform.equals(c.optString("platform"))) {
                req.store.delete("connects", c.getLong("id"));
            }
        }
        return Reply.success(null);
    }

    private static Object platformSignIn(Request req) throws Exception {
        String platform = req.param("platform");
        String token = req.param("access_token", req.param("code"));
        if (platform.isEmpty() || token.isEmpty()) {
            return Reply.error("auth_failed", "Sign-in was not completed");
        }
        Store store = req.store;
        long me = req.userId();
        JSONObject connect = null;
        for (JSONObject c : store.table("connects").values()) {
            if (platform.equals(c.optString("platform")) && token.equals(c.optString("access_token"))) {
                connect = c;
            }
        }
        if (connect == null) {
            long uid = me;
            if (uid <= 0) {
                JSONObject user = new JSONObject().put("name", req.param("screen_name", platform + " user"))
                        .put("avatar_url", req.param("avatar_url", "https://cdn.example/img/avatar6.png"))
                        .put("description", "").put("gender", 0);
                uid = store.insert("users", "user_id", user);
            }
            connect = new JSONObject().put("platform", platform).put("access_token", token).put("user_id", uid)
                    .put("platform_uid", platform + "_" + Integer.toHexString(token.hashCode()))
                    .put("platform_screen_name", req.param("screen_name", platform + " user"))
                    .put("profile_image_url", req.param("avatar_url", ""));
            store.insert("connects", "id", connect);
        }
        return signedIn(req, connect.getLong("user_id"));
    }

    /** Signs the user in and answers their account, with the session cookie. */
    public static Reply signedIn(Request req, long uid) throws JSONException {
        String session = req.store.signIn(uid, req);
        return Reply.json(200, Reply.success(account(req, uid, session)))
                .header("Set-Cookie", "sessionid=" + session + "; Path=/; Max-Age=2592000");
    }

    /** The signed-in user's account as the app reads it. */
    public static JSONObject account(Request req, long uid, String session) throws JSONException {
        Store store = req.store;
        JSONObject u = store.user(uid, req);
        JSONArray connects = new JSONArray();
        for (JSONObject c : store.table("connects").values()) {
            if (c.optLong("user_id") == uid) {
                connects.put(new JSONObject().put("platform", c.optString("platform"))
                        .put("platform_screen_name", c.optString("platform_screen_name"))
                        .put("profile_image_url", c.optString("profile_image_url"))
                        .put("platform_uid", c.optString("platform_uid"))
                        .put("expired_time", store.now() + 30 * 24 * 3600).put("expires_in", 30 * 24 * 3600));
            }
        }
        JSONObject row = store.row("users", uid);
        if (row != null && !row.optString("mobile").isEmpty()) {
            connects.put(new JSONObject().put("platform", "mobile").put("platform_screen_name", row.optString("mobile"))
                    .put("platform_uid", row.optString("mobile")).put("profile_image_url", "")
                    .put("expired_time", 0).put("expires_in", 0));
        }
        boolean notice = false;
        for (JSONObject n : store.table("notifications").values()) {
            notice |= n.optLong("user_id") == uid && !n.optBoolean("read");
        }
        return u.put("session_key", session).put("pgc_avatar_url", "").put("pgc_name", "").put("media_id", 0)
                .put("score", u.optInt("score")).put("ticket_time", 0).put("mobile_verify_extra", "")
                .put("has_new_notice", notice).put("connects", connects);
    }
}
