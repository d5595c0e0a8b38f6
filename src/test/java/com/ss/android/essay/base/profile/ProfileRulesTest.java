/*
 * Checks profile-area rules by calling managers, tasks and adapters directly or by opening single
 * screens with intents, rather than walking the whole tab flow. The follow count and listener test
 * uses the FollowFansManager singleton, so it calls reset before changing counts. The task test
 * starts PostFollowUsersTask on its own thread. The run helper then pumps the main looper until
 * the task's first handler message arrives. The report and topic tests read their outcome from the
 * screen staying open, from a toast, and from the server's report count.
 */
package com.ss.android.essay.base.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.task.FansCountListener;
import com.ss.android.essay.base.followfans.task.PostFollowUsersTask;
import com.ss.android.essay.base.followfans.ui.FansUiListener;
import com.ss.android.essay.base.nearby.NearbyAdapter;
import com.ss.android.essay.base.nearby.NearbyUser;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.topic.view.ChooseTopicActivity;
import com.ss.android.essay.base.user.EssayAccountActivity;
import com.bytedance.common.utility.collection.WeakHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import apptest.AppTests;

/**
 * The rules and error paths the profile area's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void unfollowTellsTheMomentsScreensAndCountsStayAtZeroOrMore() {
        // Starting the app first sets up the application state the manager singleton reads.
        ProfileTests.startApp();
        FollowFansManager manager = FollowFansManager.getInstance();
        final List<Long> removed = new ArrayList<Long>();
        final List<Integer> counts = new ArrayList<Integer>();
        FansUiListener moments = new FansUiListener() {
            @Override
            public void onUserRemoved(long userId) {
                removed.add(userId);
            }
        };
        FansCountListener list = new FansCountListener() {
            @Override
            public void onFollowCountChanged(int newCount) {
                counts.add(newCount);
            }

            @Override
            public void onFanCountChanged(int newCount) {
            }
        };
        // Both listeners are registered through addFanListener; the test expects removal events to
        // reach the one and count events to reach the other.
        manager.addFanListener(moments);
        manager.addFanListener(list);
        manager.reset();
        // Worked trace: +1 gives 1, -1 gives 0, and the second -1 must leave 0, not -1, so the
        // listener sees 1, 0, 0.
        manager.addFollowCount(1);
        manager.addFollowCount(-1);
        manager.addFollowCount(-1);
        // Only the refresh with true must report a removed user; 1003 with false must add nothing.
        manager.refresh(1002L, true);
        manager.refresh(1003L, false);
        assertEquals(Arrays.asList(1, 0, 0), counts);
        assertEquals(Arrays.asList(1002L), removed);
        assertEquals(0, manager.getCounter().getFollowCount());
    }

    @Test
    public void followingWhileSignedOutFailsAsAnExpiredSession() throws Exception {
        ProfileTests.startApp();
        final PostFollowUsersTask task = new PostFollowUsersTask();
        // The task's inputs are plain fields, set before the thread starts; the handler is
        // assigned inside the Runner for the same reason.
        task.context = RuntimeEnvironment.getApplication();
        task.userId = 1002L;
        task.useAltUrl = true;
        Message answer = run(new Runner() {
            @Override
            public void start(WeakHandler handler) {
                task.handler = handler;
                new Thread(task).start();
            }
        });
        // The test expects these codes from the task when no user is signed in.
        assertEquals(1006, answer.what);
        assertEquals(105, answer.arg1);
    }

    @Test
    public void aReportNeedsAReasonAndOtherNeedsWords() throws Exception {
        Activity start = ProfileTests.startApp();
        // Taken before the screen opens, so the final comparison shows whether this test sent
        // anything.
        int sent = reports();
        Activity report = AppTests.start(new Intent(start, ReportActivity.class)
                .putExtra("bundle_user_id", 1005L).putExtra("bundle_type", 1));
        // Sending with no reason picked must keep the screen open.
        report.findViewById(R.id.right_text).performClick();
        AppTests.idle(1000);
        assertFalse(report.isFinishing());
        android.widget.TableLayout reasons = (android.widget.TableLayout) report.findViewById(R.id.report_layout);
        // The last cell of the table's last row is the reason that, by this test's name, needs
        // words; picking it with an empty text must still not send.
        android.view.ViewGroup lastRow = (android.view.ViewGroup) reasons.getChildAt(reasons.getChildCount() - 1);
        lastRow.getChildAt(lastRow.getChildCount() - 1).performClick();
        report.findViewById(R.id.right_text).performClick();
        AppTests.idle(1000);
        assertFalse(report.isFinishing());
        // An unchanged count means no report reached the server.
        assertEquals(sent, reports());
    }

    /** How many reports the server stand-in has been sent. */
    private static int reports() throws Exception {
        // The server returns the stored reports as the data array; its length is the count.
        return new org.json.JSONObject(com.ss.android.common.util.NetworkUtils.executeGet(-1,
                com.ss.android.newmedia.ApiUrls.api("/standin/store/reports/"))).getJSONArray("data").length();
    }

    @Test
    public void aChannelThatRefusesThePostKindIsNotPicked() {
        Activity start = ProfileTests.startApp();
        // Rule 8 is a video post: a channel that takes no videos is refused with a toast.
        Activity choose = AppTests.start(new Intent(start, ChooseTopicActivity.class).putExtra("rule_id", 8));
        ((EditText) choose.findViewById(R.id.topic_edit)).setText("Kitchen");
        // Three seconds lets the search for the typed text return its channels.
        AppTests.idle(3000);
        ListView found = (ListView) choose.findViewById(R.id.topic_list);
        // A ListView creates child rows only on layout; without this getChildCount is 0.
        ProfileTests.layout(found);
        // The last row found is expected to be the channel that refuses video posts; picking it
        // must keep the chooser open and show ugc_bar_rechoose.
        found.getChildAt(found.getChildCount() - 1).findViewById(R.id.container).performClick();
        assertFalse(choose.isFinishing());
        assertTrue(ProfileTests.toast().contains(choose.getString(R.string.ugc_bar_rechoose)));
    }

    @Test
    public void aOneLetterNameIsRefusedAndTheEditorStays() throws Exception {
        // The returned user id is not needed; the signed-in screen is taken from AppTests.current
        // instead.
        ProfileTests.startAppAsNewUser();
        Activity start = AppTests.current();
        Activity account = AppTests.start(new Intent(start, EssayAccountActivity.class));
        // Clicking the name row opens the et_text editor inside the same screen.
        ProfileTests.click(account.findViewById(R.id.account_user_name));
        ((EditText) account.findViewById(R.id.et_text)).setText("A");
        account.findViewById(R.id.right_text).performClick();
        AppTests.idle(300);
        assertEquals(account.getString(R.string.name_too_short), ProfileTests.toast());
        // The editor still showing proves the too-short name was not accepted.
        assertTrue(account.findViewById(R.id.et_text).isShown());
    }

    @Test
    public void aSignedOutUserGetsTheLoginTipForNearbyAndNoRecommendEntry() {
        Activity start = ProfileTests.startApp();
        Activity nearby = AppTests.start(new Intent(start, com.ss.android.essay.base.nearby.NearbyActivity.class));
        // Signed out, the nearby screen shows only the login tip: no guide and an empty list.
        assertTrue(nearby.findViewById(R.id.login_tip_layout).isShown());
        assertFalse(nearby.findViewById(R.id.nearby_guide).isShown());
        assertEquals(0, ((ListView) nearby.findViewById(R.id.list_view)).getAdapter().getCount());
        Activity lists = AppTests.start(new Intent(start, com.ss.android.essay.base.followfans.ui.FollowFansActivity.class)
                .putExtra("user_id", 1001L));
        // The follow lists of user 1001 must not offer the recommendation entry to a signed-out
        // user.
        assertFalse(lists.findViewById(R.id.recommending_entry).isShown());
    }

    @Test
    public void nearbyDistancesAreShownInMetresThenWholeKilometres() {
        ProfileTests.startApp();
        // The adapter is used without its screen; getView builds each row from the given users.
        NearbyAdapter adapter = new NearbyAdapter(RuntimeEnvironment.getApplication());
        List<NearbyUser> users = new ArrayList<NearbyUser>();
        // Worked case: 999 must read "999m", and 1999 must read "1km", so whole kilometres are
        // shown with the remainder dropped.
        for (int metres : new int[] {999, 1999}) {
            NearbyUser user = new NearbyUser(1L);
            user.avatarUrl = "";
            user.screenName = "x";
            user.distance = metres;
            // Seconds, matching the division; only the distance prefix is asserted, so the rest of
            // the text is ignored.
            user.lastUpdate = System.currentTimeMillis() / 1000;
            users.add(user);
        }
        adapter.setUsers(users);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        String near = ((android.widget.TextView) adapter.getView(0, null, parent).findViewById(R.id.location_info)).getText().toString();
        String far = ((android.widget.TextView) adapter.getView(1, null, parent).findViewById(R.id.location_info)).getText().toString();
        assertTrue(near.startsWith("999m"));
        assertTrue(far.startsWith("1km"));
    }

    /**
     * Lets each caller choose how its task receives the handler and starts.
     */
    interface Runner {
        void start(WeakHandler handler);
    }

    /** Starts a task that answers a handler and returns the first message it posts. */
    private static Message run(Runner runner) throws Exception {
        // add throws IllegalStateException once four messages wait unpolled; only the first one is
        // returned anyway.
        final BlockingQueue<Message> answers = new ArrayBlockingQueue<Message>(4);
        WeakHandler.IHandler sink = new WeakHandler.IHandler() {
            @Override
            public void handleMsg(Message msg) {
                // Copies the message, since the looper may recycle the original after handleMsg
                // returns.
                answers.add(Message.obtain(msg));
            }
        };
        // The handler is bound to the main looper, so messages arrive only while AppTests.idle
        // runs that looper.
        runner.start(new WeakHandler(Looper.getMainLooper(), sink));
        // 100 rounds of a 100 ms idle plus a 10 ms poll allow about 11 seconds before failing.
        for (int i = 0; i < 100; i++) {
            AppTests.idle(100);
            Message m = answers.poll(10, TimeUnit.MILLISECONDS);
            if (m != null) {
                return m;
            }
        }
        throw new AssertionError("no answer");
    }
}
