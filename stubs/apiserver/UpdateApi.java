package apiserver;

import org.json.JSONObject;

/**
 * The app update check (/check_version/v6/): the latest version the stand-in offers, from the
 * seed's "app_update" settings (update_version_code, version_name, whats_new, download_url, the
 * package under www/apk, and hint_delay in seconds); the app compares the code with its own.
 */
public final class UpdateApi implements Area {
    public Object serve(Request req) throws Exception {
        if (!req.path.equals("/check_version/v6/")) {
            return null;
        }
        return Reply.success(new JSONObject(req.store.config("app_update").toString()));
    }
}
