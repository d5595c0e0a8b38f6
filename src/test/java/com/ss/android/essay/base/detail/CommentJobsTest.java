/*
 * Opens item details from the app's start and covers the comment jobs. It covers the pinned
 * section title, paging comments past the first 20, the sign-in prompt, a comment with a picture,
 * a comment held by the spam check, and replies to a comment and their diggs. Results are checked
 * on the server through DetailSteps and waited for with AppTests.until. Comment text carries
 * System.nanoTime() so a lookup by text finds only the comment this run posted.
 */
package com.ss.android.essay.base.detail;

import static com.ss.android.essay.base.detail.DetailSteps.commentList;
import static com.ss.android.essay.base.detail.DetailSteps.findText;
import static com.ss.android.essay.base.detail.DetailSteps.openItem;
import static com.ss.android.essay.base.detail.DetailSteps.serverComment;
import static com.ss.android.essay.base.detail.DetailSteps.serverComments;
import static com.ss.android.essay.base.detail.DetailSteps.shownDialog;
import static com.ss.android.essay.base.detail.DetailSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.SecondCommentDialog;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.widget.CommentDialog;
import com.ss.android.sdk.data.CommentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import apptest.AppTests;

/** Reading, paging and writing comments on an item's detail, from the app's start on. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /** Opens the comment box from the detail's tool bar. */
    private static CommentDialog openCommentBox(Activity detail) {
        // The comment button sits in the tool bar shown for items without video.
        detail.findViewById(R.id.tool_bar_novideo).findViewById(R.id.rl_comment).performClick();
        AppTests.idle(1000);
        return shownDialog(CommentDialog.class);
    }

    /**
     * Counts only CommentItem rows, so section titles and other rows in the list are left out.
     */
    private static int commentRows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof CommentItem) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void hotAndRecentCommentsShowAndTheNextPageLoadsAtTheEnd() throws Exception {
        signIn();
        // Tops item 2011 up to at least 23 comments, more than the first page of 20; with 23 or
        // more already there, nothing is posted.
        for (int i = serverComments(2011).size(); i < 23; i++) {
            DetailSteps.postComment(2011, "Page filler " + i);
        }
        int total = serverComments(2011).size();
        // Signed out after posting, so the list is read as a signed-out reader sees it.
        MobileSteps.signOut();

        Activity hot = openItem(2001);
        String hotTitle = hot.getString(R.string.ss_commnet_section_stick_fmt);
        // The title is a format string, so it is searched by the text before its first '%': a
        // format of "Top %d" would be searched as "Top ".
        assertNotNull(findText(commentList(hot), hotTitle.substring(0, hotTitle.indexOf('%'))));

        Activity detail = openItem(2011);
        ListView list = commentList(detail);
        assertEquals(20, commentRows(list));
        // Selecting the last row reaches the end of the list, where the next page is requested.
        list.setSelection(list.getCount() - 1);
        AppTests.idle(500);
        android.view.View more = detail.findViewById(R.id.ss_more);
        // The more button is clicked only when it is shown; when it is not, the test waits for the
        // next page with no tap.
        if (more != null && more.isShown()) {
            more.performClick();
        }
        AppTests.until(() -> commentRows(list) == total);
        assertEquals(total, commentRows(list));
    }

    @Test
    public void postingSignedOutAsksForSignInFirst() {
        // The item is opened first and the user signed out after, so the box opens as it would for
        // a signed-out reader.
        Activity detail = openItem(2008);
        MobileSteps.signOut();
        CommentDialog box = openCommentBox(detail);
        ((EditText) box.findViewById(R.id.comment_editor)).setText("Hello from nowhere");
        box.findViewById(R.id.submit_btn).performClick();
        // Read from the application's queue of started activities, not from the detail activity's.
        Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EssayLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aCommentWithAPictureSendsThePicture() throws Exception {
        signIn();
        Activity detail = openItem(2008);
        CommentDialog box = openCommentBox(detail);
        // The picture button starts a chooser, and the chooser's intent is then passed to the
        // picker below.
        box.findViewById(R.id.iv_post_img).performClick();
        AppTests.idle(500);
        Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(chooser);

        Activity picker = DetailSteps.choosePicture(detail, chooser, "picked.png");
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the detail as the answer to the
        // chooser.
        Shadows.shadowOf(detail).receiveResult(chooser, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        AppTests.idle(1000);

        // Looked up again after the result, in case the shown box is no longer the one opened
        // above.
        box = shownDialog(CommentDialog.class);
        String text = "Look at this " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_editor)).setText(text);
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.until(() -> serverComment(2008, text) != null);
        JSONObject posted = serverComment(2008, text);
        assertNotNull(posted);
        assertTrue(posted.has("large_image_list"));
    }

    @Test
    public void aSpamCommentIsHeldForTheCheck() throws Exception {
        signIn();
        Activity detail = openItem(2008);
        CommentDialog box = openCommentBox(detail);
        String text = "Get free coins here " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_editor)).setText(text);
        box.findViewById(R.id.submit_btn).performClick();
        // A fixed wait, since the comment is expected to be held and no server change can be
        // waited for.
        AppTests.idle(3000);
        AntiSpamActivity check = shownDialog(AntiSpamActivity.class);
        // While held, the comment must not be on the server.
        assertNull(serverComment(2008, text));

        // Backing out of the check drops that comment; the next one is sent as usual.
        check.onBackPressed();
        AppTests.idle(500);
        String next = "Never mind " + System.nanoTime();
        // The box is opened again, since backing out of the check also closed it.
        box = openCommentBox(detail);
        ((EditText) box.findViewById(R.id.comment_editor)).setText(next);
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.until(() -> serverComment(2008, next) != null);
        assertNotNull(serverComment(2008, next));
    }

    @Test
    public void aReplyToACommentReachesTheServer() throws Exception {
        signIn();
        Activity main = AppTests.launchApp();
        CommentDetailActivity.start(main, 3002, null, false, true);
        // follow starts the activity that CommentDetailActivity.start queued.
        Activity replies = AppTests.follow();
        replies.findViewById(R.id.post_comment).performClick();
        AppTests.idle(500);
        Dialog box = shownDialog(SecondCommentDialog.class);
        String text = "Agreed " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_editor)).setText(text);
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.idle(3000);
        boolean found = false;
        for (JSONObject reply : DetailSteps.serverReplies(3002)) {
            // Scans every reply instead of stopping at the first match, so found holds whether any
            // reply has the text.
            found |= text.equals(reply.optString("text"));
        }
        assertTrue(found);
        assertNotNull(findText((ListView) replies.findViewById(R.id.lv_comment_detail), text));
    }

    @Test
    public void aReplyIsDuggFromItsCommentsPage() throws Exception {
        signIn();
        // The count is read from the server before the page opens; the test expects exactly one
        // more.
        int before = reply(4001).getInt("digg_count");
        Activity main = AppTests.launchApp();
        CommentDetailActivity.start(main, 3001, null, false, true);
        ListView list = (ListView) AppTests.follow().findViewById(R.id.lv_comment_detail);
        DetailSteps.visibleRowWith(list, "That was the plan.").findViewById(R.id.digg_layout).performClick();
        AppTests.until(() -> reply(4001).getInt("digg_count") == before + 1);
        assertEquals(before + 1, reply(4001).getInt("digg_count"));
    }

    /**
     * Looks only among the replies to comment 3001 and throws when no reply has the id.
     */
    private static JSONObject reply(long id) throws Exception {
        for (JSONObject reply : DetailSteps.serverReplies(3001)) {
            if (reply.getLong("id") == id) {
                return reply;
            }
        }
        throw new AssertionError("no reply " + id);
    }
}
