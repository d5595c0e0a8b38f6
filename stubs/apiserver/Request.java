package apiserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One request to the API server stand-in: its path, the parameters of its query and of its body
 * (form, multipart or JSON, gzipped or not), its uploaded files and cookies, and who sends it.
 */
public final class Request {
    public final String method;
    public final String host;
    /** The path, always ending in '/' unless it names a file (has a dot in its last segment). */
    public final String path;
    public final Map<String, String> params = new HashMap<String, String>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<String, String> cookies = new HashMap<String, String>();
    public final Headers headers;
    public final byte[] body;
    public final Store store;
    private JSONObject json;

    Request(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.headers = exchange.getRequestHeaders();
        String h = headers.getFirst("Host");
        this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
        this.path = normalize(exchange.getRequestURI().getRawPath());
        parseForm(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        this.body = readAll(in);
        parseBody(headers.getFirst("Content-Type"));
        List<String> cookieHeaders = headers.get("Cookie");
        if (cookieHeaders != null) {
            for (String line : cookieHeaders) {
                for (String pair : line.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
    }

    static String normalize(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : decode(rawPath).replaceAll("/{2,}", "/");
        String last = p.substring(p.lastIndexOf('/') + 1);
        return p.endsWith("/") || last.contains(".") ? p : p + "/";
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public boolean has(String name) {
        return params.containsKey(name) && !params.get(name).isEmpty();
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    /** The body as a JSON object when it is one (a JSON post), else an empty object. */
    public JSONObject json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                json = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            } catch (JSONException e) {
                json = new JSONObject();
            }
        }
        return json;
    }

    /** A comma separated or JSON array parameter as ids. */
    public long[] ids(String name) {
        String v = param(name).trim();
        if (v.startsWith("[")) {
            try {
                JSONArray a = new JSONArray(v);
                long[] out = new long[a.length()];
                for (int i = 0; i < out.length; i++) {
                    out[i] = a.optLong(i);
                }
                return out;
            } catch (JSONException e) {
                return new long[0];
            }
        }
        if (v.isEmpty()) {
            return new long[0];
        }
        String[] parts = v.split(",");
        long[] out = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Long.parseLong(parts[i].trim());
            } catch (NumberFormatException e) {
                out[i] = 0;
            }
        }
        return out;
    }

    /** The signed-in user who sends this request, or 0. */
    public long userId() {
        return store.sessionUser(this);
    }

    /** Who acts: the signed-in user's id, else the device ("d" + its id). */
    public String actor() {
        long uid = userId();
        return uid > 0 ? String.valueOf(uid) : "d" + param("device_id", param("iid", "0"));
    }

    private void parseBody(String contentType) throws IOException {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            int b = contentType.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(contentType.substring(b + 9).replace("\"", "").split(";")[0].trim());
            }
        } else if (type.contains("json")) {
            JSONObject o = json();
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                params.put(k, String.valueOf(o.opt(k)));
            }
        } else if (body.length > 0 && (type.startsWith("application/x-www-form-urlencoded")
                || type.isEmpty() && body[0] != '{' && body[0] != '[')) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private void parseMultipart(String boundary) throws UnsupportedEncodingException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2 >= dataStart ? next - 2 : dataStart;
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(partHeaders, "name");
            if (name != null) {
                if (attribute(partHeaders, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
