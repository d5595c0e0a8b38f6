package apiserver;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app settings BaseAppData fetches (/service/settings/v2/: the app switches of the seed's
 * "app_settings", the sender's own settings, the launch-log config; default=1 asks for the
 * default set) and the user settings it sends back (/service/1/update_user_settings/, a JSON
 * object of key to value that later fetches answer).
 */
public final class AppSettingsApi implements Area {
    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/service/settings/v2/")) {
            return Reply.success(new JSONObject().put("default", "1".equals(req.param("default")))
                    .put("settings", mine(req)).put("app", req.store.config("app_settings"))
                    .put("launch_log_config", new JSONObject().put("enable", 1)));
        } else if (p.equals("/service/1/update_user_settings/")) {
            JSONObject sent = new JSONObject(req.param("settings", "{}"));
            JSONObject mine = mine(req);
            for (Iterator<String> it = sent.keys(); it.hasNext(); ) {
                String key = it.next();
                mine.put(key, sent.get(key));
            }
            return Reply.success(mine);
        }
        return null;
    }

    /** The sender's settings (the user's, else the device's). */
    private static JSONObject mine(Request req) throws Exception {
        JSONObject all = req.store.config("user_app_settings");
        JSONObject mine = all.optJSONObject(req.actor());
        if (mine == null) {
            mine = new JSONObject();
            all.put(req.actor(), mine);
        }
        return mine;
    }
}
