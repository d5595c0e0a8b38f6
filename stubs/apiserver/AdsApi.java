/*
 * Answers the ad paths from rows of the "ads" table, chosen by placement, giving null for other
 * paths. Splash rows get image info and fixed display fields. Detail answers its first row or an
 * empty object, and video_end lists its rows with ad_id. The game hall answers the "game_hall"
 * config. ad copies a row without placement and create_time.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ads, a plain stand-in: they come from the stand-in's own small list (the "ads" table, each
 * with its placement: feed, splash, detail, video_end). The splash ads (/service/12/app_ad/),
 * the detail page's ad (/service/14/essay_text_link_ad/) and the video-end ads
 * (/api/ad/post_patch/joke_essay/v1/), the game hall entry (/api/ad/homepage/v1/game_hall/, from
 * the seed); feed ads are put in the home feed by FeedApi.
 */
public final class AdsApi implements Area {
    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/service/12/app_ad/")) {
            JSONArray splash = new JSONArray();
            for (JSONObject row : placed(req, "splash")) {
                JSONObject ad = ad(row);
                ad.put("image_info", Store.image(new JSONObject().put("name", file(row.optString("display_image")))
                        .put("width", row.optInt("display_image_width")).put("height", row.optInt("display_image_height"))));
                ad.put("display_density", row.optInt("display_image_width") + "x" + row.optInt("display_image_height"));
                ad.put("expire_seconds", 7 * 24 * 3600).put("predownload", 31).put("skip_btn", 1).put("click_btn", 1);
                splash.put(ad);
            }
            return Reply.success(new JSONObject().put("splash", splash).put("show_adsage_close_button_delay", 0));
        } else if (p.equals("/service/14/essay_text_link_ad/")) {
            JSONObject ad = new JSONObject();
            for (JSONObject row : placed(req, "detail")) {
                ad = ad(row);
                break;
            }
            return new JSONObject().put("message", "success").put("ad", ad);
        } else if (p.equals("/api/ad/homepage/v1/game_hall/")) {
            return Reply.success(req.store.config("game_hall"));
        } else if (p.equals("/api/ad/post_patch/joke_essay/v1/")) {
            JSONArray list = new JSONArray();
            for (JSONObject row : placed(req, "video_end")) {
                list.put(ad(row).put("ad_id", row.optLong("id")));
            }
            return Reply.success(new JSONObject().put("ad_item", list));
        }
        return null;
    }

    private static java.util.List<JSONObject> placed(Request req, String placement) {
        java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        for (JSONObject row : req.store.rows("ads")) {
            if (placement.equals(row.optString("placement"))) {
                out.add(row);
            }
        }
        return out;
    }

    private static String file(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** An ad as the app reads one. */
    static JSONObject ad(JSONObject row) throws org.json.JSONException {
        JSONObject ad = new JSONObject(row.toString());
        ad.remove("placement");
        ad.remove("create_time");
        return ad;
    }
}
