package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer of the API server stand-in: a status, a content type, headers and a body. Areas
 * return a JSONObject for the usual JSON answer, or a Reply for anything else.
 */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, JSONObject json) {
        return new Reply(status, "application/json; charset=utf-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notModified() {
        return new Reply(304, null, new byte[0]);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** {"message":"success","data":data}. */
    public static JSONObject success(Object data) throws JSONException {
        JSONObject o = new JSONObject().put("message", "success");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** {"message":"error","data":{"description":text,"name":name}}: a refusal the code reads. */
    public static JSONObject error(String name, String description) throws JSONException {
        return new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("name", name).put("description", description));
    }
}
