/*
 * Robolectric tests of push registration and of the local-push parser. After the app starts,
 * PushRegisterManager's lastSentJson holds what was sent to the server. The tests check that every
 * sender in PushManager2.SENDERS registered and reported a 32-character token. Taking a channel
 * off the allow list clears its saved token and its push flag. An acknowledgement carries a long
 * message id to the server unchanged, and LocalPushBatch.parse yields a batch only for a status-0
 * answer.
 */
package com.ss.android.newmedia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;

import com.ss.android.newmedia.message.localpush.LocalPushBatch;
import com.ss.android.pushmanager.message.MessageAppManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apptest.AppTests;

/** The registration and reporting of the push channels' tokens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    /** The app's start, until its push registration results were taken by the server. */
    private static String startAndAwaitRegistration() {
        // Polls up to 40 times, 500 ms apart (about 20 seconds), and returns null if nothing was
        // sent in that time; callers check for that.
        com.ss.android.essay.base.push.PushSteps.startApp();
        for (int i = 0; i < 40 && PushRegisterManager.getInstance().lastSentJson == null; i++) {
            AppTests.idle(500);
        }
        return PushRegisterManager.getInstance().lastSentJson;
    }

    @Test
    public void theChannelsTheServerAllowsRegisterAndTheirTokensAreReported() throws Exception {
        String sent = startAndAwaitRegistration();
        assertNotNull("the server took the register results", sent);
        for (int sender : PushManager2.SENDERS) {
            assertEquals(1, MessageNotifier.getSenderState(sender));
        }
        JSONArray results = new JSONArray(sent);
        // The server gets one result per sender, and each result has errcode 0 and a 32-character
        // token.
        assertEquals(PushManager2.SENDERS.length, results.length());
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            assertEquals(0, result.getInt("errcode"));
            assertEquals(32, result.getString("token").length());
        }
    }

    @Test
    public void aChannelTheServerNoLongerAllowsIsUnregistered() throws Exception {
        startAndAwaitRegistration();
        Application app = RuntimeEnvironment.getApplication();
        // Clears MessageAppManager's static instance by reflection, so the refresh below does not
        // reuse the instance from the start.
        ReflectionHelpers.setStaticField(MessageAppManager.class, "instance", null);
        PushManager2 senders = MessageNotifier.getInstance().pushManager;
        // Channels 2, 1 and 6 are allowed first, so a token for 6 is saved under "token_6" in
        // "push_thirdparty".
        senders.applyAllowPushList(new JSONArray().put(2).put(1).put(6));
        senders.refreshSenders(app);
        SharedPreferences tokens = app.getSharedPreferences("push_thirdparty", 0);
        assertNotNull(tokens.getString("token_6", null));

        // Dropping 6 removes its token key while the token for 2 stays, and the push flag for 6
        // reads 0.
        senders.applyAllowPushList(new JSONArray().put(2).put(1));
        senders.refreshSenders(app);
        assertNull(tokens.getString("token_6", null));
        assertNotNull(tokens.getString("token_2", null));
        assertEquals(0, MessageNotifier.getPushFlag(6));
    }

    @Test
    public void aPushChannelsAcknowledgementCarriesTheWholeMessageId() throws Exception {
        startAndAwaitRegistration();
        // This id is above 2^31, so it would change if it were narrowed to an int; matching it
        // shows the whole long reached the server.
        long id = 6543210987654L;
        com.ss.android.pushmanager.PushController.getInstance().getConfig()
                .handleResponse(RuntimeEnvironment.getApplication(), new JSONObject().put("id", id));
        // Keeps the body of the last event logged under the callback path, which is the
        // acknowledgement.
        JSONArray events = com.ss.android.essay.base.feed.FeedSteps.server("https://api.example/standin/store/events/");
        JSONObject ack = null;
        for (int i = 0; i < events.length(); i++) {
            if ("/cloudpush/callback/meizu/".equals(events.getJSONObject(i).optString("log_kind"))) {
                ack = events.getJSONObject(i).getJSONObject("body");
            }
        }
        assertNotNull("the server took the acknowledgement", ack);
        assertEquals(id, ack.getLong("id"));
    }

    @Test
    public void localPushContentIsReadOnlyFromAGoodAnswer() throws Exception {
        // A nonzero status or text that is not JSON gives null, but a status-0 answer gives a
        // batch even when no entry is usable, as here with one entry lacking a message and one
        // that is not an object.
        assertNull(LocalPushBatch.parse("{\"status\":1,\"data\":[]}"));
        assertNull(LocalPushBatch.parse("not json"));
        LocalPushBatch unusable = LocalPushBatch.parse("{\"status\":0,\"data\":[{\"show_time\":1},\"x\"]}");
        assertNotNull(unusable);
        assertFalse(unusable.hasItems());
        // One well-formed entry yields one item that carries the message's id 3 and its show_time
        // 5.
        LocalPushBatch good = LocalPushBatch.parse("{\"status\":0,\"data\":[{\"show_time\":5,\"message\":{\"id\":3,\"title\":\"t\"}}]}");
        assertEquals(1, good.items.size());
        assertEquals(3, good.items.get(0).id);
        assertEquals(5L, good.items.get(0).showTime);
    }
}
