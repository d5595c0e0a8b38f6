package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploaded pictures (a private message's image, a comment's images, an avatar): each upload is
 * kept in memory under a new uri "upload/N" and served back at https://cdn.example/upload/N.
 */
public final class UploadApi implements Area {
    private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/message/upload/") || p.equals("/2/essay/zone/upload/image/") || p.equals("/2/user/upload_photo/")
                || p.equals("/feedback/image/upload/")) {
            if (req.files.isEmpty() && req.body.length == 0) {
                return Reply.error("empty", "No picture was sent");
            }
            byte[] data = req.files.isEmpty() ? req.body : req.files.values().iterator().next();
            String uri = keep(req.store, data);
            JSONObject image = image(uri);
            if (p.equals("/2/user/upload_photo/") && req.userId() > 0) {
                req.store.row("users", req.userId()).put("avatar_url", url(uri));
            }
            return Reply.success(new JSONObject(image.toString()).put("web_uri", uri).put("url", url(uri)));
        } else if (p.startsWith("/upload/") && "GET".equals(req.method)) {
            byte[] data = FILES.get(p.substring(1, p.length() - 1));
            return data == null ? null : new Reply(200, "image/" + (data.length > 3 && data[0] == 'G' ? "gif" : "png"), data);
        }
        return null;
    }

    /** Keeps a picture and gives its uri. */
    static String keep(Store store, byte[] data) {
        String uri = "upload/" + store.newId();
        FILES.put(uri, data);
        return uri;
    }

    static String url(String uri) {
        return uri.startsWith("http") ? uri : "https://cdn.example/" + uri;
    }

    /** A picture as the app reads one, from its uri (an upload, or a file of www/img). */
    static JSONObject image(String uri) throws JSONException {
        return new JSONObject().put("uri", uri).put("width", 0).put("height", 0)
                .put("url_list", new JSONArray().put(new JSONObject().put("url", url(uri))));
    }
}
