package apiserver;

import org.json.JSONObject;

/**
 * Reports of an item, a video, a user or a comment: each is kept in the "reports" table with who
 * sent it.
 */
public final class ReportApi implements Area {
    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/feedback/1/report_json/") || p.equals("/video_api/report/") || p.equals("/feedback/1/report_user/")) {
            JSONObject report = new JSONObject(req.params);
            JSONObject body = req.json();
            for (java.util.Iterator<String> it = body.keys(); it.hasNext(); ) {
                String k = it.next();
                report.put(k, body.get(k));
            }
            req.store.insert("reports", "row_id", report.put("kind", p).put("reporter", req.actor()));
            return Reply.success(null);
        }
        return null;
    }
}
