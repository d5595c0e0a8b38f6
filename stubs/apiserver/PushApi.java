package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push registration: the device's push channels (/cloudpush/update_sender/ answers which of the
 * channels it offers may push), its registration, tokens and notification switches, kept in the
 * "push_devices" table under the device, and the push callbacks, kept as events.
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
