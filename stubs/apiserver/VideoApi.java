package apiserver;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Video play urls (/video/urls/1/mp4/VIDEO_ID): the renditions of a video of www/video, each
 * with its main and backup url in Base64 as the player reads them.
 */
public final class VideoApi implements Area {
    private static final String[] DEFINITIONS = {"360p", "480p", "720p"};
    private static final int[] BITRATES = {400000, 800000, 1500000};

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (!p.startsWith("/video/urls/1/mp4/")) {
            return null;
        }
        String id = p.substring("/video/urls/1/mp4/".length()).replace("/", "");
        if (id.isEmpty() || !new File(ApiServer.DIR, "www/video/" + id + ".mp4").isFile()) {
            return new JSONObject().put("code", 10).put("message", "video not found");
        }
        JSONObject list = new JSONObject();
        for (int i = 0; i < DEFINITIONS.length; i++) {
            list.put("video_" + (i + 1), new JSONObject().put("definition", DEFINITIONS[i]).put("bitrate", BITRATES[i])
                    .put("main_url", base64("https://cdn.example/video/" + id + ".mp4"))
                    .put("backup_url_1", base64("https://video.example/video/" + id + ".mp4")));
        }
        JSONObject info = new JSONObject().put("code", 0).put("message", "success").put("total", DEFINITIONS.length)
                .put("data", new JSONObject().put("video_list", list));
        return new JSONObject().put("code", 0).put("message", "success").put("video_info", info);
    }

    private static String base64(String url) {
        return Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
    }
}
