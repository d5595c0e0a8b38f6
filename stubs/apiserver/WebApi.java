package apiserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * For web pages and the daily sign-in: a web page client's bridge configuration
 * (/client_auth/js_sdk/config/v1/: what a registered client, on its own domains, may call; from the
 * seed's "js_sdk_clients"), and the daily sign-in of the signed-in user (once a day, with points
 * and a run of days).
 */
public final class WebApi implements Area {
    private static final int SIGN_IN_POINTS = 5;

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/client_auth/js_sdk/config/v1/")) {
            JSONObject client = req.store.config("js_sdk_clients").optJSONObject(req.param("client_id"));
            String domain = req.param("partner_domain");
            if (client == null || !matches(client, domain)) {
                return Reply.error("no_permission", "This page may not use the app's bridge");
            }
            return Reply.success(new JSONObject().put("call", client.optJSONArray("call"))
                    .put("info", client.optJSONArray("info")).put("event", client.optJSONArray("event")));
        } else if (p.equals("/2/essay/zone/sign_in/")) {
            JSONObject me = req.store.row("users", req.userId());
            if (me == null) {
                return Reply.error("session_expired", "Please sign in");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String today = day.format(new Date());
            String yesterday = day.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
            if (today.equals(me.optString("signed_in_day"))) {
                return Reply.error("signed_in", "You have signed in today already");
            }
            int run = yesterday.equals(me.optString("signed_in_day")) ? me.optInt("signed_in_run") + 1 : 1;
            me.put("signed_in_day", today).put("signed_in_run", run).put("score", me.optInt("score") + SIGN_IN_POINTS);
            String text = "Signed in: +" + SIGN_IN_POINTS + " points, " + run + (run == 1 ? " day" : " days") + " in a row";
            return Reply.success(new JSONObject().put("text", text).put("html", "<p>" + text + "</p>"));
        }
        return null;
    }

    private static boolean matches(JSONObject client, String domain) {
        org.json.JSONArray domains = client.optJSONArray("domains");
        for (int i = 0; domains != null && i < domains.length(); i++) {
            String d = domains.optString(i);
            if (domain.equals(d) || domain.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
