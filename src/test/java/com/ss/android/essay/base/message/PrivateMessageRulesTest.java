/*
 * Covers the failure and state rules behind private messaging. A spam message is refused and stays
 * marked failed. A message refused because of a block can be sent again by tapping it. Opening a
 * chat clears its unread badge. Signing out drops the sessions. Each test reuses
 * PrivateMessageJobsTest's helpers to get a signed-in user with a peer's message and an open chat,
 * then checks the row status view, the badges and the server's stored conversation.
 */
package com.ss.android.essay.base.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.sdk.app.SpipeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTests;

/** The rules and error paths the private-message jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageRulesTest {

    /**
     * The server refuses this text as spam. The row keeps its visible failure status, the refusal
     * text shows in a dialog, and nothing is stored.
     */
    @Test
    public void spamIsRefusedAndStaysMarkedFailed() throws Exception {
        MessageSteps.Peer peer = PrivateMessageJobsTest.signedInWithMessageFrom("Hi there");
        Activity chat = PrivateMessageJobsTest.openChat(peer);
        send(chat, "buy followers cheap");
        View row = MessageSteps.rowWith((ListView) chat.findViewById(R.id.pm_list), "buy followers cheap");
        assertEquals(View.VISIBLE, row.findViewById(R.id.pm_status).getVisibility());
        TextView toast = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text);
        assertEquals("Your message looks like spam", toast.getText().toString());
        assertFalse(PrivateMessageJobsTest.conversation(peer).toString().contains("buy followers"));
    }

    /**
     * The peer blocks the signed-in user before the chat opens, so the send fails. After the block
     * is lifted, tapping the failure status sends the same message again and the status view goes
     * to GONE.
     */
    @Test
    public void aMessageRefusedByABlockFailsAndIsSentAgainOnTap() throws Exception {
        MessageSteps.Peer peer = PrivateMessageJobsTest.signedInWithMessageFrom("Hi there");
        peer.post("/neihan/user_relation/add_blocking/v1/", "user_ids", String.valueOf(PrivateMessageJobsTest.me()));
        Activity chat = PrivateMessageJobsTest.openChat(peer);
        send(chat, "Still there?");
        ListView list = (ListView) chat.findViewById(R.id.pm_list);
        View status = MessageSteps.rowWith(list, "Still there?").findViewById(R.id.pm_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertFalse(PrivateMessageJobsTest.conversation(peer).toString().contains("Still there?"));

        peer.post("/neihan/user_relation/cancel_blocking/v1/", "user_ids", String.valueOf(PrivateMessageJobsTest.me()));
        // The status view is the retry control, and the row is looked up again afterwards because
        // the list may rebuild its views.
        status.performClick();
        AppTests.idle(3000);
        assertEquals(View.GONE, MessageSteps.rowWith(list, "Still there?").findViewById(R.id.pm_status).getVisibility());
        assertTrue(PrivateMessageJobsTest.conversation(peer).toString().contains("Still there?"));
    }

    /**
     * Two unread messages show a badge of 2. After the chat has been open long enough to load
     * both, the badge on a freshly opened session list is INVISIBLE, not GONE.
     */
    @Test
    public void openingAConversationClearsItsUnreadCountOnce() throws Exception {
        MessageSteps.Peer peer = PrivateMessageJobsTest.signedInWithMessageFrom("One");
        peer.send(PrivateMessageJobsTest.me(), "Two");
        Activity messages = MessageSteps.openMessages();
        ListView sessions = (ListView) messages.findViewById(R.id.message_list);
        View row = MessageSteps.rowWith(sessions, peer.name);
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.pm_session_badge)).getText().toString());

        Activity chat = PrivateMessageJobsTest.openChat(peer);
        // The idle gives the chat time to load both messages and report them read before it is
        // finished.
        AppTests.idle(12000);
        ListView list = (ListView) chat.findViewById(R.id.pm_list);
        assertEquals(2, list.getAdapter().getCount());
        chat.finish();
        messages = MessageSteps.openMessages();
        sessions = (ListView) messages.findViewById(R.id.message_list);
        row = MessageSteps.rowWith(sessions, peer.name);
        assertNotNull(row);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.pm_session_badge).getVisibility());
    }

    /**
     * After signing out from settings and reopening the main screen, the messages tab holds only
     * one row, the system row, and no session with the peer.
     */
    @Test
    public void signingOutForgetsTheConversations() throws Exception {
        MessageSteps.Peer peer = PrivateMessageJobsTest.signedInWithMessageFrom("Before you go");
        Activity messages = MessageSteps.openMessages();
        assertNotNull(MessageSteps.rowWith((ListView) messages.findViewById(R.id.message_list), peer.name));

        // Reaches settings through the mine tab, whose setting_layout row opens it.
        Activity settings = MobileSteps.fromMine(R.id.setting_layout);
        settings.findViewById(R.id.logout).performClick();
        AppTests.idle(3000);
        assertFalse(SpipeData.getInstance().isLogin());

        Activity main = AppTests.launchToMainScreen();
        MobileSteps.openTab(main, "tab_message");
        ListView sessions = (ListView) main.findViewById(R.id.message_list);
        assertEquals(1, sessions.getAdapter().getCount());
        assertNull(MessageSteps.rowWith(sessions, peer.name));
    }

    /**
     * Types into the chat's edit box and taps send, then waits for the server's answer so the row
     * shows its final status.
     */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.pm_send_edit)).setText(text);
        chat.findViewById(R.id.pm_send).performClick();
        AppTests.idle(3000);
    }
}
