package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The feed's reports that no other area answers: an ad's dislike, sent as a batch of user actions
 * (/user_data/batch_action/, a gzip JSON {"actions":[...]}), and the video end page's diversion
 * events (/2/related/event/, a JSON event). Each action or event is kept as a row of "events".
 */
public final class FeedReportsApi implements Area {

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/user_data/batch_action/")) {
            JSONArray actions = req.json().optJSONArray("actions");
            for (int i = 0; actions != null && i < actions.length(); i++) {
                JSONObject action = actions.optJSONObject(i);
                if (action != null) {
                    keep(req, new JSONObject(action.toString()));
                }
            }
            return Reply.success(null);
        } else if (p.equals("/2/related/event/")) {
            keep(req, req.json());
            return Reply.success(null);
        }
        return null;
    }

    private static void keep(Request req, JSONObject event) throws Exception {
        req.store.insert("events", "row_id", event.put("log_kind", req.path).put("actor", req.actor()));
    }
}
