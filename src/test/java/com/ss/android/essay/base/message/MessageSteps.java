/*
 * Helpers for the message tests, with two kinds of server access. The app's own session goes
 * through NetworkUtils (appGet, myComment). Another user's session goes through plain
 * HttpURLConnection requests in Peer. A Peer signs in when constructed and appends its own
 * session_key to every request, leaving the app's signed-in state untouched. The remaining helpers
 * walk view trees: find collects views by id, rowWith and hasText locate a visible list row by its
 * text, and tapRow clicks that row and idles.
 */
package com.ss.android.essay.base.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import apptest.AppTests;

/**
 * Steps the message tests share: a new user signed in on the app through its login screens,
 * another user acting on the server as another phone would, and finding rows on screen.
 */
public final class MessageSteps {
    /**
     * Base for every request built here; the paths passed in are appended to it.
     */
    static final String API = "https://api.example";

    private MessageSteps() {
    }

    /** Registers a new number, signs it in through the login screens; returns the user id. */
    static long signInNewUser() throws Exception {
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        MobileSteps.signInWithCode(mobile);
        // The id comes from the app's SpipeData after the code sign-in, not from a server answer.
        return SpipeData.getInstance().getUserId();
    }

    /** Opens the messages screen from the messages entry of the main screen's mine tab. */
    static Activity openMessages() {
        Activity messages = MobileSteps.fromMine(R.id.my_message_layout);
        // Fails unless the mine-tab entry opened MessageMainActivity.
        assertEquals(MessageMainActivity.class, messages.getClass());
        return messages;
    }

    /** What the app's own session gets from the server (to look at what it left there). */
    public static JSONObject appGet(String pathAndQuery) throws Exception {
        // This goes through NetworkUtils, so it carries the app's own session, unlike Peer.get.
        return new JSONObject(NetworkUtils.executeGet(0, API + pathAndQuery));
    }

    /** A user of another phone, signed in on the server with a platform token of its own. */
    public static final class Peer {
        final long userId;
        final String name;
        private final String session;

        public Peer() throws Exception {
            // A six-character random suffix keeps peer names apart across tests.
            name = "Peer " + UUID.randomUUID().toString().substring(0, 6);
            JSONObject answer = new JSONObject(call("/2/auth/sso_callback/v2/", null, "platform", "weibo",
                    "access_token", UUID.randomUUID().toString(), "screen_name", name));
            JSONObject data = answer.getJSONObject("data");
            userId = data.getLong("user_id");
            // Kept private; every later post and get of this Peer sends it.
            session = data.getString("session_key");
        }

        public JSONObject post(String path, String... params) throws Exception {
            return new JSONObject(call(path, session, params));
        }

        JSONObject get(String pathAndQuery) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(API + pathAndQuery
                    + (pathAndQuery.contains("?") ? "&" : "?") + "session_key=" + session).openConnection();
            // An error status makes getInputStream throw, so failures surface as exceptions.
            return new JSONObject(read(c.getInputStream()));
        }

        /** Answers a comment: its author gets a reply notification. */
        void reply(long commentId, String text) throws Exception {
            post("/2/comment/v2/create_reply/", "id", String.valueOf(commentId), "content", text);
        }

        /** Sends a private message; returns its id. */
        long send(long toUser, String text) throws Exception {
            return post("/message/send/v1/", "to_id", String.valueOf(toUser), "type", "1", "content", text)
                    .getJSONObject("data").getLong("id");
        }
    }

    private static String call(String path, String session, String... params) throws Exception {
        // With no session the body starts empty, so the first pair is written without a leading &.
        StringBuilder body = new StringBuilder(session == null ? "" : "session_key=" + session);
        // Params are read as name/value pairs. A trailing name without a value is dropped: (a, 1,
        // b) sends only a=1. Only values are URL-encoded.
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        // The body is written as UTF-8, and the stream is closed before the answer is read.
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(c.getInputStream());
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only the start of input, so next() returns the whole stream. An
        // empty stream gives an empty string.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /** The app user's comment on a seed post (2001); returns its id. */
    static long myComment() throws Exception {
        // Sent through the app's client, so the comment belongs to the app's signed-in user.
        List<com.ss.android.http.legacy.message.BasicNameValuePair> params = new ArrayList<>();
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("group_id", "2001"));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("text", "My own comment " + UUID.randomUUID()));
        JSONObject posted = new JSONObject(NetworkUtils.executePost(0, API + "/2/data/v2/post_message/", params));
        // The id is read from data.comment.id of the answer.
        return posted.getJSONObject("data").getJSONObject("comment").getLong("id");
    }

    /** The views with the id under a root, in drawing order. */
    static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        // Pre-order walk: a matching group comes before its matching descendants.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The row of a list that shows a text, or null. */
    static View rowWith(ListView list, String text) {
        // Only the laid-out children are searched, so a row scrolled off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean hasText(View view, String text) {
        // Only the TextView's own visibility is checked, and contains also accepts a partial
        // match.
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE
                && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a row of a list as the user does. */
    static void tapRow(ListView list, View row) {
        assertNotNull(row);
        // The row is mapped to its adapter position, so the click gets the position and id a touch
        // would. The idle lets whatever the click starts run.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppTests.idle(2000);
    }
}
