package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's start: the app settings (/2/essay/settings/), the home tabs and the show tab's
 * personal tabs (answered with an ETag, 304 when the app's copy is current), and the app log
 * (device registration, logged events and monitor records, kept in the "events" table; the
 * monitor's switches come from the seed's "monitor_config").
 */
public final class StartApi implements Area {
    public Object serve(Request req) throws Exception {
        Store store = req.store;
        String p = req.path;
        if (p.equals("/2/essay/settings/")) {
            return Reply.success(store.config("settings"));
        } else if (p.equals("/neihan/service/tabs/")) {
            return tabs(req, store.configList("tabs"));
        } else if (p.equals("/neihan/service/personal_tabs/")) {
            return tabs(req, store.configList("personal_tabs"));
        } else if (p.matches("/service/\\d+/device_register/")) {
            return register(req);
        } else if (p.matches("/service/\\d+/app_log/") || p.matches("/service/\\d+/app_log_test/")
                || p.equals("/2/data/ad_event/")) {
            return log(req);
        } else if (p.equals("/monitor/collect/")) {
            log(req);
            return Reply.success(null).put("monitor_config", store.config("monitor_config"));
        }
        return null;
    }

    private static Object tabs(Request req, JSONArray tabs) throws Exception {
        String etag = "\"" + Integer.toHexString(tabs.toString().hashCode()) + "\"";
        for (String name : new String[] {"If-None-Match", ""}) {
            if (etag.equals(req.headers.getFirst(name))) {
                return Reply.notModified().header("ETag", etag);
            }
        }
        return Reply.json(200, Reply.success(tabs)).header("ETag", etag);
    }

    /** Gives a device (by its openudid or, else, a new one) its device and install ids. */
    private static Object register(Request req) throws Exception {
        Store store = req.store;
        JSONObject header = req.json().optJSONObject("header");
        String udid = header != null ? header.optString("openudid") : req.param("openudid");
        JSONObject device = null;
        for (JSONObject d : store.table("devices").values()) {
            if (!udid.isEmpty() && udid.equals(d.optString("openudid"))) {
                device = d;
            }
        }
        if (device == null) {
            device = new JSONObject().put("openudid", udid).put("install_id", store.newId());
            store.insert("devices", "device_id", device);
        }
        return new JSONObject().put("message", "success")
                .put("device_id", device.getLong("device_id"))
                .put("install_id", device.getLong("install_id"))
                .put("server_time", store.now());
    }

    /** Keeps each event of the posted log (its JSON arrays, or the parameters) as a row. */
    private static Object log(Request req) throws Exception {
        Store store = req.store;
        JSONObject body = req.json();
        JSONObject header = body.optJSONObject("header");
        String deviceId = header == null ? "" : header.optString("device_id");
        int kept = 0;
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String kind = it.next();
            JSONArray list = body.optJSONArray(kind);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject e = list.optJSONObject(i);
                if (e != null) {
                    store.insert("events", "row_id", new JSONObject(e.toString()).put("log_kind", kind)
                            .put("actor", req.actor()).put("header_device_id", deviceId));
                    kept++;
                }
            }
        }
        if (kept == 0 && !req.params.isEmpty()) {
            store.insert("events", "row_id", new JSONObject(req.params).put("log_kind", req.path)
                    .put("actor", req.actor()));
        }
        return new JSONObject().put("message", "success").put("magic_tag", "ss_app_log")
                .put("server_time", store.now());
    }
}
