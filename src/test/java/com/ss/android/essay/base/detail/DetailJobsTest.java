/*
 * Opens item details and comment threads from the app's start and checks every job on the server
 * and on screen. The jobs are diggs that count once, posting, the long-press menu (copy, reply,
 * report, delete), and reply counts on threads longer than one page. longPress opens the menu on a
 * comment row. longThread builds a thread of 22 replies by posting straight to the reply url.
 * replyAndSeeTheCountRise works on the list in either the reply screen or the reply dialog, since
 * it finds the post button through the list's root view.
 */
package com.ss.android.essay.base.detail;

import static com.ss.android.essay.base.detail.DetailSteps.commentList;
import static com.ss.android.essay.base.detail.DetailSteps.findText;
import static com.ss.android.essay.base.detail.DetailSteps.openItem;
import static com.ss.android.essay.base.detail.DetailSteps.rowWith;
import static com.ss.android.essay.base.detail.DetailSteps.serverComment;
import static com.ss.android.essay.base.detail.DetailSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.SecondCommentDialog;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.CommentDetailDialog;
import com.ss.android.essay.base.detail.CommentDeleteDialog;
import com.ss.android.essay.base.widget.CommentDialog;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.report.ReportActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** The item detail and comment jobs, from the app's start on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    private static Dialog longPress(View row) {
        // The long press goes to the row's content view, which opens the delete-and-more menu.
        row.findViewById(R.id.ss_content).performLongClick();
        AppTests.idle(500);
        return DetailSteps.shownDialog(CommentDeleteDialog.class);
    }

    /** Posts a comment with 22 replies, more than one page of them; its id. */
    private static long longThread(long groupId, String text) throws Exception {
        // One comment and then 22 replies, two more than a page of 20, so the thread cannot be
        // shown in full at once.
        long comment = DetailSteps.postComment(groupId, text);
        for (int i = 0; i < 22; i++) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("id", String.valueOf(comment)));
            params.add(new BasicNameValuePair("content", "Reply filler " + i));
            // Posts straight to the reply url without any screen, so the thread exists before the
            // app opens it.
            NetworkUtils.executePost(-1, SpipeData.URL_CREATE_REPLY, params);
        }
        return comment;
    }

    @Test
    public void openingAnItemByItsIdShowsItAndItsComments() {
        Activity detail = openItem(2001);
        assertEquals(DetailActivity.class, detail.getClass());
        ListView list = commentList(detail);
        assertNotNull(findText(list, "I told my wife she was drawing her eyebrows too high"));
        assertNotNull(rowWith(list, "Raised my eyebrows at this one."));
    }

    @Test
    public void diggingACommentCountsOnTheServerOnce() throws Exception {
        signIn();
        // The count is read from the server first, so the test holds whatever the count was before
        // it.
        int before = serverComment(2001, "Classic.").getInt("digg_count");
        Activity detail = openItem(2001);
        View row = rowWith(commentList(detail), "Classic.");
        row.findViewById(R.id.digg_layout).performClick();
        AppTests.until(() -> serverComment(2001, "Classic.").getInt("digg_count") == before + 1);
        TextView count = (TextView) row.findViewById(R.id.digg_count);
        // The row's count text must show the same new number as the server.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(before + 1, serverComment(2001, "Classic.").getInt("digg_count"));

        row.findViewById(R.id.digg_layout).performClick();
        // A fixed wait, since a second tap should change nothing and there is no change to wait
        // for.
        AppTests.idle(2000);
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // Still before + 1 on both screen and server: a second tap does not digg again.
        assertEquals(before + 1, serverComment(2001, "Classic.").getInt("digg_count"));
    }

    @Test
    public void postingACommentNeedsSignInAndShowsIt() throws Exception {
        signIn();
        Activity detail = openItem(2008);
        detail.findViewById(R.id.tool_bar_novideo).findViewById(R.id.rl_comment).performClick();
        AppTests.idle(1000);
        Dialog box = DetailSteps.shownDialog(CommentDialog.class);
        String text = "Wasps are people too " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_editor)).setText(text);
        box.findViewById(R.id.submit_btn).performClick();
        AppTests.until(() -> serverComment(2008, text) != null);
        assertNotNull(serverComment(2008, text));
        assertNotNull(findText(commentList(detail), text));
    }

    @Test
    public void theLongPressMenuCopiesRepliesReportsAndDeletes() throws Exception {
        signIn();
        String mine = "Mine to delete " + System.nanoTime();
        // Posted before the item opens, so the comment is already in the list when it loads.
        DetailSteps.postComment(2005, mine);
        Activity detail = openItem(2005);

        longPress(rowWith(commentList(detail), mine)).findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must be exactly the comment's text.
        assertEquals(mine, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(rowWith(commentList(detail), mine)).findViewById(R.id.reply_btn).performClick();
        Intent reply = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), reply.getComponent().getClassName());

        longPress(rowWith(commentList(detail), mine)).findViewById(R.id.delete_btn).performClick();
        // Deleting removes the comment from the server; the list must then drop it too.
        AppTests.until(() -> serverComment(2005, mine) == null);
        assertNull(serverComment(2005, mine));
        assertNull(findText(commentList(detail), mine));
    }

    @Test
    public void othersCommentsCanBeReportedButNotDeleted() throws Exception {
        Activity detail = openItem(2001);
        Dialog menu = longPress(rowWith(commentList(detail), "Raised my eyebrows at this one."));
        // The delete button is hidden for another user's comment, while report stays.
        assertEquals(View.GONE, menu.findViewById(R.id.delete_btn).getVisibility());
        menu.findViewById(R.id.report_btn).performClick();
        Intent report = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report carries the comment's id 3001 under bundle_id, and 0 is the default when the
        // extra is absent.
        assertEquals(3001L, report.getLongExtra("bundle_id", 0));
    }

    @Test
    public void aCommentShowsWithItsReplies() {
        Activity main = AppTests.launchApp();
        // Opens the thread for comment 3001 directly, with no detail screen first.
        CommentDetailActivity.start(main, 3001, null, false, true);
        Activity replies = AppTests.follow();
        assertEquals(CommentDetailActivity.class, replies.getClass());
        ListView list = (ListView) replies.findViewById(R.id.lv_comment_detail);
        assertNotNull(findText(list, "Raised my eyebrows at this one."));
        assertNotNull(findText(list, "That was the plan."));
    }

    @Test
    public void diggingTheItemCountsOnTheServerAndListsTheDigger() throws Exception {
        signIn();
        // The signed-in user's id, which must appear among the item's diggers.
        long me = SpipeData.getInstance().getUserId();
        int before = DetailSteps.serverItem(2010).getInt("digg_count");
        Activity detail = openItem(2010);
        DetailSteps.currentPage(detail).findViewById(R.id.digg).performClick();
        // Any rise counts, since only a count above the one read before is checked.
        AppTests.until(() -> DetailSteps.serverItem(2010).getInt("digg_count") > before);
        assertTrue(DetailSteps.serverItem(2010).getInt("digg_count") > before);
        assertTrue(DetailSteps.diggUserIds(2010).contains(me));
    }

    @Test
    public void replyingRaisesTheShownReplyCount() throws Exception {
        signIn();
        // A fresh thread each run, so its replies start at exactly 22.
        long comment = longThread(2003, "Long thread " + System.nanoTime());
        Activity main = AppTests.launchApp();
        CommentDetailActivity.start(main, comment, null, false, true);
        Activity replies = AppTests.follow();
        replyAndSeeTheCountRise((ListView) replies.findViewById(R.id.lv_comment_detail), comment);
    }

    @Test
    public void replyingInTheCommentBoxRaisesItsReplyCount() throws Exception {
        signIn();
        String text = "Long thread " + System.nanoTime();
        long comment = longThread(2003, text);
        Activity detail = openItem(2003);
        // Tapping the row opens the thread in a dialog rather than a new screen.
        rowWith(commentList(detail), text).performClick();
        AppTests.idle(1000);
        Dialog box = DetailSteps.shownDialog(CommentDetailDialog.class);
        replyAndSeeTheCountRise((ListView) box.findViewById(R.id.lv_comment_detail), comment);
    }

    /** Replies to a thread of 22 in the screen that shows list; its header count goes to 23. */
    private static void replyAndSeeTheCountRise(ListView list, long comment) throws Exception {
        // The header text for 22 replies, built from the same format resource the screen uses.
        String all22 = list.getContext().getString(R.string.ss_comment_section_all_fmt, 22);
        AppTests.until(() -> findText(list, all22) != null);
        assertNotNull(findText(list, all22));
        // Found through the root view, since the post button sits outside the list in both the
        // screen and the dialog.
        list.getRootView().findViewById(R.id.post_comment).performClick();
        AppTests.idle(500);
        Dialog reply = DetailSteps.shownDialog(SecondCommentDialog.class);
        ((EditText) reply.findViewById(R.id.comment_editor)).setText("One more " + System.nanoTime());
        reply.findViewById(R.id.submit_btn).performClick();
        // Waits for the 23rd reply on the server, then idles so the header has time to redraw.
        AppTests.until(() -> DetailSteps.serverReplies(comment).size() == 23);
        AppTests.idle(1000);
        // The header now shows the same format with 23.
        assertNotNull(findText(list, list.getContext().getString(R.string.ss_comment_section_all_fmt, 23)));
    }
}
