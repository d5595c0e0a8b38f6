/*
 * Answers the platform web sign-in page and its form, plus every path under /user/mobile/, and
 * returns null for any other path. Mobile paths check, in order: captcha refresh, unbind, an
 * 11-digit number, send_code, login, then a code that matches the number. Verify paths stop after
 * the code check. Change, reset and bind go on to need a password of at least 6 characters, store
 * it in "passwords" by user id, mark the number used and sign in. One Random instance makes both
 * the codes and the captchas, which are kept in the store tables "mobile_codes" and "captchas".
 */
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Sign-in with a mobile number (a plain stand-in: no SMS, voice message or call goes anywhere).
 * A code "sent" to a number is a random one of 4 digits, kept with the number (table mobile_codes,
 * what the phone would receive); it is accepted for that number for ten minutes. A number asked
 * more than twice in ten minutes (since it last signed in or was checked) needs a captcha: a
 * picture of 4 characters (kept in table captchas), accepted for ten minutes. Also the
 * platforms' web sign-in page (binding a platform account that belongs to another user answers
 * the app's connect_switch error).
 * Failures answer {"message":"error","data":{"error_code","description"[,"captcha","captcha_type"]
 * [,"dialog_tips"]}}: 1001 the number has no account (or, binding, belongs to another one),
 * 1002 not a mobile number, 1009 wrong password, 1101 captcha needed, 1102 wrong captcha,
 * 1105 password too short, 1202 wrong or expired code.
 */
public final class MobileApi implements Area {
    private static final long CODE_LIFE = 600;
    private final Random random = new Random();

    public Object serve(Request req) throws Exception {
        String p = req.path;
        if (p.equals("/2/auth/login/v2/") && "GET".equals(req.method) && !req.has("access_token")) {
            return signInPage(req);
        } else if (p.equals("/2/auth/web_sign_in/")) {
            return webSignIn(req);
        } else if (!p.startsWith("/user/mobile/")) {
            return null;
        }
        String mobile = req.param("mobile").trim();
        int type = req.intParam("type", 0);
        long me = req.userId();
        long owner = owner(req.store, mobile);
        if (p.equals("/user/mobile/refresh_captcha/v1/")) {
            return Reply.success(new JSONObject().put("captcha", captcha(req.store)).put("captcha_type", type));
        } else if (p.equals("/user/mobile/unbind/v1/")) {
            if (me <= 0) {
                return sessionExpired();
            }
            req.store.row("users", me).remove("mobile");
            return Reply.success(null);
        } else if (!mobile.matches("\\d{11}")) {
            return error(1002, "Please enter a valid mobile number", type);
        } else if (p.equals("/user/mobile/send_code/v1/")) {
            return sendCode(req, mobile, type, me, owner);
        } else if (p.equals("/user/mobile/login/v1/")) {
            if (owner <= 0) {
                return error(1001, "This number is not registered", type);
            }
            String password = req.param("password");
            if (!password.equals(password(req.store, owner)) && !codeAccepted(req.store, mobile, password)) {
                return error(1009, "Wrong password", type)
                        .put("data", errorData(1009, "Wrong password", type)
                                .put("dialog_tips", "The password is wrong. Get a code to set a new one?"));
            }
            used(req.store, mobile);
            return AccountApi.signedIn(req, owner);
        } else if (!codeAccepted(req.store, mobile, req.param("code"))) {
            return error(1202, "The code is wrong or has expired", type);
        } else if (p.equals("/user/mobile/verify_code/v1/") || p.equals("/user/mobile/verify_call_code/v1/")) {
            if (p.equals("/user/mobile/verify_code/v1/")) {
                if (me <= 0) {
                    return sessionExpired();
                }
                if (owner > 0 && owner != me) {
                    req.store.row("users", owner).remove("mobile");
                }
                req.store.row("users", me).put("mobile", mobile);
            }
            used(req.store, mobile);
            return Reply.success(new JSONObject().put("mobile", mobile));
        }
        String password = req.param("password");
        if (password.length() < 6) {
            return error(1105, "The password must have at least 6 characters", type);
        }
        long uid = owner;
        if (p.equals("/user/mobile/change_password/v1/")) {
            if (uid <= 0) {
                JSONObject user = new JSONObject().put("name", "user" + mobile.substring(7))
                        .put("avatar_url", "https://cdn.example/img/avatar6.png").put("description", "")
                        .put("gender", 0).put("mobile", mobile);
                uid = req.store.insert("users", "user_id", user);
            }
        } else if (p.equals("/user/mobile/reset_password/v1/")) {
            if (uid <= 0) {
                return error(1001, "This number is not registered", type);
            }
        } else if (p.equals("/user/mobile/bind/v1/")) {
            if (me <= 0) {
                return sessionExpired();
            }
            if (owner > 0 && owner != me) {
                return error(1001, "This number is bound to another account", type);
            }
            uid = me;
            req.store.row("users", me).put("mobile", mobile);
        } else {
            return null;
        }
        req.store.table("passwords").put(uid, new JSONObject().put("user_id", uid).put("password", password));
        used(req.store, mobile);
        return AccountApi.signedIn(req, uid);
    }

    private Object sendCode(Request req, String mobile, int type, long me, long owner) throws Exception {
        Store store = req.store;
        int recent = 0;
        boolean pendingBind = false;
        JSONObject used = store.table("mobile_used").get(Long.parseLong(mobile));
        long usedAt = used == null ? 0 : used.optLong("used_at");
        for (JSONObject code : store.table("mobile_codes").values()) {
            if (mobile.equals(code.optString("mobile")) && store.now() - code.optLong("sent_at") < CODE_LIFE) {
                recent += code.optLong("sent_at") > usedAt ? 1 : 0;
                pendingBind |= code.optInt("type") == 8 && code.optLong("user_id") == me;
            }
        }
        String captcha = req.param("captcha");
        if (recent >= 2 && captcha.isEmpty()) {
            return error(1101, "Too many codes asked for; enter the characters in the picture", type)
                    .put("data", errorData(1101, "Enter the characters in the picture", type).put("captcha", captcha(store)));
        } else if (!captcha.isEmpty() && !captchaAccepted(store, captcha)) {
            return error(1102, "The characters do not match the picture", type)
                    .put("data", errorData(1102, "The characters do not match the picture", type).put("captcha", captcha(store)));
        }
        boolean needsAccount = type == 1 || type == 4 || type == 5;
        if (needsAccount && owner <= 0) {
            return error(1001, "This number is not registered", type);
        }
        if (type == 8 && me <= 0) {
            return sessionExpired();
        }
        JSONObject code = new JSONObject().put("mobile", mobile).put("type", type).put("user_id", me)
                .put("sent_at", store.now()).put("code", String.format("%04d", random.nextInt(10000)));
        store.insert("mobile_codes", "id", code);
        if (type == 8 && owner > 0 && owner != me && !pendingBind) {
            return error(1001, "This number is bound to another account; a code was sent to it to verify it", type);
        }
        return Reply.success(new JSONObject().put("mobile", mobile).put("retry_time", 60));
    }

    /** The page AuthActivity opens to sign in with a platform: a name and a button. */
    private Object signInPage(Request req) throws IOException {
        String platform = req.param("platform");
        String html = "<html><head><title>Sign in</title></head><body>"
                + "<form action=\"/2/auth/web_sign_in/\" method=\"get\">"
                + "<input type=\"hidden\" name=\"platform\" value=\"" + platform + "\"/>"
                + "<input type=\"hidden\" name=\"aid\" value=\"" + req.param("aid") + "\"/>"
                + "<input type=\"hidden\" name=\"device_id\" value=\"" + req.param("device_id") + "\"/>"
                + "<p>Your " + platform + " name: <input type=\"text\" name=\"screen_name\"/></p>"
                + "<input type=\"submit\" value=\"Authorize\"/></form></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    /**
     * The page's form: the platform account of that name (made on its first sign-in) signs in,
     * and the page goes back to the app with the session.
     */
    private Object webSignIn(Request req) throws Exception {
        String platform = req.param("platform");
        String name = req.param("screen_name").trim();
        if (platform.isEmpty() || name.isEmpty()) {
            return new Reply(302, null, new byte[0]).header("Location", "snssdk" + req.param("aid")
                    + "://auth?error_description=" + URLEncoder.encode("Sign-in was not completed", "UTF-8"));
        }
        Store store = req.store;
        String token = "web:" + name;
        JSONObject connect = null;
        for (JSONObject c : store.table("connects").values()) {
            if (platform.equals(c.optString("platform")) && token.equals(c.optString("access_token"))) {
                connect = c;
            }
        }
        long me = req.userId();
        if (connect != null && me > 0 && connect.optLong("user_id") != me) {
            // binding a platform account another user has: the app offers help (duplicate login)
            return new Reply(302, null, new byte[0]).header("Location", "snssdk" + req.param("aid")
                    + "://auth?error_name=connect_switch&platform=" + platform);
        }
        boolean created = connect == null;
        if (created) {
            long uid = me;
            if (uid <= 0) {
                uid = store.insert("users", "user_id", new JSONObject().put("name", name)
                        .put("avatar_url", "https://cdn.example/img/avatar6.png").put("description", "").put("gender", 0));
            }
            connect = new JSONObject().put("platform", platform).put("access_token", token).put("user_id", uid)
                    .put("platform_uid", platform + "_" + Integer.toHexString(token.hashCode()))
                    .put("platform_screen_name", name).put("profile_image_url", "");
            store.insert("connects", "id", connect);
        }
        String session = store.signIn(connect.getLong("user_id"), req);
        return new Reply(302, null, new byte[0])
                .header("Set-Cookie", "sessionid=" + session + "; Path=/; Max-Age=2592000")
                .header("Location", "snssdk" + req.param("aid") + "://auth?session_key=" + session
                        + "&platform=" + platform + (created ? "&new_platform=1" : ""));
    }

    private static long owner(Store store, String mobile) {
        for (JSONObject user : store.table("users").values()) {
            if (!mobile.isEmpty() && mobile.equals(user.optString("mobile"))) {
                return user.optLong("user_id");
            }
        }
        return 0;
    }

    /** The number signed in or had its code checked: the codes sent to it so far count no more. */
    private static void used(Store store, String mobile) throws JSONException {
        store.table("mobile_used").put(Long.parseLong(mobile),
                new JSONObject().put("mobile", mobile).put("used_at", store.now()));
    }

    private static String password(Store store, long uid) {
        JSONObject row = store.table("passwords").get(uid);
        return row == null ? null : row.optString("password");
    }

    /** A code sent to the number in the last ten minutes. */
    private static boolean codeAccepted(Store store, String mobile, String code) {
        for (JSONObject sent : store.table("mobile_codes").values()) {
            if (mobile.equals(sent.optString("mobile")) && store.now() - sent.optLong("sent_at") < CODE_LIFE
                    && code.equals(sent.optString("code"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject errorData(int code, String description, int type) throws JSONException {
        return new JSONObject().put("error_code", code).put("description", description).put("captcha_type", type);
    }

    private static JSONObject error(int code, String description, int type) throws JSONException {
        return new JSONObject().put("message", "error").put("data", errorData(code, description, type));
    }

    private static JSONObject sessionExpired() throws JSONException {
        return Reply.error("session_expired", "Please sign in first");
    }

    /** The characters of a captcha shown in the last ten minutes. */
    private static boolean captchaAccepted(Store store, String answer) {
        for (JSONObject shown : store.table("captchas").values()) {
            if (answer.equalsIgnoreCase(shown.optString("answer")) && store.now() - shown.optLong("shown_at") < CODE_LIFE) {
                return true;
            }
        }
        return false;
    }

    /** A small picture of 4 characters to type (Base64 PNG); the characters are kept. */
    private String captcha(Store store) throws IOException, JSONException {
        String answer = "";
        for (int i = 0; i < 4; i++) {
            answer += "abcdefghkmnpqrstuvwxyz23456789".charAt(random.nextInt(30));
        }
        store.insert("captchas", "id", new JSONObject().put("answer", answer).put("shown_at", store.now()));
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).darker());
            g.drawString(answer.substring(i, i + 1), 6 + i * 18, 18 + random.nextInt(8));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
