package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push registration: the device's push channels (/cloudpush/update_sender/ answers which of the
 * channels it offers may push), its registration, tokens and notification switches, kept in the
 * "push_devices" table under the device, and the push callbacks, kept as events. Local push
 * (/push/local_push/v1/) hands each device the messages of the seed's "local_push" list it has not
 * had yet, each to be shown its "delay" seconds after it is fetched.
 */
public final class PushApi implements Area {
    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/cloudpush/update_sender/")) {
            JSONArray offered = array(req.param("push_sdk"));
            device(req).put("push_sdk", offered).put("notice", req.param("notice"));
            return new JSONObject().put("message", "success").put("allow_push_list", offered);
        } else if (p.equals("/cloudpush/callback/register_device/")) {
            device(req).put("register_data", req.param("register_data"));
            return new JSONObject().put("message", "success").put("reason", "success");
        } else if (p.equals("/service/1/update_token/") || p.equals("/service/2/app_notify/")) {
            JSONObject d = device(req);
            for (String k : req.params.keySet()) {
                d.put(k, req.params.get(k));
            }
            return Reply.success(null);
        } else if (p.equals("/push/local_push/v1/")) {
            JSONObject d = device(req);
            JSONObject had = d.optJSONObject("local_push_had");
            if (had == null) {
                had = new JSONObject();
                d.put("local_push_had", had);
            }
            JSONArray data = new JSONArray();
            JSONArray all = req.store.configList("local_push");
            // none for a device whose notifications are off (notice 1)
            for (int i = 0; i < all.length() && !"1".equals(d.optString("notice")); i++) {
                JSONObject message = all.getJSONObject(i);
                String id = String.valueOf(message.getInt("id"));
                if (!had.has(id)) {
                    had.put(id, req.store.now());
                    data.put(new JSONObject().put("show_time", req.store.now() + message.optLong("delay"))
                            .put("message", new JSONObject(message.toString())));
                }
            }
            return new JSONObject().put("status", 0).put("data", data);
        } else if (p.startsWith("/cloudpush/callback/") || p.equals("/promotion/app/lt/")) {
            req.store.insert("events", "row_id", new JSONObject(req.params).put("log_kind", p)
                    .put("body", req.json()).put("actor", req.actor()));
            return Reply.success(null);
        }
        return null;
    }

    /** The push record of the request's device. */
    private static JSONObject device(Request req) throws JSONException {
        String key = req.param("device_id", req.param("iid", req.actor()));
        JSONObject all = req.store.config("push_devices");
        JSONObject d = all.optJSONObject(key);
        if (d == null) {
            d = new JSONObject();
            all.put(key, d);
        }
        return d;
    }

    private static JSONArray array(String text) {
        try {
            return new JSONArray(text.trim().startsWith("[") ? text : "[]");
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
