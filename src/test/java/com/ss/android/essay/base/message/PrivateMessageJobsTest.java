/*
 * Runs the private-message features end to end: the session list, reading and sending in a chat,
 * images, copy and delete, report, profile, block, and deleting a whole conversation. A peer
 * writes to a freshly signed-in user through the server. The test opens the chat from the session
 * list and drives it by its views. It then reads the stored conversation back from the server, as
 * the peer, to confirm each action reached it. The static helpers here are shared with
 * PrivateMessageRulesTest, which builds on signedInWithMessageFrom, openChat and conversation.
 */
package com.ss.android.essay.base.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.DetailSteps;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.pm.ui.PMSessionActivity;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.report.ReportActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** The private-message jobs, from the messages screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageJobsTest {

    /**
     * Row 0 of the session list is always the system row, and the peer's session shows the message
     * text with an unread badge of 1.
     */
    @Test
    public void conversationListShowsTheSystemRowAndTheSession() throws Exception {
        MessageSteps.signInNewUser();
        MessageSteps.Peer peer = new MessageSteps.Peer();
        peer.send(me(), "Hello from a peer");
        Activity messages = MessageSteps.openMessages();
        ListView sessions = (ListView) messages.findViewById(R.id.message_list);
        assertTrue(MessageSteps.hasText(sessions.getChildAt(0), messages.getString(R.string.system_msg_label)));
        View row = MessageSteps.rowWith(sessions, peer.name);
        assertTrue(MessageSteps.hasText(row, "Hello from a peer"));
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.pm_session_badge)).getText().toString());
    }

    /**
     * A sent message must appear in the chat list and on the server. A message the peer sends
     * while the chat is open must then appear within twelve seconds of looper time, with no user
     * action.
     */
    @Test
    public void readAConversationSendTextAndSeeNewMessagesArrive() throws Exception {
        MessageSteps.Peer peer = signedInWithMessageFrom("Are you around?");
        Activity chat = openChat(peer);
        ListView list = (ListView) chat.findViewById(R.id.pm_list);
        assertNotNull(MessageSteps.rowWith(list, "Are you around?"));

        ((EditText) chat.findViewById(R.id.pm_send_edit)).setText("Yes, here");
        chat.findViewById(R.id.pm_send).performClick();
        AppTests.idle(3000);
        assertNotNull(MessageSteps.rowWith(list, "Yes, here"));
        assertTrue(conversation(peer).toString().contains("Yes, here"));

        peer.send(me(), "Great, see you");
        // The long wait leaves room for the open chat to fetch on its own; a shorter idle may end
        // before the new message is fetched.
        AppTests.idle(12000);
        assertNotNull(MessageSteps.rowWith(list, "Great, see you"));
    }

    /**
     * The receiver is registered before the send so no progress broadcast is missed. It records
     * each progress value, or -1 when the extra is absent.
     */
    @Test
    public void sendAnImageWithItsProgress() throws Exception {
        MessageSteps.Peer peer = signedInWithMessageFrom("Send me the photo");
        Activity chat = openChat(peer);
        final List<Integer> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(chat).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("progress", -1));
            }
        }, new IntentFilter("pm.action.progress"));

        chat.findViewById(R.id.pm_send_img).performClick();
        AppTests.pickPicture(chat, "photo.png");
        AppTests.idle(5000);

        // Only checks that the upload reached 100. The stored last message must have type 2 and a
        // url on the CDN host the server hands out.
        assertTrue(progress.contains(100));
        JSONArray messages = conversation(peer);
        JSONObject last = messages.getJSONObject(messages.length() - 1);
        assertEquals(2, last.getInt("type"));
        assertTrue(last.getJSONObject("content").getString("url").startsWith("https://cdn.example/"));
    }

    /**
     * Item 0 of a message's long-press menu copies the text to the clipboard, and item 1 deletes
     * the message locally and on the server.
     */
    @Test
    public void copyThenDeleteAMessage() throws Exception {
        MessageSteps.Peer peer = signedInWithMessageFrom("Copy this line");
        Activity chat = openChat(peer);
        ListView list = (ListView) chat.findViewById(R.id.pm_list);
        View row = MessageSteps.rowWith(list, "Copy this line");

        menuItem(row, 0).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copy this line", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The menu is opened afresh for the second action, since menuItem long-presses the row
        // each time.
        menuItem(row, 1).performClick();
        AppTests.idle(2000);
        assertNull(MessageSteps.rowWith(list, "Copy this line"));
        assertFalse(conversation(peer).toString().contains("Copy this line"));
    }

    /**
     * Report opens ReportActivity for the peer's user id, and the avatar opens the peer's profile.
     * Confirming the block closes the chat and puts the peer in the server's blocking list.
     */
    @Test
    public void reportOpenProfileThenBlockTheUser() throws Exception {
        MessageSteps.Peer peer = signedInWithMessageFrom("Buy my stuff");
        Activity chat = openChat(peer);

        more(chat, R.id.pm_toolbar_report);
        Intent report = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(peer.userId, report.getLongExtra("bundle_user_id", 0));

        ListView list = (ListView) chat.findViewById(R.id.pm_list);
        MessageSteps.rowWith(list, "Buy my stuff").findViewById(R.id.pm_avatar).performClick();
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        // Runs last because a confirmed block finishes the chat, and no chat is left for later
        // steps.
        more(chat, R.id.pm_toolbar_add_blacklist);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(3000);
        assertTrue(chat.isFinishing());
        JSONObject blocking = MessageSteps.appGet("/neihan/user_relation/get_blocking/v1/");
        assertTrue(blocking.toString().contains("\"user_id\":" + peer.userId));
    }

    /**
     * Deleting must empty the conversation on the server and remove the peer's session from the
     * list opened afterwards.
     */
    @Test
    public void deleteAConversation() throws Exception {
        MessageSteps.signInNewUser();
        MessageSteps.Peer peer = new MessageSteps.Peer();
        final long sent = peer.send(me(), "Old chat");
        final Activity chat = openChat(peer);
        // No fetch still under way may bring the conversation back once it is deleted.
        AppTests.until(() -> MessageSteps.rowWith((ListView) chat.findViewById(R.id.pm_list), "Old chat") != null
                && PrivateMessageManager.getInstance().getLatestCursor() >= sent);
        // The sheet's delete action asks for confirmation, and only the positive button deletes
        // and finishes the chat.
        more(chat, R.id.pm_toolbar_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(3000);
        assertTrue(chat.isFinishing());
        assertEquals(0, conversation(peer).length());

        Activity messages = MessageSteps.openMessages();
        assertNull(MessageSteps.rowWith((ListView) messages.findViewById(R.id.message_list), peer.name));
    }

    /**
     * The user id of whoever is signed in on the app side, used as the recipient and as from_id.
     */
    static long me() {
        return com.ss.android.sdk.app.SpipeData.getInstance().getUserId();
    }

    /** A new user signed in, to whom a new peer has written. */
    static MessageSteps.Peer signedInWithMessageFrom(String text) throws Exception {
        // A new account is created and signed in before the peer exists, so the peer writes to
        // that account's id.
        MessageSteps.signInNewUser();
        MessageSteps.Peer peer = new MessageSteps.Peer();
        peer.send(me(), text);
        return peer;
    }

    /** Opens the chat with the peer from the messages screen's session list. */
    static Activity openChat(MessageSteps.Peer peer) {
        // Opens the messages screen anew each time, so the session list reflects what the server
        // holds at that moment.
        Activity messages = MessageSteps.openMessages();
        ListView sessions = (ListView) messages.findViewById(R.id.message_list);
        // Fails with a null row if no session shows the peer's name, for example when the message
        // has not arrived yet.
        MessageSteps.tapRow(sessions, MessageSteps.rowWith(sessions, peer.name));
        // follow returns the activity the tap started, which must be the chat screen.
        Activity chat = AppTests.follow();
        assertEquals(PMSessionActivity.class, chat.getClass());
        return chat;
    }

    /** The messages between the signed-in user and the peer that the server keeps, oldest first. */
    static JSONArray conversation(MessageSteps.Peer peer) throws Exception {
        // Reads as the peer, with from_id set to the signed-in user, starting at cursor 0 and
        // capped at 100 messages.
        return peer.get("/message/get/v1/?message_cursor=0&count=100&from_id=" + me())
                .getJSONObject("data").getJSONArray("message_list");
    }

    /** Long-presses a message's text and returns an item of the menu it opens. */
    static View menuItem(View row, int position) {
        // A long press on the content view, not the row, is what opens the popup menu.
        row.findViewById(R.id.pm_content).performLongClick();
        // The popup is taken from the application shadow as the latest one shown, so a popup
        // opened later would be picked up instead.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((ViewGroup) menu.getContentView()).getChildAt(position);
    }

    /** Taps "more" in the chat's title bar, then an action of the sheet it opens. */
    static void more(Activity chat, int action) {
        // right_text is the title bar's more button, and the sheet it opens is a plain Dialog,
        // taken as the latest one shown.
        chat.findViewById(R.id.right_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(action).performClick();
        // A short idle lets the chosen action post its dialog or start its activity before the
        // caller looks.
        AppTests.idle(500);
    }
}
