/*
 * Exercises the messages area end to end. Most tests sign in a fresh user through MessageSteps and
 * have a Peer reply to that user's comment, so that notifications exist on the server. They then
 * open the messages screen and check the unread badge, paging and pull-to-refresh, deletion, each
 * row's popup menu, and the system notices row. The helpers turn the pager to the notification
 * page, trigger a refresh through the layout's own listener, ask the server how many notifications
 * remain, and report a connected Wi-Fi network.
 */
package com.ss.android.essay.base.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.report.ReportActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

import apptest.AppTests;

/** The notification jobs of the messages area, from the app's start, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    @Test
    public void unreadNotificationsShowOnTheMessagesTab() throws Exception {
        MessageSteps.signInNewUser();
        MessageSteps.Peer peer = new MessageSteps.Peer();
        long comment = MessageSteps.myComment();
        peer.reply(comment, "First answer");
        peer.reply(comment, "Second answer");

        // The unread counter lives as long as the process: the app started afresh asks at once,
        // not a few minutes after the check an earlier start of this JVM made a moment ago.
        Activity main = AppTests.launchToMainScreen();
        // The reset runs on the helper the main screen obtained, after launch, so the next idle
        // lets it fetch the count of the two replies made above.
        AppData.inst().getMYSocialUpdateCountHelper(main, true, 10).reset();
        AppTests.idle(2000);
        List<View> badges = MessageSteps.find(main.getWindow().getDecorView(), R.id.indicator_badge);
        // The fourth badge that find returns is taken as the messages tab's badge.
        TextView messagesBadge = (TextView) badges.get(3);
        assertEquals(View.VISIBLE, messagesBadge.getVisibility());
        assertEquals("2", messagesBadge.getText().toString());
    }

    @Test
    public void notificationListRefreshesPagesAndOpensThePost() throws Exception {
        MessageSteps.signInNewUser();
        MessageSteps.Peer peer = new MessageSteps.Peer();
        long comment = MessageSteps.myComment();
        // Twenty-five replies overflow the first page: 20 rows show at first, and scrolling to the
        // end loads the other 5.
        for (int i = 0; i < 25; i++) {
            peer.reply(comment, "Answer " + i);
        }
        // A connected Wi-Fi network is reported before the screen opens, so any network check in
        // the list sees a connection.
        onWifi();
        Activity messages = MessageSteps.openMessages();
        ListView list = notifications(messages);
        assertEquals(20, list.getAdapter().getCount());

        // Row 19 is the last row of the first page of 20; reaching it loads the next page, giving
        // 20 + 5 = 25 rows.
        list.setSelection(19);
        AppTests.idle(3000);
        assertEquals(25, list.getAdapter().getCount());

        peer.reply(comment, "A late answer");
        // A refresh should bring the newest reply in at the top: 25 + 1 = 26 rows, with the late
        // answer in row 0.
        pull(messages);
        assertEquals(26, list.getAdapter().getCount());
        list.setSelection(0);
        AppTests.idle(500);
        View first = list.getChildAt(0);
        assertTrue(MessageSteps.hasText(first, "A late answer"));

        // Tapping the quoted own comment should open the detail of item 2001, with the comment's
        // id passed as the one to pin.
        first.findViewById(R.id.update_content_text_prev).performClick();
        Intent opened = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2001L, opened.getLongExtra("detail_id", 0));
        assertEquals(comment, opened.getLongExtra("stick_comment_id", 0));
    }

    @Test
    public void deleteOneNotificationThenClearAll() throws Exception {
        MessageSteps.signInNewUser();
        MessageSteps.Peer peer = new MessageSteps.Peer();
        long comment = MessageSteps.myComment();
        for (int i = 0; i < 3; i++) {
            peer.reply(comment, "Answer " + i);
        }
        Activity messages = MessageSteps.openMessages();
        ListView list = notifications(messages);
        assertEquals(3, list.getAdapter().getCount());

        // A long press opens a list dialog whose item 0 is taken as delete; afterwards both the
        // shown list and the server drop from 3 to 2.
        list.getChildAt(0).findViewById(R.id.update_layout).performLongClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        actions.getListView().performItemClick(null, 0, 0);
        AppTests.idle(2000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, listed(10));

        // right_text clears the whole list once the confirm dialog's positive button is pressed,
        // emptying both the screen and the server.
        messages.findViewById(R.id.right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(2000);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, listed(10));
    }

    @Test
    public void anotherUsersReplyOffersNoDeleteInItsMenu() throws Exception {
        MessageSteps.signInNewUser();
        long comment = MessageSteps.myComment();
        new MessageSteps.Peer().reply(comment, "A reply");
        ListView list = notifications(MessageSteps.openMessages());
        list.getChildAt(0).findViewById(R.id.update_text).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Child 3 of the popup's content is taken as the delete entry, which must be gone for a
        // reply written by someone else.
        assertEquals(View.GONE, ((ViewGroup) menu.getContentView()).getChildAt(3).getVisibility());
    }

    @Test
    public void reportInAReplysMenuOpensTheReport() throws Exception {
        MessageSteps.signInNewUser();
        long comment = MessageSteps.myComment();
        new MessageSteps.Peer().reply(comment, "A reply");
        Activity messages = MessageSteps.openMessages();
        notifications(messages).getChildAt(0).findViewById(R.id.update_text).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(4).performClick();
        Intent opened = Shadows.shadowOf(messages).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(comment, opened.getLongExtra("bundle_id", 0));
    }

    @Test
    public void systemRowOpensTheSystemNotices() throws Exception {
        MobileSteps.signInWithCode("13800000001");
        Activity messages = MessageSteps.openMessages();
        ListView sessions = (ListView) messages.findViewById(R.id.message_list);
        // The first session row is taken as the system notices row; follow returns the activity
        // that the tap started.
        MessageSteps.tapRow(sessions, sessions.getChildAt(0));
        Activity system = AppTests.follow();
        assertEquals(MessageActivity.class, system.getClass());
        assertEquals(11, system.getIntent().getIntExtra("message_list_type", 0));
        ListView list = (ListView) system.findViewById(R.id.listview);
        assertNotNull(MessageSteps.rowWith(list, "Welcome aboard"));
    }

    @Test
    public void signedOutListOffersTheLogin() {
        AppTests.startServer();
        MobileSteps.signOut();
        Activity main = AppTests.launchToMainScreen();
        // Signing out is repeated after launch so the state holds once the main screen is up,
        // whatever launching restored.
        MobileSteps.signOut();
        MobileSteps.openTab(main, "tab_message");
        ListView sessions = (ListView) main.findViewById(R.id.message_list);
        MessageSteps.tapRow(sessions, sessions.getChildAt(0));
        Activity system = AppTests.follow();
        assertEquals(11, system.getIntent().getIntExtra("message_list_type", 0));
        // With nobody signed in, the system list shows its empty view together with a login
        // button.
        assertEquals(View.VISIBLE, system.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, system.findViewById(R.id.social_btn_login).getVisibility());
    }

    /** The notifications page of the messages screen, shown. */
    static ListView notifications(Activity messages) {
        ((ViewPager) messages.findViewById(R.id.message_pager)).setCurrentItem(1);
        AppTests.idle(3000);
        // The first view with id listview under the decor view is taken as the notification list,
        // so another page with that id found earlier would be returned instead.
        ListView list = (ListView) MessageSteps.find(messages.getWindow().getDecorView(), R.id.listview).get(0);
        return list;
    }

    /** Pulls the notification list down as the user does. */
    static void pull(Activity messages) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) MessageSteps.find(messages.getWindow().getDecorView(),
                R.id.swipe_refresh).get(0);
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection and onRefresh is called directly, as a completed pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppTests.idle(3000);
    }

    /** How many notifications of a list type the server still has for the signed-in user. */
    static int listed(int listType) throws Exception {
        // count=50 lets one page hold every notification these tests create (26 at most), so the
        // array length is the full total.
        JSONObject answer = MessageSteps.appGet("/2/essay/zone/notifications/v3/?count=50&list_type=" + listType);
        return answer.getJSONArray("data").length();
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give the detailed state, network type Wi-Fi, subtype 0, available true,
        // and state connected.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
