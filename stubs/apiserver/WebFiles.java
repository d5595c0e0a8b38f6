package apiserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The stand-in's files: pictures, avatars, videos and pages under stubs/apiserver/www, served at
 * the same path on any of the app's hosts (https://cdn.example/img/pic1.png is www/img/pic1.png),
 * a part of one when a Range is asked for. A folder's page is its index.html.
 */
public final class WebFiles implements Area {
    public Object serve(Request req) throws Exception {
        if (!"GET".equals(req.method) && !"HEAD".equals(req.method)) {
            return null;
        }
        File root = new File(ApiServer.DIR, "www").getCanonicalFile();
        File file = new File(root, req.path).getCanonicalFile();
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            return null;
        }
        byte[] data;
        InputStream in = new FileInputStream(file);
        try {
            data = Request.readAll(in);
        } finally {
            in.close();
        }
        String range = req.headers.getFirst("Range");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (m.matches() && Integer.parseInt(m.group(1)) < data.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
            return new Reply(206, type(file.getName()), java.util.Arrays.copyOfRange(data, from, to + 1))
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        return new Reply(200, type(file.getName()), data).header("Accept-Ranges", "bytes");
    }

    private static String type(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
