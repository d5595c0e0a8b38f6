package apiserver;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A hot comment as a picture (/neihan/service/god_comment_image/?group_id=): the item's text and
 * its most dug comment with its author, drawn on a card, kept as an upload and answered with its
 * url and size.
 */
public final class CommentImageApi implements Area {
    private static final int WIDTH = 480;

    public Object serve(Request req) throws Exception {
        if (!req.path.equals("/neihan/service/god_comment_image/")) {
            return null;
        }
        Store store = req.store;
        JSONObject item = store.row("items", req.longParam("group_id", 0));
        JSONObject best = null;
        for (JSONObject c : store.table("comments").values()) {
            if (item != null && c.optLong("group_id") == item.optLong("group_id")
                    && (best == null || c.optInt("digg_count") > best.optInt("digg_count"))) {
                best = c;
            }
        }
        if (best == null) {
            return Reply.error("not_found", "This post has no hot comment");
        }
        String author = store.user(best.optLong("user_id"), req).optString("name");
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = probe.createGraphics();
        Font body = new Font(Font.SANS_SERIF, Font.PLAIN, 18);
        Font bold = new Font(Font.SANS_SERIF, Font.BOLD, 18);
        List<String> post = wrap(item.optString("content"), pg.getFontMetrics(body), WIDTH - 40);
        List<String> comment = wrap(best.optString("text"), pg.getFontMetrics(body), WIDTH - 40);
        pg.dispose();
        int line = 26;
        int height = 40 + post.size() * line + 30 + line + comment.size() * line + 30;
        BufferedImage image = new BufferedImage(WIDTH, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xFFF8E1));
        g.fillRect(0, 0, WIDTH, height);
        g.setColor(new Color(0x424242));
        g.setFont(body);
        int y = 40;
        for (String s : post) {
            g.drawString(s, 20, y);
            y += line;
        }
        g.setColor(new Color(0xFFB300));
        g.fillRect(20, y - 10, WIDTH - 40, 3);
        y += 24;
        g.setColor(new Color(0xE65100));
        g.setFont(bold);
        g.drawString(author + "  (" + best.optInt("digg_count") + " diggs)", 20, y);
        y += line;
        g.setColor(new Color(0x212121));
        g.setFont(body);
        for (String s : comment) {
            g.drawString(s, 20, y);
            y += line;
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String uri = UploadApi.keep(store, png.toByteArray());
        return Reply.success(new JSONObject().put("url", UploadApi.url(uri)).put("uri", uri)
                .put("width", WIDTH).put("height", height));
    }

    /** The text cut into lines that fit the width. */
    private static List<String> wrap(String text, FontMetrics fm, int width) {
        List<String> lines = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (String word : text.split(" ")) {
            String next = current.length() == 0 ? word : current + " " + word;
            if (fm.stringWidth(next) > width && current.length() > 0) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(next);
            }
        }
        if (current.length() > 0) {
            lines.add(current.toString());
        }
        return lines;
    }
}
